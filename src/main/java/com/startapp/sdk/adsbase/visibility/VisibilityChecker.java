/*
 * Decides whether a view is visible enough: it must be shown, attached and of non-zero area, and
 * its on-screen rectangle must cover at least threshold percent of that area.
 */
package com.startapp.sdk.adsbase.visibility;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells VisibilityPoller whether enough of a view is on screen.
 */
final class VisibilityChecker {

    /**
     * True when the view is shown and attached, has an area, and at least threshold percent of
     * that area is on screen.
     */
    static boolean isVisible(View view, int threshold) {
        if (view == null || !view.isShown() || !view.isAttachedToWindow()) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        // Comparing visible area × 100 with threshold × area in long arithmetic avoids division
        // and overflow; for example, a 100 × 180 view clipped to 100 × 100 at threshold 50 gives
        // 1000000 ≥ 900000, so it counts as visible.
        return (long) visible.width() * visible.height() * 100 >= threshold * area;
    }
}
