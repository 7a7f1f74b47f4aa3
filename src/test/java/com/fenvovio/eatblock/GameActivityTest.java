/*
 * Runs GameActivity under Robolectric and checks what it leaves behind: the device facts it writes
 * to the "zdjoys" preferences, the engine view it shows, and the calls it makes into the game,
 * read back from the "jump" log tag through GameTestSupport. Delayed work only runs when
 * GameTestSupport.idle advances the main looper's clock. Each timing test therefore idles to one
 * millisecond short of a deadline, expects nothing, then idles one more. Link tests start the
 * screen with an ACTION_VIEW intent. The payment test writes the preferences before the screen
 * starts.
 */
package com.fenvovio.eatblock;

import static com.fenvovio.eatblock.GameTestSupport.idle;
import static com.fenvovio.eatblock.GameTestSupport.logs;
import static com.fenvovio.eatblock.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.util.game.DeviceUtil;
import com.util.game.ThirdPlatImpl;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Starts the game with the VIEW intent that a tapped link delivers; the ids under test ride in
     * the URI's query string, for example room_id=7.
     */
    private static GameActivity openLink(String link) {
        return startGame(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void gameScreenStoresDeviceFactsAndShowsTheEngineView() {
        // startGame also drains the main looper, so work the activity posts with no delay is
        // already done before these checks.
        GameActivity game = startGame();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        // model and deviceid are compared with DeviceUtil's own results rather than fixed text,
        // because both depend on the emulated device.
        SharedPreferences prefs = game.getSharedPreferences("zdjoys", Context.MODE_PRIVATE);
        assertEquals("google_play", prefs.getString("channel", null));
        assertEquals("jumping_joker", prefs.getString("gameid", null));
        assertEquals(DeviceUtil.getDeviceInfo(), prefs.getString("model", null));
        // 123456789 is what DeviceUtil.getImei gives while READ_PHONE_STATE is not granted, as
        // DeviceUtilTest also expects.
        assertEquals("123456789", prefs.getString("imei", null));
        assertEquals("1", prefs.getString("version", null));
        assertEquals(DeviceUtil.getDeviceId(), prefs.getString("deviceid", null));
        // thirdPlat is static, so this shows that creating the activity puts a ThirdPlatImpl in
        // place for DeviceUtil's platform calls.
        assertTrue(GameActivity.thirdPlat instanceof ThirdPlatImpl);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The engine view must be the first child of the window's content frame, where
        // Cocos2dxActivity's setContentView puts it.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }

    @Test
    public void roomLinkJoinsTheRoomOneSecondLater() {
        openLink("eatblock://share?room_id=7");
        // Idling 999 ms and then 1 ms pins the delay to exactly 1000 ms: nothing may reach the
        // game at 999, and room id 7 must arrive at 1000.
        idle(999);
        assertEquals(Collections.emptyList(), logs("jump"));

        idle(1);
        assertEquals(Arrays.asList("nativeFangKaResult(7)"), logs("jump"));
        // A room-only link must also log the join_room_with_share analytics event, whose map holds
        // desc set to the event name.
        assertTrue(logs("TalkingData").contains(
                "onEvent join_room_with_share {desc=join_room_with_share}"));
    }

    @Test
    public void linkWithBothIdsHandsOnBoth() {
        // With both ids, the room call comes first and the invite call second, and both are due by
        // 1000 ms, so one idle(1000) is enough.
        openLink("eatblock://share?room_id=7&invite_id=42");
        idle(1000);
        assertEquals(Arrays.asList("nativeFangKaResult(7)", "nativeInviteResult(42)"),
                logs("jump"));
        // contains only checks that the invite event is present; it does not rule out the room
        // event being logged as well.
        assertTrue(logs("TalkingData").contains(
                "onEvent join_invite_with_share {desc=join_invite_with_share}"));
    }

    @Test
    public void linkWithNeitherIdHandsOnNothing() {
        // A query with neither room_id nor invite_id must lead to no game call, even after the
        // full second.
        openLink("eatblock://share?other=1");
        idle(1000);
        assertEquals(Collections.emptyList(), logs("jump"));
    }

    @Test
    public void paymentRecheckSendsEachOrderAfterThreeSecondsAndClearsTheList() {
        // The application context and the activity open the same private "zdjoys" file, so a value
        // written here before start is seen by the game.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("zdjoys", Context.MODE_PRIVATE);
        // '&' separates orders and ';' splits each order into id and product: "12;gp.a&13;gp.b"
        // gives (12, gp.a) and then (13, gp.b).
        prefs.edit().putString("ordersuccess", "12;gp.a&13;gp.b").commit();
        startGame();
        // 2999 ms and then 1 ms pin the recheck to exactly 3000 ms after start.
        idle(2999);
        assertEquals(Collections.emptyList(), logs("jump"));

        idle(1);
        assertEquals(Arrays.asList("nativeRePayCheck(12,gp.a)", "nativeRePayCheck(13,gp.b)"),
                logs("jump"));
        // The list is expected to be overwritten with "", not removed, so getString returns ""
        // rather than its null default.
        assertEquals("", prefs.getString("ordersuccess", null));
    }

    @Test
    public void emptyPaymentListChecksNothing() {
        startGame();
        // With no ordersuccess key at all, the 3000 ms check must send nothing.
        idle(3000);
        assertEquals(Collections.emptyList(), logs("jump"));
    }

    @Test
    public void onlyAnOkScanResultReachesTheGame() {
        GameActivity game = startGame();
        Intent scan = new Intent().putExtra("result", "code-1");

        // A cancelled scan and an OK result for another request code (1006) are both dropped; only
        // SCANER_CODE together with RESULT_OK goes through.
        game.onActivityResult(DeviceUtil.SCANER_CODE, Activity.RESULT_CANCELED, scan);
        game.onActivityResult(1006, Activity.RESULT_OK, scan);
        assertEquals(Collections.emptyList(), logs("jump"));

        game.onActivityResult(DeviceUtil.SCANER_CODE, Activity.RESULT_OK, scan);
        // The result extra is passed on unchanged, so "code-1" appears inside
        // nativeScanOpenResult.
        assertEquals(Arrays.asList("nativeScanOpenResult(code-1)"), logs("jump"));
    }

    @Test
    public void lifecycleReachesAnalyticsAndKeysAreConsumed() {
        // The controller is kept so that pause and resume can be driven by hand once the activity
        // is running.
        ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class).create().start().resume();
        controller.pause();
        assertTrue(logs("TalkingData").contains("onPause"));
        controller.resume();
        // Checking the last entry proves that the resume after this pause was forwarded, not just
        // the resume made at start.
        assertEquals("onResume", logs("TalkingData").get(logs("TalkingData").size() - 1));

        GameActivity game = controller.get();
        // Back must be consumed, with onKeyUp returning true, and must leave the activity running.
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(game.isFinishing());
    }
}
