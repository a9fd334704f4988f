/*
 * Exercises the floating ball laid over the example game: where it sits by default and from saved
 * preferences, and how it snaps to an edge. It also checks how a tap swaps the 150 px ball for the
 * 825 px menu and shifts it, and how a drop on the top-centre target hides the ball and opens the
 * shake screen. Positions are read back through the FloatingItem and the "floating_item"
 * preferences, which place() writes before asking the manager to rebuild the item.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xy.common.xysdk.SdkTest;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPrefUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.floatingitem.FloatingItem;
import com.ys.floatingitem.FloatingItemConfig;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Screen 1080x1920 px at density 3: the ball is 150 px, the menu 825 px, 25dp is 75 px. */
public class FloatingBallManagerTest extends SdkTest {
    private FloatingItem item() {
        return FloatingBallManager.getFloatingItem();
    }

    private SharedPreferences prefs() {
        return game.getSharedPreferences("floating_item", 0);
    }

    private void place(int x, int y) {
        // Writes synchronously, then rebuilds the item so it is placed from the new values.
        prefs().edit().putInt("floating_x", x).putInt("floating_y", y).commit();
        FloatingBallManager.refreshFloatingItem(game);
        idle();
    }

    /** "ball", or the menu whose icon stands "first" or "last". */
    private String shown() {
        // The item's frame holds one child: either the ball or the menu layout that contains the
        // left icon view. Whether that icon is the first child or a later one tells which side the
        // menu opens to.
        View content = ((ViewGroup) item().getMainView()).getChildAt(0);
        View icon = content.findViewById(ResourceUtils.getResourceId(game, "id", "float_menu_left_iv"));
        if (icon == null) {
            return "ball";
        }
        return ((ViewGroup) content).indexOfChild(icon) == 0 ? "first" : "last";
    }

    private void signIn(String vip) {
        XYUserInfo user = new XYUserInfo();
        user.id = "10001";
        user.vip = vip;
        // Sets the signed-in state directly on the SDK's statics; vip "1" and "0" select the two
        // snapping rules tested below.
        XYSdk.userInfo = user;
        StringUtils.isLogined = true;
    }

    @Test
    public void showsTheBallOverTheGameAtTheDefaultPlace() {
        View frame = item().getMainView();
        assertSame(game.findViewById(android.R.id.content), frame.getParent());
        assertEquals("ball", shown());
        assertEquals(150, frame.getWidth());
        assertEquals(150, frame.getHeight());
        assertEquals(0, item().getX());
        assertEquals(576, item().getY());
    }

    @Test
    public void aSavedPlacePastHalfTheScreenSnapsRightForAVipInPortrait() {
        signIn("1");
        // For a VIP in portrait the snap point is half the free width: (1080 - 150) / 2 = 465
        // stays where it is, while 466 goes to the right edge at 1080 - 150 = 930.
        place(465, 900);
        assertEquals(465, item().getX());
        assertEquals(900, item().getY());
        place(466, 900);
        assertEquals(930, item().getX());
        assertEquals(900, item().getY());
        tap(item().getMainView());
        // Opening the menu raises the item by 25dp, which is 75 px: 900 - 75 = 825. Closing puts
        // it back at 930, 900.
        assertEquals(825, item().getY());
        tap(item().getMainView());
        assertEquals(930, item().getX());
        assertEquals(900, item().getY());
        signIn("0");
        place(466, 900);
        assertEquals(466, item().getX());
        assertEquals(900, item().getY());
    }

