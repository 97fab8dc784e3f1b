/*
 * Checks VisibilityPoller's timing and its visibility results on Robolectric's paused main looper,
 * whose clock moves only through idleFor. Each test lays out a view in a 100 × 100 frame and
 * starts a poller at a 50 percent threshold. Every result goes into the shared updates list, and
 * the callback's return value decides whether polling goes on.
 */
package com.startapp.sdk.adsbase.visibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisibilityPollerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Boolean> updates = new ArrayList<>();

    /** Shows a view of the given size in a 100 x 100 frame of the activity. */
    private View show(int width, int height) {
        FrameLayout frame = new FrameLayout(activity);
        View view = new View(activity);
        frame.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(frame, new FrameLayout.LayoutParams(100, 100));
        // Idling with no delay runs the layout, so the view is attached and sized before polling
        // starts.
        idleFor(0);
        return view;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Polls until the callback has been called the given number of times. */
    private VisibilityPoller poll(View view, int updatesWanted) {
        return new VisibilityPoller(view, 50, isVisible -> {
            updates.add(isVisible);
            // Returning false once updates reaches the wanted count stops the poller, so later
            // idling adds nothing.
            return updates.size() < updatesWanted;
        });
    }

    @Test
    public void pollsEvery100msWhileTheCallbackReturnsTrue() {
        poll(show(100, 100), 3);
        // No check runs at once; the first comes 100 ms after construction, and then one comes
        // every 100 ms until the third returns false.
        idleFor(99);
        assertEquals(Arrays.asList(), updates);
        idleFor(1);
        assertEquals(Arrays.asList(true), updates);
        idleFor(1000);
        assertEquals(Arrays.asList(true, true, true), updates);
    }

    @Test
    public void stopCancelsPendingChecks() {
        VisibilityPoller poller = poll(show(100, 100), 10);
        // 250 ms allows checks at 100 and 200 ms; stop must cancel the one due at 300.
        idleFor(250);
        poller.stop();
        idleFor(1000);
        assertEquals(Arrays.asList(true, true), updates);
    }

    @Test
    public void hiddenOrMostlyClippedViewsAreNotVisible() {
        View gone = show(100, 100);
        gone.setVisibility(View.GONE);
        // A GONE view is not shown, so the check gives false.
        poll(gone, 1);
        idleFor(100);
        // A 100 × 1000 view shows only 100 × 100, and 1000000 < 50 × 100000, so the check gives
        // false; 100 × 180 passes with 1000000 ≥ 900000. Because updates is shared, each wanted
        // count includes earlier results, so every poller stops after its single check.
        poll(show(100, 1000), 2);
        idleFor(100);
        poll(show(100, 180), 3);
        idleFor(100);
        assertEquals(Arrays.asList(false, false, true), updates);
    }
}
