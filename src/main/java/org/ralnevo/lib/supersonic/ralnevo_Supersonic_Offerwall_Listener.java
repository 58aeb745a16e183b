/*
 * Forwards IronSource offerwall callbacks to the core under the caller's source through the shared
 * raise helper. Availability carries an "available" flag, failures carry the error's code and
 * message, and credits carry the three credit values.
 */
package org.ralnevo.lib.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import static org.ralnevo.lib.supersonic.ralnevo_Supersonic_RewardedVideoListener.raise;

/**
 * Raises each offerwall callback as an event under the given source, named after the callback.
 */
public class ralnevo_Supersonic_Offerwall_Listener implements OfferwallListener {
    private final String source;

    public ralnevo_Supersonic_Offerwall_Listener(String source) {
        this.source = source;
    }

    @Override
    public void onOfferwallAvailable(boolean available) {
        // Keys and values alternate in the varargs, so "available" becomes the JSON key for the
        // flag.
        raise(source, "onOfferwallAvailable", "available", available);
    }

    @Override
    public void onOfferwallOpened() {
        raise(source, "onOfferwallOpened");
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError error) {
        raise(source, "onOfferwallShowFailed", error);
    }

    /**
     * The credits go to the host, so they count as handled.
     */
    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        // The keys become credits, total_credits and total_credits_flag; e.g. 1 credit of 5 in
        // total gives {"credits":1,"total_credits":5,...}.
        raise(source, "onOfferwallAdCredited", "credits", credits, "total_credits", totalCredits, "total_credits_flag", totalCreditsFlag);
        return true;
    }

    @Override
    public void onOfferwallClosed() {
        raise(source, "onOfferwallClosed");
    }
}
