/*
 * Keys for the parameter map given to the FAQ entrance, which copies each into the config
 * singleton; only language is required.
 */
package com.talnora.os.global.faq.config;

/**
 * 类描述：SDK生命周期中的一些参数
 */
public class ConfigConstant {
    // ===================== 用户相关 ===================== //
    public static final String UID = "uid"; // 用户SDK用户登录唯一标识
    /**
     * Sign and timestamp are stored but not put into the page URL.
     */
    public static final String SIGN = "sign"; // 用户token
    public static final String TIMESTAMP = "timestamp"; // 用户token过期时间戳

    // ===================== 游戏相关 ===================== //
    public static final String GAME_CODE = "gameCode"; // 游戏英文码
    /**
     * Required: the entrance opens nothing when this value is missing or empty.
     */
    public static final String LANGUAGE = "language"; // 语言

    public static final String ROLE_NAME = "roleName"; // 角色名字
    public static final String ROLE_ID = "roleId"; // 角色id
    public static final String SERVER_ID = "serverId"; // 服务器id
    public static final String SERVER_NAME = "serverName"; // 服务器名称
    public static final String ROLE_LEVEL = "roleLevel"; // 角色等级
}
