// Stand-in for the React Native runtime (no JS engine): see README.md.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
  /** JS's DeviceEventEmitter: emit hands an event to the listeners that JS attached. */
  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, Object data);
  }
}
