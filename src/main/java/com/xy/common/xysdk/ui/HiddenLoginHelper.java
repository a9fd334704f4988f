/*
 * Re-enters the current user without the login screen: moves the account to the front of the
 * device's account list, then marks the session logged in and tells the game's callback. With no
 * current user it does nothing.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.xy.common.xysdk.data.XYUserInfo;

/**
 * Signs the current user in without showing the login screen.
 */
public class HiddenLoginHelper {
    private static HiddenLoginHelper instance;

    public static HiddenLoginHelper getInstance() {
        if (instance == null) {
            instance = new HiddenLoginHelper();
        }
        return instance;
    }

    public void start(Context context) {
        XYUserInfo user = XYLoginCenter.instance().getLoginUser();
        if (user == null) {
            return;
        }
        XYLoginCenter.instance().loginMultiple(context, user);
        XYLoginCenter.instance().loginSuccess();
    }
}
