// Stand-in for the React Native runtime (no JS engine): see README.md.
package com.facebook.react;

import android.app.Application;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;

/** Builds the app's one React context and every package's native modules, once, on first use. */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactApplicationContext mReactContext;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  protected abstract List<ReactPackage> getPackages();

  public synchronized ReactApplicationContext getReactApplicationContext() {
    if (mReactContext == null) {
      mReactContext = new ReactApplicationContext(mApplication);
      for (ReactPackage reactPackage : getPackages()) {
        mReactContext.addNativeModules(reactPackage.createNativeModules(mReactContext));
      }
    }
    return mReactContext;
  }
}
