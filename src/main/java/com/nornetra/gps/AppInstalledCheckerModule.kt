/*
 * Exposes a React Native module named AppInstalledChecker whose promise reports whether a given
 * package is installed, by asking PackageManager for its package info.
 */
package com.nornetra.gps

import android.content.pm.PackageManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AppInstalledCheckerModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "AppInstalledChecker"
    }

    @ReactMethod
    fun isAppInstalled(packageName: String, promise: Promise) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means it is installed; the returned info is ignored.
            reactApplicationContext.packageManager.getPackageInfo(packageName, 0)
            promise.resolve(true)
        } catch (e: PackageManager.NameNotFoundException) {
            promise.resolve(false)
        } catch (e: Exception) {
            promise.reject("UNEXPECTED_ERROR", "检查安装状态失败", e)
        }
    }
}
