/*
 * Exercises DeviceUtil's static helpers, with a GameActivity started first in each test. The
 * checks cover device facts, the mapping of named events onto analytics calls, ad bookkeeping in
 * the "zdjoys" preferences, APK lookup and install, links, package checks and file helpers. Device
 * state is set through Robolectric shadows: build values, storage state, telephony and
 * permissions. Results are read back from preferences, started intents, files and the TalkingData
 * log tag.
 */
package com.util.game;

import static com.fenvovio.eatblock.GameTestSupport.logs;
import static com.fenvovio.eatblock.GameTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.fenvovio.eatblock.GameActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
    /**
     * Package named as an ad's download target; it is not installed, which the ad and APK checks
     * rely on.
     */
    private static final String DOWNLOAD = "com.example.download";

    @Test
    public void deviceInfoComesFromTheDeviceAndTheManifest() {
        GameActivity game = startGame();
        // The build values are set after start, so getDeviceInfo reads them at call time: model
        // "Pixel 9" and release "15" become "Pixel9,15", with the model's space removed.
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        assertEquals("Pixel9,15", DeviceUtil.getDeviceInfo());
        assertEquals("123456789", DeviceUtil.getImei());
        // The device id is 32 upper-case hex digits and is the same on every call.
        assertTrue(DeviceUtil.getDeviceId().matches("[0-9A-F]{32}"));
        assertEquals(DeviceUtil.getDeviceId(), DeviceUtil.getDeviceId());
        assertEquals(1, DeviceUtil.getVersionCode());
        assertEquals("1.0", DeviceUtil.getVersionName());
        assertEquals(game.getFilesDir().getAbsolutePath(), DeviceUtil.getSDPath());
        assertEquals("update.example", DeviceUtil.GetUpdateUrl());

        // Only once READ_PHONE_STATE is granted does getImei return the telephony device id;
        // before the grant it gave 123456789.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", DeviceUtil.getImei());
    }

    @Test
    public void namedEventsBecomeTheirAnalyticsCalls() {
        startGame();
        // Clears what startup logged, so the list checked below holds only the calls these events
        // make.
        ShadowLog.clear();
        String account = DeviceUtil.getDeviceId();
        // war_start reads type and plane: type t1 gives onBegin t1 plus onEvent war_start:t1 with
        // the map {type=type:t1}.
        DeviceUtil.LogEvent("war_start", "{\"type\":\"t1\",\"plane\":\"p\"}");
        // war_end turns on star: star 0 gives onFailed t1 with the cause text "start 0", and star
        // 1 gives onCompleted t1.
        DeviceUtil.LogEvent("war_end", "{\"type\":\"t1\",\"sec\":30,\"star\":0}");
        DeviceUtil.LogEvent("war_end", "{\"type\":\"t1\",\"sec\":30,\"star\":1}");
        // gold_add becomes a reward: count 5 is logged as 5.0, with desc "shop" as the reason.
        DeviceUtil.LogEvent("gold_add", "{\"count\":5,\"desc\":\"shop\"}");
        // pay_rq maps type 2 to the item "2" and price 600 to the amount 600.0, with currency CNY,
        // virtual amount 0.0 and the channel google_play as payment type.
        DeviceUtil.LogEvent("pay_rq", "{\"type\":2,\"price\":600,\"order\":\"o1\"}");
        DeviceUtil.LogEvent("pay_ok", "{\"order\":\"o1\"}");
        // login and level_up both set the level on the account named by the device id, here 3 and
        // then 4.
        DeviceUtil.LogEvent("login", "{\"lv\":3}");
        DeviceUtil.LogEvent("level_up", "{\"lv\":4}");
        // Any other name becomes onEvent with each field stored as key=key+value, so rank 2 gives
        // rank=rank2.
        DeviceUtil.LogEvent("rank_chg", "{\"rank\":2}");

        // containsAll checks neither the order nor the absence of other lines.
        assertTrue(logs("TalkingData").containsAll(Arrays.asList(
                "onBegin t1", "onEvent war_start:t1 {type=type:t1}",
                "onFailed t1 start 0", "onCompleted t1", "onReward 5.0 shop",
                "onChargeRequest o1 2 600.0 CNY 0.0 google_play", "onChargeSuccess o1",
                "setLevel " + account + " 3", "setLevel " + account + " 4",
                "onEvent rank_chg {rank=rank2}")));
    }

    @Test
    public void badEventBodiesSendNothing() {
        startGame();
        ShadowLog.clear();
        // Both must be dropped without any analytics call: a body that is not JSON, and a
        // war_start body with no plane.
        DeviceUtil.LogEvent("war_start", "not json");
        DeviceUtil.LogEvent("war_start", "{\"type\":\"t1\"}");
        assertEquals(Collections.emptyList(), logs("TalkingData"));
    }

    @Test
    public void showAdvertRecordsADownloadAdUnlessOneIsRunning() {
        GameActivity game = startGame();
        SharedPreferences prefs = game.getSharedPreferences("zdjoys", Context.MODE_PRIVATE);

        // Type 0 is recorded as adtype "click_pic", together with the ad id, the package and touch
        // set to true; the call returns false.
        assertFalse(DeviceUtil.ShowAdvert(5, 0, "download", "http://ads/a.apk", DOWNLOAD));
        assertEquals("5", prefs.getString("adid", null));
        assertEquals("click_pic", prefs.getString("adtype", null));
        assertEquals(DOWNLOAD, prefs.getString("s_packagename", null));
        assertTrue(prefs.getBoolean("touch", false));

        // A non-zero type is stored as its number text, so 2 gives adtype "2".
        DeviceUtil.ShowAdvert(6, 2, "download", "http://ads/a.apk", DOWNLOAD);
        assertEquals("2", prefs.getString("adtype", null));

        // While is_downloading is true the new ad is ignored, so adid stays at 6 from the previous
        // call.
        prefs.edit().putBoolean("is_downloading", true).commit();
        DeviceUtil.ShowAdvert(7, 0, "download", "http://ads/a.apk", DOWNLOAD);
        assertEquals("6", prefs.getString("adid", null));
    }

    @Test
    public void downloadedApkIsFoundAndHandedToTheInstaller() throws Exception {
        GameActivity game = startGame();
        // As these checks use it, CheckAdvertOk gives 0 for a package that is neither installed
        // nor downloaded and 2 for an installed one (this app).
        assertEquals(0, DeviceUtil.CheckAdvertOk(DOWNLOAD));
        assertEquals(2, DeviceUtil.CheckAdvertOk(game.getPackageName()));
        // With no APK on storage, the install request starts nothing.
        DeviceUtil.RqInstallAdvPk(5, DOWNLOAD);
        assertNull(shadowOf(game).getNextStartedActivity());

        File folder = new File(Environment.getExternalStorageDirectory(), "zdjoys");
        folder.mkdirs();
        File apk = new File(folder, "ad.apk");
        // target/download-ad.apk must exist under the working directory, or Files.copy throws and
        // the test fails.
        Files.copy(new File("target/download-ad.apk").toPath(), apk.toPath());
        // 1 for DOWNLOAD but still 0 for another package shows that the lookup matches the APK's
        // package, not just the file's presence.
        assertEquals(1, DeviceUtil.CheckAdvertOk(DOWNLOAD));
        assertEquals(0, DeviceUtil.CheckAdvertOk("com.example.other"));

        DeviceUtil.RqInstallAdvPk(5, DOWNLOAD);
        // The installer is asked for with ACTION_VIEW on a file Uri of the APK and the
        // package-archive MIME type.
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void linksOpenAViewAndInstalledPackagesAreKnown() {
        GameActivity game = startGame();
        DeviceUtil.openURL("https://example.com/a");
        // openURL is only checked for the Uri it opens; OpenUpUrl is also checked for ACTION_VIEW.
        assertEquals(Uri.parse("https://example.com/a"),
                shadowOf(game).getNextStartedActivity().getData());
        DeviceUtil.OpenUpUrl("https://example.com/b");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/b"), view.getData());

        // CheckPacket is true for this app's own package and false for one that is not installed.
        assertTrue(DeviceUtil.CheckPacket(game.getPackageName()));
        assertFalse(DeviceUtil.CheckPacket("com.example.other"));
    }

    @Test
    public void logLineIsAppendedOnlyWhenStorageIsMounted() throws Exception {
        startGame();
        // The path is a real file on the host machine, so the test notes whether it existed and
        // its length, checks only what is added, and deletes it only if the test created it.
        File log = new File("/sdcard/userlog.log");
        boolean existed = log.exists();
        long before = log.length();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, nothing may be appended.
        DeviceUtil.writeFileToSD("TAG", "unmounted");
        assertEquals(before, log.length());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceUtil.writeFileToSD("TAG", "hello");
        try (RandomAccessFile file = new RandomAccessFile(log, "r")) {
            // Reading from the old length skips earlier lines, so only the new line is matched: a
            // timestamp, spaces, the tag, a run of '=' and the message.
            file.seek(before);
            assertTrue(file.readLine().matches(
                    "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d     TAG============hello"));
        }
        if (!existed) {
            log.delete();
        }
    }

    @Test
    public void deleteDirRemovesAFolderAndLeavesAFileAlone() throws Exception {
        startGame();
        File folder = Files.createTempDirectory("ads").toFile();
        new File(folder, "a.apk").createNewFile();
        // A folder is removed together with the file inside it.
        DeviceUtil.deleteDir(folder.getPath());
        assertFalse(folder.exists());

        File file = File.createTempFile("keep", ".txt");
        // Given a plain file, deleteDir must leave it in place.
        DeviceUtil.deleteDir(file.getPath());
        assertTrue(file.exists());
        file.delete();
    }
}
