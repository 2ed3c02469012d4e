/*
 * Sets up the app at start: hands this application to the global settings, then starts the core
 * library with true.
 */
package com.jd.lib.jshopcustom;

import android.app.Application;

import com.weltetia.common.auraSetting.AuraGlobalSetting;
import com.weltetia.corelib.CoreLibGateWay;

public class JShopCustomApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    AuraGlobalSetting.initJdMallBaseApplication(this);
    CoreLibGateWay.init(true);
  }
}
