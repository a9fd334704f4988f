/*
 * Agreement screen that finds its close button and text by resource name, shows the close icon
 * from an asset, sets 14 sp text in primaryColor, and finishes on the close button or a close_all
 * broadcast.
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

/**
 * The user agreement.
 */
public class XYServiceActivity extends BaseControlActivity {
    private ImageView closeButton;
    private TextView agreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou_activity_service"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        agreementText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_agreement"));
        // initDatas needs both views found first, and it then calls setListeners.
        initDatas();
    }

    @Override
    public void initDatas() {
        // Same close icon asset as the pay screen; if it is missing, the button shows no image.
        closeButton.setImageBitmap(BitmapLoader.loadAsset(this, "xyyou2_new_cloes.png"));
        DrawableUtils.setTextStyle(agreementText, 14, XYTheme.primaryColor);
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
