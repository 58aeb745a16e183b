/*
 * Forwards each IronSource interstitial callback to the core through the shared raise helper,
 * under the source chosen by the caller. Callbacks without data send an empty JSON object, and
 * load or show failures send error_code and error_message.
 */
package org.ralnevo.lib.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import static org.ralnevo.lib.supersonic.ralnevo_Supersonic_RewardedVideoListener.raise;

/**
 * Raises each interstitial callback as an event under the given source, named after the callback.
 */
public class ralnevo_Supersonic_Interstitial_Listener implements InterstitialListener {
    private final String source;

    /**
     * The Supersonic test sees these events under "interstitial".
     */
    public ralnevo_Supersonic_Interstitial_Listener(String source) {
        this.source = source;
    }

    @Override
    public void onInterstitialAdReady() {
        raise(source, "onInterstitialAdReady");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // The IronSourceError overload is chosen at compile time and flattens the error into two
        // fields.
        raise(source, "onInterstitialAdLoadFailed", error);
    }

    @Override
    public void onInterstitialAdOpened() {
        raise(source, "onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        raise(source, "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        raise(source, "onInterstitialAdShowFailed", error);
    }

    @Override
    public void onInterstitialAdClosed() {
        raise(source, "onInterstitialAdClosed");
    }
}
