package com.xy.common.xysdk.ui;

import android.app.Activity;

/**
 * The floating ball's full-screen page. Its content is outside this code; the ball stays off it.
 */
public class FloatActivity extends Activity {
}
