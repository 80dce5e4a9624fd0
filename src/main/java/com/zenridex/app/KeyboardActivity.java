package com.zenridex.app;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

/**
 * Holds the caller's Activity and measures the soft keyboard through it. The height goes to the
 * Unity object "GameLooper" via UnitySendMessage.
 */
public class KeyboardActivity extends Activity
{
    private Activity activity;

    public KeyboardActivity(Activity act)
    {
        activity = act;
    }

    /**
     * The keyboard covers what lies below the visible frame: the screen height less the visible
     * frame's bottom, so 0 when no keyboard shows.
     */
    public void GetKeyboardHeight()
    {
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels - visibleFrame.bottom;

        UnityPlayer.UnitySendMessage("GameLooper", "GetKeyboardHeight", "" + height);
    }
}
