/*
 * Lazily created singleton holding three floating-ball views inflated from layouts looked up by
 * name. init must run before any getter, since the views are null until then; calling it again
 * with the same context reuses them, while a new context inflates fresh ones. Each getter detaches
 * its view from any parent and makes it visible before returning it.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xy.common.xysdk.util.ResourceUtils;

/**
 * The floating ball's views, inflated once per context. Each view is handed out free of its last
 * parent, since every open or close builds a new item around it.
 */
public class FloatViewCache {
    private static FloatViewCache instance;
    private Context context;
    private View ballView;
    private View leftMenuView;
    private View rightMenuView;
    /** The side the ball is on, kept in step by FloatingBallManager. */
    private boolean isRight;

    public static FloatViewCache getInstance() {
        if (instance == null) {
            instance = new FloatViewCache();
        }
        return instance;
    }

    public void init(Context context) {
        // Identity check: only the very same Context object skips inflating again.
        if (this.context == context) {
            return;
        }
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root means no parent and no layout params from the XML root, so callers supply
        // their own params.
        ballView = inflater.inflate(ResourceUtils.getResourceId(context, "layout", "xyyou2_float_ball"), null);
        leftMenuView = inflater.inflate(ResourceUtils.getResourceId(context, "layout", "xyyou2_float_menu_left"), null);
        rightMenuView = inflater.inflate(ResourceUtils.getResourceId(context, "layout", "xyyou2_float_menu_right"), null);
    }

    public View getBallView() {
        return free(ballView);
    }

    public View getLeftMenuView() {
        return free(leftMenuView);
    }

    public View getRightMenuView() {
        return free(rightMenuView);
    }

    public void setRight(boolean isRight) {
        this.isRight = isRight;
    }

    private static View free(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }
}
