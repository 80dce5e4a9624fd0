package com.talnora.core.url;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * Server addresses read from the settings by name.
 */
public class EfunDynamicUrl {

    public static UrlBean getUrlBean(Context context) {
        UrlBean bean = new UrlBean();
        bean.setEfunLoginPreferredUrl(EfunResourceUtil.findStringByName(context, "efunLoginPreferredUrl"));
        bean.setEfunLoginSpareUrl(EfunResourceUtil.findStringByName(context, "efunLoginSpareUrl"));
        bean.setEfunPlatformPreferredUrl(EfunResourceUtil.findStringByName(context, "efunPlatformPreferredUrl"));
        return bean;
    }

    /**
     * The setting named by each key, or the default at the same index when the setting is empty.
     */
    public static String[] getDynamicUrls(Context context, String[] keys, String[] defaults) {
        String[] urls = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String url = EfunResourceUtil.findStringByName(context, keys[i]);
            urls[i] = TextUtils.isEmpty(url) && defaults != null && i < defaults.length ? defaults[i] : url;
        }
        return urls;
    }
}
