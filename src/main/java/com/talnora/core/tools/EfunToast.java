/*
 * Shows a short toast through the platform Toast class, one static call each time.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.widget.Toast;

public class EfunToast {

    /**
     * Shows a short toast.
     */
    public static void showS(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
