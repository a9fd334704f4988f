/*
 * Mutable static defaults that the SDK screens read when they style themselves, for example the
 * shake screen's button from mainColor, buttonRadius, buttonSize and buttonColor. Colours go
 * through Color.parseColor, so they must stay in a form it accepts, and changing a field affects
 * only screens styled afterwards.
 */
package com.xy.common.xysdk.data;

/**
 * The SDK's look: colours as "#RRGGBB", sizes in dp, text sizes in sp.
 */
public class XYTheme {
    public static String mainColor = "#FF7A00";
    public static String backgroundColor = "#FFFFFF";
    public static String titleColor = "#F2F2F2";
    public static String primaryColor = "#333333";
    public static String secondaryColor = "#999999";
    public static String supportColor = "#666666";
    public static String highLevelColor = "#1E88E5";
    public static String buttonColor = "#FFFFFF";
    public static String floatBackColor = "#555555";

    public static int UIWidth = 320;
    public static int UIHeight = 300;
    public static int titleHeight = 44;
    public static int bigDialogBackgroundWidth = 336;
    public static int bigDialogBackgroundHeight = 316;
    public static int buttonWidth = 260;
    public static int buttonHeight = 40;
    public static float UIRadius = 8f;
    public static float buttonRadius = 20f;

    public static int buttonSize = 15;
    public static int loginTipSize = 17;
}
