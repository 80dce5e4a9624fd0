package com.talnora.core.tools;

import android.content.Context;

/**
 * Finds the app's resources by name, so the SDK needs no compiled R class. A missing name gives
 * the id 0, and a missing string reads as "".
 */
public class EfunResourceUtil {

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findStringIdByName(Context context, String name) {
        return findIdByName(context, name, "string");
    }

    public static int findColorIdByName(Context context, String name) {
        return findIdByName(context, name, "color");
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findIdByName(context, name, "drawable");
    }

    public static String findStringByName(Context context, String name) {
        int id = findStringIdByName(context, name);
        return id == 0 ? "" : context.getResources().getString(id);
    }

    private static int findIdByName(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            EfunLogUtil.logE("resource not found: " + type + "/" + name);
        }
        return id;
    }
}
