/*
 * Drives the IronSource plugin through the core. It checks init, banner sizing, the integration
 * check, consent, and the rewarded video, interstitial, banner and offerwall flows, by the events
 * the host receives and the lines logged. The plugin is registered before each test, and most
 * tests then send init with app key key1.
 */
package org.ralnevo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.supersonic.ralnevo_Supersonic;
import org.robolectric.RuntimeEnvironment;

public class SupersonicTest extends HostCase {
    @Before
    public void registerPlugin() {
        ralnevo.registerPlugin(new ralnevo_Supersonic());
    }

    /**
     * The app key sits under config.appkey; without it init fails, as the first assertion below
     * shows.
     */
    private void init() throws Exception {
        assertTrue(call("supersonic", "init", "{\"config\":{\"appkey\":\"key1\"}}"));
    }

    @Test
    public void initNeedsAppKeyAndSizesBannerByScreenWidth() throws Exception {
        assertFalse(call("supersonic", "init", "{\"config\":{}}"));
        init();
        // After one failed and one successful init, the network state line has been logged once.
        assertEquals(1, logged("track network state true"));
        assertTrue(call("supersonic", "bannerSize", "{}"));
        assertEquals("{\"width\":320,\"height\":50}", returned.toString());
        // init is sent again after each change of screen, before the size is read. At xxhdpi, 320
        // by 50 scales by 3 to 960 by 150. The 1280dp screen gets 728 by 90 instead, doubled at
        // xhdpi to 1456 by 180.
        RuntimeEnvironment.setQualifiers("w400dp-h880dp-xxhdpi");
        init();
        assertTrue(call("supersonic", "bannerSize", "{}"));
        assertEquals("{\"width\":960,\"height\":150}", returned.toString());
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xhdpi");
        init();
        assertTrue(call("supersonic", "bannerSize", "{}"));
        assertEquals("{\"width\":1456,\"height\":180}", returned.toString());
    }

    @Test
    public void validateChecksIntegration() throws Exception {
        assertTrue(call("supersonic", "validate", "{}"));
        // validate logs its integration check, and the INTERNET permission line appears once.
        assertEquals(1, logged("android.permission.INTERNET"));
    }

    @Test
    public void rewardedVideoIsShownAndRewarded() throws Exception {
        init();
        assertTrue(call("supersonic", "initWithAppKey", "{\"appKey\":\"key1\"}"));
        assertTrue(call("supersonic", "isRewardedVideoAvailable", "{}"));
        assertTrue(returned.getBoolean("flag"));
        assertTrue(call("supersonic", "showRewardedVideo", "{\"placement_name\":\"bonus\"}"));
        // A second show without placement_name uses DefaultRewardedVideo, whose reward event is
        // event 9 below.
        assertTrue(call("supersonic", "showRewardedVideo", "{}"));
        // The first six events cover the named placement's whole run, from availability to close.
        assertEquals(List.of("supersonic.onRewardedVideoAdAvailabilityChanged {\"available\":true}",
                "supersonic.onRewardedVideoAdOpened {}", "supersonic.onRewardedVideoAdStarted {}", "supersonic.onRewardedVideoAdEnded {}",
                "supersonic.onRewardedVideoAdRewarded {\"placement_name\":\"bonus\",\"reward_name\":\"Virtual Item\",\"reward_amount\":1}",
                "supersonic.onRewardedVideoAdClosed {}"), events.subList(0, 6));
        assertEquals("supersonic.onRewardedVideoAdRewarded {\"placement_name\":\"DefaultRewardedVideo\",\"reward_name\":\"Virtual Item\",\"reward_amount\":1}", events.get(9));
    }

    @Test
    public void initWithAppKeyNeedsAppKey() throws Exception {
        init();
        // A missing appKey is logged, yet the command still returns true and raises no event.
        assertTrue(call("supersonic", "initWithAppKey", "{}"));
        assertEquals(1, logged("initWithAppKey called without appKey"));
        assertEquals(List.of(), events);
    }

    @Test
    public void enableTrackingSetsConsent() throws Exception {
        assertTrue(call("supersonic", "enableTracking", "{\"enable\":false}"));
        // Consent false is checked through the log alone.
        assertEquals(1, logged("consent false"));
    }

    @Test
    public void interstitialIsInitedOnceLoadedAndShown() throws Exception {
        init();
        assertTrue(call("supersonic", "cacheInterstitial", "{}"));
        // Caching twice inits the interstitial unit once, but each cache raises its own ready
        // event.
        assertTrue(call("supersonic", "cacheInterstitial", "{}"));
        assertEquals(1, logged("init key1 [INTERSTITIAL]"));
        assertTrue(call("supersonic", "isInterstititalReady", "{}"));
        assertTrue(returned.getBoolean("is_ready"));
        assertTrue(call("supersonic", "showInterstitial", "{}"));
        // After the first show opens, succeeds and closes, the second finds no loaded ad and fails
        // with code 509.
        assertTrue(call("supersonic", "showInterstitial", "{}"));
        assertEquals(List.of("interstitial.onInterstitialAdReady {}", "interstitial.onInterstitialAdReady {}",
                "interstitial.onInterstitialAdOpened {}", "interstitial.onInterstitialAdShowSucceeded {}", "interstitial.onInterstitialAdClosed {}",
                "interstitial.onInterstitialAdShowFailed {\"error_code\":509,\"error_message\":\"No ads to show\"}"), events);
    }

    @Test
    public void bannerIsCachedShownAndHidden() throws Exception {
        init();
        assertTrue(call("supersonic", "getBannerAd", "{}"));
        // Before cacheBanner there is no banner, and getBannerAd answers with id -1.
        assertEquals(-1, returned.getInt("id"));
        assertTrue(call("supersonic", "cacheBanner", "{}"));
        assertTrue(call("supersonic", "getBannerAd", "{}"));
        // The returned id is the banner container's view id, so the banner can be found among the
        // Activity's views.
        View banner = activity.findViewById(returned.getInt("id"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(320, banner.getLayoutParams().width);
        assertTrue(call("supersonic", "hideBanner", "{}"));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void offerwallIsCachedAndShownWithCredits() throws Exception {
        init();
        assertTrue(call("supersonic", "cacheOfferwall", "{}"));
        assertTrue(call("supersonic", "isOfferwallReady", "{}"));
        assertTrue(returned.getBoolean("is_ready"));
        assertTrue(call("supersonic", "showOfferwall", "{}"));
        assertEquals("offerwall.onOfferwallAvailable {\"available\":true}", events.get(0));
        assertEquals("offerwall.onOfferwallOpened {}", events.get(1));
        // Only the credits field is fixed; the rest of the event is not checked.
        assertTrue(events.get(2).startsWith("offerwall.onOfferwallAdCredited {\"credits\":1,"));
        assertEquals("offerwall.onOfferwallClosed {}", events.get(3));
        assertEquals(1, logged("credits handled: true"));
    }

    @Test
    public void onlyFirstResumeOrPauseReachesIronSource() {
        ralnevo.onResume();
        ralnevo.onPause();
        ralnevo.onResume();
        // hack_IronSourceFirstRun lets only the first resume or pause through: one onResume is
        // logged, and the later pause and resume are not.
        assertEquals(1, logged("onResume"));
        assertEquals(0, logged("onPause"));
    }
}
