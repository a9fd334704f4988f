/*
 * Lazily created singleton whose session state lives in XYSdk.userInfo and StringUtils flags:
 * loginSuccess sets the flag and calls the game, notifyStatus and notifyClosed react to the
 * real-name step, and logout clears everything. The pay and profile queries go through request,
 * which needs a signed-in user for the token and runs each handler only on a decoded successful
 * reply, so the public result fields keep their old values until then.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.LoginCallBack;
import com.xy.common.xysdk.util.SharedPrefUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The login centre: the signed-in user, the game's login callback, and the account queries that
 * follow a login. It is the SDK's LoginCallBack from its first use on.
 */
public class XYLoginCenter implements LoginCallBack {
    /** The game's login callback. */
    public interface Callback {
        void onLoginSuccess(XYUserInfo user);
    }

    private static XYLoginCenter instance;
    /**
     * Set by the game; while null, loginSuccess only sets the flag.
     */
    public static Callback callback;
    /**
     * True from getPayUser's call until a reply decodes, so it stays true if the request fails.
     */
    public boolean isPayUserPending;
    public boolean isPayUser;
    /** Yuan the user may still pay this month; -1 without a limit. */
    public int surPayNum = -1;
    /** Minutes the user may still play today; -1 without a limit. */
    public int onlineTimeLeft = -1;

    private XYLoginCenter() {
        // Registers itself for real-name callbacks, which therefore reach nothing until instance()
        // has run once.
        StringUtils.loginCallBack = this;
    }

    public static XYLoginCenter instance() {
        if (instance == null) {
            instance = new XYLoginCenter();
        }
        return instance;
    }

    public boolean isLogined() {
        // Both the flag and the user are needed; logout clears both.
        return StringUtils.isLogined && XYSdk.userInfo != null;
    }

    public XYUserInfo getLoginUser() {
        return XYSdk.userInfo;
    }

    /** The current user is in: the game is told. */
    void loginSuccess() {
        // Set before the game's callback runs, so the game already sees isLogined as true.
        StringUtils.isLogined = true;
        if (callback != null) {
            callback.onLoginSuccess(XYSdk.userInfo);
        }
    }

    @Override
    public void notifyClosed() {
        // The pay screen's onDestroy then clears StringUtils.payActivity.
        if (StringUtils.payActivity != null) {
            StringUtils.payActivity.finish();
        }
    }

    @Override
    public void notifyStatus(String status) {
        if (XYSdk.userInfo == null) {
            return;
        }
        XYSdk.userInfo.status = status;
        // Only "0" completes the login; other statuses such as "2" or "3" are only stored.
        if ("0".equals(status)) {
            loginSuccess();
        }
    }

    /** The trial countdown ends once the account is verified. */
    public void deltouristsToast() {
        StringUtils.touristsTime = 0;
    }

    /** Keeps the accounts signed in on this device, the latest first, for switching between them. */
    public void loginMultiple(Context context, XYUserInfo user) {
        List<String> accounts = new ArrayList<>(Arrays.asList(
                TextUtils.split((String) SharedPrefUtils.get(context, "login_accounts", ""), ",")));
        accounts.remove(user.account);
        accounts.add(0, user.account);
        SharedPrefUtils.put(context, "login_accounts", TextUtils.join(",", accounts));
    }

    public void logout(Context context) {
        LogUtils.debug("logout " + (XYSdk.userInfo == null ? "" : XYSdk.userInfo.account));
        // Clears the user and every real-name field, then asks FloatingBallManager to remove the
        // floating item.
        XYSdk.userInfo = null;
        StringUtils.isLogined = false;
        StringUtils.isRealName = false;
        StringUtils.isbang = null;
        StringUtils.realcard = null;
        StringUtils.realname = null;
        StringUtils.agestatus = null;
        FloatingBallManager.removeFloatingItem();
    }

    /** Shows the server's notice for a place ("2" at login, "3" on the floating ball), if it has one. */
    public void isShowWindow(final Activity activity, String position) {
        if (XYSdk.userInfo == null) {
            return;
        }
        // optString gives an empty string for a missing title or content, so the dialog still
        // shows.
        request(activity, "notice/getWindow", XYSdk.userInfo.id, "&position=" + position, result ->
                new AlertDialog.Builder(activity).setTitle(result.optString("title"))
                        .setMessage(result.optString("content")).setPositiveButton("知道了", null).show());
    }

    public void getPayUser(Context context, String id, String from) {
        isPayUserPending = true;
        request(context, "pay/getPayUser", id, "&from=" + from, result -> {
            isPayUser = "1".equals(result.optString("isPay"));
            isPayUserPending = false;
        });
    }

    public void getSurPayNum(Context context, String money) {
        // A reply without surPayNum sets -1, the no-limit value; getGameOnlineTimeInfo does the
        // same with remainTime.
        request(context, "pay/getSurPayNum", XYSdk.userInfo.id, "&money=" + money, result -> surPayNum = result.optInt("surPayNum", -1));
    }

    public void getGameOnlineTimeInfo(Context context) {
        request(context, "profile/getGameOnlineTimeInfo", XYSdk.userInfo.id, "", result -> onlineTimeLeft = result.optInt("remainTime", -1));
    }

    /**
     * The anti-addiction notice. Mode is where it comes from: 1 in the game, 2 at login, 3 at a
     * payment. With login type 1 a limited user may not go on, and the button closes the screen.
     */
    public void showAntiAddictionDialog(final Activity activity, int loginType, int mode, int limitStatus, int timeStatus, int unsmzLimitLogin) {
        StringBuilder message = new StringBuilder();
        // Example: limitStatus 1 and timeStatus 1 in mode 3 give the payment-limit sentence
        // followed by the play-hours sentence; with neither flag the message is empty.
        if (limitStatus == 1) {
            message.append(mode == 3 ? "根据国家防沉迷规定，未成年人充值金额受到限制。" : "根据国家防沉迷规定，未成年人游戏时间受到限制。");
        }
        if (timeStatus == 1) {
            message.append("当前不在可游戏时段，仅周五、周六、周日和法定节假日的20时至21时可以游戏。");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("防沉迷提示")
                .setMessage(message).setCancelable(false);
        if (loginType == 1) {
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes the activity it was shown over; the button also dismisses the
                    // dialog.
                    activity.finish();
                }
            });
        } else {
            builder.setPositiveButton("我知道了", null);
        }
        builder.show();
    }

    /** A query about a user with the session's token; a reply that succeeds hands its decrypted result on. */
    private void request(Context context, final String endpoint, String uid, String params, final Consumer<JSONObject> onResult) {
        // Example: uid 7 and params "&money=6" give "uid=7&token=T&money=6" for token T, which
        // AESencryption turns into the request URL; params must therefore start with "&" or be
        // empty.
        String param = "uid=" + uid + "&token=" + XYSdk.userInfo.token + params;
        Soul.loopGet(StringUtils.AESencryption(context, new StringBuilder(param), "https://api.sdk.example/sdkv3/" + endpoint))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
                }, context instanceof Activity ? (Activity) context : null) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        XYCommonResp<EncryptedData> reply = response.body();
                        // A non-200 code or an empty result is logged, and onResult is not called.
                        if (!reply.isSuccess() || reply.result == null) {
                            LogUtils.debug(endpoint + ": " + reply.msg);
                            return;
                        }
                        try {
                            onResult.accept(new JSONObject(StringUtils.AESdecrypt(reply.result.data, reply.result.key)));
                        } catch (Exception e) {
                            LogUtils.debug(endpoint + ": " + e);
                        }
                    }
                });
    }
}
