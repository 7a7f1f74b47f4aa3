/*
 * Stand-in for the Vungle publisher 5.x SDK, an ad service that can't be had here. There is no ad
 * server: init succeeds, loadAd makes a placement playable, and playing it runs the ad to a
 * completed end, after which it must be loaded again. Any other placement is unable to play.
 */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private final Set<String> playable = new HashSet<String>();
    private final List<VungleAdEventListener> listeners = new ArrayList<VungleAdEventListener>();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String[] placementIds,
            VungleInitListener initListener) {
        initListener.onSuccess();
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void addEventListeners(VungleAdEventListener... eventListeners) {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void loadAd(String placementId) {
        playable.add(placementId);
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    /**
     * The adConfig argument is ignored, and start and end run at once on the caller's thread,
     * unlike Vungle, whose callbacks come later as the ad plays.
     */
    public void playAd(String placementId, AdConfig adConfig) {
        if (!playable.remove(placementId)) {
            for (VungleAdEventListener listener : new ArrayList<VungleAdEventListener>(listeners)) {
                listener.onUnableToPlayAd(placementId, "not loaded");
            }
            return;
        }
        Log.i("Vungle", "playAd " + placementId);
        for (VungleAdEventListener listener : new ArrayList<VungleAdEventListener>(listeners)) {
            listener.onAdStart(placementId);
            listener.onAdEnd(placementId, true, false);
        }
    }
}
