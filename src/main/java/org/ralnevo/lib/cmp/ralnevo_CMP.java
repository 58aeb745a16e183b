/*
 * Tracks user consent for the ralnevo plugin system using a consent SDK together with the IAB TCF
 * purpose-consent string kept in the default shared preferences. init obtains the
 * ConsentInformation instance, registers for preference changes and parses any stored string.
 * Later writes to that key re-parse it, which keeps the static consentGiven flag current.
 * callCommand maps engine commands to consent-info update requests and to status queries answered
 * in return_data.
 */
package org.ralnevo.lib.cmp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zzc;
import com.unity3d.services.ads.token.a_2;

import consent.ConsentInformation;
import consent.ConsentRequestParameters;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

import callbacks.ConsentCallbacks;

import actions.ShowAction;

public class ralnevo_CMP implements ralnevo_plugin, SharedPreferences.OnSharedPreferenceChangeListener {

    public ConsentInformation consentInformation;
    /**
     * Static, so it is shared by all instances and readable before init. It stays false until a
     * purpose string has been parsed.
     */
    public static boolean consentGiven = false;

    // consent counts as given when purposes 1, 3 and 4 are all granted
    public static void parsePurposeConsents(String consentString)
    {
        // Purpose n is the character at index n-1. Example: "1011" gives true because indices 0, 2
        // and 3 are '1', while "1101" gives false. Strings shorter than four characters, such as
        // "101", always give false.
        if(consentString.length() >= 4)
        {
            if(consentString.charAt(0) == '1' && consentString.charAt(2) == '1' && consentString.charAt(3) == '1')
            {
                consentGiven = true;
            }
            else
            {
                consentGiven = false;
            }
        }
        else
        {
            consentGiven = false;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String Key) {
        // Only the purpose-consents key triggers a re-parse, and the value is re-read from the
        // default preferences. If the key was removed, the "NONE" default parses as false because
        // its first character is 'N'.
        if("IABTCF_PurposeConsents".equals(Key))
        {
            String consentString = PreferenceManager.getDefaultSharedPreferences(ralnevo.getActivity()).getString("IABTCF_PurposeConsents", "NONE");
            parsePurposeConsents(consentString);
        }
    }

    /**
     * The under-age tag is cleared before building the parameters. callback runs when the refresh
     * succeeds, and failures go to the shared default listener.
     */
    public final void requestConsentUpdate(final ConsentInformation.SuccessListener callback)
    {
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.tagForUnderAgeOfConsent = false;

        ConsentRequestParameters params = new ConsentRequestParameters(builder);

        consentInformation.requestConsentInfoUpdate(ralnevo.getActivity(), params, callback, ConsentCallbacks.DEFAULT_FAILURE_LISTENER);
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
    public boolean callCommand(String command, JSONObject data, JSONObject return_data) {
        // Unknown commands and JSON errors both return false. Each recognised command sets result
        // to true after its work.
        boolean result = false;
        try {
            if (command.equals("update")) {
                Log.d("cmp", "_update()");
                requestConsentUpdate(a_2.d);
                result = true;
            }
            else if (command.equals("show")) {
                Log.d("cmp", "_show()");
                requestConsentUpdate(ShowAction.SHOW);
                result = true;
            }
            else if (command.equals("can_request_ads")) {
                return_data.put("value", consentInformation.canRequestAds());
                result = true;
            }
            else if (command.equals("is_privacy_options_required")) {
                // Reports privacy options as required whenever the parsed purposes do not show
                // consent, rather than asking the SDK.
                return_data.put("value", !consentGiven);
                result = true;
            }
            else if (command.equals("get_consent_status")) {
                return_data.put("value", consentInformation.getConsentStatus());
                result = true;
            }
            else if (command.equals("reset")) {
                zzc.zza(ralnevo.getActivity()).zzb().reset();
                result = true;
            }
        } catch (JSONException e) {
            Log.e("cmp", "JSON error has occured");
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void init(Activity activity) {
        consentInformation = zzc.zza(ralnevo.getActivity()).zzb();

        // The listener is registered before the current value is read, so a write that happens
        // after this point still reaches it.
        PreferenceManager.getDefaultSharedPreferences(ralnevo.getActivity()).registerOnSharedPreferenceChangeListener(this);

        String consentString = PreferenceManager.getDefaultSharedPreferences(ralnevo.getActivity()).getString("IABTCF_PurposeConsents", "NONE");

        // When no string is stored yet, consentGiven keeps its previous value and waits for the
        // change listener.
        if(!"NONE".contentEquals(consentString))
        {
            parsePurposeConsents(consentString);
        }
    }

    @Override
    public String getName() {
        return "cmp";
    }
}
