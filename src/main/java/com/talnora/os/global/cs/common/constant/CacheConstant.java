/*
 * Holds cache key names and image upload limits: 1920 for the longest side and 400 * 1024 = 409600
 * bytes for size.
 */
package com.talnora.os.global.cs.common.constant;

public class CacheConstant {
    //图片上传的优先域名
    public static final String EFUN_IMG_UPLOAD_PREFERRED_URL = "efunImgUploadPreferredUrl";
    //图片上传的备用域名
    public static final String EFUN_IMG_UPLOAD_SPARE_URL = "efunImgUploadSpareUrl";
    //图片上传的最大边长
    public static final int IMAGE_UPLOAD_MAX_SIDE_LENGTH = 1920;
    //图片最大大小
    public static final int IMAGE_UPLOAD_MAX_BYTE_LENGTH = 400 * 1024;
    /**
     * Key name for the stored language; same string as LaunchConstant.LANGUAGE.
     */
    public static final String LANGUAGE = "language";
}
