/*
 * Holds the raise helpers that all three Supersonic listeners share, and forwards rewarded video
 * callbacks through them. The varargs helper builds JSON from alternating keys and values and
 * hands it to the core. The error overload flattens an IronSourceError to its code and message.
 * The private placement overload adds placement name, reward name and amount under this listener's
 * source.
 */
package org.ralnevo.lib.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

/**
 * Raises each rewarded video callback as an event under the given source, named by the
 * ralnevo_Supersonic SDK_REWARDED_VIDEO_* keys.
 */
public class ralnevo_Supersonic_RewardedVideoListener implements RewardedVideoListener {
    private final String source;

    public ralnevo_Supersonic_RewardedVideoListener(String source) {
        this.source = source;
    }

    /**
     * Raises the event with the given key and value pairs as its JSON data.
     */
    static void raise(String source, String event, Object... keysAndValues) {
        JSONObject data = new JSONObject();
        try {
            // Pairs are read two at a time and each key must be a String; e.g. ("a", 1, "b", true)
            // gives {"a":1,"b":true}. An odd count throws ArrayIndexOutOfBoundsException, which
            // the JSONException catch does not handle.
            for (int i = 0; i < keysAndValues.length; i += 2)
                data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            // After a failed put the trace is printed, and the event is still raised with the
            // pairs added so far.
            e.printStackTrace();
        }
        ralnevo.raiseRalneVoEvent(source, event, data);
    }

    static void raise(String source, String event, IronSourceError error) {
        raise(source, event, "error_code", error.getErrorCode(), "error_message", error.getErrorMessage());
    }

    /**
     * Not static, because it uses this listener's source; it shares the static helpers' name but
     * takes different parameter types.
     */
    private void raise(String event, Placement placement) {
        raise(source, event, "placement_name", placement.getPlacementName(), "reward_name", placement.getRewardName(), "reward_amount", placement.getRewardAmount());
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // Event names come from the ralnevo_Supersonic constants; the test sees this one as
        // onRewardedVideoAdAvailabilityChanged.
        raise(source, ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_AVAILABILITY_CHANGED_KEY, "available", available);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        raise(source, ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_OPENED_KEY);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        raise(source, ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_STARTED_KEY);
    }

    @Override
    public void onRewardedVideoAdEnded() {
        raise(source, ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_ENDED_KEY);
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        raise(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_REWARDED_KEY, placement);
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        raise(ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_CLICKED_KEY, placement);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        raise(source, ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_SHOW_FAILED_KEY, error);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        raise(source, ralnevo_Supersonic.SDK_REWARDED_VIDEO_AD_CLOSED_KEY);
    }
}
