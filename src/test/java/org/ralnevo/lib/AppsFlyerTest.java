/*
 * Drives the AppsFlyer plugin through the core as a host would. It checks that registering starts
 * the SDK with the manifest key, and that each command reaches the SDK or fails on missing fields.
 * Results the SDK produces on its own threads show up in the log, the events list or a started
 * Activity. The tests poll the main looper and sleep until the result appears.
 */
package org.ralnevo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.share.CrossPromotionHelper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.ralnevo.lib.appsflyer.ralnevo_AppsFlyer;
import org.ralnevo.lib.core.ralnevo;

/**
 * The AppsFlyer SDK starts once a process, so the tests run in name order: init without a key
 * first, then the init that starts it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppsFlyerTest extends HostCase {
    @Before
    public void debugLog() {
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    /**
     * Waits for a line that the SDK logs from its own threads.
     */
    private static void awaitLog(String text) throws InterruptedException {
        // Up to 100 rounds of idling the main looper and sleeping 100 ms, about ten seconds in
        // all, before the assertion reports the missing text.
        for (int i = 0; i < 100 && logged(text) == 0; i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(text, logged(text) > 0);
    }

    /**
     * The SDK's start records the first launch in this app's preferences.
     */
    private boolean started() {
        return activity.getSharedPreferences("appsflyer-data", 0).contains("first_launch");
    }

    @Test
    public void a1InitStartsSdkWithManifestKey() {
        ralnevo.registerPlugin(new ralnevo_AppsFlyer());
        // registerPlugin alone calls the plugin's init, so no separate init call is needed for the
        // SDK to start.
        assertTrue(started());
    }

    @Test
    public void a1InitLogsMissingKeyOnceAndDoesNotStartSdk() {
        // Removes the key from the package's manifest metadata before the plugin reads it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("appsflyer_api_key");
        ralnevo_AppsFlyer plugin = new ralnevo_AppsFlyer();
        ralnevo.registerPlugin(plugin);
        // init runs twice here, once inside registerPlugin and once directly, so a count of one
        // shows the missing key is logged only once.
        plugin.init(activity);
        assertEquals(1, logged("init failed cant get api key"));
        assertFalse(started());
    }

    @Test
    public void a2TrackEventLogsItWithTheSdk() throws Exception {
        ralnevo.registerPlugin(new ralnevo_AppsFlyer());
        // event_values is nested JSON. The command returns before the SDK sends anything, hence
        // the wait on its log.
        assertTrue(call("appsflyer", "trackEvent", "{\"event_name\":\"level_up\",\"event_values\":{\"level\":3}}"));
        awaitLog("sendTrackingWithEvent: level_up");
        // Without event_values the command returns false.
        assertFalse(call("appsflyer", "trackEvent", "{\"event_name\":\"level_up\"}"));
    }

    @Test
    public void a3EnableTrackingStopsAndRestartsTheSdk() throws Exception {
        ralnevo.registerPlugin(new ralnevo_AppsFlyer());
        // false stops the SDK and true restarts it; a missing enable flag fails the command.
        assertTrue(call("appsflyer", "enableTracking", "{\"enable\":false}"));
        assertTrue(AppsFlyerLib.getInstance().isStopped());
        assertTrue(call("appsflyer", "enableTracking", "{\"enable\":true}"));
        assertFalse(AppsFlyerLib.getInstance().isStopped());
        assertFalse(call("appsflyer", "enableTracking", "{}"));
    }

    @Test
    public void a4SetCustomerUserIdReachesSdk() throws Exception {
        ralnevo.registerPlugin(new ralnevo_AppsFlyer());
        assertTrue(call("appsflyer", "setCustomerUserId", "{\"id\":\"player-7\"}"));
        assertEquals("player-7", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
    }

    @Test
    public void a5PurchaseValidationFailureReachesHost() throws Exception {
        ralnevo.registerPlugin(new ralnevo_AppsFlyer());
        // These purchase fields are not enough for the SDK, so the failure comes back as the first
        // host event, with the SDK's message under "error".
        assertTrue(call("appsflyer", "validateAndTrackInAppPurchase", "{\"public_key\":\"k\",\"price\":\"0.99\",\"currency\":\"EUR\"}"));
        assertEquals("appsflyer.onValidateInAppFailure {\"error\":\"Please provide purchase parameters\"}", events.get(0));
    }

    @Test
    public void a6GetAppsFlyerUIDGivesSdkId() throws Exception {
        ralnevo.registerPlugin(new ralnevo_AppsFlyer());
        assertTrue(call("appsflyer", "getAppsFlyerUID", "{}"));
        // The UID comes back in return_data under appsflyer_uid and must equal what the SDK itself
        // reports.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), returned.getString("appsflyer_uid"));
    }

    @Test
    public void a7LogAndOpenStoreOpensTheRedirect() throws Exception {
        // A loopback server on a free port answers every request with a 302 redirect to a market
        // link.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "market://details?id=com.example.game");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            // Points the helper's app URL at the local server, so the store link comes from its
            // Location header.
            CrossPromotionHelper.setUrl(Map.of("app", "http://127.0.0.1:" + server.getAddress().getPort()));
            ralnevo.registerPlugin(new ralnevo_AppsFlyer());
            assertTrue(call("appsflyer", "logAndOpenStore", "{\"app_id\":\"com.example.game\",\"campaign\":\"spring\"}"));
            Intent store = null;
            // Polls up to 100 times at 100 ms for the Activity the plugin starts from the
            // redirect.
            for (int i = 0; i < 100 && store == null; i++) {
                Thread.sleep(100);
                idle();
                store = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.game", store.getDataString());
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
