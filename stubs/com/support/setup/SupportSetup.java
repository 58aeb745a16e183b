package com.support.setup;

import android.util.Log;

/**
 * Stand-in for the support set-up step that runs before Support's init (not served here).
 */
public class SupportSetup {
    public static void prepare() {
        Log.i("SupportSetup", "support prepared");
    }
}
