/*
 * Writes debug messages to Logcat under the XYSDK tag.
 */
package com.xy.common.xysdk.util;

import android.util.Log;

public class LogUtils {
    public static void debug(String msg) {
        Log.d("XYSDK", msg);
    }
}
