/*
 * Bridges the AppsFlyer SDK to the ralnevo plugin system. init(Activity) registers a
 * purchase-validation listener, reads the API key from the app's manifest meta-data and starts the
 * SDK. After that, callCommand turns JSON commands from the engine into calls on the AppsFlyerLib
 * singleton and writes any results into return_data. SDK callbacks flow the other way and are
 * raised as ralnevo events under the "appsflyer" source. Most SDK calls go through ralnevo's
 * current activity or its application.
 */
package org.ralnevo.lib.appsflyer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.CrossPromotionHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class ralnevo_AppsFlyer implements ralnevo_plugin {
    /**
     * Set once the manifest lookup succeeds, even if the key was empty, so a later init call does
     * not retry. A NameNotFoundException leaves it false.
     */
    public boolean initialized = false;

    /**
     * The listener is built first and handed to init together with the key; start then begins
     * tracking on the application. Exceptions from either call are logged rather than propagated
     * to the caller.
     */
    public final boolean startSdk(String appsflyer_api_key) {
        try {
            // Each AppsFlyer callback is forwarded as an ralnevo event under the "appsflyer"
            // source.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    for (String attrName : conversionData.keySet())
                        Log.d("appsflyer", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    // The whole map is converted to JSON, so the engine receives each attribute
                    // under its original name.
                    ralnevo.raiseRalneVoEvent("appsflyer", "onInstallConversionDataLoaded", new JSONObject(conversionData));
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("appsflyer", "error getting conversion data: " + errorMessage);
                    // Failure payloads take the shape {"error": message}, and attribution failures
                    // below use the same shape. If put throws, no event is raised and the error is
                    // only printed.
                    JSONObject jsonError = new JSONObject();
                    try {
                        jsonError.put("error", errorMessage);
                        ralnevo.raiseRalneVoEvent("appsflyer", "onInstallConversionFailure", jsonError);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    // Attribution data is a string-to-string map, so every value reaches the
                    // engine as a JSON string.
                    ralnevo.raiseRalneVoEvent("appsflyer", "onAppOpenAttribution", new JSONObject(attributionData));
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    JSONObject jsonError = new JSONObject();
                    try {
                        jsonError.put("error", errorMessage);
                        ralnevo.raiseRalneVoEvent("appsflyer", "onAppOpenAttributionFailure", jsonError);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            AppsFlyerLib.getInstance().init(appsflyer_api_key, conversionListener, ralnevo.getActivity().getApplication());
            AppsFlyerLib.getInstance().start(ralnevo.getActivity().getApplication());
        }
        catch(Exception ex)
        {
            Log.e("cocos2d-x", "[ralnevo_AppsFlyer] Error while starting to track events. Error: " + ex.getMessage());
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Copies the top-level entries into a map because logEvent takes a Map. Nested objects or
     * arrays are copied as JSON values, not flattened. Any JSONException returns false before
     * logEvent, so a partially copied event is never sent. An empty object logs the event with an
     * empty map.
     */
    public final boolean trackEvent(String event_name, JSONObject event_values)
    {
        Iterator<String> it = event_values.keys();
        Map<String, Object> eventValues = new HashMap<String, Object>();
        try {
            while (it.hasNext())
            {
                String key = it.next();
                eventValues.put(key, event_values.get(key));
            }
        } catch(JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_AppsFlyer] a JSON error has occured in trackEvent");
            e.printStackTrace();
            return false;
        }
        AppsFlyerLib.getInstance().logEvent(ralnevo.getActivity().getApplicationContext(), event_name, eventValues);
        return true;
    }

    /**
     * Dispatches on the command string. Unknown commands fall through and return true. A
     * JSONException from a required field or from put in the trackEvent, enableTracking,
     * setCustomerUserId or getAppsFlyerUID branch returns false.
     */
    @Override
    public boolean callCommand(String command, JSONObject data, JSONObject return_data) {
        try {
            if (command.equals("init")) {
                // the SDK is started from init(Activity)
            }
            else if (command.equals("trackEvent")) {
                String event_name = data.getString("event_name");
                JSONObject event_values = data.getJSONObject("event_values");
                trackEvent(event_name, event_values);
                Log.d("cocos2d-x", "[ralnevo_AppsFlyer] tracking event :" + event_name + " with parameters " + event_values);
            }
            else if (command.equals("enableTracking")) {
                // The engine sends "enable", but the SDK's stop takes the opposite flag. So
                // enable=true becomes stop(false), which resumes tracking, and enable=false stops
                // it.
                Boolean stopTracking = !data.getBoolean("enable");
                AppsFlyerLib.getInstance().stop(stopTracking, ralnevo.getActivity());
                Log.d("cocos2d-x", "[ralnevo_AppsFlyer] enableTracking: stopTracking value:" + stopTracking.toString());
            }
            else if (command.equals("setCustomerUserId")) {
                String id = data.getString("id");
                AppsFlyerLib.getInstance().setCustomerUserId(id);
            }
            else if (command.equals("validateAndTrackInAppPurchase")) {
                String public_key = null;
                String signature = null;
                String purchase_data = null;
                String price = null;
                String currency = null;
                Map<String, String> additionalParameters = null;
                try {
                    public_key = data.getString("public_key");
                    signature = data.getString("signature");
                    purchase_data = data.getString("purchase_data");
                    price = data.getString("price");
                    currency = data.getString("currency");

                    // additional_parameters is optional, and when it is absent the map stays null.
                    // Values are read with getString, so a number such as 5 is passed on as the
                    // text "5".
                    if (data.has("additional_parameters")) {
                        JSONObject jsonObject = data.getJSONObject("additional_parameters");
                        Iterator<String> iterator = jsonObject.keys();
                        additionalParameters = new HashMap<>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            additionalParameters.put(key, jsonObject.getString(key));
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                AppsFlyerLib.getInstance().validateAndLogInAppPurchase(ralnevo.getActivity(), public_key, signature, purchase_data, price, currency, additionalParameters);
            }
            else if (command.equals("getAppsFlyerUID")) {
                // The UID goes back to the engine through return_data under "appsflyer_uid"; the
                // boolean result only reports success.
                String appsflyer_uid = AppsFlyerLib.getInstance().getAppsFlyerUID(ralnevo.getActivity().getApplicationContext());
                return_data.put("appsflyer_uid", appsflyer_uid);
            }
            else if (command.equals("logAndOpenStore")) {
                // A missing "app_id" or "campaign" returns false and opens no store.
                String appId = null;
                String campaign = null;
                Map<String, String> parameters = null;
                try {
                    appId = data.getString("app_id");
                    campaign = data.getString("campaign");

                    // parameters is optional like additional_parameters above, with the same
                    // string coercion of values.
                    if (data.has("parameters")) {
                        JSONObject jsonObject = data.getJSONObject("parameters");
                        Iterator<String> iterator = jsonObject.keys();
                        parameters = new HashMap<>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            parameters.put(key, jsonObject.getString(key));
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                // Reached only when app_id and campaign were both read. parameters is null when
                // the request had none.
                CrossPromotionHelper.logAndOpenStore(ralnevo.getActivity().getApplication(), appId, campaign, parameters);
            }
            return true;
        } catch (JSONException e) {
            Log.e("cocos2d-x", "[ralnevo_AppsFlyer] a JSON error has occured");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This plugin handles no activity results, back presses, connection changes or lifecycle
     * events. The two boolean callbacks always report false.
     */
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

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void init(Activity activity) {
        // Makes init idempotent after a successful manifest lookup.
        if(initialized)
            return;

        try {
            // Registered before the key lookup, so the validation listener is in place even when
            // the SDK is not started.
            AppsFlyerLib.getInstance().registerValidatorListener(activity, new ralnevo_AppsFlyerIAPValidationListener());

            // The key comes from the manifest <meta-data> entry "appsflyer_api_key". GET_META_DATA
            // is needed for metaData to be filled. A missing entry yields the empty default, which
            // logs an error and skips startSdk.
            ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String appsflyer_api_key = bundle.getString("appsflyer_api_key", "");
            if(!appsflyer_api_key.isEmpty())
                startSdk(appsflyer_api_key);
            else
                Log.e("appsflyer", "init failed cant get api key");

            initialized = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("appsflyer", "init failed - cant get app package name");
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        // Matches the event source used for the SDK callbacks above.
        return "appsflyer";
    }
}
