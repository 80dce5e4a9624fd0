/*
 * Maps SDK language tags to hyphenated tags for the FAQ page.
 */
package com.talnora.os.global.faq.util;

public class LanguageUtil {

    /**
     * 用来将旧版本中的语言包转成新版本的语言标识
     *
     * @param sdkLanguage SDK中定义的语言标识
     * @return 新版本的语言标识
     */
    public static String oldLangToNewLang(String sdkLanguage) {
        String blueFlameLanguage = null;
        // A switch on a String throws NullPointerException for null input. zh_CH and zh-CH both
        // give zh-CN, en_ID gives id-ID, and anything else swaps underscores for hyphens, so ko_KR
        // becomes ko-KR.
        switch (sdkLanguage) {
            case "zh_HK":
                blueFlameLanguage = "zh-TW";
                break;
            case "zh_CH":
                blueFlameLanguage = "zh-CN";
                break;
            case "zh-CH":
                blueFlameLanguage = "zh-CN";
                break;
            case "en_ID":
                blueFlameLanguage = "id-ID";
                break;
            default:
                blueFlameLanguage = sdkLanguage.replace("_", "-");
                break;
        }
        return blueFlameLanguage;
    }
}
