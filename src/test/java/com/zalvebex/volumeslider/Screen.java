/*
 * Finds the strips a service has added through Robolectric's window manager and drives touches on
 * them for the service tests. strips() is the base: it reads every view the shadow window manager
 * holds and keeps the visible LinearLayouts, and strip, assertStripsFollowTheLayout and the touch
 * helpers all go through it or act on a view it returned. The layout check writes num_edges into
 * the "prefs" shared preferences before each start, and the counts it expects depend on the
 * service reading that key when a command starts.
 */
package com.zalvebex.volumeslider;

import android.app.Service;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the strips that the app has put on the screen, and touches on them. */
final class Screen {

    static List<View> strips() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> strips = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            // Views of other types, and strips left hidden in the window manager, are not counted.
            if (view instanceof LinearLayout && view.getVisibility() == View.VISIBLE) {
                strips.add(view);
            }
        }
        return strips;
    }

    /**
     * Starts the service with each stored num_edges in turn: expected[n] strips for n, none once it stops; then the
     * same for one service started again with each num_edges.
     */
    static void assertStripsFollowTheLayout(Class<? extends Service> service, int... expected) {
        for (int numEdges = 0; numEdges < expected.length; numEdges++) {
            // commit writes synchronously, so the value is stored before the service is built on
            // the next line.
            storeNumEdges(numEdges);
            ServiceController<? extends Service> controller = Robolectric.buildService(service).create().startCommand(0, 1);
            Assert.assertEquals("num_edges " + numEdges, expected[numEdges], strips().size());
            controller.destroy();
            // Destroying the service must take every strip away, or the next layout's count would
            // include leftovers.
            Assert.assertEquals(0, strips().size());
        }
        ServiceController<? extends Service> restarted = Robolectric.buildService(service).create();
        for (int numEdges = 0; numEdges < expected.length; numEdges++) {
            storeNumEdges(numEdges);
            // The startId rises with each call (1, 2, 3, ...), so the same running service
            // receives a fresh command; the count must match the new layout, not the sum of all
            // layouts so far.
            restarted.startCommand(0, numEdges + 1);
            Assert.assertEquals("restarted with num_edges " + numEdges, expected[numEdges], strips().size());
        }
        restarted.destroy();
        Assert.assertEquals(0, strips().size());
    }

    private static void storeNumEdges(int numEdges) {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putInt("num_edges", numEdges).commit();
    }

    static View strip(int id) {
        for (View strip : strips()) {
            if (strip.getId() == id) {
                return strip;
            }
        }
        // Failing here names the missing id, instead of giving a null that would fail later.
        throw new AssertionError("no strip with id " + id);
    }

    static WindowManager.LayoutParams params(View strip) {
        // The cast holds only for views added with WindowManager.LayoutParams, as the service's
        // strips are expected to be.
        return (WindowManager.LayoutParams) strip.getLayoutParams();
    }

    static void touch(View strip, int action, float x, float y) {
        // Down time, event time and meta state are all 0.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Puts a finger down at (x, y) and moves it to (x, toY). */
    static void drag(View strip, float x, float y, float toY) {
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        // No ACTION_UP follows, so the finger is still down when the call returns.
        touch(strip, MotionEvent.ACTION_MOVE, x, toY);
    }

    private Screen() {
    }
}
