/*
 * Stand-in for the TalkingData game analytics SDK, which can't be had here: each call is written
 * to android.util.Log under the tag "TalkingData" instead of being sent to the service.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    static final String TAG = "TalkingData";

    static void log(String call) {
        Log.i(TAG, call);
    }

    public static void init(Context context, String appId, String channel) {
        log("init " + appId + " " + channel);
    }

    public static void onEvent(String event, Map parameters) {
        log("onEvent " + event + " " + parameters);
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }
}
