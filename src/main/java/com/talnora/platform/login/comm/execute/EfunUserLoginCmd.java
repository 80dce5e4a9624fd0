/*
 * Fills the userName, the MD5 of the password, the advertiser and the partner for the userLogin
 * interface. execute leaves out any that are empty, e.g. a null partner is simply not sent.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.dao.LoginDao;

/**
 * Logs in with an email and password (sent as MD5).
 */
public class EfunUserLoginCmd extends EfunBaseCmd {

    private static final long serialVersionUID = 1L;

    public EfunUserLoginCmd(Context context, String userName, String password, String advertiser, String partner) {
        super(context, new LoginDao("userLogin"));
        listenerParameters.setUserName(userName);
        // Hashed before it is stored, so the plain password never reaches the request map.
        listenerParameters.setPassword(EfunStringUtil.toMd5(password, false));
        listenerParameters.setAdvertisersName(advertiser);
        listenerParameters.setPartner(partner);
    }
}
