package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.platform.login.comm.dao.LoginDao;

/**
 * Asks the server to send a verification code to a phone or an email.
 */
public class EfunGetVerificationCodeByPhoneCmd extends EfunBaseCmd {

    private static final long serialVersionUID = 1L;

    public EfunGetVerificationCodeByPhoneCmd(Context context, String phone, String email, String type) {
        super(context, new LoginDao("getVerificationCode"));
        listenerParameters.setPhoneNumber(phone);
        listenerParameters.setEmail(email);
        extraParams.put("type", type);
    }
}
