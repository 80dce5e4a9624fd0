/*
 * Keeps one shared instance that reports screen width, height and orientation from static
 * DisplayMetrics, plus a multi-window flag set by callers. The metrics are refreshed only in
 * getInstance(Context), so getInstance() and the getters return whatever the last refresh
 * measured, or zeros if none has run.
 */
package com.talnora.os.global.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 获取UI辅助类
 */
public class EfunUIHelper {

    private static EfunUIHelper efunHelper;


    private static DisplayMetrics outMetrics;
    private static Display defaultDisplay;


    /**
     * Only setInMultiMode changes this; nothing here detects the window mode itself.
     */
    private boolean isInMuliMode;

    private EfunUIHelper() {
        outMetrics = new DisplayMetrics();
    }

    /**
     * 获取该单例类
     * @param act
     * @return
     */
    public static EfunUIHelper getInstance(Context act) {
        if (null == efunHelper)
            efunHelper = new EfunUIHelper();
        // The context is cast to Activity, so any other kind of Context throws ClassCastException.
        // Every call remeasures the display.
        init((Activity) act);
        return efunHelper;
    }

    /**
     * 获取该单例类,需先调用getInstance(Context)初始化屏幕参数
     * @return
     */
    @Deprecated
    public static EfunUIHelper getInstance() {
        if (null == efunHelper)
            efunHelper = new EfunUIHelper();
        return efunHelper;
    }

    /**
     * 初始化屏幕参数
     */
    private static void init(Activity act) {
        defaultDisplay = act.getWindowManager().getDefaultDisplay();
        // getMetrics fills the shared outMetrics in place: on a 1080 by 1920 screen widthPixels
        // becomes 1080 and heightPixels 1920.
        defaultDisplay.getMetrics(outMetrics);

    }

    public int getPxWidth() {
        return outMetrics.widthPixels;
    }

    public int getPxHeight() {
        return outMetrics.heightPixels;
    }

    /**
     * 判断是否竖屏
     *
     * @return true ： 竖屏 false : 横屏
     */
    public boolean isPortrait() {
        // A square screen counts as portrait: at 1080 by 1080 the height is not less than the
        // width, so this returns true.
        double mWidth = outMetrics.widthPixels;
        double mHeight = outMetrics.heightPixels;
        // 竖屏 否则横屏
        if (mHeight > mWidth || mHeight >= mWidth) {
            return true;
        }
        return false;

    }

    /**
     * True from API level 24, the level at which Android added multi-window mode.
     */
    public boolean isAndroid24(){
        return Build.VERSION.SDK_INT>=24;
    }

    /**
     * 全局变量：是否处于多窗口模式下
     */
    public boolean isInMultiMode() {
        return isInMuliMode;
    }

    /**
     * 设置是否处于多窗口模式下
     */
    public void setInMultiMode(boolean isInMultiMode) {
        this.isInMuliMode = isInMultiMode;
    }

}
