/*
 * Adapts Mintegral rewarded video handlers to MoPub's custom rewarded video interface, using up to
 * two handlers, one "skip" and one "nonskip", built from server extras. loadWithSdkInitialized
 * creates each handler whose placement and unit ids are both non-empty. It gives each handler a
 * listener that forwards load, show, click, completion and close events to
 * MoPubRewardedVideoManager, then starts the load. Two one-element arrays shared by both listeners
 * let only the first successful load reach MoPub, and report failure once no handler is left
 * loading. showVideo, hasVideoAvailable and getAdNetworkId all check the skip handler first, then
 * the nonskip one. The activity and handler fields are set only by loadWithSdkInitialized, so a
 * load must run before showVideo can show anything.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

public class MintegralCustomEventRewardedVideo extends CustomEventRewardedVideo {

    /**
     * Keys read from serverExtras. The generic placementID and unitID keys feed only the skip
     * handler, and the skip-specific keys override them when present.
     */
    private static final String NONSKIP_PLACEMENT_ID_KEY = "nonskipPlacementID";
    private static final String NONSKIP_UNIT_ID_KEY = "nonskipUnitID";
    private static final String SKIP_PLACEMENT_ID_KEY = "skipPlacementID";
    private static final String SKIP_UNIT_ID_KEY = "skipUnitID";
    private static final String PLACEMENT_ID_KEY = "placementID";
    private static final String UNIT_ID_KEY = "unitID";
    /**
     * Saved by loadWithSdkInitialized and used by showVideo to post onto the UI thread; null until
     * a load has run.
     */
    private Activity activity;

    /**
     * Unit ids also serve as the ad network id. These are fields, so a load whose extras lack the
     * unit keys keeps the value from an earlier load, which starts as "".
     */
    private String unitIDSkip = "";
    private String unitIDNonSkip = "";
    /**
     * Each handler stays null unless its placement and unit ids were both non-empty at load time.
     */
    private MBRewardVideoHandler mMBRewardVideoNonSkipHandler;
    private MBRewardVideoHandler mMBRewardVideoSkipHandler;

    @Override
    protected boolean hasVideoAvailable() {
        if(mMBRewardVideoSkipHandler!=null && mMBRewardVideoSkipHandler.isReady()){
            return true;
        }
        if(mMBRewardVideoNonSkipHandler!=null && mMBRewardVideoNonSkipHandler.isReady()){
            return true;
        }
        return false;
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception {
        this.activity = activity;
        // Only the first successful load is reported.
        boolean[] loaded={false};
        // Number of handlers still loading; failure is reported once none is left.
        int[] loadingCount={0};
        try {
            String placementIDSkip = null;
            // Generic keys are read first and the skip-specific keys second, so the latter win.
            // For example, extras with placementID "a" and skipPlacementID "b" give the skip
            // handler placement "b".
            if(serverExtras.containsKey(PLACEMENT_ID_KEY)){
                placementIDSkip = serverExtras.get(PLACEMENT_ID_KEY);
            }
            if(serverExtras.containsKey(UNIT_ID_KEY)){
                unitIDSkip = serverExtras.get(UNIT_ID_KEY);
            }
            if(serverExtras.containsKey(SKIP_PLACEMENT_ID_KEY)){
                placementIDSkip = serverExtras.get(SKIP_PLACEMENT_ID_KEY);
            }
            if(serverExtras.containsKey(SKIP_UNIT_ID_KEY)){
                unitIDSkip = serverExtras.get(SKIP_UNIT_ID_KEY);
            }

            // TextUtils.isEmpty treats null as empty, so a missing key and an empty value both
            // skip this handler.
            if (!TextUtils.isEmpty(placementIDSkip) && !TextUtils.isEmpty(unitIDSkip)){
                // A final copy is needed for capture by the listener, and it keeps the id this
                // handler reports under fixed even if a later load rewrites the field.
                final String finalUnitID = unitIDSkip;
                mMBRewardVideoSkipHandler = new MBRewardVideoHandler(activity, placementIDSkip, unitIDSkip);
                mMBRewardVideoSkipHandler.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onVideoLoadSuccess(String placementID, String unitId) {
                        try{
                            // The second handler to load finds the flag already set and reports
                            // nothing, so MoPub sees at most one success per load call.
                            if(loaded[0]){
                                return;
                            }
                            loaded[0]=true;
                        }catch ( Exception e){
                            e.printStackTrace();
                            return;
                        }
                        try{
                            // Success is posted to the UI thread. If posting throws, the catch
                            // below notifies MoPub directly on the current thread instead.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(MintegralCustomEventRewardedVideo.class, finalUnitID);
                                    }catch (Exception e){
                                        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Unable to notify listener of successful ad load.", e);
                                    }
                                }
                            });
                        }catch (Exception e){
                            try {
                                MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(MintegralCustomEventRewardedVideo.class, finalUnitID);
                            }catch (Exception e2){
                                try {
                                    MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Unable to notify listener of successful ad load.", e2);
                                }catch (Exception e1){
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadSuccess(String placementId, String unitId) {

                    }

                    @Override
                    public void onVideoLoadFail(String errorMsg) {
                        try{
                            // With both handlers loading, the count starts at 2. One failure
                            // brings it to 1 and reports nothing, so the other handler can still
                            // succeed. A second failure brings it to 0 and reports NETWORK_NO_FILL
                            // under this listener's unit id. Successes never decrement, so if one
                            // handler has succeeded, the other's failure cannot bring the count to
                            // 0.
                            loadingCount[0]--;
                            if(loadingCount[0]<1){
                                MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID, MoPubErrorCode.NETWORK_NO_FILL);
                            }
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShowFail(String errorMsg) {
                        try{
                            // A show failure is reported as a playback error with NETWORK_NO_FILL,
                            // whatever errorMsg says.
                            MoPubRewardedVideoManager.onRewardedVideoPlaybackError(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID, MoPubErrorCode.NETWORK_NO_FILL);
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        try{
                            MoPubRewardedVideoManager.onRewardedVideoStarted(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID);
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                        try{
                            MoPubRewardedVideoManager.onRewardedVideoClosed(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID);
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoAdClicked(String placementId, String unitId) {
                        try{
                            MoPubRewardedVideoManager.onRewardedVideoClicked(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID);
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoComplete(String placementId, String unitId) {
                        try{
                            // The reward uses MoPub's no-reward label and amount, not the reward
                            // name and amount that the SDK passes to onAdClose.
                            MoPubRewardedVideoManager.onRewardedVideoCompleted(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID, MoPubReward.success(MoPubReward.NO_REWARD_LABEL, MoPubReward.NO_REWARD_AMOUNT));
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEndcardShow(String placementId, String unitId) {

                    }
                });
                // The count is raised only after load() returns without throwing. If the
                // constructor or load() throws, the catch below swallows it and this handler is
                // not counted.
                mMBRewardVideoSkipHandler.load();
                loadingCount[0]++;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The nonskip handler reads only its own keys and has no fallback to the generic
            // placementID or unitID.
            String placementIDNonSkip = null;
            if(serverExtras.containsKey(NONSKIP_PLACEMENT_ID_KEY)){
                placementIDNonSkip = serverExtras.get(NONSKIP_PLACEMENT_ID_KEY);
            }
            if(serverExtras.containsKey(NONSKIP_UNIT_ID_KEY)){
                unitIDNonSkip = serverExtras.get(NONSKIP_UNIT_ID_KEY);
            }

            if (!TextUtils.isEmpty(placementIDNonSkip) && !TextUtils.isEmpty(unitIDNonSkip)){
                final String finalUnitID = unitIDNonSkip;
                mMBRewardVideoNonSkipHandler = new MBRewardVideoHandler(activity, placementIDNonSkip, unitIDNonSkip);
                mMBRewardVideoNonSkipHandler.setRewardVideoListener(new RewardVideoListener() {
                    @Override
                    public void onVideoLoadSuccess(String placementID, String unitId) {
                        try{
                            // Unlike the skip listener, this one notifies MoPub directly on the
                            // callback's thread rather than posting to the UI thread. It shares
                            // the same flag, so only the first of the two successes is reported.
                            if(!loaded[0]){
                                loaded[0]=true;
                                MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(MintegralCustomEventRewardedVideo.class, finalUnitID);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadSuccess(String placementId, String unitId) {

                    }

                    @Override
                    public void onVideoLoadFail(String errorMsg) {
                        try{
                            // Shares the count with the skip listener, so failure is reported only
                            // when this is the last handler still loading.
                            loadingCount[0]--;
                            if(loadingCount[0]<1){
                                MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID, MoPubErrorCode.NETWORK_NO_FILL);
                            }
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onShowFail(String errorMsg) {
                        try{
                            MoPubRewardedVideoManager.onRewardedVideoPlaybackError(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID, MoPubErrorCode.NETWORK_NO_FILL);
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        try{
                            MoPubRewardedVideoManager.onRewardedVideoStarted(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID);
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                        try{
                            MoPubRewardedVideoManager.onRewardedVideoClosed(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID);
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoAdClicked(String placementId, String unitId) {
                        try{
                            MoPubRewardedVideoManager.onRewardedVideoClicked(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID);
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onVideoComplete(String placementId, String unitId) {
                        try{
                            // Same no-reward label and amount as the skip listener.
                            MoPubRewardedVideoManager.onRewardedVideoCompleted(MintegralCustomEventRewardedVideo.this.getClass(), finalUnitID, MoPubReward.success(MoPubReward.NO_REWARD_LABEL, MoPubReward.NO_REWARD_AMOUNT));
                        }catch ( Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onEndcardShow(String placementId, String unitId) {

                    }
                });
                // Loading starts after the listener is set, so no callback can arrive before the
                // listener is in place.
                mMBRewardVideoNonSkipHandler.load();
                loadingCount[0]++;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // No handler started, because ids were missing or setting one up threw, so no listener
        // will report the failure.
        if(loadingCount[0]<1){
            // Here no handler exists to be ready, so getAdNetworkId falls back to unitIDSkip,
            // which may be "".
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MintegralCustomEventRewardedVideo.this.getClass(), getAdNetworkId(), MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected void showVideo() {
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mMBRewardVideoSkipHandler!=null && mMBRewardVideoSkipHandler.isReady() ){
                        mMBRewardVideoSkipHandler.show("1");
                    }else if(mMBRewardVideoNonSkipHandler!=null && mMBRewardVideoNonSkipHandler.isReady() ){
                        mMBRewardVideoNonSkipHandler.show("1");
                    }
                }
            });
        }catch (Exception e){
            // Reached when posting to the UI thread throws, for example while activity is still
            // null. The same choice of handler is then made on the calling thread.
            if(mMBRewardVideoSkipHandler!=null && mMBRewardVideoSkipHandler.isReady() ){
                mMBRewardVideoSkipHandler.show("1");
            }else if(mMBRewardVideoNonSkipHandler!=null && mMBRewardVideoNonSkipHandler.isReady() ){
                mMBRewardVideoNonSkipHandler.show("1");
            }
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras) throws Exception {
        // Always returns true and performs no SDK initialization of its own.
        return true;
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        // No lifecycle listener is supplied, so no activity lifecycle events are forwarded to the
        // handlers.
        return null;
    }

    @Override
    protected String getAdNetworkId() {
        // Uses the same order as showVideo, so the id returned matches the handler that would be
        // shown. With neither handler ready, it returns unitIDSkip, which is "" if no skip unit id
        // was ever given.
        if(mMBRewardVideoSkipHandler!=null && mMBRewardVideoSkipHandler.isReady() ){
            return unitIDSkip;
        }else if(mMBRewardVideoNonSkipHandler!=null && mMBRewardVideoNonSkipHandler.isReady() ){
            return unitIDNonSkip;
        }else {
            return unitIDSkip;
        }
    }

    @Override
    protected void onInvalidate() {

    }
}
