// Stand-in for the React Native runtime (no JS engine): see README.md.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's React context: the native modules by the name JS calls them, the JS modules that the
 * JS side registered, and the current activity.
 */
public class ReactApplicationContext extends ContextWrapper {
  private final Map<String, NativeModule> mNativeModules = new ConcurrentHashMap<>();
  private final Map<Class<?>, JavaScriptModule> mJSModules = new ConcurrentHashMap<>();
  private volatile Activity mCurrentActivity;

  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }

  public void addNativeModules(List<NativeModule> modules) {
    for (NativeModule module : modules) {
      mNativeModules.put(module.getName(), module);
    }
  }

  public NativeModule getNativeModule(String name) {
    return mNativeModules.get(name);
  }

  public Collection<NativeModule> getNativeModules() {
    return mNativeModules.values();
  }

  /** Called by the JS side when its code implementing a JS module has loaded. */
  public <T extends JavaScriptModule> void registerJSModule(Class<T> type, T implementation) {
    mJSModules.put(type, implementation);
  }

  /** Null while JS has not loaded that module. */
  public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
    return type.cast(mJSModules.get(type));
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    mCurrentActivity = activity;
  }
}
