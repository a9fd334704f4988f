/*
 * Plays the host game for the SDK tests. onCreate shows a single text view as the game scene, puts
 * this activity into StringUtils.gameActivity, sends every user that XYLoginCenter.callback
 * reports into logins, and shows the floating ball. startRealName fills XYSdk.userInfo with a
 * fixed user built from the account and then opens XYRealNameActivity.
 */
package com.xy.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.FloatingBallManager;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYRealNameActivity;
import com.xy.common.xysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: it does the host's part. It is the SDK's game activity, hands in its login
 * callback and shows the floating ball.
 */
public class GameActivity extends Activity {
    /** The users the SDK reported as signed in. */
    public final List<XYUserInfo> logins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView scene = new TextView(this);
        scene.setText("游戏画面");
        setContentView(scene);
        StringUtils.gameActivity = this;
        // Each reported user is appended in the order the reports arrive, so a test can count the
        // logins and read them.
        XYLoginCenter.callback = logins::add;
        FloatingBallManager.showFloatingItem(this);
    }

    /**
     * Stands in for the SDK's sign-in flow, which is not in this code: the signed-in user, then the
     * real-name screen.
     */
    public void startRealName(String account) {
        XYUserInfo user = new XYUserInfo();
        user.id = "10001";
        user.account = account;
        user.token = "token-" + account;
        user.status = "2";
        // The user is set before the intent is sent, and the intent carries no extras, so
        // XYSdk.userInfo is the only place the user reaches the screen.
        XYSdk.userInfo = user;
        startActivity(new Intent(this, XYRealNameActivity.class));
    }
}
