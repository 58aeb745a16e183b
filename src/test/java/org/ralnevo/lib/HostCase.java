/*
 * Base for the plugin tests. Before each test it builds a fresh Robolectric Activity,
 * reinitialises the core with it and records every raised event as "source.event data". call sends
 * a command, then runs pending main-thread work.
 */
package org.ralnevo.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part for the tests: an Activity handed to the core, the events it receives, and
 * commands sent through the core.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostCase {
    protected Activity activity;
    protected final List<String> events = new ArrayList<String>();
    protected JSONObject returned;

    @Before
    public void startHost() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // Clears the plugins and listener left by the previous test, since the core's state is
        // static.
        ralnevo.init(activity);
        ralnevo.setEventListener((source, event, data) -> events.add(source + "." + event + " " + data));
    }

    protected boolean call(String plugin, String command, String json) throws Exception {
        returned = new JSONObject();
        boolean result = ralnevo.callCommand(plugin, command, new JSONObject(json), returned);
        // Idling here lets posted callbacks and dialogs finish before the test asserts.
        idle();
        return result;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static long logged(String text) {
        // Counts log entries whose message contains the text, so a substring is enough.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
    }
}
