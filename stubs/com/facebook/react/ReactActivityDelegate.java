// Stand-in for the React Native runtime (no JS engine): see README.md.
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactActivityDelegate {
  private final ReactActivity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  void onCreate() {
    if (mMainComponentName != null) {
      loadApp(mMainComponentName);
    }
  }

  /** With no JS engine, loading the app is starting its React context with this activity current. */
  protected void loadApp(String appKey) {
    ReactNativeHost host = ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    ReactApplicationContext reactContext = host.getReactApplicationContext();
    reactContext.setCurrentActivity(mActivity);
  }
}
