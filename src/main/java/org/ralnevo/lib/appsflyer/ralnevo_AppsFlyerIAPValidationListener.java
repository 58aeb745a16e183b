/*
 * Turns AppsFlyer's purchase validation callbacks into core events. Success raises onValidateInApp
 * with empty data; failure logs the message and raises onValidateInAppFailure with that message
 * under "error".
 */
package org.ralnevo.lib.appsflyer;

import android.util.Log;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * Passes AppsFlyer's purchase validation result to the host under the "appsflyer" source.
 */
public class ralnevo_AppsFlyerIAPValidationListener implements AppsFlyerInAppPurchaseValidatorListener {
    @Override
    public void onValidateInApp() {
        ralnevo.raiseRalneVoEvent("appsflyer", "onValidateInApp", new JSONObject());
    }

    @Override
    public void onValidateInAppFailure(String errorMessage) {
        Log.d("appsflyer", "purchase validation failed: " + errorMessage);
        JSONObject jsonError = new JSONObject();
        // If building the JSON fails, the stack trace is printed and no failure event reaches the
        // host.
        try {
            jsonError.put("error", errorMessage);
            ralnevo.raiseRalneVoEvent("appsflyer", "onValidateInAppFailure", jsonError);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
