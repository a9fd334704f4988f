/*
 * Stand-in for the floating-item library (outside code that can't be had here): only the members
 * the SDK calls. The item: the content view in a frame added to the
 * activity's content at its place and size, moved by touch and settled at a side on release.
 */
package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatingItem {
    private final FloatingItemManager.FloatingItemBuilder builder;
    private final Activity activity;
    private final FrameLayout frame;
    private final FrameLayout.LayoutParams params;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragged;

    FloatingItem(FloatingItemManager.FloatingItemBuilder builder, Activity activity) {
        this.builder = builder;
        this.activity = activity;
        frame = new FrameLayout(activity);
        frame.addView(builder.contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        params = new FrameLayout.LayoutParams(builder.width, builder.height, Gravity.TOP | Gravity.START);
        params.leftMargin = builder.x;
        params.topMargin = builder.y;
        frame.setOnTouchListener(this::onTouch);
    }

    void attach() {
        FloatingItemConfig.fullScreen =
                (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        FloatingItemConfig.hasCutout = cutout != null;
        FloatingItemConfig.cutoutHeight = cutout == null ? 0
                : (int) (cutout.getSafeInsetTop() / activity.getResources().getDisplayMetrics().density);
        activity.addContentView(frame, params);
    }

    void detach() {
        if (frame.getParent() != null) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        // The content view may be shown again by a later item.
        frame.removeAllViews();
    }

    /** The frame that holds the content view. */
    public View getMainView() {
        return frame;
    }

    public int getX() {
        return params.leftMargin;
    }

    public int getY() {
        return params.topMargin;
    }

    public void setX(int x) {
        params.leftMargin = x;
        frame.setLayoutParams(params);
    }

    public void setY(int y) {
        params.topMargin = y;
        frame.setLayoutParams(params);
    }

    /** The content at the built size. */
    public void expand() {
        resize(builder.width, builder.height);
    }

    /** Only the ball's corner of the content: FloatingItemConfig.ballWidth by ballHeight. */
    public void collapse() {
        resize(FloatingItemConfig.ballWidth, FloatingItemConfig.ballHeight);
    }

    public void setExpanded(boolean expanded) {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    public void setCollapsed(boolean collapsed) {
        setExpanded(!collapsed);
    }

    private void resize(int width, int height) {
        params.width = width;
        params.height = height;
        frame.setLayoutParams(params);
    }

    private int width() {
        return params.width > 0 ? params.width : frame.getWidth();
    }

    private boolean isRight() {
        return getX() * 2 + width() > FloatingItemConfig.getScreenWidth(activity);
    }

    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                if (!dragged && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                dragged = true;
                setX(startX + (int) dx);
                setY(Math.max(builder.topBound, Math.min(builder.bottomBound, startY + (int) dy)));
                if (builder.moveListener != null) {
                    builder.moveListener.onMove(getX(), getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    settle();
                } else {
                    // The side first: the click listener reads what the side listener sets.
                    if (builder.floatingClickListener != null) {
                        builder.floatingClickListener.onClick(frame, isRight());
                    }
                    if (builder.clickListener != null) {
                        builder.clickListener.onClick(frame);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void settle() {
        int target = getX();
        if (builder.mode == 3) {
            target = isRight() ? FloatingItemConfig.getScreenWidth(activity) - width() : 0;
        }
        ValueAnimator animator = ValueAnimator.ofInt(getX(), target);
        animator.setDuration(builder.duration);
        if (builder.interpolator != null) {
            animator.setInterpolator(builder.interpolator);
        }
        animator.addUpdateListener(a -> setX((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FloatingItemConfig.dockLeft = getX() <= 0;
                FloatingItemConfig.dockRight = !FloatingItemConfig.dockLeft;
                FloatingItemConfig.dockTop = getY() <= builder.topBound;
                FloatingItemConfig.dockBottom = getY() >= builder.bottomBound;
                if (builder.locationChangedListener != null) {
                    builder.locationChangedListener.onLocationChanged(getX(), getY());
                }
            }
        });
        animator.start();
    }
}
