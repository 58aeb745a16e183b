/*
 * Static hub shared by the whole process. init stores the host Activity and clears all state.
 * registerPlugin adds each plugin by name and hands it that Activity. callCommand routes host
 * commands by plugin name, and raiseRalneVoEvent passes plugin events back to the single listener.
 * The lifecycle methods fan each Activity callback out to every plugin in registration order.
 */
package org.ralnevo.lib.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The core: holds the host's Activity, joins the plugins to the host and passes their events on.
 */
public class ralnevo {
    /**
     * Receives every event that a plugin raises.
     */
    public interface EventListener {
        void onRalneVoEvent(String source, String event, JSONObject data);
    }

    // True until IronSource's first resume or pause has been forwarded.
    public static boolean hack_IronSourceFirstRun = true;

    /**
     * Stays null until init runs, so a plugin registered before init receives null in its own
     * init.
     */
    private static Activity activity;
    private static EventListener eventListener;
    /**
     * LinkedHashMap keeps registration order, so lifecycle calls reach plugins in that order. A
     * second plugin under the same name replaces the first but keeps the first one's position.
     */
    private static final Map<String, ralnevo_plugin> plugins = new LinkedHashMap<String, ralnevo_plugin>();

    /**
     * The host hands its Activity over once, before it registers the plugins. The core starts anew:
     * no plugins, no listener, and IronSource's first run still ahead.
     */
    public static void init(Activity hostActivity) {
        activity = hostActivity;
        eventListener = null;
        plugins.clear();
        hack_IronSourceFirstRun = true;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static void registerPlugin(ralnevo_plugin plugin) {
        // The map entry is set before plugin.init, so the plugin can already be reached by name
        // from inside its init.
        plugins.put(plugin.getName(), plugin);
        plugin.init(activity);
    }

    /**
     * Sends a command to the plugin registered under that name. An unknown name is logged and
     * gives false.
     */
    public static boolean callCommand(String plugin, String command, JSONObject data, JSONObject return_data) {
        ralnevo_plugin target = plugins.get(plugin);
        if (target == null) {
            Log.e("ralnevo", "no plugin registered as " + plugin + ", command " + command + " dropped");
            return false;
        }
        // The plugin's own boolean is passed straight through, and any output goes into the
        // caller's return_data.
        return target.callCommand(command, data, return_data);
    }

    public static void raiseRalneVoEvent(String source, String event, JSONObject data) {
        Log.d("ralnevo", "event " + source + "." + event + " " + data);
        // With no listener set, the event is only logged and then dropped.
        if (eventListener != null)
            eventListener.onRalneVoEvent(source, event, data);
    }

    public static void onStart() {
        for (ralnevo_plugin plugin : plugins.values())
            plugin.onStart();
    }

    public static void onResume() {
        for (ralnevo_plugin plugin : plugins.values())
            plugin.onResume();
    }

    public static void onPause() {
        for (ralnevo_plugin plugin : plugins.values())
            plugin.onPause();
    }

    public static void onStop() {
        for (ralnevo_plugin plugin : plugins.values())
            plugin.onStop();
    }

    public static void onDestroy() {
        for (ralnevo_plugin plugin : plugins.values())
            plugin.onDestroy();
    }

    /**
     * Every plugin is told; true when any of them handled it.
     */
    public static boolean onBackPressed() {
        boolean handled = false;
        for (ralnevo_plugin plugin : plugins.values())
            handled |= plugin.onBackPressed();
        return handled;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ralnevo_plugin plugin : plugins.values())
            handled |= plugin.onActivityResult(requestCode, resultCode, data);
        return handled;
    }

    public static void onConnectionStatusChanged(boolean connected) {
        for (ralnevo_plugin plugin : plugins.values())
            plugin.onConncectionStatusChanged(connected);
    }
}
