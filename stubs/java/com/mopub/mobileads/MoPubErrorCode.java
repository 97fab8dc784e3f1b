// Stand-in for MoPub's MoPubErrorCode (MoPub SDK, not buildable here; see README).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NETWORK_NO_FILL is defined here; MoPub's enum has many more codes.
     */
    NETWORK_NO_FILL
}
