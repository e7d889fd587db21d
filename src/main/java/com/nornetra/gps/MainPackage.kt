/*
 * Lists the app's own native modules for React Native; each is bound to the shared React context,
 * and the package adds no views.
 */
package com.nornetra.gps

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.nornetra.gps.push.XGTPushModule

/** The app's own native modules. */
class MainPackage : ReactPackage {
  /**
   * Each call builds new module instances, all bound to the given context.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(
          AppInstalledCheckerModule(reactContext),
          LogModule(reactContext),
          XGTWeChatModule(reactContext),
          XGTPushModule(reactContext),
      )

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager> = emptyList()
}
