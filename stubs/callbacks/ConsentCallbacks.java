package callbacks;

import android.util.Log;

import consent.ConsentInformation;

/**
 * Stand-in for the consent SDK's shared callbacks (not served here).
 */
public class ConsentCallbacks {
    public static final ConsentInformation.FailureListener DEFAULT_FAILURE_LISTENER =
            message -> Log.e("consent", "consent info update failed: " + message);
}
