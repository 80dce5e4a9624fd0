/*
 * Reads device details for the SDK: an identifier kept in storage for this install, the model, the
 * language and two hardware identifiers. The hardware lookups return an empty string instead of
 * throwing when a service, a value or a permission is missing.
 */
package com.talnora.core.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about this device. What the system refuses to tell reads as "".
 */
public class EfunLocalUtil {

    private static final String UUID_KEY = "efun_uuid";

    /**
     * A random UUID made on the first call and kept in Efun.db, so it stays the same afterwards.
     */
    public static String getEfunUUid(Context context) {
        // EfunDatabase reads an unsaved key as "", which is what triggers creating and saving a
        // new UUID.
        String uuid = EfunDatabase.getSimpleString(context, "Efun.db", UUID_KEY);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            EfunDatabase.saveSimpleInfo(context, "Efun.db", UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getOsLanguage() {
        // The language code only, without a country, e.g. "en" for an English locale.
        return Locale.getDefault().getLanguage();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getLocalImeiAddress(Context context) {
        try {
            // getDeviceId needs the phone-state permission; without it the SecurityException lands
            // in the catch and gives "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
