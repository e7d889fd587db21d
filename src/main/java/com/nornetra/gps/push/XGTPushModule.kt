/*
 * Connects vendor push services to React Native JS. It registers with MiPush on non-Huawei
 * devices, fetches the HMS token or the MiPush registration ID when asked, and sends tokens and
 * opened-notification pages to JS as device events. The static reactContext is set when the module
 * is built, so the push receivers can call sendEvent without a module instance. Events sent before
 * that are dropped. The last opened page is also kept so JS can read it once through
 * getInitialNotification.
 */
package com.nornetra.gps.push

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.huawei.agconnect.AGConnectInstance
import com.huawei.hms.aaid.HmsInstanceId
import com.xiaomi.mipush.sdk.MiPushClient
import java.util.Locale
import kotlin.concurrent.thread

class XGTPushModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    private var reactContext: ReactApplicationContext? = null
    private var initialPage: String? = null // 缓存的通知页面，供 JS 初始化时读取

    fun sendEvent(token: String) {
      Log.i("PushLog", "准备发送 Token 到 JS: $token")
      reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit("onPushTokenReceived", token)
    }

    fun sendNotificationEvent(page: String) {
      Log.i("PushLog", "收到通知数据: $page")
      // The page is cached before the event is sent, so a page that arrives before JS subscribes
      // can still be read later.
      initialPage = page
      reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit("onNotificationOpened", page)
    }
  }

  init {
    XGTPushModule.reactContext = reactContext
  }

  override fun getName(): String = "XGTPushModule"

  @ReactMethod
  fun registerPush() {
    // The vendor is chosen from the manufacturer string: any name containing "huawei" uses HMS,
    // and every other device, Xiaomi or not, registers with MiPush.
    val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)

    if (!manufacturer.contains("huawei")) {
      try {
        // No ID is returned here; the registration ID arrives later through
        // MiPushReceiver.onReceiveRegisterResult.
        MiPushClient.registerPush(
          reactApplicationContext.applicationContext,
          "YOUR_MIPUSH_APP_ID",
          "YOUR_MIPUSH_APP_KEY"
        )
        Log.d("PushLog", "MiPush 动态延迟注册成功")
      } catch (e: Exception) {
        Log.e("PushLog", "MiPush 动态延迟注册失败: ${e.message}")
      }
    }
  }

  @ReactMethod
  fun setBadgeNumber(count: Int) {
    val context = reactApplicationContext
    try {
      // 华为桌面角标
      val bundle = Bundle()
      bundle.putString("package", context.packageName)
      bundle.putString("class", "com.nornetra.gps.MainActivity")
      bundle.putInt("badgenumber", count)
      context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)

      // 通用角标广播
      val badgeIntent = Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE")
      badgeIntent.putExtra("android.intent.extra.update_application_component_name", context.packageName + "/.MainActivity")
      // A count of zero or less sends empty text: 0 becomes "" and 5 becomes "5".
      badgeIntent.putExtra("android.intent.extra.update_application_message_text", if (count <= 0) "" else count.toString())
      context.sendBroadcast(badgeIntent)

      Log.d("PushLog", "setBadgeNumber 成功: $count")
    } catch (e: Exception) {
      Log.e("PushLog", "setBadgeNumber 失败: ${e.message}")
    }
  }

  @ReactMethod
  fun getHuaweiToken() {
    val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
    if (!manufacturer.contains("huawei")) return

    // The token reaches JS as an onPushTokenReceived event, not as a return value, so the lookup
    // runs on its own thread.
    thread {
      try {
        // The HMS app ID is read from the AGConnect configuration key client/app_id.
        val appId = AGConnectInstance.getInstance().options.getString("client/app_id")
        val token = HmsInstanceId.getInstance(reactApplicationContext).getToken(appId, "HCM")
        if (!token.isNullOrEmpty()) {
          Log.d("PushLog", "主动获取华为 Token 成功: $token")
          sendEvent(token)
        }
      } catch (e: Exception) {
        Log.e("PushLog", "主动获取华为 Token 失败: ${e.message}")
      }
    }
  }

  @ReactMethod
  fun getMiRegId() {
    // 华为手机不调小米 ID
    val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
    if (manufacturer.contains("huawei")) return

    // This reads the ID MiPush already holds; a null or empty ID sends nothing.
    val regId = MiPushClient.getRegId(reactApplicationContext)
    if (!regId.isNullOrEmpty()) {
      Log.d("PushLog", "主动获取小米 RegId 成功: $regId")
      sendEvent(regId)
    }
  }

  @ReactMethod
  fun getInitialNotification(promise: Promise) {
    Log.i("PushLog", "JS 正在请求初始通知数据，当前缓存为: $initialPage")
    // This resolves null when no page is cached. Clearing the cache afterwards makes any later
    // call resolve null until a new notification arrives.
    promise.resolve(initialPage)
    initialPage = null // 只返回一次
  }


  /**
   * addListener and removeListeners are empty so that JS NativeEventEmitter can subscribe to this
   * module's events.
   */
  @ReactMethod
  fun addListener(eventName: String) {
  }

  @ReactMethod
  fun removeListeners(count: Int) {
  }
}
