// Stand-in for MoPub's LifecycleListener (MoPub SDK, not buildable here; see README).
package com.mopub.common;

/**
 * Empty here; MoPub's interface declares activity callbacks such as onPause and onResume.
 */
public interface LifecycleListener {
}
