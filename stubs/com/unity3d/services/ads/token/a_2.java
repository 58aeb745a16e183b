package com.unity3d.services.ads.token;

import android.util.Log;

import consent.ConsentInformation;

/**
 * Stand-in for the consent SDK piece (not served here) that holds the success listener of a plain
 * update.
 */
public class a_2 {
    public static final ConsentInformation.SuccessListener d = () -> Log.d("consent", "consent info updated");
}
