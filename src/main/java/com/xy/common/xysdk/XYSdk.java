/*
 * Two static fields shared by the whole SDK; XYLoginCenter reads userInfo's token for every
 * request, and logout sets userInfo to null.
 */
package com.xy.common.xysdk;

import com.xy.common.xysdk.data.XYSettings;
import com.xy.common.xysdk.data.XYUserInfo;

/**
 * The SDK's shared state: the settings sent at start and the signed-in user.
 */
public class XYSdk {
    public static XYSettings settings;
    public static XYUserInfo userInfo;
}
