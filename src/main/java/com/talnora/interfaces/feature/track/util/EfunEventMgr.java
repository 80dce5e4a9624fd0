package com.talnora.interfaces.feature.track.util;

import android.content.Context;

import com.talnora.ads.AdsTracker;
import com.talnora.interfaces.common.EfunDataCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends role events to tracking, with the user and role that EfunDataCenter holds.
 */
public class EfunEventMgr {

    /**
     * "loginRole" when login is set, else "logoutRole".
     */
    public static void roleEvent(Context context, boolean login) {
        EfunDataCenter data = EfunDataCenter.getInstance();
        Map<String, String> values = new HashMap<String, String>();
        values.put("userId", data.getUserId());
        values.put("roleId", data.getRoleId());
        values.put("roleName", data.getRoleName());
        values.put("roleLevel", data.getRoleLevel());
        values.put("serverCode", data.getServerCode());
        values.put("serverName", data.getServerName());
        AdsTracker.track(login ? "loginRole" : "logoutRole", values);
    }
}
