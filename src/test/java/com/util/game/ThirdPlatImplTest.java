/*
 * Checks ThirdPlatImpl through DeviceUtil's static calls on the platform that GameActivity
 * installs. The checks cover analytics setup, the one-time Facebook GAME_INIT event, login,
 * product choice for payment, channel and exit, and a friend-request event. The product fields are
 * private, so product() reads them by reflection from GameActivity.thirdPlat.
 */
package com.util.game;

import static com.fenvovio.eatblock.GameTestSupport.facebookEvents;
import static com.fenvovio.eatblock.GameTestSupport.logs;
import static com.fenvovio.eatblock.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvovio.eatblock.GameActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPlatImplTest {
    /**
     * Reads a private String field by name from the current platform; a wrong name makes
     * getDeclaredField throw NoSuchFieldException, which fails the test.
     */
    private static String product(String field) throws Exception {
        Field value = ThirdPlatImpl.class.getDeclaredField(field);
        value.setAccessible(true);
        return (String) value.get(GameActivity.thirdPlat);
    }

    @Test
    public void setupStartsAnalyticsOnceAndLoadsTheRewardedVideo() {
        GameActivity game = startGame();

        assertTrue(logs("TalkingData").containsAll(Arrays.asList(
                "init YOUR_TALKINGDATA_APP_ID google_play",
                "setAccount " + DeviceUtil.getDeviceId())));
        // GAME_INIT is logged once, and the "jump_inited" preference isFirst is then stored as
        // false.
        assertEquals(1, facebookEvents("GAME_INIT"));
        assertFalse(game.getSharedPreferences("jump_inited", Context.MODE_PRIVATE)
                .getBoolean("isFirst", true));
        // Setup must have loaded the rewarded video, so it is cached right after start.
        assertTrue(DeviceUtil.IsVideoCached());

        // The second start finds isFirst already false within this test, so no second GAME_INIT is
        // logged and the count stays 1.
        startGame();
        assertEquals(1, facebookEvents("GAME_INIT"));
    }

    @Test
    public void loginReportsTheDeviceId() {
        startGame();
        DeviceUtil.PlatLogin();
        assertEquals(Arrays.asList("nativeLoginResult(true," + DeviceUtil.getDeviceId() + ")"),
                logs("jump"));
    }

    @Test
    public void payPicksTheProductAndAnUnknownIdxKeepsIt() throws Exception {
        startGame();
        // Index 32 selects the grand pack, setting price, name, description and product id
        // together.
        DeviceUtil.pay(32, 0, "order");
        assertEquals("5.99", product("sMoney"));
        assertEquals("Grand Gift Pack", product("product_name"));
        assertEquals("Get Coin*26666,Shied*8,Bamboo Dragonfly*8,Dead Rocket*8,Energy *50",
                product("product_desc"));
        assertEquals("com.zdjoys.dontfall.grandpack", product("product_id"));

        // Index 99 matches no product, so the fields from the previous choice stay in place
        // instead of being cleared.
        DeviceUtil.pay(99, 0, "order");
        assertEquals("com.zdjoys.dontfall.grandpack", product("product_id"));
    }

    @Test
    public void channelIsTheManifestsAndExitIsThePlatforms() {
        startGame();
        // The channel must match the manifest's google_play, and the platform must ask for its own
        // exit.
        assertEquals("google_play", DeviceUtil.GetChannelID());
        assertTrue(DeviceUtil.isNeedThirdExit());
    }

    @Test
    public void friendRequestIsLoggedToFacebook() {
        startGame();
        ((ThirdPlatImpl) GameActivity.thirdPlat).logSentFriendRequestEvent();
        assertEquals(1, facebookEvents("sentFriendRequest"));
    }
}
