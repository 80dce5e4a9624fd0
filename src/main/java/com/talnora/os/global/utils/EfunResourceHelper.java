package com.talnora.os.global.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Stateless lazy singleton. Every lookup resolves a resource id from its name at runtime.
 */
public class EfunResourceHelper {

    private static EfunResourceHelper efunHelper;

    private EfunResourceHelper() {

    }

    public static EfunResourceHelper getInstance() {
        if (null == efunHelper)
            efunHelper = new EfunResourceHelper();
        return efunHelper;
    }

    /**
     * 根据传入的view的字符串在layout文件中查找对应的view如果Context为Activity的子类
     *
     * @param act
     * @param name        xml layout 中的android:id值
     * @return
     */
    public View getViewByName(Activity act, String name) {
        int id = EfunResourceUtil.findViewIdByName(act, name);
        // Searches the activity's whole view hierarchy and returns null if no view has that id.
        return act.findViewById(id);
    }

    /**
     * 根据view id对应的字符串在viewGroup中查找对应的View
     *
     * @param cxt
     * @param viewGroup
     * @param name      xml layout 中的android:id值
     * @return layout文件中定义的View
     */
    public View getViewByName(Context cxt, ViewGroup viewGroup, String name) {
        int id = EfunResourceUtil.findViewIdByName(cxt, name);
        return viewGroup.findViewById(id);
    }

    /**
     * 根据layout对应的字符串获取对应R文件中的layout
     *
     * @param cxt    Context
     * @param name   layout文件名
     * @return layout文件中定义的View
     */
    public View getLayoutByName(Context cxt, String name) {
        int id = EfunResourceUtil.findLayoutIdByName(cxt, name);
        // Inflated without a parent, so the root's layout_* attributes take no effect until the
        // caller adds it to a container.
        return LayoutInflater.from(cxt).inflate(id, null);
    }

    /**
     * 根据String对应的字符串获取对应R文件中的String值
     *
     * @param cxt
     * @param name
     * @return
     */
    public String getStringByName(Context cxt, String name) {
        int id = EfunResourceUtil.findStringIdByName(cxt, name);
        // Unlike EfunHelper.getString, no language prefix is added, so the name is used exactly as
        // given.
        return cxt.getResources().getString(id);
    }

}
