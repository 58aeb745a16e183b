/*
 * Builds an IronSource banner layout at the given Size and adds it as a bottom-centred content
 * view of the core's Activity, then starts loading it. setVisible switches it between VISIBLE and
 * GONE. ralnevo.init must have run first, since the Activity comes from the core.
 */
package org.ralnevo.lib.supersonic;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.ralnevo.lib.core.Size;
import org.ralnevo.lib.core.ralnevo;

/**
 * The IronSource banner at the bottom of the host's activity. It is loaded hidden; id is its
 * view id.
 */
public class ralnevo_Banner_Ad_Container {
    public final int id;
    private final IronSourceBannerLayout banner;

    public ralnevo_Banner_Ad_Container(ralnevo_Supersonic plugin, Size size) {
        Activity activity = ralnevo.getActivity();
        banner = IronSource.createBanner(activity, new ISBannerSize(size.getWidth(), size.getHeight()));
        // A fresh view id lets the host find the banner with findViewById, as the Supersonic test
        // does.
        id = View.generateViewId();
        banner.setId(id);
        // Kept hidden until setVisible(true), so loading alone never shows it.
        banner.setVisibility(View.GONE);
        activity.addContentView(banner, new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        IronSource.loadBanner(banner);
    }

    public void setVisible(boolean visible) {
        banner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
