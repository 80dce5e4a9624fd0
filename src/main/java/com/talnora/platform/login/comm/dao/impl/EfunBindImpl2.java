package com.talnora.platform.login.comm.dao.impl;

import com.talnora.platform.login.comm.dao.LoginDao;

/**
 * The login server's interface that binds an email and password to a guest account.
 */
public class EfunBindImpl2 extends LoginDao {

    private static final long serialVersionUID = 1L;

    public EfunBindImpl2() {
        super("bind");
    }
}
