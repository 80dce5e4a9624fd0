/*
 * Gives a LinearLayout press feedback: while enabled, a touch shrinks it to 95% on both axes, and
 * a release or cancel restores full size. The scale is set before the normal LinearLayout touch
 * handling runs, so click handling and the returned value are left to the base class.
 */
package com.talnora.os.global.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ZoomLinearLayout extends LinearLayout {
    /**
     * When false, touches still reach the base handling; only the scaling is skipped.
     */
    private boolean enable = true;

    public ZoomLinearLayout(Context context) {
        super(context);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(enable){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setScaleX(0.95f);
                    setScaleY(0.95f);
                    break;
                case MotionEvent.ACTION_UP:
                    setScaleX(1.0f);
                    setScaleY(1.0f);
                    break;
                // A cancelled gesture, such as when a parent view intercepts the touch, restores
                // the size the same way a release does.
                case MotionEvent.ACTION_CANCEL:
                    setScaleX(1.0f);
                    setScaleY(1.0f);
                    break;
                default:
                    break;
            }
        }
        // The base class decides the return value, and Android only sends the later events of a
        // gesture, including the UP that resets the scale, when the DOWN was consumed.
        return super.onTouchEvent(event);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
