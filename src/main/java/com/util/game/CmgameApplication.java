/*
 * Initializes the Facebook SDK and starts app-event logging when the application process is
 * created.
 */
package com.util.game;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class CmgameApplication extends Application {
  @Override
  public void onCreate() {
    FacebookSdk.sdkInitialize(this);
    AppEventsLogger.activateApp(this);
  }
}
