// Stand-in for the Huawei AGConnect core SDK: see README.md.
package com.huawei.agconnect;

import android.content.Context;

public final class AGConnectInstance {
  private static AGConnectInstance sInstance;
  private final AGConnectOptions mOptions;

  private AGConnectInstance(Context context) {
    mOptions = new AGConnectOptions(context);
  }

  /** Called at app start by AGConnectInitializeProvider, as the SDK's merged manifest declares. */
  public static synchronized void initialize(Context context) {
    sInstance = new AGConnectInstance(context.getApplicationContext());
  }

  public static synchronized AGConnectInstance getInstance() {
    return sInstance;
  }

  public AGConnectOptions getOptions() {
    return mOptions;
  }
}
