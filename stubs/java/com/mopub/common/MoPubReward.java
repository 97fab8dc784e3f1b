// Stand-in for MoPub's MoPubReward (MoPub SDK, not buildable here; see README).
package com.mopub.common;

public final class MoPubReward {
    public static final String NO_REWARD_LABEL = "";
    public static final int NO_REWARD_AMOUNT = -123;

    private final String label;
    private final int amount;

    private MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    /**
     * Only success exists here; MoPub's class also offers failure() and getters.
     */
    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(label, amount);
    }

    @Override
    public String toString() {
        return "reward label=\"" + label + "\" amount=" + amount;
    }
}
