/*
 * Lazily created singleton with one step after a payment-triggered verification, choosing between
 * the anti-addiction dialog in payment mode 3 and a long toast.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.xy.common.xysdk.RealNameResult;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.util.StringUtils;

/**
 * After a verification asked for by a payment: a limited user gets the anti-addiction dialog over
 * the pay screen, anyone else is told to go on paying.
 */
public class RealNamePayHandler {
    private static RealNamePayHandler instance;

    public static RealNamePayHandler getInstance() {
        if (instance == null) {
            instance = new RealNamePayHandler();
        }
        return instance;
    }

    public void handle(RealNameResult result, Activity payActivity) {
        // Falls back to the game activity when no pay screen is open, for example after it was
        // closed.
        Activity activity = payActivity != null ? payActivity : StringUtils.gameActivity;
        // Either flag at 1 counts as limited; the dialog gets the reply's login type, so type 1
        // makes its button finish that activity.
        if (result.limitStatus == 1 || result.timeStatus == 1) {
            XYLoginCenter.instance().showAntiAddictionDialog(activity, result.antiAddictionLoginType, 3,
                    result.limitStatus, result.timeStatus, result.unsmzLimitLogin);
        } else {
            ToastHelper.show(activity, "实名认证成功，请继续支付", 3);
        }
    }
}
