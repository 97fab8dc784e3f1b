/*
 * Checks the MoPub rewarded-video adapter that drives two Mintegral handlers, a skippable one and
 * a non-skippable one, by reading what it reported to MoPubRewardedVideoManager under the MoPub
 * log tag. Some tests use the stub handlers, which load on the main looper and play straight
 * through; others replace them with Mockito construction mocks and fire their listener callbacks
 * by hand. JUnit builds a new instance per test, so each test gets a fresh activity and adapter.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MintegralCustomEventRewardedVideoTest {
    /**
     * The leading space matches the stub manager's message, in which the adapter's simple class
     * name follows the event after a space.
     */
    private static final String ADAPTER = " MintegralCustomEventRewardedVideo";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final MintegralCustomEventRewardedVideo video = new MintegralCustomEventRewardedVideo();

    private static Map<String, String> extras(String... keysAndValues) {
        Map<String, String> extras = new HashMap<>();
        // Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException when
        // reading the value for the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    /**
     * Gives placement and unit ids for both the skip and the non-skip handler.
     */
    private static final Map<String, String> BOTH = extras("skipPlacementID", "sp", "skipUnitID", "su",
            "nonskipPlacementID", "np", "nonskipUnitID", "nu");

    /** Loads as MoPub does, then lets the main looper run. */
    private void load(Map<String, String> serverExtras) throws Exception {
        Map<String, Object> localExtras = new HashMap<>();
        assertTrue(video.checkAndInitializeSdk(activity, localExtras, serverExtras));
        video.loadWithSdkInitialized(activity, localExtras, serverExtras);
        // Load results are posted to the main looper, so nothing reaches MoPub until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached MoPubRewardedVideoManager since the last call. */
    private static List<String> mopubEvents() {
        // The stub MoPubLog writes through android.util.Log under this tag; clearing afterwards
        // makes each call return only events newer than the last one.
        List<String> events = ShadowLog.getLogsForTag("MoPub").stream().map(item -> item.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return events;
    }

    /** Loads with handlers that the test drives, and returns their listeners in creation order. */
    private List<RewardVideoListener> loadDriven(MockedConstruction<MBRewardVideoHandler> handlers, Map<String, String> serverExtras) throws Exception {
        load(serverExtras);
        List<RewardVideoListener> listeners = new ArrayList<>();
        // constructed() lists the mocks in construction order, and verify with its default count
        // requires exactly one listener set and one load call on each.
        for (MBRewardVideoHandler handler : handlers.constructed()) {
            ArgumentCaptor<RewardVideoListener> listener = ArgumentCaptor.forClass(RewardVideoListener.class);
            verify(handler).setRewardVideoListener(listener.capture());
            verify(handler).load();
            listeners.add(listener.getValue());
        }
        return listeners;
    }

    @Test
    public void bothHandlersLoadAndSuccessIsReportedOnce() throws Exception {
        // Before any load the network id is empty.
        assertEquals("", video.getAdNetworkId());
        load(BOTH);
        // Both stub handlers succeed, yet only one success is expected, under the skip unit id su.
        assertEquals(Arrays.asList("[su] load success" + ADAPTER), mopubEvents());
        assertTrue(video.hasVideoAvailable());
    }

    @Test
    public void failureIsReportedOnlyWhenEveryStartedHandlerFailed() throws Exception {
        try (MockedConstruction<MBRewardVideoHandler> handlers = Mockito.mockConstruction(MBRewardVideoHandler.class)) {
            List<RewardVideoListener> listeners = loadDriven(handlers, BOTH);
            // After one failure the other handler may still succeed, so nothing is reported; the
            // second failure then gives one NETWORK_NO_FILL under nu.
            listeners.get(0).onVideoLoadFail("no fill");
            assertEquals(Arrays.asList(), mopubEvents());
            listeners.get(1).onVideoLoadFail("no fill");
            assertEquals(Arrays.asList("[nu] load failure" + ADAPTER + " NETWORK_NO_FILL"), mopubEvents());
        }
    }

    @Test
    public void skipKeysWinOverTheGenericKeys() throws Exception {
        // The construction callback checks the arguments: the activity, then the skip placement
        // and unit, not the generic placementID and unitID.
        try (MockedConstruction<MBRewardVideoHandler> handlers = Mockito.mockConstruction(MBRewardVideoHandler.class,
                (handler, context) -> assertEquals(Arrays.asList(activity, "sp", "su"), context.arguments()))) {
            load(extras("placementID", "gp", "unitID", "gu", "skipPlacementID", "sp", "skipUnitID", "su"));
            // Without non-skip keys, only one handler is made.
            assertEquals(1, handlers.constructed().size());
        }
        MintegralCustomEventRewardedVideo generic = new MintegralCustomEventRewardedVideo();
        // With only generic keys, the adapter still builds a handler and reports success under the
        // unit id gu.
        generic.loadWithSdkInitialized(activity, new HashMap<>(), extras("placementID", "gp", "unitID", "gu"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[gu] load success" + ADAPTER), mopubEvents());
    }

    @Test
    public void aLoadThatStartsNoHandlerIsReportedAsFailed() throws Exception {
        try (MockedConstruction<MBRewardVideoHandler> handlers = Mockito.mockConstruction(MBRewardVideoHandler.class)) {
            // An empty skip placement and an absent non-skip placement start no handler, yet a
            // failure is still reported under su.
            load(extras("skipPlacementID", "", "skipUnitID", "su", "nonskipUnitID", "nu"));
            assertEquals(0, handlers.constructed().size());
        }
        assertFalse(video.hasVideoAvailable());
        assertEquals(Arrays.asList("[su] load failure" + ADAPTER + " NETWORK_NO_FILL"), mopubEvents());
        try (MockedConstruction<MBRewardVideoHandler> handlers = Mockito.mockConstruction(MBRewardVideoHandler.class,
                (handler, context) -> { throw new IllegalStateException("no SDK"); })) {
            load(BOTH);
        }
        assertEquals(Arrays.asList("[su] load failure" + ADAPTER + " NETWORK_NO_FILL"), mopubEvents());
    }

    @Test
    public void showVideoPlaysTheSkipHandlerFirstThenTheNonSkipOne() throws Exception {
        load(BOTH);
        // Discards the load success, so only show events are compared.
        mopubEvents();
        // While the skip handler is ready the id is su; after it plays, nu; and once both have
        // played it reads su again.
        assertEquals("su", video.getAdNetworkId());
        video.showVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // The stub plays synchronously, so one idle yields started, completed with MoPubReward's
        // no-reward label and amount, and closed.
        assertEquals(Arrays.asList("[su] started" + ADAPTER, "[su] completed" + ADAPTER + " reward label=\"\" amount=-123",
                "[su] closed" + ADAPTER), mopubEvents());

        assertEquals("nu", video.getAdNetworkId());
        video.showVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[nu] started" + ADAPTER, "[nu] completed" + ADAPTER + " reward label=\"\" amount=-123",
                "[nu] closed" + ADAPTER), mopubEvents());
        // Once both handlers have played, nothing is available.
        assertFalse(video.hasVideoAvailable());
        assertEquals("su", video.getAdNetworkId());
    }

    @Test
    public void clicksAndShowFailuresReachMoPub() throws Exception {
        try (MockedConstruction<MBRewardVideoHandler> handlers = Mockito.mockConstruction(MBRewardVideoHandler.class)) {
            List<RewardVideoListener> listeners = loadDriven(handlers, BOTH);
            // Mocks return false from isReady unless stubbed, so only the second handler counts as
            // ready.
            when(handlers.constructed().get(1).isReady()).thenReturn(true);
            assertEquals("nu", video.getAdNetworkId());
            video.showVideo();
            // any() matches whatever user id showVideo passes to show.
            verify(handlers.constructed().get(1)).show(any());
            listeners.get(1).onVideoAdClicked("np", "nu");
            // A show failure from the skip handler that never showed is still passed on as a
            // playback error with NETWORK_NO_FILL, under su.
            listeners.get(0).onShowFail("not ready");
            assertEquals(Arrays.asList("[nu] clicked" + ADAPTER, "[su] playback error" + ADAPTER + " NETWORK_NO_FILL"), mopubEvents());
        }
    }
}
