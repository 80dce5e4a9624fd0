/*
 * Scales the button itself to 0.95 on ACTION_DOWN and back to 1.0 on ACTION_UP or ACTION_CANCEL.
 * It then always passes the event on to Button, so click handling and the pressed state behave as
 * for a plain button.
 */
package com.talnora.os.global.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button that shrinks to 95% while pressed, like ZoomLinearLayout. setEnable only switches the
 * press scaling; clicks go on as usual.
 */
public class ZoomButton extends Button {

    private boolean enable = true;

    public ZoomButton(Context context) {
        super(context);
    }

    public ZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scaling off, no scale is touched at all; turning it off mid-press leaves the button
        // at 0.95 until a later press ends with scaling on.
        if (enable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setScaleX(0.95f);
                    setScaleY(0.95f);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL restores the size too, so a touch taken over by a scrolling parent
                // doesn't leave the button shrunk.
                case MotionEvent.ACTION_CANCEL:
                    setScaleX(1.0f);
                    setScaleY(1.0f);
                    break;
                default:
                    break;
            }
        }
        // The result comes from Button, so this override never consumes or blocks an event itself.
        return super.onTouchEvent(event);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
