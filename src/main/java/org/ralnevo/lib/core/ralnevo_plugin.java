/*
 * The core calls getName when registering a plugin and init right after, with the host's Activity.
 * It calls callCommand for host commands and the remaining methods when the host forwards the
 * Activity's callbacks.
 */
package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * A plugin of the core: registered under getName(), it receives the host's commands and the
 * Activity's lifecycle.
 */
public interface ralnevo_plugin {
    String getName();

    void init(Activity activity);

    boolean callCommand(String command, JSONObject data, JSONObject return_data);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();

    void onConncectionStatusChanged(boolean bConnectionOK);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
