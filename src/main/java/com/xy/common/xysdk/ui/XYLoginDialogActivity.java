package com.xy.common.xysdk.ui;

import android.app.Activity;

/**
 * The login dialog. The sign-in flow is outside this code; the floating ball stays off this screen.
 */
public class XYLoginDialogActivity extends Activity {
}
