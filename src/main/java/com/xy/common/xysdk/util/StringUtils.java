/*
 * Static state and helpers shared by the SDK's screens: activity references and callbacks,
 * floating-ball and real-name settings, the user's real-name data, and per-flow flags that init
 * resets. Requests go out through AESencryption and replies come back through AESdecrypt, both
 * with AES in ECB mode; isLegalName, closeSoftKeyboard and getOrientationLandscape are independent
 * helpers.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's shared flow state, and the helpers both screens use.
 */
public class StringUtils {
    /** The game's activity that the SDK shows itself over. */
    public static Activity gameActivity;
    /**
     * Filled by XYLoginCenter's constructor, so it stays null until XYLoginCenter.instance() has
     * been called.
     */
    public static LoginCallBack loginCallBack;
    /** The open pay screen, which sets and clears it itself. */
    public static Activity payActivity;

    // Floating ball
    public static boolean isFloatBallShowWindow;
    public static boolean isShowHideView;
    public static boolean isMobileShakeActivity;
    public static boolean isHideFloat;

    // Settings of the anti-addiction and real-name rules
    public static boolean isLoginShowWindow;
    public static int antiAddictionType;
    public static int antiAddictionLoginType;
    public static int unsmzLimitLogin;
    public static int realnamerules;
    public static String realnameremindcopywriter;
    public static int touristsTime;
    public static String bdVid = "";
    public static String designId = "";

    // The user's data
    public static boolean isLogined;
    public static boolean isRealName;
    public static String isbang;
    public static String realcard;
    public static String realname;
    public static String agestatus;

    // Per-flow flags, reset by init()
    public static boolean isPayAction;
    public static boolean isPayAntiAddiction;
    public static boolean isAminorID;
    public static boolean isFromManager;
    public static boolean isHideLogin;
    public static boolean isOneClickLogin;
    public static boolean isOpenisclick;
    public static boolean isRefreshUi;
    public static int loginType;

    /**
     * 62 ASCII characters, each one byte in UTF-8, so a 16-character key gives exactly 16 bytes,
     * an AES-128 key.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared generator for all keys.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Ends a flow: its flags go back to their start; the callback, the user, the game and the pay screen stay. */
    public static void init() {
        isPayAction = false;
        isPayAntiAddiction = false;
        isAminorID = false;
        isFromManager = false;
        isHideLogin = false;
        isOneClickLogin = false;
        isOpenisclick = false;
        isRefreshUi = false;
        loginType = 0;
    }

    public static boolean getOrientationLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Chinese characters, at least two, with "·" allowed between the parts of a name. */
    public static boolean isLegalName(String name) {
        // The length counts the dots too and must be 2 to 20; the pattern needs characters from
        // U+4E00 to U+9FA5, so a single character fails on length, and a leading, trailing or
        // doubled dot, or any Latin letter, fails the pattern.
        return name != null && name.length() >= 2 && name.length() <= 20
                && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*");
    }

    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Reports a click event to the server. */
    public static void openisclick(Activity activity, String type, String uid, String event, String isclick) {
        // Values are joined without URL encoding; the whole string is encrypted by AESencryption,
        // and the reply is only logged.
        String param = "type=" + type + "&uid=" + uid + "&event=" + event + "&isclick=" + isclick;
        Soul.loopGet(AESencryption(activity, new StringBuilder(param), "https://api.sdk.example/sdkv3/event/openisclick"))
                .execute(new XYJsonCallback<XYCommonResp<Object>>(new TypeToken<XYCommonResp<Object>>() {
                }, activity) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<Object>> response) {
                        LogUtils.debug("openisclick " + event + ": " + response.body().msg);
                    }
                });
    }

    /** The URL to GET: the params encrypted with a new key, which travels beside them. */
    public static String AESencryption(Context context, StringBuilder params, String url) {
        StringBuilder key = new StringBuilder();
        // Draws 16 characters from KEY_CHARS, so each request has its own key.
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        // Example: a 10-byte params string pads to one 16-byte block, giving 24 Base64 characters
        // in data, followed by the 16-character key in plain text, whose letters and digits need
        // no URL escaping.
        return url + "?data=" + AESencrypt(params.toString(), key.toString()) + "&key=" + key;
    }

    /** AES of the text under a 16-character key, as URL-safe Base64. */
    public static String AESencrypt(String text, String key) {
        try {
            // ECB with PKCS5 padding always adds padding up to the next multiple of 16 bytes, so
            // 10 bytes become 16, while 16 to 31 bytes become 32.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // No + or / appears in the output, and NO_WRAP keeps line breaks out of the URL.
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a key whose UTF-8 bytes are not 16, 24 or 32 long, becomes an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of AESencrypt's output, or null when it can't be read. */
    public static String AESdecrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Uses the same URL-safe flags and key bytes as AESencrypt, so it reverses that
            // method.
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.debug("AESdecrypt: " + e);
            // Bad Base64, a wrong key or bad padding all end here as null, which callers must
            // handle.
            return null;
        }
    }
}
