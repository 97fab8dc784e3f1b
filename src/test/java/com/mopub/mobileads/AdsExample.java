/*
 * Runs the ad pieces once on Robolectric's paused main looper and prints what happens instead of
 * asserting anything. It lays out a bare view, lets a poller check it until the third result,
 * fills server extras from system properties with placeholder ids, initializes and loads the
 * rewarded video, and prints its availability and network id before and after one show. Each idle
 * call is what lets posted work, such as the stub handler's load results, actually run.
 */
package com.mopub.mobileads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.startapp.sdk.adsbase.visibility.VisibilityPoller;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Ads example under Robolectric, doing the host's part: a screen polls a view's visibility, and
 * MoPub loads and shows a rewarded video through MintegralCustomEventRewardedVideo. Ids come from
 * the system properties skipPlacementID, skipUnitID, nonskipPlacementID and nonskipUnitID.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

    @Test
    public void run() throws Exception {
        // Sending ShadowLog to stdout puts MoPubLog lines, and so every adapter report to MoPub,
        // in the output.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        // Idling runs the pending layout, so the view is attached and sized before polling starts.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element array lets the lambda count checks, because a captured local must be
        // effectively final.
        int[] checks = {0};
        new VisibilityPoller(view, 50, isVisible -> {
            System.out.println("poller check " + ++checks[0] + ": visible=" + isVisible);
            // Returning false on the third check stops the poller, although 500 ms would allow
            // about five checks at 100 ms each.
            return checks[0] < 3;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Map<String, String> serverExtras = new HashMap<>();
        for (String[] key : new String[][]{{"skipPlacementID", "skip-placement"}, {"skipUnitID", "skip-unit"},
                {"nonskipPlacementID", "nonskip-placement"}, {"nonskipUnitID", "nonskip-unit"}}) {
            // A property that is not set falls back to its placeholder, such as skip-placement.
            serverExtras.put(key[0], System.getProperty(key[0], key[1]));
        }
        MintegralCustomEventRewardedVideo video = new MintegralCustomEventRewardedVideo();
        Map<String, Object> localExtras = new HashMap<>();
        // Loading happens only after initialization reports success.
        if (video.checkAndInitializeSdk(activity, localExtras, serverExtras)) {
            video.loadWithSdkInitialized(activity, localExtras, serverExtras);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("hasVideoAvailable=" + video.hasVideoAvailable() + " adNetworkId=" + video.getAdNetworkId());
        video.showVideo();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after show: hasVideoAvailable=" + video.hasVideoAvailable() + " adNetworkId=" + video.getAdNetworkId());
    }
}
