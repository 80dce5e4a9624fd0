/*
 * Runs a resend countdown on a button that must be a ZoomButton. Construction greys the button
 * out, shrinks its text to 80% and turns off its zoom effect, each tick shows the send_again
 * string with the remaining seconds, and the finish restores everything. The original text color
 * and size are saved in the constructor before they are changed, and onFinish puts those saved
 * values back.
 */
package com.talnora.os.global.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.widget.Button;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.global.ui.widget.ZoomButton;

public class MyCountDownTimer extends CountDownTimer {

    private ColorStateList mOriginColor;
    private float mOriginSize;
    private Button mButton;
    private long mCurLeftTime;
    private Context mContext;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        mButton = btn;
        mContext = mButton.getContext();
        mOriginColor = mButton.getTextColors();
        mOriginSize = mButton.getTextSize();
        // The grey styling is applied on construction, not in start(), so creating a timer changes
        // the button even if it never starts; any non-ZoomButton fails at the cast below.
        mButton.setTextColor( mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "e_color_drak_gray")));
        // Size is read and set in pixels so the factor applies exactly: 40 px becomes 32 px, and
        // onFinish restores 40 px.
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mOriginSize * 0.8));

        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 renders the background in grayscale; onFinish removes this with
        // clearColorFilter.
        cm.setSaturation(0);
        ColorMatrixColorFilter colorMatrix = new ColorMatrixColorFilter(cm);
        mButton.getBackground()
                .setColorFilter(colorMatrix);
        ((ZoomButton) mButton)
                .setEnable(false);
    }

    @Override
    public void onTick(long milliSecond) {
        // getCurLeftTime returns this last ticked value; onFinish does not update it, so after the
        // end it still holds the final tick's value.
        mCurLeftTime = milliSecond;
        if (mButton != null) {
            // Disabled again on every tick, so the button stays unclickable for the whole
            // countdown even if something enabled it in between.
            mButton.setEnabled(false);
            String msg = createString("send_again");
            // Remaining time is cut to whole seconds, so 59,800 ms shows 59. The send_again string
            // needs a placeholder that accepts a long, such as %d.
            msg = String.format(msg, Long.valueOf(milliSecond / 1000));
            mButton.setText(msg);
        }
    }

    @Override
    public void onFinish() {
        if (mButton != null) {
            mButton.setEnabled(true);
            mButton.setText(createString("send_vercode"));
            mButton.setTextColor(mOriginColor);
            mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mOriginSize);
            mButton.getBackground().clearColorFilter();
            ((ZoomButton) mButton).setEnable(true);
        }
    }

    public long getCurLeftTime() {
        return mCurLeftTime;
    }


    /**
     * Looks up the plain resource name, without the language prefix that EfunHelper.getString
     * adds.
     */
    public String createString(String name) {
        return EfunResourceUtil.findStringByName(mContext, name);
    }
}
