package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Stand-in for the consent SDK (not served here): the consent status kept for the app. With no
 * server to ask, an update marks a user who has not answered yet as one who must.
 */
public class ConsentInformation {
    public interface SuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface FailureListener {
        void onConsentInfoUpdateFailure(String message);
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    // The activity of the latest update: the consent form shows on it.
    public static Activity requester;

    private final Context context;
    private final SharedPreferences store;

    public ConsentInformation(Context context) {
        this.context = context;
        store = context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, SuccessListener success, FailureListener failure) {
        requester = activity;
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            failure.onConsentInfoUpdateFailure("no network connection");
            return;
        }
        if (getConsentStatus() == ConsentStatus.UNKNOWN)
            setConsentStatus(ConsentStatus.REQUIRED);
        success.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    public int getConsentStatus() {
        return store.getInt("status", ConsentStatus.UNKNOWN);
    }

    public void setConsentStatus(int status) {
        store.edit().putInt("status", status).apply();
    }

    /**
     * Back to unknown, with the stored IAB TCF strings cleared.
     */
    public void reset() {
        store.edit().clear().apply();
        SharedPreferences consentStrings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = consentStrings.edit();
        for (String key : consentStrings.getAll().keySet())
            if (key.startsWith("IABTCF_"))
                editor.remove(key);
        editor.apply();
    }
}
