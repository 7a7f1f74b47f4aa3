/*
 * Shared helpers for the tests. startGame builds GameActivity through create, start and resume,
 * then drains the main looper so that posted work has run. idle advances that looper's clock for
 * delayed posts. logs and facebookEvents read back the log lines Robolectric captured.
 */
package com.fenvovio.eatblock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game screen as the app does, and reads back what the app and its stand-ins log. */
public final class GameTestSupport {
    private GameTestSupport() {
    }

    public static GameActivity startGame(Intent intent) {
        // Debug mode plus APP_EVENTS logging make the Facebook SDK log each app event it builds,
        // which facebookEvents counts; this must be set before the activity logs any event.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        GameActivity game =
                Robolectric.buildActivity(GameActivity.class, intent).create().start().resume().get();
        // Runs only tasks that are already due; tasks posted with a delay still wait for idle.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    public static GameActivity startGame() {
        // An explicit intent naming GameActivity, as when the app starts the screen itself.
        return startGame(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
    }

    /** Lets the main looper's clock run on, as the app's delayed posts wait for it. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What was logged under the tag: "jump" for the native game, "TalkingData" for analytics. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many Facebook app events of this name the real SDK created. */
    public static int facebookEvents(String name) {
        int count = 0;
        for (String message : logs("FacebookSDK.AppEvents")) {
            // The closing quote stops a prefix from matching, so counting AD_SHOW0 does not also
            // count an event named AD_SHOW01.
            if (message.contains("\"_eventName\":\"" + name + "\"")) {
                count++;
            }
        }
        return count;
    }
}
