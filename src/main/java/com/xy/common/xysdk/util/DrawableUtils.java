/*
 * Builds GradientDrawables from theme colour strings and corner radii, or bitmap backgrounds from
 * assets, converting every dp value to pixels through DimensionUtils. The create methods return
 * the drawable without setting it, while the set methods apply it to the view themselves; the
 * sizing variants first change the view's layout params.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xy.common.xysdk.BitmapLoader;

/**
 * Backgrounds from the theme's colours or from assets. Widths and heights are in dp; a size of 0
 * keeps the view's own size.
 */
public class DrawableUtils {
    public static GradientDrawable createRoundBackground(Context context, String color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // one without the leading #.
        drawable.setColor(Color.parseColor(color));
        // Example: buttonRadius 20 dp at density 3 becomes a 60 px radius.
        drawable.setCornerRadius(DimensionUtils.dp2px(context, radius));
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(Context context, View view, int width, int height, String color, float radius) {
        resize(context, view, width, height);
        return createRoundBackground(context, color, radius);
    }

    public static GradientDrawable createCornerDrawable(Context context, View view, int width, int height, String color,
                                                        float topLeft, float topRight, float bottomRight, float bottomLeft) {
        resize(context, view, width, height);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        // setCornerRadii takes an x and a y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; i / 2 gives both halves of a pair the same corner, so corners
        // are circular, e.g. topLeft 4 dp at density 2 fills indices 0 and 1 with 8.
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            radii[i] = DimensionUtils.dp2px(context, corners[i / 2]);
        }
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static void setScaledBackground(Context context, View view, int width, int height, String asset) {
        resize(context, view, width, height);
        Bitmap bitmap = BitmapLoader.loadAsset(context, asset);
        if (bitmap != null) {
            // The bitmap is scaled with filtering to the requested dp size in pixels; a missing
            // asset leaves the current background.
            view.setBackground(new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap,
                    DimensionUtils.dp2px(context, width), DimensionUtils.dp2px(context, height), true)));
        }
    }

    public static void setAssetBackground(Context context, View view, String asset) {
        Bitmap bitmap = BitmapLoader.loadAsset(context, asset);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    public static void setTextStyle(TextView view, int size, String color) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(Color.parseColor(color));
    }

    private static void resize(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet given layout params is left unsized.
        if (params == null) {
            return;
        }
        if (width > 0) {
            // Example: width 260 at density 2 becomes 520 px; 0 or a negative value leaves that
            // dimension alone.
            params.width = DimensionUtils.dp2px(context, width);
        }
        if (height > 0) {
            params.height = DimensionUtils.dp2px(context, height);
        }
        view.setLayoutParams(params);
    }
}
