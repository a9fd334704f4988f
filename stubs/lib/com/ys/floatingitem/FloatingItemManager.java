/*
 * Stand-in for the floating-item library (outside code that can't be had here): only the members
 * the SDK calls. Holds the one item shown, and builds it.
 */
package com.ys.floatingitem;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FloatingItemManager {
    private static FloatingItem current;

    public static FloatingItemBuilder with(Context context) {
        return new FloatingItemBuilder(context);
    }

    public static FloatingItem get() {
        return current;
    }

    public static void dismiss() {
        if (current != null) {
            current.detach();
            current = null;
        }
    }

    public static class FloatingItemBuilder {
        final Context context;
        View contentView;
        View iconView;
        int width;
        int height;
        int mode;
        long duration;
        TimeInterpolator interpolator;
        boolean filterShows;
        List<Class<?>> filter = Collections.emptyList();
        /** Not global: the item stays over the activity it was built for. */
        boolean global;
        OnFloatingClickListener floatingClickListener;
        OnLocationChangedListener locationChangedListener;
        OnFloatingMoveListener moveListener;
        View.OnClickListener clickListener;
        int topBound;
        int bottomBound = Integer.MAX_VALUE;
        int x;
        int y;

        FloatingItemBuilder(Context context) {
            this.context = context;
        }

        public FloatingItemBuilder setContentView(View view) {
            contentView = view;
            return this;
        }

        public FloatingItemBuilder setIconView(View view) {
            iconView = view;
            return this;
        }

        public FloatingItemBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public FloatingItemBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** Mode 3: a drop settles the item at the nearer side. */
        public FloatingItemBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FloatingItemBuilder setAnimation(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** The item shows over an activity whose class is in the list only when shows is true. */
        public FloatingItemBuilder setFilter(boolean shows, Class<?>... activities) {
            filterShows = shows;
            filter = Arrays.asList(activities);
            return this;
        }

        public FloatingItemBuilder setGlobal(boolean global) {
            this.global = global;
            return this;
        }

        public FloatingItemBuilder setOnFloatingClickListener(OnFloatingClickListener listener) {
            floatingClickListener = listener;
            return this;
        }

        public FloatingItemBuilder setLocationChangeListener(OnLocationChangedListener listener) {
            locationChangedListener = listener;
            return this;
        }

        public FloatingItemBuilder setMoveListener(OnFloatingMoveListener listener) {
            moveListener = listener;
            return this;
        }

        public FloatingItemBuilder setOnClickListener(View.OnClickListener listener) {
            clickListener = listener;
            return this;
        }

        /** A drag keeps the item's top between these two y values (px). */
        public FloatingItemBuilder setVerticalBounds(int top, int bottom) {
            topBound = top;
            bottomBound = bottom;
            return this;
        }

        /** Type 0: value is in px from the left; type 1: a fraction of the screen's width. */
        public FloatingItemBuilder setHorizontalPosition(int type, float value) {
            x = type == 1 ? (int) (value * FloatingItemConfig.getScreenWidth(context)) : (int) value;
            return this;
        }

        /** Type 0: value is in px from the top; type 1: a fraction of the screen's height. */
        public FloatingItemBuilder setVerticalPosition(int type, float value) {
            y = type == 1 ? (int) (value * FloatingItemConfig.getScreenHeight(context)) : (int) value;
            return this;
        }

        public FloatingItemBuilder setX(int x) {
            this.x = x;
            return this;
        }

        public FloatingItemBuilder setY(int y) {
            this.y = y;
            return this;
        }

        /** Replaces the item shown, unless the filter leaves this activity out. */
        public void show() {
            Activity activity = (Activity) context;
            if (filter.contains(activity.getClass()) != filterShows) {
                return;
            }
            dismiss();
            current = new FloatingItem(this, activity);
            current.attach();
        }
    }
}
