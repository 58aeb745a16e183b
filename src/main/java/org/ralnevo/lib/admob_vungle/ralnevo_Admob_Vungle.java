/*
 * Adapts the Vungle ad network to the AdMob adapter interface. It passes the user's consent choice
 * to Vungle's GDPR privacy setting and attaches Vungle-specific extras to an AdMob request
 * builder. The lifecycle callbacks do nothing.
 */
package org.ralnevo.lib.admob_vungle;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.vungle.ads.VunglePrivacySettings;
import com.vungle.mediation.VungleInterstitialAdapter;

import org.ralnevo.lib.admob.IAdmobAdapter;

public class ralnevo_Admob_Vungle implements IAdmobAdapter {
    @Override
    public void setConsent(boolean consent)
    {
        // The consent flag maps directly onto Vungle's GDPR status: true records consent and false
        // records refusal.
        if (consent)
        {
            VunglePrivacySettings.setGDPRStatus(true, "");
        }
        else
        {
            VunglePrivacySettings.setGDPRStatus(false, "");
        }
    }

    @Override
    public void addNetworkExtras(AdRequest.Builder builder, int flags)
    {
        // The bundle is registered against the Vungle interstitial adapter class, so AdMob hands
        // it only to that adapter. The placement key it carries is fixed.
        Bundle extras = new Bundle();
        extras.putString("placementID", "interstitial");
        builder.addNetworkExtrasBundle(VungleInterstitialAdapter.class, extras);
    }

    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }
}
