/*
 * Stand-in for the Unity Ads SDK (2.x/3.x API), an ad service that can't be had here. There is no
 * ad server: once initialized every placement is ready, and showing one plays it to the end.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }

    /**
     * Does nothing in this stub, unlike Unity Ads, where it turns on debug logging.
     */
    public static void setDebugMode(boolean debugMode) {
    }
}
