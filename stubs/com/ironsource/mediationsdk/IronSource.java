package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the IronSource SDK, which is not served here: an ad service, not rebuilt. A unit
 * that was initialised has an ad, and the listeners are called as the SDK calls them. No network.
 */
public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final String TAG = "IronSource";
    private static final Set<AD_UNIT> initialized = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static OfferwallListener offerwallListener;
    private static boolean interstitialLoaded;
    private static int totalCredits;

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        if (appKey == null || appKey.isEmpty()) {
            Log.e(TAG, "init failed: appKey is missing");
            return;
        }
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(units));
        for (AD_UNIT unit : units) {
            initialized.add(unit);
            if (unit == AD_UNIT.REWARDED_VIDEO && rewardedVideoListener != null)
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            if (unit == AD_UNIT.OFFERWALL && offerwallListener != null)
                offerwallListener.onOfferwallAvailable(true);
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return initialized.contains(AD_UNIT.REWARDED_VIDEO);
    }

    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    public static void showRewardedVideo(String placementName) {
        if (rewardedVideoListener == null)
            return;
        if (!isRewardedVideoAvailable()) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        // In this stub the five callbacks all run at once, in order, inside this call; in
        // IronSource they arrive later, as the ad plays and the user closes it.
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        // The reward is fixed here at one "Virtual Item", whereas IronSource takes each
        // placement's reward from its server-side settings.
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName, "Virtual Item", 1));
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static void loadInterstitial() {
        interstitialLoaded = initialized.contains(AD_UNIT.INTERSTITIAL);
        if (interstitialListener == null)
            return;
        if (interstitialLoaded)
            interstitialListener.onInterstitialAdReady();
        else
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(510, "Interstitial is not initialised"));
    }

    public static boolean isInterstitialReady() {
        return interstitialLoaded;
    }

    public static void showInterstitial() {
        if (interstitialListener == null)
            return;
        if (!interstitialLoaded) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        interstitialLoaded = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static boolean isOfferwallAvailable() {
        return initialized.contains(AD_UNIT.OFFERWALL);
    }

    /**
     * Each offerwall shown earns one credit, reported at once when client side callbacks are on.
     */
    public static void showOfferwall() {
        if (offerwallListener == null)
            return;
        if (!isOfferwallAvailable()) {
            offerwallListener.onOfferwallShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        offerwallListener.onOfferwallOpened();
        if (SupersonicConfig.getConfigObj().getClientSideCallbacks()) {
            totalCredits++;
            boolean handled = offerwallListener.onOfferwallAdCredited(1, totalCredits, false);
            Log.i(TAG, "credits handled: " + handled);
        }
        offerwallListener.onOfferwallClosed();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * The ad is a plain orange placeholder that fills the banner.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        if (!initialized.contains(AD_UNIT.BANNER)) {
            Log.e(TAG, "loadBanner: banner is not initialised");
            return;
        }
        banner.setBackgroundColor(Color.rgb(255, 140, 0));
        Log.i(TAG, "banner loaded " + banner.size.getWidth() + "x" + banner.size.getHeight());
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user id " + userId);
    }

    public static String getAdvertiserId(Context context) {
        // This stub gives the device's ANDROID_ID, unlike IronSource, which gives the Google
        // advertising ID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setConsent(boolean consent) {
        Log.i(TAG, "consent " + consent);
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i(TAG, "track network state " + track);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }
}
