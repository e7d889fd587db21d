// Stand-in for the Huawei AGConnect core SDK: see README.md.
package com.huawei.agconnect;

import android.app.ActivityThread;

public final class AGConnectInstance {
  private final AGConnectOptions mOptions = new AGConnectOptions(ActivityThread.currentApplication());

  private AGConnectInstance() {}

  /** The instance for the running app. */
  public static AGConnectInstance getInstance() {
    return new AGConnectInstance();
  }

  public AGConnectOptions getOptions() {
    return mOptions;
  }
}
