/*
 * Base for the SDK's request callbacks: the network library hands the body to convertResponse,
 * which parses it with Gson into the full generic type that the TypeToken carries, and subclasses
 * supply onSuccess. Errors are always logged, and shown as a short toast only when an activity was
 * given and is not finishing.
 */
package com.xy.common.xysdk.network;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.util.LogUtils;
import com.ys.soul.callback.AbsCallback;

/**
 * Turns a reply's JSON into T with Gson; a request that fails is told to the user.
 */
public abstract class XYJsonCallback<T> extends AbsCallback<T> {
    private final TypeToken<T> typeToken;
    private final Activity activity;

    public XYJsonCallback(TypeToken<T> typeToken, Activity activity) {
        this.typeToken = typeToken;
        this.activity = activity;
    }

    @Override
    public T convertResponse(String body) {
        return new Gson().fromJson(body, typeToken.getType());
    }

    @Override
    public void onError(Exception e) {
        LogUtils.debug("request failed: " + e);
        if (activity != null && !activity.isFinishing()) {
            ToastHelper.show(activity, "网络异常，请稍后再试", 2);
        }
    }
}
