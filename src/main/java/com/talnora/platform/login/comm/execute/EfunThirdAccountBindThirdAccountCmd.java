package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.platform.login.comm.dao.LoginDao;

/**
 * Binds a third-party account (thirdPlate "fb" or "google" and its id) to the user whose id is
 * userName, so that logging in with it reaches that user.
 */
public class EfunThirdAccountBindThirdAccountCmd extends EfunBaseCmd {

    private static final long serialVersionUID = 1L;

    public EfunThirdAccountBindThirdAccountCmd(Context context, String userName, String thirdPlateId, String thirdPlate,
                                               String advertiser, String partner) {
        super(context, new LoginDao("bindThird"));
        listenerParameters.setUserName(userName);
        listenerParameters.setThirdPlateId(thirdPlateId);
        listenerParameters.setThirdPlate(thirdPlate);
        listenerParameters.setAdvertisersName(advertiser);
        listenerParameters.setPartner(partner);
    }
}
