/*
 * Plays ads through DeviceUtil.PopAdvertised and the VunglePub and UnityAds classes shown here,
 * whose ads always end completed. Type 0 shows an ad with no reward. Type 1 sends the reward to
 * the game and shows a toast warning against skipping. When Vungle cannot play, Unity's finish
 * pays the reward only on the rewardedVideo placement, which follows the type last asked for.
 */
package com.util.game;

import static com.fenvovio.eatblock.GameTestSupport.facebookEvents;
import static com.fenvovio.eatblock.GameTestSupport.logs;
import static com.fenvovio.eatblock.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vungle.publisher.VunglePub;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test, since Unity Ads keeps the listener of the first platform created in the process, as
 * the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    private static final String REWARD = "nativeVideoResult(true,0)";

    @Test
    public void vungleVideoRewardsTypeOneAndUnityStandsInWhenVungleCannotPlay() {
        startGame();

        // The first ad plays on Vungle: the call returns 1 and AD_SHOW0 is logged, and with type 0
        // the game gets no call and no toast appears.
        assertEquals(1, DeviceUtil.PopAdvertised(0));
        assertEquals(1, facebookEvents("AD_SHOW0"));
        assertEquals(Arrays.asList("playAd REWARDEVIDEO-2319386"), logs("Vungle"));
        assertEquals(Collections.emptyList(), logs("jump"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Type 1 plays a second Vungle ad, and its completed view sends REWARD along with the skip
        // warning.
        assertEquals(1, DeviceUtil.PopAdvertised(1));
        assertEquals(1, facebookEvents("AD_SHOW1"));
        assertEquals(2, logs("Vungle").size());
        assertEquals(Arrays.asList(REWARD), logs("jump"));
        assertEquals("You will not win the rewards if you skip the ad!",
                ShadowToast.getTextOfLatestToast());

        ShadowLog.clear();
        // DEFAULT-9849363 was never loaded, so VunglePub reports that it cannot play; Unity then
        // finishes rewardedVideo, since type 1 came last, and pays REWARD again.
        VunglePub.getInstance().playAd("DEFAULT-9849363", null);
        assertTrue(logs("---unity").contains("onUnityAdsFinish,rewardedVideo,COMPLETED"));
        assertEquals(Arrays.asList(REWARD), logs("jump"));

        // After a type 0 request the fallback uses the dontfallinter placement, and nothing
        // reaches the game.
        DeviceUtil.PopAdvertised(0);
        ShadowLog.clear();
        VunglePub.getInstance().playAd("DEFAULT-9849363", null);
        assertTrue(logs("---unity").contains("onUnityAdsFinish,dontfallinter,COMPLETED"));
        assertEquals(Collections.emptyList(), logs("jump"));
    }
}
