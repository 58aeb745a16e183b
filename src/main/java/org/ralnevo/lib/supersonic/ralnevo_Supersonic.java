/*
 * Routes string commands from the host engine to the IronSource SDK, reading arguments from
 * jsonParam and writing results into jsonReturnValue under keys that differ per command. The
 * "init" command stores the app key, registers the rewarded-video listener and picks a banner
 * pixel size. Later commands such as cacheInterstitial, cacheBanner and cacheOfferwall reuse that
 * stored key to start their own ad unit on first use. The banner container is created, shown and
 * hidden on the UI thread through runOnUiThread, while its id is read on the calling thread. The
 * onResume and onPause hooks forward to IronSource only while a flag shared through ralnevo is
 * set, and clear it.
 */
package org.ralnevo.lib.supersonic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.Size;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;
import org.ralnevo.lib.supersonic_ads_base.ISupersonicAdapter;

/**
 * Plugin for supersonic ads
 */
public class ralnevo_Supersonic implements ralnevo_plugin {
    /**
     * Returned by getName and handed to the rewarded-video listener as its name.
     */
    public static String SDK_KEY = "supersonic";
    public static String SDK_REWARDED_VIDEO_AD_AVAILABILITY_CHANGED_KEY = "onRewardedVideoAdAvailabilityChanged";
    public static String SDK_REWARDED_VIDEO_AD_REWARDED_KEY = "onRewardedVideoAdRewarded";
    public static String SDK_REWARDED_VIDEO_AD_SHOW_FAILED_KEY = "onRewardedVideoAdShowFailed";
    public static String SDK_REWARDED_VIDEO_AD_CLICKED_KEY = "onRewardedVideoAdClicked";
    public static String SDK_REWARDED_VIDEO_AD_STARTED_KEY = "onRewardedVideoAdStarted";
    public static String SDK_REWARDED_VIDEO_AD_ENDED_KEY = "onRewardedVideoAdEnded";
    public static String SDK_REWARDED_VIDEO_AD_OPENED_KEY = "onRewardedVideoAdOpened";
    public static String SDK_REWARDED_VIDEO_AD_CLOSED_KEY = "onRewardedVideoAdClosed";

    /**
     * Set either by init from the config key "appkey" or by initWithAppKey from "appKey"; the
     * later ad-unit init calls use whichever of the two ran last.
     */
    private String appKey;
    /**
     * Each of these two flags is set after its unit's first IronSource.init, so that unit is
     * initialized once per plugin instance. Offerwall has no such flag, so its init runs again on
     * every cacheOfferwall.
     */
    private boolean interstitialInitialized = false;
    private boolean bannerInitialized = false;

    /**
     * Assigned on the UI thread by the cacheBanner Runnable and read by getBannerAd on the calling
     * thread; it is null until that Runnable has run.
     */
    private ralnevo_Banner_Ad_Container bannerAdContainer;
    /**
     * Pixel size chosen by init from the screen width; it is null until init has run.
     */
    private Size bannerSize;

    List<ISupersonicAdapter> adapters = new ArrayList<ISupersonicAdapter>();

    @Override
    public String getName() {
        return SDK_KEY;
    }

    @Override
    public void init(Activity activity) {

    }

