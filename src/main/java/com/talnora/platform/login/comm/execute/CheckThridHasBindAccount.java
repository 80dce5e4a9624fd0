package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.platform.login.comm.dao.LoginDao;

/**
 * Asks which accounts are bound to a user: the answer's "thirds" lists them ("efun" for an email,
 * "fb", "google"), and "userName" is the bound email.
 */
public class CheckThridHasBindAccount extends EfunBaseCmd {

    private static final long serialVersionUID = 1L;

    public CheckThridHasBindAccount(Context context, String uid, String gameCode, String language) {
        super(context, new LoginDao("checkBind"));
        listenerParameters.setUserId(Long.parseLong(uid));
        extraParams.put("gameCode", gameCode);
        setLanguage(language);
    }
}
