/*
 * Shows a draggable floating ball through FloatingItemManager and switches it between a 50dp ball
 * and a 275dp menu by rebuilding it on each click. A toggle first moves the current item and saves
 * an adjusted position. It then flips FloatingItemConfig.isMenuOpen, dismisses the item and calls
 * createFloatingItem, which picks the view from that flag and places it from the saved position.
 * State is shared through static fields in FloatingItemConfig, StringUtils and FloatViewCache.
 * Dragging the collapsed ball shows a target strip near the top of the game activity, and dropping
 * it inside the strip's zone removes the ball and may open the shake screen.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DrawableUtils;
import com.xy.common.xysdk.util.DimensionUtils;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPrefUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.floatingitem.FloatingItem;
import com.ys.floatingitem.FloatingItemConfig;
import com.ys.floatingitem.FloatingItemManager;
import com.ys.floatingitem.OnFloatingClickListener;
import com.ys.floatingitem.OnFloatingMoveListener;
import com.ys.floatingitem.OnLocationChangedListener;

public class FloatingBallManager {
    /**
     * The drop-target view from the latest showHideView call; each call detaches the previous one
     * before inflating a new one.
     */
    private static View hideView;
    /**
     * Drop-zone bounds in pixels, set by updateHideViewBounds and read by checkHideViewDrop; they
     * stay 0 until a target has been shown.
     */
    static int hideViewRight;
    static int hideViewLeft;
    static int hideViewTop;

    //悬浮球放入文件里从新加载，悬浮球的初始显示位置
    public static void showFloatingItem(Activity activity) {
        refreshFloatingItem(activity);
    }

    public static void refreshFloatingItem(final Activity activity) {
        LogUtils.debug("onClick refreshFloatingItem");
        // Dismissing first means the manager never holds two items when the new one is built.
        removeFloatingItem();
        // The listener passes itself to the toggle methods so each rebuilt item gets this same
        // listener, and clicks keep working after every rebuild.
        createFloatingItem(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("onClick" + FloatingItemConfig.isLandscape);
                // isLandscape is written by createFloatingItem, so it reflects the orientation at
                // the last build, not at the click.
                if (FloatingItemConfig.isLandscape) {
                    toggleMenuWithEdge(activity, this);
                } else {
                    // 点击切换浮窗状态
                    toggleMenu(activity,this);
                }
            }
        });
    }

    /**
     * Portrait toggle. Each branch moves a right-side item to where the next state's view must
     * sit, shifts y by 25dp, saves that position and then rebuilds. With a 1080px screen at
     * density 3, collapsing puts x at 1080 - 150 = 930 and expanding puts it at 1080 - 825 = 255.
     */
    private static void toggleMenu(Activity activity, View.OnClickListener listener) {
        LogUtils.debug("onClick viewOnclic" +  FloatingItemConfig.isMenuOpen);
        // 收起
        if (FloatingItemConfig.isMenuOpen) {
            if (FloatingBallManager.getFloatingItem() != null) {
                try {
                    FloatingItem floatingItem = FloatingBallManager.getFloatingItem();
                    int topPadding = DimensionUtils.dp2px(activity, 25);
                    int newX = FloatingItemConfig.getScreenWidth(activity) - DimensionUtils.dp2px(activity, 50);
                    if (FloatingItemConfig.isRight) {
                        // Hiding the main view first keeps the jump to the new x from being
                        // visible before the item is dismissed.
                        floatingItem.getMainView().setVisibility(View.INVISIBLE);
                        floatingItem.setX(newX);
                    }
                    // Collapsing saves y 25dp lower, the reverse of the 25dp raise on expand, so
                    // the ball returns to its earlier height.
                    saveFloatingPosition(activity, floatingItem.getX(), floatingItem.getY() + topPadding);
                    // The flag must flip before createFloatingItem, which picks the ball or the
                    // menu view from it.
                    FloatingItemConfig.isMenuOpen = false;
                    removeFloatingItem();
                    createFloatingItem(activity, listener);
                    FloatingBallManager.expandFloatingItem();
                    // floatingItem still refers to the item read before the rebuild, while
                    // getFloatingItem() on the next line returns the one just created.
                    floatingItem.setCollapsed(true);
                    FloatingBallManager.getFloatingItem().setExpanded(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 展开
            if (FloatingBallManager.getFloatingItem() != null) {
                try {
                    FloatingItem floatingItem = FloatingBallManager.getFloatingItem();
                    int topPadding = DimensionUtils.dp2px(activity, 25);
                    int screenWidth = FloatingItemConfig.getScreenWidth(activity);
                    int newX = screenWidth - DimensionUtils.dp2px(activity, 275) ;
                    if (FloatingItemConfig.isRight) {
                        floatingItem.getMainView().setVisibility(View.INVISIBLE);
                        floatingItem.setX(newX);
                    }
                    saveFloatingPosition(activity, floatingItem.getX(), floatingItem.getY() - topPadding);
                    FloatingItemConfig.isMenuOpen = true;
                    removeFloatingItem();
                    createFloatingItem(activity, listener);
                    FloatingBallManager.expandFloatingItem();
                    floatingItem.setCollapsed(false);
                    FloatingBallManager.getFloatingItem().setExpanded(true);
                    // This runs only after an expand and only while
                    // StringUtils.isFloatBallShowWindow is set.
                    if (StringUtils.isFloatBallShowWindow) {
                        XYLoginCenter.instance().isShowWindow(activity, "3");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 切换浮窗状态（展开/收起），保留贴边位置
     */
    private static void toggleMenuWithEdge(Activity activity, View.OnClickListener listener) {
        // cutoutHeight goes through dp2px, so it is treated as a dp value.
        int edgePadding = DimensionUtils.dp2px(activity, FloatingItemConfig.cutoutHeight); // 边缘内边距
        // 收起
        if (FloatingItemConfig.isMenuOpen) {
            if (FloatingBallManager.getFloatingItem() != null) {
                try {
                    FloatingItem floatingItem = FloatingBallManager.getFloatingItem();
                    int topPadding = DimensionUtils.dp2px(activity, 25);
                    int bottomOffset = DimensionUtils.dp2px(activity, 50);

                    int floatX = floatingItem.getX();
                    int floatY = floatingItem.getY();

                    int screenHeight = FloatingItemConfig.getScreenHeight(activity);

                    // The menu's x and size are kept in FloatingItemConfig before the item is
                    // dismissed, while they can still be read from the live view.
                    FloatingItemConfig.menuX = floatX;

                    FloatingItemConfig.menuWidth = floatingItem.getMainView().getWidth();
                    FloatingItemConfig.menuHeight = floatingItem.getMainView().getHeight();
                    // 225dp is the 275dp menu width minus the 50dp ball, so a right-side ball ends
                    // flush with the menu's right edge. For example, at density 3 a menu at x 255
                    // gives 255 + 675 = 930.
                    int newX = floatX + DimensionUtils.dp2px(activity, 225);

                    floatingItem.getMainView().setVisibility(View.INVISIBLE);

                    if(FloatingItemConfig.isRight) {
                        floatingItem.setX(newX);
                    }

                    // 恢复贴边位置
                    if (FloatingItemConfig.fullScreen && FloatingItemConfig.dockBottom) {
                        // Full-screen and windowed give the same y here: 50dp above the screen
                        // height.
                        floatingItem.setY(FloatingItemConfig.getScreenHeight(activity) - bottomOffset);
                    } else if (!FloatingItemConfig.fullScreen && FloatingItemConfig.dockBottom) {
                        floatingItem.setY(screenHeight - bottomOffset );
                    }
                    // Docked to the top, the collapsed ball goes to y 0. Docked to a side, it
                    // moves 25dp down, undoing the 25dp raise made on expand.
                    if (FloatingItemConfig.fullScreen && FloatingItemConfig.dockTop) {
                        // 上边
                        floatingItem.setY(0);
                    } else if (!FloatingItemConfig.fullScreen && FloatingItemConfig.dockTop) {
                        // 上边
                        floatingItem.setY(0);
                    } else if (FloatingItemConfig.fullScreen && (FloatingItemConfig.dockRight || FloatingItemConfig.dockLeft)) {
                        floatingItem.setY(floatY + topPadding );
                    } else if (!FloatingItemConfig.fullScreen && (FloatingItemConfig.dockRight || FloatingItemConfig.dockLeft)) {
                        floatingItem.setY(floatY + topPadding );
                    }
                    saveFloatingPosition(activity, floatingItem.getX(), floatingItem.getY());
                    FloatingItemConfig.isMenuOpen = false;
                    removeFloatingItem();
                    createFloatingItem(activity, listener);
                    FloatingBallManager.expandFloatingItem();
                    floatingItem.setCollapsed(true);
                    FloatingBallManager.getFloatingItem().setExpanded(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {// 展开
            if (FloatingBallManager.getFloatingItem() != null) {
                try {
                    FloatingItem floatingItem = FloatingBallManager.getFloatingItem();
                    int topPadding = DimensionUtils.dp2px(activity, 25);
                    int bottomOffset = DimensionUtils.dp2px(activity, 100);

                    // 获取当前位置（收起时的位置）
                    int floatX = floatingItem.getX();
                    int floatY = floatingItem.getY();
                    // The ball position is recorded before moving. updateIsRightSideByPosition
                    // later compares ballX with half the screen width.
                    FloatingItemConfig.ballX = floatX;
                    FloatingItemConfig.ballY = floatY;

                    // 计算展开位置
                    int newX = floatX - DimensionUtils.dp2px(activity, 225);
                    floatingItem.getMainView().setVisibility(View.INVISIBLE);

                    if(FloatingItemConfig.isRight) {
                        floatingItem.setX(newX);
                    }
                    // 恢复贴边位置
                    if (FloatingItemConfig.fullScreen && FloatingItemConfig.dockBottom) {
                        if (FloatingItemConfig.hasCutout) {
                            floatingItem.setY(FloatingItemConfig.getScreenHeight(activity) - bottomOffset - edgePadding);
                        } else {
                            floatingItem.setY(FloatingItemConfig.getScreenHeight(activity) - bottomOffset);
                        }
                    } else if (!FloatingItemConfig.fullScreen && FloatingItemConfig.dockBottom) {
                        if (FloatingItemConfig.hasCutout) {
                            floatingItem.setY(floatY - edgePadding);
                        } else {
                            floatingItem.setY(floatY);
                        }
                    } else if (FloatingItemConfig.fullScreen && FloatingItemConfig.dockTop) {
                        // 上边贴边
                        if (floatY < 0) {
                            floatingItem.setY(floatY + topPadding);
                        }
                    }  else if (!FloatingItemConfig.fullScreen && FloatingItemConfig.dockTop) {
                        // 上边贴边
                        floatingItem.setY(floatY);
                    } else if (FloatingItemConfig.fullScreen && (FloatingItemConfig.dockRight || FloatingItemConfig.dockLeft)) {
                        // When docked to a side in full-screen, a negative y is clamped to 0.
                        // Otherwise the menu opens 25dp above the ball, which the collapse branch
                        // adds back.
                        if (floatY < 0) {
                            floatingItem.setY(0);
                        } else {
                            floatingItem.setY(floatY - topPadding);
                        }
                    } else if (!FloatingItemConfig.fullScreen && (FloatingItemConfig.dockRight || FloatingItemConfig.dockLeft)) {
                        floatingItem.setY(floatY - topPadding);
                    }
                    saveFloatingPosition(activity, floatingItem.getX(), floatingItem.getY());
                    FloatingItemConfig.isMenuOpen = true;
                    removeFloatingItem();
                    createFloatingItem(activity, listener);
                    FloatingBallManager.expandFloatingItem();
                    floatingItem.setCollapsed(false);
                    FloatingBallManager.getFloatingItem().setExpanded(true);
                    if (StringUtils.isFloatBallShowWindow) {
                        XYLoginCenter.instance().isShowWindow(activity, "3");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建浮动悬浮球，自定义浮动View，点击View回调
     */
    protected static void createFloatingItem(final Context context, View.OnClickListener onClickListener) {
        // Orientation is read from StringUtils.gameActivity, not from the context passed in.
        FloatingItemConfig.isLandscape = StringUtils.getOrientationLandscape(StringUtils.gameActivity);
        // Ball size is fixed at 50dp in both directions, matching the collapsed mainWidth and
        // mainHeight below.
        FloatingItemConfig.ballWidth = DimensionUtils.dp2px(context, 50);
        FloatingItemConfig.ballHeight = DimensionUtils.dp2px(context, 50);
        FloatViewCache.getInstance().init(context);
        View menuView, iconView;
        // VIP status counts only for a logged-in user; it decides the right-edge snap below.
        boolean isVIP = XYLoginCenter.instance().isLogined() && XYLoginCenter.instance().getLoginUser().isVip();
        int mainWidth;
        int mainHeight;

        // When open, the whole menu is the content and an image inside it is the icon, with height
        // wrapping the content. When collapsed, the ball view serves as both.
        if (FloatingItemConfig.isMenuOpen) {
            // menuView是展开状态使用的View
            menuView = FloatingBallManager.getMenuView(context);
            iconView = menuView.findViewById(ResourceUtils.getResourceId(context, "id", "float_menu_left_iv"));
            mainWidth = DimensionUtils.dp2px(context, 275);
            mainHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // 收起状态只使用悬浮球View
            iconView = FloatingBallManager.getNormalView(context);
            mainWidth = DimensionUtils.dp2px(context, 50);
            mainHeight = DimensionUtils.dp2px(context, 50);
            menuView = iconView;
        }

        // Vertical bounds keep the item between 25dp from the top and 100dp above the bottom of
        // the screen.
        FloatingItemManager.FloatingItemBuilder builder = FloatingItemManager.with(context)
                .setContentView(menuView).setIconView(iconView).setWidth(mainWidth)
                .setHeight(mainHeight).setMode(3).setAnimation(500, new BounceInterpolator())
                .setFilter(false, XYLoginDialogActivity.class, FloatActivity.class).setGlobal(false)
                .setOnFloatingClickListener(new OnFloatingClickListener() {
                    @Override
                    public void onClick(View view, boolean isRight) {
                        // The library reports which side the item is on, and landscape uses the
                        // position-based rule.
                        if (FloatingItemConfig.isLandscape) {
                            updateIsRightSideByPosition(context,isRight);
                        } else {
                            updateIsRightSide(context,isRight);
                        }
                    }
                }).setLocationChangeListener(new OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(int x, int y) {
                        LogUtils.debug("setLocationChangeListener:" + x + "||y:" + y + "||isMenuOpen:" + FloatingItemConfig.isMenuOpen);
                        // Each reported location is persisted, then handleMobileShake checks
                        // whether the ball was dropped in the armed zone.
                        saveFloatingPosition(context, x, y);
                        handleMobileShake();
                    }
                }).setMoveListener(new OnFloatingMoveListener() {// 移动监听
                    @Override
                    public void onMove(int x, int y) {
                        LogUtils.debug("setMoveListener:" + x + "||y:" + y + "||isMenuOpen:" + FloatingItemConfig.isMenuOpen);
                        // The drop target is used only while collapsed, so dragging an open menu
                        // never arms it.
                        if (!FloatingItemConfig.isMenuOpen) {
                            checkHideViewDrop(x, y);
                        }
                    }
                }).setOnClickListener(onClickListener)
                .setVerticalBounds(DimensionUtils.dp2px(context, 25.0F),
                        FloatingItemConfig.getScreenHeight(context) - DimensionUtils.dp2px(context, 100));

        // 从SharedPreferences中加载存储的位置值
        int[] savedPosition = loadFloatingPosition(context);
        int width = FloatingItemConfig.getScreenWidth(context);
        // 第一次初始化进入时给一个默认值
        if (savedPosition[0] < 0 && savedPosition[1] < 0) {
            builder.setHorizontalPosition(0, 0.0f)
                    .setVerticalPosition(1, 0.3f);
        } else {
            int screenHalf;
            // This compares the item's centre with the screen centre. At width 1080 with a 150px
            // ball, x 465 gives 930 + 150 = 1080, which is the left half, and x 466 is the right
            // half.
            if ((savedPosition[0] * 2 + mainWidth) <= width) {
                // 未超过屏幕一半
                screenHalf = 0;
            } else {
                // 超过屏幕一半
                screenHalf = 1;
            }
            if (!FloatingItemConfig.isLandscape) {
                // Only in portrait, and only for a logged-in VIP user, a right-half position snaps
                // flush to the right edge at its saved height, so a rebuild does not move it.
                if (screenHalf == 1 && isVIP) {
                    // 超过屏幕一半时贴右侧显示
                    builder.setX(width - mainWidth)
                            .setY(savedPosition[1]);
                } else {
                    builder.setX(savedPosition[0]).setY(savedPosition[1]);
                }
            } else {
                builder.setX(savedPosition[0]).setY(savedPosition[1]);
            }

        }
        builder.show();
    }

    /**
     * If the library reports the right side, or the game is landscape, its value is used as is.
     * Otherwise the item still counts as right only while the menu is open and its x is at or past
     * screenWidth - 275dp, which is where a right-side menu is placed.
     */
    private static void updateIsRightSide(Context context, boolean isRight) {
        if (isRight || StringUtils.getOrientationLandscape(StringUtils.gameActivity)) {
            FloatingItemConfig.isRight = isRight;
        } else if (!isRight || !StringUtils.getOrientationLandscape(StringUtils.gameActivity)) {
            int newX;
            int mainWidth = DimensionUtils.dp2px(context, 275);
            newX = FloatingItemConfig.getScreenWidth(context) - mainWidth;
            if (null != FloatingBallManager.getFloatingItem() && FloatingBallManager.getFloatingItem().getX() >= newX && FloatingItemConfig.isMenuOpen) {
                FloatingItemConfig.isRight = true;
            } else {
                FloatingItemConfig.isRight = false;
            }
        }
        // The cache learns the side, and getMenuView picks the right or left menu from the same
        // flag on the next build.
        FloatViewCache.getInstance().setRight(FloatingItemConfig.isRight);
    }

    /**
     * Landscape rule: a reported right is used directly. A reported left becomes right while the
     * menu is open if the item is at the right-menu x, or if ballX lies past the screen middle.
     * For example, with width 2400 a ballX of 1300 is more than 1200, so it becomes right.
     */
    private static void updateIsRightSideByPosition(Context context, boolean isRight) {
        if (!isRight) {
            int newX;
            int mainWidth = DimensionUtils.dp2px(context, 275);
            newX = FloatingItemConfig.getScreenWidth(context) - mainWidth;
            int width = FloatingItemConfig.getScreenWidth(context);
            if (null != FloatingBallManager.getFloatingItem() && FloatingBallManager.getFloatingItem().getX() >= newX && FloatingItemConfig.isMenuOpen) {
                FloatingItemConfig.isRight = true;
            } else if (FloatingItemConfig.ballX > width / 2 && FloatingItemConfig.isMenuOpen) {
                FloatingItemConfig.isRight = true;
            } else {
                FloatingItemConfig.isRight = false;
            }
        } else {
            FloatingItemConfig.isRight = isRight;
        }
        FloatViewCache.getInstance().setRight(FloatingItemConfig.isRight);
    }

    /**
     * 删除悬浮球
     */
    public static void removeFloatingItem() {
        // Dismiss is called only when the manager holds an item.
        if (getFloatingItem() != null) {
            FloatingItemManager.dismiss();
        }
    }

    /**
     * 展开悬浮球menu
     */
    public static void expandFloatingItem() {
        if (getFloatingItem() != null) {
            getFloatingItem().expand();
        }
    }

    /**
     * 收缩悬浮球menu
     */
    public static void collapseFloatingItem() {
        if (getFloatingItem() != null) {
            getFloatingItem().collapse();
        }
    }

    /**
     * 获取悬浮球对象
     */
    public static FloatingItem getFloatingItem() {
        return FloatingItemManager.get();
    }

    private static View getMenuView(Context context) {
          // isRight chooses between the cached right and left menu layouts.
          return FloatingItemConfig.isRight ? FloatViewCache.getInstance().getRightMenuView()  : FloatViewCache.getInstance().getLeftMenuView();
    }

    private static View getNormalView(Context context) {
        return FloatViewCache.getInstance().getBallView();
    }


    /**
     * 存储 float 位置属性
     */
    public static void saveFloatingPosition(Context context, int saveX, int saveY) {
        // A null context leaves the stored position unchanged.
        if (context == null) {
            return;
        }

        // 获取SharedPreferences
        SharedPreferences preferences = context.getSharedPreferences("floating_item", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // 存储x和y坐标
        editor.putInt("floating_x", saveX);
        editor.putInt("floating_y", saveY);
        // The side is stored with the position so a rebuild or a later session restores the
        // matching menu.
        editor.putBoolean("floating_isRight", FloatingItemConfig.isRight);
        // Dock codes: 2 for bottom, otherwise 4 for right, then 1 for top and 3 for left overwrite
        // in that order. With dockBottom and dockLeft both set, 3 is stored. With no dock flag
        // set, no code is written and the earlier one stays.
        if (FloatingItemConfig.dockBottom) {
            editor.putInt("floating_BuyXY",2);
        } else if (FloatingItemConfig.dockRight) {
            editor.putInt("floating_BuyXY",4);
        }
        if(FloatingItemConfig.dockTop) {
            editor.putInt("floating_BuyXY",1);
        }
        if(FloatingItemConfig.dockLeft) {
            editor.putInt("floating_BuyXY",3);
        }
        // 提交更改
        editor.apply();
    }


    /**
     * 加载 float 位置属性
     */
    public static int[] loadFloatingPosition(Context context) {
        // A null context returns the same -1 pair as an empty store, so createFloatingItem falls
        // back to the default placement.
        if (context == null) {
            return new int[]{-1, -1};
        }

        // 获取SharedPreferences
        SharedPreferences preferences = context.getSharedPreferences("floating_item", Context.MODE_PRIVATE);
        // 读取x和y坐标
        int savedX = preferences.getInt("floating_x", -1);
        int savedY = preferences.getInt("floating_y", -1);
        // Loading also restores isRight, which getMenuView uses when the view is built.
        FloatingItemConfig.isRight  = preferences.getBoolean("floating_isRight", false);
        // With no stored code, 4 is used, so the first run counts as right-docked. Each case only
        // sets its flag to true; flags set earlier are left as they are.
        switch (preferences.getInt("floating_BuyXY",4)) {
            case 1:
                FloatingItemConfig.dockTop = true;
                break;
            case 2:
                FloatingItemConfig.dockBottom = true;
                break;
            case 3:
                FloatingItemConfig.dockLeft = true;
                break;
            case 4:
                FloatingItemConfig.dockRight = true;
                break;
        }
        return new int[]{savedX, savedY};
    }

    public static void showHideView(Context context) {
        // A new target view is inflated on each call and replaces the previous one. It is added to
        // the game activity rather than to context, 240x60dp at top centre with a 20dp top margin.
        if (hideView != null && hideView.getParent() != null) {
            ((ViewGroup) hideView.getParent()).removeView(hideView);
        }
        // It is inflated without a parent; addContentView below attaches it with its own layout
        // params.
        hideView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "layout", "xyyou2_hide_float"), null);
        hideView.setBackground(DrawableUtils.createRoundBackground(context, XYTheme.floatBackColor, XYTheme.UIRadius));
        // 创建 LayoutParams 并设置宽高
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DimensionUtils.dp2px(context, 240),  // 宽度
                DimensionUtils.dp2px(context, 60) // 高度
        );

        // 设置 gravity 为顶部居中
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // 设置上边距 20dp
        params.topMargin = DimensionUtils.dp2px(context, 20);

        // 将视图添加到上下文中
        StringUtils.isShowHideView = true;
        StringUtils.gameActivity.addContentView(hideView, params);
        // The zone is recomputed from the current screen size each time a target is shown.
        updateHideViewBounds(context);
    }

    /**
     * Runs on every reported location change. Hiding the target and clearing isShowHideView makes
     * the next drag show a new target.
     */
    public static void handleMobileShake() {
        //定点摇一摇操作
        if (hideView != null) {
            if (hideView.getVisibility() == View.VISIBLE) {
                hideView.setVisibility(View.GONE);
                StringUtils.isShowHideView = false;
            }
        }
        LogUtils.debug("setLocationChangeListener:" + StringUtils.isMobileShakeActivity);
        if (StringUtils.isMobileShakeActivity) {
            // When armed, the ball is removed and isForeverHideFloat is persisted as true, so the
            // hide outlasts this session.
            StringUtils.isHideFloat = true;
            removeFloatingItem();
            SharedPrefUtils.put( StringUtils.gameActivity, "isForeverHideFloat", true);
            // The shake screen opens only while its stored flag is true (true if absent). The
            // armed flag is cleared here only when the screen is launched.
            if ((boolean) SharedPrefUtils.get(StringUtils.gameActivity, "isMobileShakeActivity", true)) {
                StringUtils.gameActivity.startActivity(new Intent(StringUtils.gameActivity, XYMobileShakeActivity.class));
                StringUtils.isMobileShakeActivity = false;
            }
        }
    }

    /**
     * Nothing is computed until a target exists. At width 1080 and density 3, 240dp is 720px,
     * giving left 180, right 900 and top 390.
     */
    public static void updateHideViewBounds(Context context) {
        if (hideView != null) {
            int screenWidth = FloatingItemConfig.getScreenWidth(context);
            int screenHeight = FloatingItemConfig.getScreenHeight(context);
            hideViewLeft = (screenWidth - DimensionUtils.dp2px(context, 240)) / 2;
            hideViewRight = hideViewLeft + DimensionUtils.dp2px(context, 240);
            // The zone reaches 130dp from the top, below the target view's 80dp bottom edge, so a
            // drop just under the view still counts.
            hideViewTop = DimensionUtils.dp2px(context, 130);
        }
    }

    /**
     * This is called on each move. The first move shows the target; entering the zone arms
     * isMobileShakeActivity and leaving it disarms it. The action happens on drop in
     * handleMobileShake.
     */
    public static void checkHideViewDrop(int x, int y) {
        if(!StringUtils.isShowHideView) {
            showHideView(StringUtils.gameActivity);
        }
        // 检查拖动后的位置是否在指定区域内（x 轴和 y 轴范围）
        if (x >= hideViewLeft && x <= hideViewRight && y <= hideViewTop) {
            // Arming also requires a collapsed ball, and the zone is highlighted in the theme's
            // main colour.
            if(!FloatingItemConfig.isMenuOpen) {
                hideView.setBackground(DrawableUtils.createRoundBackground(StringUtils.gameActivity, XYTheme.mainColor, XYTheme.UIRadius));
                StringUtils.isMobileShakeActivity = true;
            }
        } else {
            // Leaving the zone restores the normal background and disarms, so only the position at
            // the last move decides the drop.
            hideView.setBackground(DrawableUtils.createRoundBackground(StringUtils.gameActivity, XYTheme.floatBackColor, XYTheme.UIRadius));
            StringUtils.isMobileShakeActivity = false;
        }
    }

}