    @Test
    public void aTapOpensTheMenuAndASecondTapClosesIt() throws Exception {
        signIn("0");
        // With this flag on and a notice under key "3", opening the menu also fetches and shows a
        // notice dialog; the reply comes from a server thread, hence the await.
        StringUtils.isFloatBallShowWindow = true;
        server.notices.put("3", new String[]{"活动公告", "周末双倍经验"});
        tap(item().getMainView());
        assertTrue(FloatingItemConfig.isMenuOpen);
        assertEquals("first", shown());
        assertEquals(825, item().getMainView().getLayoutParams().width);
        // The open menu's y, 576 - 75 = 501, is saved too, and closing saves 576 back.
        assertEquals(501, prefs().getInt("floating_y", 0));
        assertEquals(501, item().getY());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("周末双倍经验", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        tap(item().getMainView());
        assertFalse(FloatingItemConfig.isMenuOpen);
        assertEquals("ball", shown());
        assertEquals(576, prefs().getInt("floating_y", 0));
        assertEquals(576, item().getY());
    }

    @Test
    public void aBallOnTheRightOpensTheRightMenuAgainstTheRightEdge() {
        place(930, 900);
        tap(item().getMainView());
        assertEquals("last", shown());
        // The right-hand menu is pushed against the right edge: x = 1080 - 825 = 255 and y = 900 -
        // 75 = 825.
        assertEquals(255, item().getX());
        assertEquals(825, item().getY());
        tap(item().getMainView());
        assertEquals("ball", shown());
        assertEquals(930, item().getX());
        assertEquals(900, item().getY());
    }

    @Test
    @Config(qualifiers = "+land")
    public void inLandscapeTheMenuOpensFromTheDockedSideAndClosesBack() {
        // In landscape the width is 1920, so the right edge is 1920 - 150 = 1770 and the open menu
        // sits at 1920 - 825 = 1095, with y = 500 - 75 = 425.
        assertEquals(1920, FloatingItemConfig.getScreenWidth(game));
        place(1770, 500);
        tap(item().getMainView());
        assertEquals("last", shown());
        assertEquals(1095, item().getX());
        assertEquals(425, item().getY());
        tap(item().getMainView());
        assertEquals("ball", shown());
        assertEquals(1770, item().getX());
        assertEquals(500, item().getY());
    }

    @Test
    public void aDropOnTheHideTargetHidesTheBallAndOpensTheShakeScreenOnce() {
        // The drop lands inside the hide zone, so the item is removed, the hide is saved
        // permanently and the shake screen is started.
        drag(item().getMainView(), 465, -1000);
        assertNull(item());
        assertTrue(StringUtils.isHideFloat);
        assertTrue((Boolean) SharedPrefUtils.get(game, "isForeverHideFloat", false));
        TextView target = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals("拖到此处隐藏悬浮球", target.getText().toString());
        // The hide target stays in the content view as its second child, but it is gone again
        // after the drop.
        assertEquals(View.GONE, target.getVisibility());
        Intent shake = shadowOf(game).getNextStartedActivity();
        assertEquals(XYMobileShakeActivity.class.getName(), shake.getComponent().getClassName());
        assertFalse(StringUtils.isMobileShakeActivity);

        XYMobileShakeActivity screen = open(XYMobileShakeActivity.class, shake);
        // The never-again button finishes the shake screen and saves isMobileShakeActivity as
        // false.
        screen.findViewById(ResourceUtils.getResourceId(screen, "id", "xyyou_bt_never")).performClick();
        assertTrue(screen.isFinishing());
        assertFalse((Boolean) SharedPrefUtils.get(game, "isMobileShakeActivity", true));
    }

    @Test
    public void aDropElsewhereKeepsTheBallAndSavesItsPlaceAndDock() {
        place(930, 900);
        drag(item().getMainView(), -600, 300);
        // From 930 the drop lands at x 330, which is below half the width, so the ball snaps to
        // the left edge: x 0, y 900 + 300 = 1200, dock code 3.
        assertEquals(0, item().getX());
        assertEquals(1200, item().getY());
        assertEquals(0, prefs().getInt("floating_x", -1));
        assertEquals(1200, prefs().getInt("floating_y", -1));
        assertEquals(3, prefs().getInt("floating_BuyXY", 0));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aDropAfterLeavingTheHideTargetKeepsTheBall() {
        View ball = item().getMainView();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // The first move enters the hide zone and the second leaves it, so the drop is judged by
        // where the finger ends, not where it has been.
        touch(ball, MotionEvent.ACTION_MOVE, 475, -990);
        touch(ball, MotionEvent.ACTION_MOVE, 475, 310);
        touch(ball, MotionEvent.ACTION_UP, 475, 310);
        idleFor(600);
        assertNotNull(item());
        assertFalse((Boolean) SharedPrefUtils.get(game, "isForeverHideFloat", false));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void theHideZoneIsTheTopCentre240dpWideDownTo130dp() {
        // The zone is 240dp = 720 px wide, centred on 540 so it runs from x 180 to 900, and
        // reaches 130dp = 390 px down from the top. Each point here is one pixel outside an edge.
        int[][] outside = {{179, 0}, {901, 0}, {180, 391}};
        for (int[] at : outside) {
            FloatingBallManager.checkHideViewDrop(at[0], at[1]);
            assertFalse(StringUtils.isMobileShakeActivity);
        }
        FloatingBallManager.checkHideViewDrop(180, 390);
        assertTrue(StringUtils.isMobileShakeActivity);
        // The hit flag stays set, so it is cleared before the next point is checked.
        StringUtils.isMobileShakeActivity = false;
        FloatingBallManager.checkHideViewDrop(900, 0);
        assertTrue(StringUtils.isMobileShakeActivity);
    }

    @Test
    public void dockCodesAreSavedWithTheLaterFlagWinningAndLoadedBack() {
        // Each row is top, bottom, left, right. Bottom alone saves 2 and right alone saves 4; top
        // beats bottom and right (1), left beats top (3), and no flag saves 3.
        boolean[][] flags = {{false, true, false, false}, {false, false, false, true}, {true, true, false, true},
                {true, false, true, false}, {false, false, false, false}};
        int[] codes = {2, 4, 1, 3, 3};
        for (int i = 0; i < flags.length; i++) {
            FloatingItemConfig.dockTop = flags[i][0];
            FloatingItemConfig.dockBottom = flags[i][1];
            FloatingItemConfig.dockLeft = flags[i][2];
            FloatingItemConfig.dockRight = flags[i][3];
            FloatingBallManager.saveFloatingPosition(game, 1, 2);
            assertEquals("case " + i, codes[i], prefs().getInt("floating_BuyXY", 0));
        }
        prefs().edit().clear().putInt("floating_BuyXY", 2).commit();
        FloatingItemConfig.dockBottom = false;
        FloatingItemConfig.dockRight = false;
        // Loading code 2 sets dockBottom and leaves dockRight alone; with no saved x the first
        // value is -1.
        assertEquals(-1, FloatingBallManager.loadFloatingPosition(game)[0]);
        assertTrue(FloatingItemConfig.dockBottom);
        assertFalse(FloatingItemConfig.dockRight);
        // With nothing saved at all, dockRight comes back true, and a null context also gives -1.
        prefs().edit().clear().commit();
        FloatingBallManager.loadFloatingPosition(game);
        assertTrue(FloatingItemConfig.dockRight);
        assertEquals(-1, FloatingBallManager.loadFloatingPosition(null)[1]);
    }

    @Test
    public void publicCallsCollapseExpandAndRemoveTheItem() {
        tap(item().getMainView());
        // Collapse and expand resize the frame between the 150 px ball and the 825 px menu; remove
        // detaches the frame and clears the manager's item.
        FloatingBallManager.collapseFloatingItem();
        assertEquals(150, item().getMainView().getLayoutParams().width);
        assertEquals(150, item().getMainView().getLayoutParams().height);
        FloatingBallManager.expandFloatingItem();
        assertEquals(825, item().getMainView().getLayoutParams().width);
        View frame = item().getMainView();
        FloatingBallManager.removeFloatingItem();
        assertNull(item());
        assertNull(frame.getParent());
    }
}
