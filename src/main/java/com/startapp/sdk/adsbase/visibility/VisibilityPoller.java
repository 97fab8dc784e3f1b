/*
 * Polls a view's visibility against a threshold on the main thread, first 100 ms after
 * construction, passing each result to a callback that decides whether polling continues; stop
 * cancels any pending check.
 */
package com.startapp.sdk.adsbase.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class VisibilityPoller {

    /**
     * Weak so polling never keeps the view alive; once collected, get() yields null to the
     * checker.
     */
    private final WeakReference<View> viewRef;
    private final int threshold;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VisibilityPoller(View view, int threshold, Callback callback) {
        viewRef = new WeakReference<>(view);
        this.threshold = threshold;

        // Checks the view every 100 ms on the main thread for as long as the callback returns true.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean isVisible = VisibilityChecker.isVisible(viewRef.get(), VisibilityPoller.this.threshold);
                if (callback.onUpdate(isVisible)) {
                    handler.postDelayed(this, 100);
                }
            }
        };
        handler.postDelayed(runnable, 100);
    }

    public void stop() {
        // The null token clears everything on this poller's own handler, so only its pending check
        // is dropped.
        handler.removeCallbacksAndMessages(null);
    }

    public interface Callback {
        /**
         * Return true to schedule the next check, false to end polling.
         */
        boolean onUpdate(boolean isVisible);
    }
}
