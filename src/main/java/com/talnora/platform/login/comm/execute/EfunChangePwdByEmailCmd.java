package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.dao.LoginDao;

/**
 * Sets a new password (as MD5) for a forgotten one, with the verification code mailed to the email.
 */
public class EfunChangePwdByEmailCmd extends EfunBaseCmd {

    private static final long serialVersionUID = 1L;

    public EfunChangePwdByEmailCmd(Context context, String userName, String newPassword, String loginType, String email,
                                   String vercode) {
        super(context, new LoginDao("retrievePassword"));
        listenerParameters.setUserName(userName);
        listenerParameters.setPassword(EfunStringUtil.toMd5(newPassword, false));
        listenerParameters.setLoginType(loginType);
        listenerParameters.setEmail(email);
        listenerParameters.setCode(vercode);
    }
}
