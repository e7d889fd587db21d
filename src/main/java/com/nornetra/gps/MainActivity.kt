package com.nornetra.gps

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.nornetra.gps.push.XGTPushModule
import org.devio.rn.splashscreen.SplashScreen

class MainActivity : ReactActivity() {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "gpsPaltformApp"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    // The splash is shown before super.onCreate so it appears before the React view is created.
    SplashScreen.show(this)
    super.onCreate(savedInstanceState)
    // A cold start from a notification arrives here, and a relaunch of a running activity arrives
    // in onNewIntent.
    handleIntent(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // setIntent makes later getIntent calls return this intent instead of the launching one.
    setIntent(intent)
    handleIntent(intent)
  }

  private fun handleIntent(intent: Intent?) {
      intent?.let {
          val extras = it.extras

          // 打印收到的 Intent 及其全部参数
          Log.i("PushLog", "--- 收到 Intent 扫描 ---")
          Log.i("PushLog", "Action: ${it.action}")

          extras?.keySet()?.forEach { key ->
              Log.i("PushLog", "Extra [$key]: ${extras.get(key)}")
          }

          // Navigation happens on the custom action or on any intent with a page extra. A missing
          // page value is sent as an empty string.
          if (ACTION_CLICK == it.action) {
              val pageName = it.getStringExtra("page") ?: ""
              Log.i("PushLog", "匹配到自定义 Action，跳转页面: $pageName")
              XGTPushModule.sendNotificationEvent(pageName)
          } else if (it.hasExtra("page")) {
              // Action 不匹配时，只要带有 page 参数也尝试跳转
              val fallbackPage = it.getStringExtra("page") ?: ""
              Log.i("PushLog", "Action 不匹配但发现 page 参数，尝试跳转: $fallbackPage")
              XGTPushModule.sendNotificationEvent(fallbackPage)
          }
      }
  }

  companion object {
      private const val ACTION_CLICK = "com.nornetra.gps.PUSH_NOTIFICATION"
  }
}
