/*
 * Keeps the customer service launch parameters in one process-wide instance, with a setter per
 * value. checkConfig tells whether the five values the system needs are non-empty; the role and
 * server fields play no part in that check. countryName is write-only in this class.
 */
package com.talnora.os.global.cs.common.config;

import android.text.TextUtils;

/**
 * The customer service system's launch parameters, as EfunGlobalCsManager sets them; every page
 * and request reads them from here.
 */
public class EfunGlobalCsConfig {

    /**
     * Built lazily in the synchronized getInstance, so all pages share one object and a value one
     * setter stores is seen by every later reader.
     */
    private static EfunGlobalCsConfig instance;

    /**
     * Each field stays null until set and keeps its value until another setter call replaces it,
     * since nothing clears the instance.
     */
    private String uid;
    private String sign;
    /**
     * Kept as text like the other fields, so checkConfig tests only that it is non-empty, not that
     * it parses as a number.
     */
    private String timeStamp;
    private String gameCode;
    private String language;
    private String roleName;
    private String roleId;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String countryName;

    public static synchronized EfunGlobalCsConfig getInstance() {
        if (instance == null) {
            instance = new EfunGlobalCsConfig();
        }
        return instance;
    }

    /**
     * True when the user (uid, sign, timestamp), the game code and the language are all there.
     */
    public boolean checkConfig() {
        // TextUtils.isEmpty counts null and "" alike, so an unset field and an empty one both
        // fail. For example, uid, sign, timestamp and gameCode set but language empty gives false.
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(timeStamp)
                && !TextUtils.isEmpty(gameCode) && !TextUtils.isEmpty(language);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
