/*
 * Checks the core's routing with proxy plugins that record each call in calls. Registration must
 * init plugins with the host Activity, commands must reach only the named plugin, and events must
 * reach the host listener. Lifecycle calls must reach every plugin in registration order.
 */
package org.ralnevo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_plugin;

public class CoreTest extends HostCase {
    private final List<String> calls = new ArrayList<String>();

    private ralnevo_plugin plugin(String name) {
        // A dynamic proxy implements ralnevo_plugin without a class; getName returns the given
        // name and is not recorded.
        return (ralnevo_plugin) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ralnevo_plugin.class}, (proxy, method, args) -> {
            if (method.getName().equals("getName"))
                return name;
            // For init, the entry gets true or false appended for whether the Activity passed was
            // the host's, so "a.inittrue" means it was.
            calls.add(name + "." + method.getName() + (method.getName().equals("init") ? args[0] == activity : ""));
            if (method.getName().equals("callCommand"))
                return ((JSONObject) args[2]).put("echo", args[0]) != null;
            // Every other boolean method answers false, so onBackPressed and onActivityResult must
            // give false overall.
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    @Test
    public void registeredPluginIsInitedAndGetsItsCommands() throws Exception {
        ralnevo.registerPlugin(plugin("a"));
        ralnevo.registerPlugin(plugin("b"));
        assertTrue(call("b", "ping", "{}"));
        assertEquals("ping", returned.getString("echo"));
        assertEquals(List.of("a.inittrue", "b.inittrue", "b.callCommand"), calls);
    }

    @Test
    public void commandForUnknownPluginFails() throws Exception {
        assertFalse(call("nope", "ping", "{}"));
        assertEquals(1, logged("no plugin registered as nope"));
    }

    @Test
    public void raisedEventReachesHost() throws Exception {
        ralnevo.raiseRalneVoEvent("s", "e", new JSONObject("{\"k\":1}"));
        assertEquals(List.of("s.e {\"k\":1}"), events);
    }

    @Test
    public void lifecycleReachesEveryPlugin() {
        ralnevo.registerPlugin(plugin("a"));
        ralnevo.registerPlugin(plugin("b"));
        // Drops the init entries, so only lifecycle calls are compared.
        calls.clear();
        ralnevo.onStart();
        ralnevo.onResume();
        ralnevo.onPause();
        ralnevo.onStop();
        ralnevo.onDestroy();
        assertFalse(ralnevo.onBackPressed());
        assertFalse(ralnevo.onActivityResult(1, 2, null));
        ralnevo.onConnectionStatusChanged(true);
        List<String> expected = new ArrayList<String>();
        for (String method : new String[] {"onStart", "onResume", "onPause", "onStop", "onDestroy", "onBackPressed", "onActivityResult", "onConncectionStatusChanged"}) {
            expected.add("a." + method);
            expected.add("b." + method);
        }
        assertEquals(expected, calls);
    }
}
