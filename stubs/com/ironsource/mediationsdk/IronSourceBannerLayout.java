package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the IronSource SDK's banner view (not served here): the layout that a loaded
 * banner fills.
 */
public class IronSourceBannerLayout extends FrameLayout {
    final ISBannerSize size;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }
}
