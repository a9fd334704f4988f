/*
 * Converts dp to pixels, rounding to nearest: 10 dp at density 1.5 gives 15 px.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

public class DimensionUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
