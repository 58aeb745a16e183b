/*
 * Declares the contract only; each mediation adapter must supply every one of these methods
 * itself.
 */
package org.ralnevo.lib.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * A mediation network's adapter, called by the AdMob plugin: consent, request extras and the
 * Activity's lifecycle.
 */
public interface IAdmobAdapter {
    void setConsent(boolean consent);

    /**
     * The Vungle test sees this add the network's extras bundle to builder.
     */
    void addNetworkExtras(AdRequest.Builder builder, int flags);

    void onBackPressed();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
