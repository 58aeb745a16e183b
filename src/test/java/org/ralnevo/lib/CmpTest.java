/*
 * Checks the consent plugin through the core. The plugin reads the purpose string kept under
 * IABTCF_PurposeConsents in default shared preferences, answers status queries, shows a dialog and
 * stores the answer. The observed status numbers are 0 after init or reset, 2 after update and 3
 * after accepting.
 */
package org.ralnevo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.ralnevo.lib.cmp.ralnevo_CMP;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.shadows.ShadowDialog;

public class CmpTest extends HostCase {
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Each query is a cmp command whose answer sits under "value" in return_data.
     */
    private Object value(String command) throws Exception {
        assertTrue(call("cmp", command, "{}"));
        return returned.get("value");
    }

    @Test
    public void initParsesStoredPurposes() throws Exception {
        // consentGiven is static, so it is reset here to keep an earlier test's value from passing
        // this one.
        ralnevo_CMP.consentGiven = false;
        prefs().edit().putString("IABTCF_PurposeConsents", "1011").commit();
        ralnevo.registerPlugin(new ralnevo_CMP());
        assertEquals(false, value("is_privacy_options_required"));
        assertEquals(0, value("get_consent_status"));
    }

    @Test
    public void updateMarksConsentRequired() throws Exception {
        ralnevo.registerPlugin(new ralnevo_CMP());
        assertTrue(call("cmp", "update", "{}"));
        assertEquals(2, value("get_consent_status"));
        assertEquals(false, value("can_request_ads"));
        // update shows no dialog, unlike show below.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void showAsksAndStoresTheAnswer() throws Exception {
        ralnevo.registerPlugin(new ralnevo_CMP());
        assertTrue(call("cmp", "show", "{}"));
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting stores eleven 1s as the purpose string, which gives consent.
        assertEquals("11111111111", prefs().getString("IABTCF_PurposeConsents", null));
        assertEquals(3, value("get_consent_status"));
        assertEquals(true, value("can_request_ads"));
        assertEquals(false, value("is_privacy_options_required"));
        assertTrue(call("cmp", "reset", "{}"));
        assertEquals(0, value("get_consent_status"));
        // reset removes the stored string, so privacy options are required again.
        assertFalse(prefs().contains("IABTCF_PurposeConsents"));
        assertEquals(true, value("is_privacy_options_required"));
    }

    @Test
    public void changedPurposesUpdateConsent() throws Exception {
        ralnevo.registerPlugin(new ralnevo_CMP());
        prefs().edit().putString("IABTCF_PurposeConsents", "1011").commit();
        assertEquals(false, value("is_privacy_options_required"));
        // Changed after registration, the string still affects the answer: with purpose 1 now off,
        // privacy options become required.
        prefs().edit().putString("IABTCF_PurposeConsents", "0111").commit();
        assertEquals(true, value("is_privacy_options_required"));
    }

    @Test
    public void consentNeedsPurposesOneThreeAndFour() {
        // Positions 1, 3 and 4 must each be 1. For example, "1001" fails on position 3, "101" is
        // too short to have position 4, and the empty string gives false.
        String[][] cases = {{"1011", "true"}, {"1111111111", "true"}, {"0011", "false"}, {"1001", "false"}, {"1010", "false"}, {"101", "false"}, {"", "false"}};
        for (String[] c : cases) {
            ralnevo_CMP.parsePurposeConsents(c[0]);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), ralnevo_CMP.consentGiven);
        }
    }
}
