/*
 * Screen that inflates its layout and buttons by resource name, styles the OK button from XYTheme,
 * and wires two buttons that both finish it; only the second also writes false to the
 * isMobileShakeActivity preference. As a BaseControlActivity it also closes on a close_all
 * broadcast.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DrawableUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPrefUtils;

/**
 * Shown when the floating ball is hidden: it tells how to bring the ball back. "Don't show again"
 * clears the isMobileShakeActivity preference that FloatingBallManager reads.
 */
public class XYMobileShakeActivity extends BaseControlActivity {
    private Button okButton;
    private Button neverButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou2_activity_mobile_shake"));
        // Views are looked up before initDatas, which styles and wires them.
        okButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_bt_ok"));
        neverButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_bt_never"));
        initDatas();
    }

    @Override
    public void initDatas() {
        // Rounded background in mainColor with buttonRadius dp corners, then buttonSize sp text in
        // buttonColor.
        okButton.setBackground(DrawableUtils.createRoundBackground(this, XYTheme.mainColor, XYTheme.buttonRadius));
        DrawableUtils.setTextStyle(okButton, XYTheme.buttonSize, XYTheme.buttonColor);
        setListeners();
    }

    @Override
    public void setListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        neverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as a Boolean, so it must be read back with a Boolean default; apply
                // writes it in the background.
                SharedPrefUtils.put(XYMobileShakeActivity.this, "isMobileShakeActivity", false);
                finish();
            }
        });
    }
}
