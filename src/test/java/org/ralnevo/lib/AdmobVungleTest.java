/*
 * Checks the Vungle AdMob adapter through the IAdmobAdapter interface alone. Consent must map to
 * Vungle's GDPR status, and request extras must carry the interstitial placement id.
 */
package org.ralnevo.lib;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdRequest;
import com.vungle.ads.VunglePrivacySettings;
import com.vungle.mediation.VungleInterstitialAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.admob.IAdmobAdapter;
import org.ralnevo.lib.admob_vungle.ralnevo_Admob_Vungle;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmobVungleTest {
    private final IAdmobAdapter adapter = new ralnevo_Admob_Vungle();

    @Test
    public void setConsentSetsVungleGdprStatus() {
        adapter.setConsent(true);
        assertEquals("opted_in", VunglePrivacySettings.getGDPRStatus());
        // Switching back to false checks that setConsent overwrites the earlier status rather than
        // only setting it once.
        adapter.setConsent(false);
        assertEquals("opted_out", VunglePrivacySettings.getGDPRStatus());
    }

    @Test
    public void addNetworkExtrasPutsVunglePlacement() {
        AdRequest.Builder builder = new AdRequest.Builder();
        adapter.addNetworkExtras(builder, 0);
        // Even with flags 0, the Vungle bundle holds "interstitial" as placementID.
        assertEquals("interstitial", builder.build().getNetworkExtrasBundle(VungleInterstitialAdapter.class).getString("placementID"));
    }
}
