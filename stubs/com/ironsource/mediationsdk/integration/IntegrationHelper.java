package com.ironsource.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for the IronSource SDK's integration check (not served here): it checks the
 * permission that the SDK needs.
 */
public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        // Only INTERNET is checked in this stub; IronSource's helper also checks the adapters and
        // other integration settings and logs each result.
        boolean internet = activity.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        Log.i("IntegrationHelper", "android.permission.INTERNET - " + (internet ? "VERIFIED" : "MISSING"));
    }
}
