/*
 * Keys for the HashMap given to EfunGlobalCsManager.startCustomerServiceSystem; each value is read
 * by one of these keys and copied into EfunGlobalCsConfig, and language is the only required key.
 */
package com.talnora.os.global.cs.common.constant;

public class LaunchConstant {

    public final static String UID = "uid";

    public static final String SIGN = "sign";

    public static final String TIMESTAMP = "timestamp";

    public static final String GAME_CODE = "gameCode";

    public static final String LANGUAGE = "language";

    public static final String ROLE_NAME = "roleName";

    public static final String ROLE_ID = "roleId";

    public static final String SERVER_ID = "serverId";

    public static final String SERVER_NAME = "serverName";

    public static final String ROLE_LEVEL = "roleLevel";
}
