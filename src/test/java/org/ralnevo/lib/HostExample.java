/*
 * A script runner rather than an assertion test. It sets up the core as a game would, registers
 * four plugins and sends start and resume. It then runs each command line from the file, printing
 * results, events and started Activities to stdout. -Dcommands must name a readable file.
 */
package org.ralnevo.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.appsflyer.ralnevo_AppsFlyer;
import org.ralnevo.lib.cmp.ralnevo_CMP;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.supersonic.ralnevo_Supersonic;
import org.ralnevo.lib.zendesk.ralnevo_Zendesk;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, as a game's Activity does it: reads "plugin command {json}" lines from the file
 * named by -Dcommands and sends each through the core. A line "tap positive" or "tap negative"
 * stands for the user's tap on the dialog shown last.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // Sends Robolectric's log to stdout, so SDK and plugin logs appear beside the printed
        // results.
        ShadowLog.stream = System.out;
        AppsFlyerLib.getInstance().setDebugLog(true);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ralnevo.init(activity);
        ralnevo.setEventListener((source, event, data) -> System.out.println("event " + source + " " + event + " " + data));
        ralnevo.registerPlugin(new ralnevo_AppsFlyer());
        ralnevo.registerPlugin(new ralnevo_CMP());
        ralnevo.registerPlugin(new ralnevo_Supersonic());
        ralnevo.registerPlugin(new ralnevo_Zendesk());
        // Start and resume go out before any command, as an Activity would have received them by
        // then.
        ralnevo.onStart();
        ralnevo.onResume();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            // Splits into at most three fields so the JSON may contain spaces; e.g. supersonic
            // init {"config": {}} gives the plugin, the command and the whole JSON.
            String[] parts = line.trim().split("\\s+", 3);
            // A blank line splits into one field and is skipped, as are lines starting with #.
            if (parts.length < 2 || parts[0].startsWith("#"))
                continue;
            System.out.println("> " + line);
            // Any word other than positive taps the negative button.
            if (parts[0].equals("tap")) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(parts[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            }
            else {
                JSONObject returnData = new JSONObject();
                // A line without JSON sends an empty object.
                boolean result = ralnevo.callCommand(parts[0], parts[1], new JSONObject(parts.length > 2 ? parts[2] : "{}"), returnData);
                System.out.println("result " + result + " " + returnData);
            }
            // Idling after each line lets dialogs, callbacks and started Activities appear before
            // the next line runs.
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every Activity started so far, printing each intent and its extras.
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
                System.out.println("started " + intent + " " + intent.getExtras());
        }
    }
}
