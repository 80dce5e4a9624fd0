/*
 * Fills the inherited listenerParameters with the device or third-party id, advertiser, partner,
 * platform and third-party type, and adds businessIds to the extras, so that EfunBaseCmd.execute
 * posts them all to the thirdPlatLoginOrReg interface.
 */
package com.talnora.os.global.network;

import android.content.Context;

import com.talnora.platform.login.comm.dao.LoginDao;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

/**
 * Logs in with a device ("mac") or a third-party id, registering a new user the first time.
 */
public class EfunThirdPlatLoginOrRegCmd3 extends EfunBaseCmd {

    private static final long serialVersionUID = 1L;

    public EfunThirdPlatLoginOrRegCmd3(Context context, String thirdPlateId, String advertiser, String partner,
                                       String platForm, String thirdPlate, String businessIds) {
        // The super call also puts the configured gameCode into extraParams.
        super(context, new LoginDao("thirdPlatLoginOrReg"));
        listenerParameters.setThirdPlateId(thirdPlateId);
        listenerParameters.setAdvertisersName(advertiser);
        listenerParameters.setPartner(partner);
        listenerParameters.setPlatForm(platForm);
        listenerParameters.setThirdPlate(thirdPlate);
        // Sent through extraParams because LoginParameters has no such field; unlike those fields,
        // it is added even when empty.
        extraParams.put("businessIds", businessIds);
    }
}
