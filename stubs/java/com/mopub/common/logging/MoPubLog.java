// Stand-in for MoPub's MoPubLog (MoPub SDK, not buildable here; see README): writes to android.util.Log.
package com.mopub.common.logging;

import android.util.Log;

public class MoPubLog {
    public static final String TAG = "MoPub";

    /**
     * Only two events here; MoPub's AdapterLogEvent defines many more.
     */
    public enum AdapterLogEvent {CUSTOM, CUSTOM_WITH_THROWABLE}

    public static void log(String adNetworkId, AdapterLogEvent event, Object... args) {
        StringBuilder message = new StringBuilder("[" + adNetworkId + "]");
        for (Object arg : args) {
            message.append(' ').append(arg);
        }
        Log.i(TAG, message.toString());
    }
}
