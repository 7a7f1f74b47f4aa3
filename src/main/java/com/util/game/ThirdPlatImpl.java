/*
 * Connects the game activity to analytics and ad SDKs. The constructor stores the activity and
 * runs initSDK on the UI thread; initSDK reads the TD_CHANNEL manifest value, starts TalkingData,
 * logs a GAME_INIT event on first launch, then sends handler message 0 to initialize Unity Ads and
 * Vungle. PopAdvertised saves the requested ad type in showAdType and plays the Vungle rewarded
 * placement. The Vungle and Unity listeners read showAdType to decide whether a finished ad earns
 * a reward, which they report to native code through nativeVideoResult. If Vungle cannot play, a
 * Unity placement chosen by the same type is shown instead.
 */
package com.util.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;
import com.fenvovio.eatblock.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class ThirdPlatImpl extends IThirdPlat {

  /**
   * This field is static, so all instances share the activity passed to the most recent
   * constructor, and every listener and runnable below uses it.
   */
  private static GameActivity instance;
  /**
   * Set in the Vungle init success callback and passed to each playAd call.
   */
  private AdConfig globalAdConfig;
  private String TD_Channel;
  /**
   * Created inside initSDK's UI-thread runnable, so it is null until that runnable has run; every
   * method that logs events depends on that order.
   */
  private AppEventsLogger logger;
  /**
   * saveData stores this value under the key tank in the activity's preferences, and loadData
   * reads it back with a default of 2.
   */
  int mTank;
  private String TAG = "googlePay";
  private String unityID = "YOUR_UNITY_GAME_ID";
  private String placementId1 = "dontfallinter";
  private String placementId2 = "rewardedVideo";
  private VunglePub vunglePub = VunglePub.getInstance();
  //=====vungle======

  private String placementID1 = "DEFAULT-9849363";
  private String placementID2 = "REWARDEVIDEO-2319386";
  /**
   * Holds the last idx given to PopAdvertised, as text. Only "1" makes a finished ad call
   * nativeVideoResult or show the skip toast, and "0" selects placementId1 on the Unity fallback.
   */
  private String showAdType = "0";
  static final int TANK_MAX = 4;
  // Does the user have the premium upgrade?
  boolean mIsPremium = false;
  private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

  /**
   * Message 0, sent at the end of initSDK, starts both ad SDKs only after analytics and the logger
   * exist.
   */
  private Handler hand = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          initUnity();
          initVungle();
          break;
      }
      super.handleMessage(msg);
    }
  };


  private VungleAdEventListener vungleAdEventListener = new VungleAdEventListener() {
    // For a rewarded request, b true reports success to native code, and b false warns the player
    // that the reward is lost. For every ad type, the rewarded placement is then loaded again so
    // the next request can play.
    @Override
    public void onAdEnd(String s, boolean b, boolean b1) {
      if (showAdType.equalsIgnoreCase("1")) {
        if (b) {
          nativeVideoResult(true, 0);
        } else {
          // Toast needs a thread with a message queue, so this callback thread is given one with
          // Looper.prepare before the toast is shown.
          Looper.prepare();
          Toast.makeText(instance, "You can't win the rewards because you skipped the ad!", Toast.LENGTH_LONG).show();
          Looper.loop();
        }
      }
      vunglePub.loadAd(placementID2);
    }

    @Override
    public void onAdStart(String s) {
    }

    // Falls back to Unity Ads: type "0" uses placementId1, any other type uses placementId2, and
    // nothing is shown if that placement is not ready.
    @Override
    public void onUnableToPlayAd(String s, String s1) {
      if (showAdType.equalsIgnoreCase("0")) {
        if (UnityAds.isReady(placementId1)) {
          UnityAds.show(instance, placementId1);
        }
      } else {
        if (UnityAds.isReady(placementId2)) {
          UnityAds.show(instance, placementId2);
        }
      }
    }

    @Override
    public void onAdAvailabilityUpdate(String s, boolean b) {
    }
  };


  /**
   * Both fields point at the same activity. initSDK only posts work to the UI thread, so the SDKs
   * are not ready yet when the constructor returns.
   */
  public ThirdPlatImpl(GameActivity instance) {
    this.instance = instance;
    context = instance;
    initSDK();
  }

  //=============================================================google 内购
  String sMoney = "6";
  final static String SKU_PREMIUM = "premium";
  final static String SKU_GAS = "gas";

  private String product_name = "";
  private String product_desc = "";
  private String product_id = "";
  private Context context;

  private void initSDK() {
    instance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // If the package lookup throws, the exception is only printed, TD_Channel stays null and
          // is passed to TalkingData as it is.
          ApplicationInfo appInfo = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
          TD_Channel = appInfo.metaData.getString("TD_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        TalkingDataGA.init(instance, "YOUR_TALKINGDATA_APP_ID", TD_Channel);
        TDGAAccount.setAccount(DeviceUtil.getDeviceId());

        logger = AppEventsLogger.newLogger(instance);
        // The isFirst flag in the jump_inited preferences limits GAME_INIT to the first launch.
        // commit writes the flag synchronously before the handler message below is sent.
        SharedPreferences shared = instance.getSharedPreferences("jump_inited", Context.MODE_PRIVATE);
        boolean isFirst = shared.getBoolean("isFirst", true);
        if (isFirst) {
          logger.logEvent("GAME_INIT");
          SharedPreferences.Editor editor = shared.edit();
          editor.putBoolean("isFirst", false);
          editor.commit();
        }
        hand.sendEmptyMessage(0);
      }
    });

  }

    public void logSentFriendRequestEvent() {
        logger.logEvent("sentFriendRequest");
    }

  private void initUnity() {
    // The isInitialized check keeps Unity Ads from being initialized twice in one process; debug
    // mode is turned off either way.
    if (!UnityAds.isInitialized()) {
      UnityAds.initialize(instance, unityID, new IUnityAdsListener() {
        @Override
        public void onUnityAdsStart(String placementId) {
          Log.e("---unity", "onUnityAdsStart," + placementId);
        }

        @Override
        public void onUnityAdsReady(String placementId) {
          Log.e("---unity", "onUnityAdsReady," + placementId);
        }

        // Mirrors the Vungle rules for type "1": a completed ad reports success, a skipped one
        // shows a toast, and other finish states do nothing.
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
          Log.e("---unity", "onUnityAdsFinish," + placementId + "," + result);
          switch (result) {
            case SKIPPED:
              if (showAdType.equalsIgnoreCase("1")) {
                Toast.makeText(instance, "You can't win the rewards because you skipped the ads!", Toast.LENGTH_LONG).show();
              }
              break;
            case COMPLETED:
              if (showAdType.equalsIgnoreCase("1")) {
                nativeVideoResult(true, 0);
              }
              break;
            default:
              break;
          }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
          Log.e("---unity", "onUnityAdsError," + error.toString() + "," + message);
        }
      });
    }
    UnityAds.setDebugMode(false);
  }

  /**
   * Registers both Vungle placements. On success it enables sound in the shared config and
   * preloads the rewarded placement. The event listener is added right after the init call,
   * whether or not init succeeds.
   */
  private void initVungle() {
    vunglePub.init(instance, "YOUR_VUNGLE_APP_ID", new String[]{placementID1, placementID2}, new VungleInitListener() {
      @Override
      public void onSuccess() {
        Log.d("-vungle", "init success");
        globalAdConfig = vunglePub.getGlobalAdConfig();
        globalAdConfig.setSoundEnabled(true);
        vunglePub.loadAd(placementID2);
      }

      @Override
      public void onFailure(Throwable e) {
        Log.e("-vungle", "init fail:" + e.getMessage());
      }
    });
    vunglePub.addEventListeners(vungleAdEventListener);
  }

  /**
   * Collects the names of installed packages and checks whether pkgName is among them; a null
   * package list gives false. For example, with packages a and b installed, asking for b returns
   * true.
   */
  protected boolean isHaveGooglePlay(String pkgName) {
    PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> packInfo = packageManager.getInstalledPackages(0);
    List<String> installedPgNames = new ArrayList<String>();
    if (packInfo != null) {
      for (int i = 0; i < packInfo.size(); i++) {
        installedPgNames.add(packInfo.get(i).packageName);
      }
    }
    return installedPgNames.contains(pkgName);
  }

  /**
   * Logs the message, then shows it in a dialog with one OK button that only dismisses it.
   */
  private void complain(String message) {
    Log.e(TAG, "**** TrivialDrive Error: " + message);
    alert("Error: " + message);
  }

  private void alert(String s) {
    AlertDialog.Builder bld = new AlertDialog.Builder(instance);
    bld.setMessage(s);
    bld.setNeutralButton("OK", null);
    Log.d(TAG, "Showing alert dialog: " + s);
    bld.create().show();
  }

  /**
   * Writes mTank synchronously to the activity's private preferences under the key that loadData
   * reads.
   */
  private void saveData() {

    SharedPreferences.Editor spe = instance.getPreferences(Context.MODE_PRIVATE).edit();
    spe.putInt("tank", mTank);
    spe.commit();
    Log.d(TAG, "Saved data: tank = " + String.valueOf(mTank));
  }

  private void loadData() {
    SharedPreferences sp = instance.getPreferences(Context.MODE_PRIVATE);
    mTank = sp.getInt("tank", 2);
    Log.d(TAG, "Loaded data: tank = " + String.valueOf(mTank));
  }

  //=====vungle======
  @Override
  public int PopAdvertised(final int idx) {
    // Stored before the ad starts so the listeners, which fire later, know whether this request is
    // rewarded.
    showAdType = String.valueOf(idx);
    Log.i(TAG, showAdType);
    // The event name is AD_SHOW followed by the index; for example, idx 1 logs AD_SHOW1.
    logger.logEvent("AD_SHOW" + showAdType);
    instance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only the rewarded Vungle placement is played, whatever idx is, and nothing plays here if
        // that placement is not playable.
        if(vunglePub.isAdPlayable(placementID2)){
          vunglePub.playAd(placementID2,globalAdConfig);
        }
        // Any nonzero idx shows the skip warning, even when no ad played.
        if(idx != 0) {
          Toast.makeText(instance, "You will not win the rewards if you skip the ad!", Toast.LENGTH_LONG).show();
        }
      }

    });
    // Returns 1 whether or not an ad was shown.
    return 1;
  }

  @Override
  public void PlatLogin() {
    // Reports login success to native code at once, using the device id as the account id.
    DeviceUtil.nativeLoginResult(true, DeviceUtil.getDeviceId());
    super.PlatLogin();
  }

  @Override
  public boolean IsVideoCached() {
    // True when either SDK has its rewarded placement ready.
    return UnityAds.isReady(placementId2) || vunglePub.isAdPlayable(placementID2);
  }

  @Override
  public void pay(int idx, int type, String res) {
    // Only fills in sMoney, product_name, product_desc and product_id for the index: 1 to 6 are
    // diamond packs, and 31 and 32 are gift packs. For example, pay(3, ...) sets sMoney to 3.99.
    // Any other index leaves the values from the previous call unchanged.
    switch (idx) {
      //大礼包
      case 32:
        sMoney = "5.99";
        product_name = "Grand Gift Pack";
        product_desc = "Get Coin*26666,Shied*8,Bamboo Dragonfly*8,Dead Rocket*8,Energy *50";
        product_id = "com.zdjoys.dontfall.grandpack";
        break;

      //欢迎礼包
      case 31:
        sMoney = "1.99";
        product_name = "Welcome Gift Pack";
        product_desc = "Get Coin*8888,Shied*3,Dead Rocket*3";
        product_id = "com.zdjoys.dontfall.welcomepack";
        break;

      //300钻石
      case 1:
        sMoney = "0.99";
        product_name = "300 Diamonds";
        product_desc = "Get 300 Diamonds";
        product_id = "com.zdjoys.dontfall.300diamonds";
        break;

      //610钻石
      case 2:
        sMoney = "1.99";
        product_name = "610 Diamonds";
        product_desc = "Get 610 Diamonds";
        product_id = "com.zdjoys.dontfall.610diamonds";
        break;

      //1280钻石
      case 3:
        sMoney = "3.99";
        product_name = "1280 Diamonds";
        product_desc = "Get 1280 Diamonds";
        product_id = "com.zdjoys.dontfall.1280diamonds";
        break;

      //1910钻石
      case 4:
        sMoney = "5.99";
        product_name = "1910 Diamonds";
        product_desc = "Get 1910 Diamonds";
        product_id = "com.zdjoys.dontfall.1910diamonds";
        break;

      //2580钻石
      case 5:
        sMoney = "7.99";
        product_name = "2580 Diamonds";
        product_desc = "Get 2580 Diamonds";
        product_id = "com.zdjoys.dontfall.2580diamonds";
        break;

      //3210钻石
      case 6:
        sMoney = "9.99";
        product_name = "3210 Diamonds";
        product_desc = "Get 3210 Diamonds";
        product_id = "com.zdjoys.dontfall.3210diamonds";
        break;
    }
  }


  @Override
  public String GetChannelID() {
    // Null until initSDK's runnable has read the manifest, and it stays null if that lookup
    // failed.
    return TD_Channel;
  }

  /**
   * TalkingData's pause and resume calls are made on the UI thread through the stored activity.
   */
  public void onPause() {
    instance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        TalkingDataGA.onPause(instance);
      }
    });
  }

  public void onResume() {
    instance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        TalkingDataGA.onResume(instance);
      }
    });
  }

  /**
   * On the UI thread it logs Game_exit, finishes the activity and then ends the process with
   * System.exit(0).
   */
  public void onExit() {
    instance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        logger.logEvent("Game_exit");
        instance.finish();
        System.exit(0);
      }
    });
  }

  public void onDestroy() {
    instance.runOnUiThread(new Runnable() {
      @Override
      public void run() {
      }
    });

  }

  @Override
  public boolean isNeedThirdExit() {
    // Overrides the base default of false, pointing exit handling to onExit.
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onNewIntent(Intent data) {
  }

  @Override
  public void onRestart() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  public static native void nativeGradeResult(boolean bSuccess);

  public static native void nativePayResult(boolean suc, int paytype, String orderid);

  /**
   * Implemented in native code; the ad listeners call it with true and 0 after a completed
   * rewarded ad.
   */
  public static native void nativeVideoResult(boolean suc, int paytype);



}
