/*
 * Robolectric tests of the zendesk plugin driven through the host's call: init must refuse a
 * config that lacks any one of its five keys, and show must open the help center on the configured
 * category, with metadata turned into ticket fields by custom_data. Each test registers a new
 * ralnevo_Zendesk first.
 */
package org.ralnevo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.zendesk.ralnevo_Zendesk;

import zendesk.support.guide.HelpCenterActivity;

public class ZendeskTest extends HostCase {
    /**
     * category 42 becomes the help center's category id, and custom_data gives metadata key level
     * the field id 123; coins is never sent in a show, so it yields no field.
     */
    private static final String CONFIG = "{\"appid\":\"app1\",\"clientid\":\"client1\",\"url\":\"https://help.example.com\",\"category\":42,\"custom_data\":{\"level\":123,\"coins\":456}}";

    @Before
    public void registerPlugin() {
        ralnevo.registerPlugin(new ralnevo_Zendesk());
    }

    @Test
    public void initNeedsAllFiveKeys() throws Exception {
        // Each pass starts from a fresh copy of CONFIG with just one key removed, so each key is
        // tested alone and the assertion message names the key that failed.
        for (String key : new String[] {"appid", "clientid", "url", "category", "custom_data"}) {
            JSONObject config = new JSONObject(CONFIG);
            config.remove(key);
            assertFalse(key, call("zendesk", "init", new JSONObject().put("config", config).toString()));
        }
        // No failed call reached Zendesk's init, whose stub logs this prefix; only the complete
        // config below logs the whole line, once.
        assertEquals(0, logged("init https://help.example.com"));
        assertTrue(call("zendesk", "init", "{\"config\":" + CONFIG + "}"));
        assertEquals(1, logged("init https://help.example.com app app1 client client1"));
    }

    @Test
    public void showOpensHelpCenterOnCategoryWithKnownFields() throws Exception {
        // A show before init is still expected to report success.
        assertTrue(call("zendesk", "show", "{\"metadata\":{\"level\":\"7\"}}"));
        assertTrue(call("zendesk", "init", "{\"config\":" + CONFIG + "}"));
        // After init, a show whose arguments have no metadata is expected to fail.
        assertFalse(call("zendesk", "show", "{}"));
        assertTrue(call("zendesk", "show", "{\"metadata\":{\"level\":\"7\",\"unknown\":\"x\"}}"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), intent.getComponent().getClassName());
        // 42 is CONFIG's category, handed on as a one-element id array.
        assertArrayEquals(new long[] {42}, intent.getLongArrayExtra("category_ids"));
        // level maps through custom_data to field 123 with value "7", and unknown has no id there,
        // so it is dropped, which leaves [123=7].
        assertEquals("[123=7]", intent.getSerializableExtra("custom_fields").toString());
    }
}
