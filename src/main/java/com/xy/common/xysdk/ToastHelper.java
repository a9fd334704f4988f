/*
 * Shows toasts on the given context, with a duration chosen by type or always long.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    /** Type 2 is a short warning; type 3, a result, stays longer. */
    public static void show(Context context, String msg, int type) {
        // Any type but 3, so 2 and every other value, gets the short duration.
        Toast.makeText(context, msg, type == 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
