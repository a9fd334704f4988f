/*
 * Prints the game activity's view tree, has the game open its real-name screen, and prints that
 * screen's tree as well, all as one JUnit test run under Robolectric. The test relies on game and
 * open, which come from SdkTest because they are not declared here. print walks a tree depth-first
 * from the content frame and writes one line per visible view.
 */
package com.xy.example;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xy.common.xysdk.SdkTest;
import com.xy.common.xysdk.ui.XYRealNameActivity;

import org.junit.Test;

/**
 * The start: the example game with the stand-in server running. It prints what the game screen
 * shows, then opens the real-name screen and prints it. Run it with: mvn test -Dtest=ExampleStart
 */
public class ExampleStart extends SdkTest {
    @Test
    public void start() {
        System.out.println("== The game screen");
        print(game.getWindow().getDecorView().findViewById(android.R.id.content), "");
        game.startRealName("player1");
        // This must follow startRealName: Robolectric's shadow returns the intent that
        // startRealName passed to startActivity, and open builds the screen from it.
        XYRealNameActivity screen = open(XYRealNameActivity.class, shadowOf(game).getNextStartedActivity());
        System.out.println("== The real-name screen");
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view returns here, so none of its children are printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view without an id prints no name; otherwise only the entry part of its resource name
        // is shown.
        String name = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + text
                + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down adds two spaces, so the indent shows the depth in the tree.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
