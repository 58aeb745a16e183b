package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for Vungle's AdMob mediation adapter (not served here): the class that its request
 * extras are keyed by.
 */
public class VungleInterstitialAdapter implements MediationExtrasReceiver {
}
