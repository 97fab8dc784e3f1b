// Stand-in for MoPub's MoPubRewardedVideoManager (MoPub SDK, not buildable here; see README):
// each callback an adapter makes is written to MoPubLog, so that a run can read what MoPub got.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;
import com.mopub.common.logging.MoPubLog;

public class MoPubRewardedVideoManager {

    /**
     * Each callback only writes a log line here; MoPub's manager passes it on to the app's
     * rewarded-video listener, which this stub never calls.
     */
    private static void report(String event, Class<? extends CustomEventRewardedVideo> customEventClass, String adUnitId, Object detail) {
        MoPubLog.log(adUnitId, MoPubLog.AdapterLogEvent.CUSTOM, event, customEventClass.getSimpleName() + (detail == null ? "" : " " + detail));
    }

    public static void onRewardedVideoLoadSuccess(Class<? extends CustomEventRewardedVideo> customEventClass, String adUnitId) {
        report("load success", customEventClass, adUnitId, null);
    }

    public static void onRewardedVideoLoadFailure(Class<? extends CustomEventRewardedVideo> customEventClass, String adUnitId, MoPubErrorCode errorCode) {
        report("load failure", customEventClass, adUnitId, errorCode);
    }

    public static void onRewardedVideoPlaybackError(Class<? extends CustomEventRewardedVideo> customEventClass, String adUnitId, MoPubErrorCode errorCode) {
        report("playback error", customEventClass, adUnitId, errorCode);
    }

    public static void onRewardedVideoStarted(Class<? extends CustomEventRewardedVideo> customEventClass, String adUnitId) {
        report("started", customEventClass, adUnitId, null);
    }

    public static void onRewardedVideoClicked(Class<? extends CustomEventRewardedVideo> customEventClass, String adUnitId) {
        report("clicked", customEventClass, adUnitId, null);
    }

    public static void onRewardedVideoCompleted(Class<? extends CustomEventRewardedVideo> customEventClass, String adUnitId, MoPubReward reward) {
        report("completed", customEventClass, adUnitId, reward);
    }

    public static void onRewardedVideoClosed(Class<? extends CustomEventRewardedVideo> customEventClass, String adUnitId) {
        report("closed", customEventClass, adUnitId, null);
    }
}
