/*
 * Keeps one process-wide set of FAQ launch values behind a lazily created singleton, filled
 * through setters before the page opens and read back through the getters for uid, game code,
 * language, the launch map and the finish callback. The setters store plain references with no
 * checks or copies, so a later set replaces the value for every reader, and each getter returns
 * null until its setter has run. sign, timeStamp and the role and server fields only have setters
 * here.
 */
package com.talnora.os.global.faq.config;

import com.talnora.os.global.faq.callback.FaqFinishCallback;

import java.util.HashMap;

/**
 * The FAQ system's launch parameters, as EfunGlobalFaqManager sets them; the FAQ page reads them
 * from here.
 */
public class EfunGlobalFaqConfig {

    /**
     * Created by the first getInstance call; nothing here resets it, so the values outlive any
     * single FAQ launch.
     */
    private static EfunGlobalFaqConfig instance;

    private String uid;
    private String sign;
    private String timeStamp;
    private String gameCode;
    private String language;
    private String roleName;
    private String roleId;
    private String serverId;
    private String serverName;
    private String roleLevel;
    /**
     * Stored by reference, so changes the caller makes to the map after setting it show through
     * getDataMap.
     */
    private HashMap<String, String> dataMap;
    /**
     * Null until set, so readers have to allow for no callback.
     */
    private FaqFinishCallback finishCallback;

    /**
     * Synchronized so two threads calling at once can't each create an instance and split the
     * settings between two objects.
     */
    public static synchronized EfunGlobalFaqConfig getInstance() {
        if (instance == null) {
            instance = new EfunGlobalFaqConfig();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSign(String sign) {
        this.sign = sign;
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

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * The whole launch map, handed on to customer service when the page links there.
     */
    public HashMap<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(HashMap<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    public FaqFinishCallback getFinishCallback() {
        return finishCallback;
    }

    public void setFinishCallback(FaqFinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }
}
