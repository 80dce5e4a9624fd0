/*
 * Puts the userName and the MD5 of the old password into the standard fields and the MD5 of the
 * new one into the extra newPassword field, for the changePassword interface. Hashing happens
 * here, so callers pass plain text.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.dao.LoginDao;

/**
 * Changes an email account's password, given the old one. Both go as MD5.
 */
public class EfunChangePasswordCmd extends EfunBaseCmd {

    private static final long serialVersionUID = 1L;

    public EfunChangePasswordCmd(Context context, String userName, String password, String newPassword) {
        super(context, new LoginDao("changePassword"));
        listenerParameters.setUserName(userName);
        listenerParameters.setPassword(EfunStringUtil.toMd5(password, false));
        // LoginParameters has no place for a second password, so it goes through extraParams.
        extraParams.put("newPassword", EfunStringUtil.toMd5(newPassword, false));
    }
}
