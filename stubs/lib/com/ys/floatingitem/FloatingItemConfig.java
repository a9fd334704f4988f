/*
 * Stand-in for the floating-item library (outside code that can't be had here): only the members
 * the SDK calls. The shared state: the SDK's flags, and what the item found
 * on its last show and drop (the screen, the side it docked to).
 */
package com.ys.floatingitem;

import android.content.Context;

public class FloatingItemConfig {
    public static boolean isLandscape;
    public static boolean isMenuOpen;
    public static boolean isRight;
    public static int ballWidth;
    public static int ballHeight;
    public static int ballX;
    public static int ballY;
    public static int menuX;
    public static int menuWidth;
    public static int menuHeight;
    /** Set on show: the activity hides the status bar. */
    public static boolean fullScreen;
    /** Set on show: the screen has a cutout, cutoutHeight dp tall. */
    public static boolean hasCutout;
    public static int cutoutHeight;
    /** Set on each drop: the edges the item settled against. */
    public static boolean dockTop;
    public static boolean dockBottom;
    public static boolean dockLeft;
    public static boolean dockRight;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
