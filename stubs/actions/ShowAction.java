package actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zzc;

import consent.ConsentInformation;

/**
 * Stand-in for the consent SDK's form (not served here): after an update, a plain dialog asks for
 * consent when it is required. The answer grants every IAB TCF purpose or none.
 */
public class ShowAction {
    public static final ConsentInformation.SuccessListener SHOW = () -> {
        Activity activity = ConsentInformation.requester;
        ConsentInformation information = zzc.zza(activity).zzb();
        if (information.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED)
            return;
        Log.i("consent", "consent form shown");
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("May we and our partners use your data for ads and measurement?")
                .setPositiveButton("Consent", (dialog, which) -> answer(activity, information, "11111111111"))
                .setNegativeButton("Decline", (dialog, which) -> answer(activity, information, "00000000000"))
                .setCancelable(false)
                .show();
    };

    private static void answer(Activity activity, ConsentInformation information, String purposes) {
        information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", purposes).apply();
        Log.i("consent", "stored IABTCF_PurposeConsents " + purposes);
    }
}
