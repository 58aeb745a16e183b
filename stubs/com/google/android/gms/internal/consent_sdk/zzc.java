package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import consent.ConsentInformation;

/**
 * Stand-in for the consent SDK's entry point (not served here): gives the app's consent
 * information.
 */
public class zzc {
    private final ConsentInformation information;

    private zzc(Context context) {
        information = new ConsentInformation(context.getApplicationContext());
    }

    public static zzc zza(Context context) {
        return new zzc(context);
    }

    public ConsentInformation zzb() {
        return information;
    }
}
