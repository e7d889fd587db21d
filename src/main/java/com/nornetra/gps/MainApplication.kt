/*
 * Gives React Native the app's one host, which builds the React context from the splash-screen
 * package and MainPackage, so JS can reach both packages' native modules by name.
 */
package com.nornetra.gps

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import org.devio.rn.splashscreen.SplashScreenReactPackage

class MainApplication : Application(), ReactApplication {

  private val mReactNativeHost: ReactNativeHost =
      object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            listOf(SplashScreenReactPackage(), MainPackage())
      }

  override fun getReactNativeHost(): ReactNativeHost = mReactNativeHost
}
