/*
 * Pay screen that registers itself in StringUtils.payActivity on create and unregisters on
 * destroy; between those, XYLoginCenter.notifyClosed can finish it and onRealNameClosed can change
 * its tip text. Its only control is a close button, drawn from an asset, that finishes it.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.BitmapLoader;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DrawableUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

/**
 * The pay screen. While it is open it is StringUtils.payActivity, the screen that a real-name step
 * asked for by a payment returns to.
 */
public class XYPayDialogActivity extends BaseControlActivity {
    private ImageView closeButton;
    private TextView tipText;

    /** The real-name step was closed without a verification: the payment may go on. */
    public static void onRealNameClosed() {
        // instanceof also rejects null, so nothing happens without an open pay screen.
        if (StringUtils.payActivity instanceof XYPayDialogActivity) {
            ((XYPayDialogActivity) StringUtils.payActivity).tipText.setText("未完成实名认证，可继续支付");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou_activity_pay_dialog"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        tipText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_pay_tip"));
        // Set after the views are found, so onRealNameClosed never sees a null tipText.
        StringUtils.payActivity = this;
        initDatas();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it is still this screen, so a newer pay screen opened in the meantime
        // stays registered.
        if (StringUtils.payActivity == this) {
            StringUtils.payActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void initDatas() {
        // A missing asset gives null, which leaves the button without an image.
        closeButton.setImageBitmap(BitmapLoader.loadAsset(this, "xyyou2_new_cloes.png"));
        DrawableUtils.setTextStyle(tipText, 14, XYTheme.primaryColor);
        setListeners();
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
