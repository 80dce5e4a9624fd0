/*
 * Abstract hooks that receive login and registration events with a sequence number.
 */
package com.talnora.os.global.control;

import android.content.Context;

public abstract class AdsEventListener {
    public abstract void loginEvent(Context context, int sequence);//sequence:登录序号

    public abstract void registerEvent(Context context, int sequence);//sequence:注册序号
}