    /**
     * Commands that match no branch fall through and return true. A JSONException from any branch,
     * for example a missing required key, is logged and makes the result false.
     */
    @Override
    public boolean callCommand(String command, JSONObject jsonParam, JSONObject jsonReturnValue) {
        boolean success = true;
        try {
            if (command.equals("init")) {
                // Only config parsing decides success; the banner size below is computed even when
                // parsing fails.
                success = this.initWithConfig(jsonParam.getJSONObject("config"));

                // The choice uses the activity's display metrics, while dpToPixels scales by the
                // system display density.
                DisplayMetrics dm = ralnevo.getActivity().getResources().getDisplayMetrics();
                // The screen width in dp. For example, 1080 px at density 3.0 gives 360, which
                // picks the 320x50 banner.
                int widthDp = (int)(dm.widthPixels / dm.density);

                int bheight;
                int bwidth;
                // Screens at least 728 dp wide get the 728x90 banner.
                if (widthDp >= 728) {
                    // 728x90 supersonic banner
                    bheight = (int)dpToPixels(90);
                    bwidth = (int)dpToPixels(728);
                }
                else {
                    // 320x50 supersonic banner
                    bheight = (int)dpToPixels(50);
                    bwidth = (int)dpToPixels(320);
                }

                // Kept for cacheBanner and the bannerSize command. For example, at density 3.0 the
                // 320x50 banner becomes 960x150 px.
                this.bannerSize = new Size(bheight, bwidth);
            }
            else if (command.equals("validate")) {
                Log.d("cocos2d-x", "[ralnevo_supersonic] validating sdk integration");
                IntegrationHelper.validateIntegration(ralnevo.getActivity());
            }
            else if (command.equals("isRewardedVideoAvailable")) {
                jsonReturnValue.put("flag", IronSource.isRewardedVideoAvailable());
            }
            else if (command.equals("showRewardedVideo")) {
                // placement_name is optional; without it the SDK's default placement is shown.
                if (jsonParam.has("placement_name")) {
                    IronSource.showRewardedVideo(jsonParam.getString("placement_name"));
                }
                else {
                    IronSource.showRewardedVideo();
                }
            }
            else if (command.equals("enableTracking")) {
                if (jsonParam.has("enable")) {
                    // The "enable" value becomes the IronSource consent flag; without that key the
                    // command does nothing.
                    IronSource.setConsent(jsonParam.getBoolean("enable"));
                    for (ISupersonicAdapter adapter : adapters) {
                    }
                }
            }
            else if (command.equals("cacheInterstitial")) {
                // The first call starts the interstitial unit and attaches its listener; every
                // call, including the first, then requests a load.
                if (!interstitialInitialized) {
                    IronSource.init(ralnevo.getActivity(), appKey, IronSource.AD_UNIT.INTERSTITIAL);
                    IronSource.setInterstitialListener(new ralnevo_Supersonic_Interstitial_Listener("interstitial"));
                    interstitialInitialized = true;
                }
                IronSource.loadInterstitial();
            }
            else if (command.equals("isInterstititalReady")) {
                jsonReturnValue.put("is_ready", IronSource.isInterstitialReady());
            }
            else if (command.equals("showInterstitial")) {
                IronSource.showInterstitial();
            }
            else if (command.equals("cacheBanner")) {
                // The banner unit is started once, using the app key stored by init or
                // initWithAppKey.
                if (!bannerInitialized) {
                    IronSource.init(ralnevo.getActivity(), appKey, IronSource.AD_UNIT.BANNER);
                    bannerInitialized = true;
                }

                // Each call builds a new container from bannerSize and replaces any earlier
                // reference.
                ralnevo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdContainer = new ralnevo_Banner_Ad_Container(ralnevo_Supersonic.this, bannerSize);
                    }
                });
            }
            else if (command.equals("hideBanner")) {
                // The hide is queued on the UI thread and is skipped when no container exists yet.
                ralnevo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ralnevo_Supersonic.this.bannerAdContainer != null) {
                            ralnevo_Supersonic.this.bannerAdContainer.setVisible(false);
                        }
                    }
                });
            }
            else if (command.equals("getBannerAd")) {
                try {
                    // Because cacheBanner creates the container asynchronously, a getBannerAd made
                    // right after it can still see null here and answer -1.
                    if (bannerAdContainer != null) {
                        ralnevo.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ralnevo_Supersonic.this.bannerAdContainer.setVisible(true);
                            }
                        });
                        // The id is returned at once, while making the container visible is only
                        // queued on the UI thread.
                        jsonReturnValue.put("id", bannerAdContainer.id);
                    }
                    else {
                        // -1 tells the caller that no banner container exists yet.
                        jsonReturnValue.put("id", -1);
                    }
                }
                catch (Exception e) {
                    // Errors in this branch are only logged and leave success true.
                    Log.e("supersonic", "exception: " + e.getMessage());
                }
            }
            else if (command.equals("bannerSize")) {
                // Reports the pixel size chosen during init.
                jsonReturnValue.put("width", bannerSize.getWidth());
                jsonReturnValue.put("height", bannerSize.getHeight());
            }
            else if (command.equals("showOfferwall")) {
                IronSource.showOfferwall();
            }
            else if (command.equals("cacheOfferwall")) {

                // On the UI thread, the listener and client-side callbacks are set before the
                // offerwall unit is started, so the listener is already in place when init runs.
                ralnevo.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IronSource.setOfferwallListener(new ralnevo_Supersonic_Offerwall_Listener("offerwall"));
                        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                        IronSource.init(ralnevo.getActivity(), ralnevo_Supersonic.this.appKey, IronSource.AD_UNIT.OFFERWALL);
                    }
                });
            }
            else if (command.equals("isOfferwallReady")) {
                jsonReturnValue.put("is_ready", IronSource.isOfferwallAvailable());
            }
            else if (command.equals("initWithAppKey")) {
                // Without "appKey" the stored key is left unchanged, and the command still returns
                // true.
                if (jsonParam.has("appKey")) {
                    appKey = jsonParam.getString("appKey");

                    // Failures in the rewarded-video init are logged and do not change the
                    // returned success.
                    try {
                        IronSource.init(ralnevo.getActivity(), appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
                    }
                    catch (Exception e) {
                        Log.e("supersonic", "[ralnevo_supersonic] error init with appkey " + "Error: " + e.getMessage());
                    }
                }
                else {
                    Log.e("supersonic", "[ralnevo_supersonic] initWithAppKey called without appKey, not initillizing");
                }
            }
        }
        catch (JSONException ex) {
            Log.e("cocos2d-x", "[ralnevo_supersonic] Failed parsing JSON on callCommand.  Error: " + ex.getMessage());
            ex.printStackTrace();
            success = false;
        }

        return success;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConncectionStatusChanged(boolean bConnectionOK) {

    }

    /**
     * Converts dp to pixels using the system density. For example, 50 dp at density 2.0 gives
     * 100.0, and callers cast the result to int.
     */
    private static float dpToPixels(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * When "appkey" is missing it returns false before any IronSource call. Otherwise it sets the
     * user id to the advertiser id, attaches the rewarded-video listener and turns on
     * network-state tracking.
     */
    private boolean initWithConfig(JSONObject params) {

        try {

            appKey = params.getString("appkey");
        }
        catch (JSONException ex) {
            Log.e("cocos2d-x", "[ralnevo_supersonic] error parsing config for initWithConfig. " + "Error: " + ex.getMessage());
            return false;
        }

        IronSource.setUserId(IronSource.getAdvertiserId(ralnevo.getActivity()));
        IronSource.setRewardedVideoListener(new ralnevo_Supersonic_RewardedVideoListener(getName()));

        IronSource.shouldTrackNetworkState(ralnevo.getActivity(), true);
        return true;
    }


    @Override
    public void onStart() {
        for (ISupersonicAdapter adapter : adapters) {
        }
    }

    @Override
    public void onStop() {
        for (ISupersonicAdapter adapter : adapters) {
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

        // Either onResume or onPause clears the shared flag, so only the first of them to run
        // forwards to IronSource until the flag is set again.
        if (ralnevo.hack_IronSourceFirstRun)
        {
            IronSource.onResume(ralnevo.getActivity());
            ralnevo.hack_IronSourceFirstRun = false;
        }

        for (ISupersonicAdapter adapter : adapters) {
        }
    }

    @Override
    public void onPause() {

        if (ralnevo.hack_IronSourceFirstRun)
        {
            IronSource.onPause(ralnevo.getActivity());
            ralnevo.hack_IronSourceFirstRun = false;
        }


        for (ISupersonicAdapter adapter : adapters) {
        }
    }
}
