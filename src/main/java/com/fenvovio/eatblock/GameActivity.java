/*
 * Hosts a Cocos2d-x game in a portrait activity backed by native libraries. It forwards Android
 * lifecycle, intent, activity-result and key-up callbacks to an optional IThirdPlat object that
 * onCreate builds by reflection. onCreate also reads room_id and invite_id query parameters from a
 * launch URI and passes them to DeviceUtil after a one-second delay, logging a TalkingData event
 * for each. Three seconds after creation it schedules DeviceUtil.ReCheckPay. STATIC_REF and
 * thirdPlat are static, so getContext and every forwarding hook read whatever the latest onCreate
 * stored.
 */
package com.fenvovio.eatblock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataGA;
import com.util.game.DeviceUtil;
import com.util.game.IThirdPlat;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity{
    /**
     * Set in onCreate and returned by getContext; it is null until the first onCreate.
     */
    public static Context STATIC_REF;
    public static IThirdPlat thirdPlat;

    static {
        // Runs once when the class is initialized, so both libraries are loaded before any
        // instance exists.
        System.loadLibrary("iconv");
        System.loadLibrary("jump");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        STATIC_REF = this;

        DeviceUtil.init(this);
        // init third plat
        try {
            // The class is looked up by name and needs a public constructor taking a GameActivity.
            // If the lookup, constructor or cast throws, the exception is logged and thirdPlat
            // keeps its previous value, which is null on a first launch.
            Class<?> clazz = Class.forName("com.util.game.ThirdPlatImpl");
            Class[] types = new Class[]{GameActivity.class};
            Object[] params = new Object[]{this};
            thirdPlat = (IThirdPlat) clazz.getConstructor(types).newInstance(params);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null to Log.i.
            Log.i("", String.valueOf(e.getMessage()));
        }

        // Only the intent that created the activity is read here; later intents go to onNewIntent,
        // which hands them to thirdPlat alone.
        final Intent intent = getIntent();
        final Uri uri = intent.getData();
        if (uri != null) {
            // When both parameters are present, two independent callbacks are posted, each one
            // second out.
            if(uri.getQueryParameter("room_id") != null){
                // The Handler is created on the UI thread, so the runnable later runs there; uri
                // is final so the anonymous class can capture it.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        DeviceUtil.nativeFangKaResult(uri.getQueryParameter("room_id"));
                        Map value = new HashMap();
                        value.put("desc","join_room_with_share");
                        TalkingDataGA.onEvent("join_room_with_share",value);
                    }
                }, 1000);
            }
            if(uri.getQueryParameter("invite_id") != null){
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        DeviceUtil.nativeInviteResult(uri.getQueryParameter("invite_id"));
                        Map value = new HashMap();
                        value.put("desc","join_invite_with_share");
                        TalkingDataGA.onEvent("join_invite_with_share",value);
                    }
                }, 1000);
            }
        }
        // Posted on every creation, whether or not a URI was supplied.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                DeviceUtil.ReCheckPay();
            }
        }, 3000);

    }

    /**
     * Returns a new surface view with no extra configuration.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        return glSurfaceView;
    }

    public void startNotificationService(){
    }

    public static Context getContext() {
        return STATIC_REF;
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle hook notifies thirdPlat before calling the superclass, and skips it while
        // thirdPlat is null.
        if(thirdPlat != null)
            thirdPlat.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if(thirdPlat != null)
            thirdPlat.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        if(thirdPlat != null)
            thirdPlat.onResume();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        if(thirdPlat != null)
            thirdPlat.onRestart();
        super.onRestart();
    }

    @Override
    protected void onStart() {
        if(thirdPlat != null)
            thirdPlat.onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        if(thirdPlat != null)
            thirdPlat.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if(thirdPlat != null)
            thirdPlat.onStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(thirdPlat != null)
            thirdPlat.onActivityResult(requestCode, resultCode, intent);

        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result for the scan request (DeviceUtil.SCANER_CODE) reaches native code;
        // other results go only to thirdPlat and super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DeviceUtil.SCANER_CODE:
                    Bundle extras = intent.getExtras();
                    String result = extras.getString("result");
                    DeviceUtil.nativeScanOpenResult(result);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true without calling super marks every key-up as handled, so the superclass's
        // key-up handling never runs.
        if(thirdPlat != null)
            thirdPlat.onkeyUp(keyCode, event);
        return true;
    }
}
