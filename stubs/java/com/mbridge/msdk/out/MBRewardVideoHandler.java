// Stand-in for Mintegral's MBRewardVideoHandler (Mintegral SDK, not served; see README). There is
// no ad network here: every load succeeds on the main looper, and showing plays to its end.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBRewardVideoHandler {
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            // Only onVideoLoadSuccess fires in this stub; Mintegral's handler also calls
            // onLoadSuccess when the ad data arrives.
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String userId) {
        if (!ready) {
            listener.onShowFail("no video is ready");
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.onVideoComplete(placementId, unitId);
        listener.onAdClose(true, "", 0);
    }
}
