/*
 * Base for the SDK's Robolectric tests. Before each test it clears the mutable static state of the
 * SDK classes, starts a local server and launches the example game activity, and after the test it
 * stops the server. Its helpers drive the paused main looper, open further activities from
 * captured intents and synthesize touches. A test can therefore tap or drag a view and then assert
 * on the state left once the posted work has run.
 */
package com.xy.common.xysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.xy.common.xysdk.ui.FloatingBallManager;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.example.GameActivity;
import com.ys.floatingitem.FloatingItemConfig;
import com.ys.floatingitem.FloatingItemManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/** The example game over the stand-in server, with the SDK's static state new for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected SdkServer server;
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        // Every static non-final field of these classes goes back to false, 0 or null, so flags
        // set by one test can't leak into the next; this has to come before anything reads them.
        for (Class<?> type : new Class<?>[]{StringUtils.class, XYSdk.class, FloatingItemConfig.class, FloatingBallManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == int.class ? (Object) 0 : null);
                }
            }
        }
        FloatingItemManager.dismiss();
        // The reset above nulled the login callback, so it is pointed back at the login center
        // before the game starts.
        XYLoginCenter.instance();
        StringUtils.loginCallBack = XYLoginCenter.instance();
        // Created before the game, so the server is already running when the activity's setup
        // runs.
        server = new SdkServer();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        // setup() takes the activity through create, start and resume; idling afterwards runs what
        // those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; replies come from the server's threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of 5 s; each pass runs the queued main-looper work, then sleeps 5 ms
        // so server threads can post their replies.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(5);
        }
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment and the meta state is 0; the event goes
        // back to the pool once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    protected static void tap(View view) {
        // A down and then an up at the same point, with no move between them, so the view sees a
        // tap rather than a drag.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    /** Drags by (dx, dy) in two steps and drops; the settling animation runs to its end. */
    protected static void drag(View view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx / 2, 10 + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        // Advances the looper's clock by 600 ms so the animation started on release has finished
        // before the test asserts.
        idleFor(600);
    }
}
