package zendesk.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Zendesk SDK (not served here): keeps the account that the app was set up with.
 */
public enum Zendesk {
    INSTANCE;

    private String url;
    private AnonymousIdentity identity;

    public void init(Context context, String url, String appId, String clientId) {
        this.url = url;
        Log.i("Zendesk", "init " + url + " app " + appId + " client " + clientId);
    }

    public void setIdentity(AnonymousIdentity identity) {
        this.identity = identity;
    }

    public boolean isInitialized() {
        return url != null && identity != null;
    }
}
