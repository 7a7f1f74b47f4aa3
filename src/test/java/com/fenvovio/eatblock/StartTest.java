/*
 * Follows the app's start as the manifest sets it up. The application class and the Facebook SDK
 * must already be in place when Robolectric creates the application. The launcher activity must
 * then start GameActivity after exactly 1500 ms and finish itself. The GameActivity it names must
 * come up with its platform set.
 */
package com.fenvovio.eatblock;

import static com.fenvovio.eatblock.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.privoza.jni.BaseLaunchActivity;
import com.util.game.CmgameApplication;
import com.util.game.ThirdPlatImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as its launcher runs it. With -Drobolectric.logging=stdout this is also the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherHandsOnToTheGameAfterItsDelay() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CmgameApplication);
        assertTrue(FacebookSdk.isInitialized());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only create() is run on the launcher before the clock is advanced.
        BaseLaunchActivity launcher =
                Robolectric.buildActivity(BaseLaunchActivity.class, launch).create().get();
        // 1499 ms and then 1 ms pin the hand-off to exactly 1500 ms.
        idle(1499);
        assertNull(shadowOf(launcher).getNextStartedActivity());

        idle(1);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must finish once it has started the game, so it does not stay under it.
        assertTrue(launcher.isFinishing());

        // setup() takes the intent the launcher sent through create, start and resume, as the
        // system would.
        Robolectric.buildActivity(GameActivity.class, next).setup();
        assertTrue(GameActivity.thirdPlat instanceof ThirdPlatImpl);
    }
}
