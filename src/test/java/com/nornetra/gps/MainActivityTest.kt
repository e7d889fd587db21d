/*
 * Tests MainActivity under Robolectric: launching shows the splash dialog, makes the activity
 * current in the React context and registers five native modules, and a notification intent, at
 * cold start or to the running activity, sends onNotificationOpened with its page to JS.
 */
package com.nornetra.gps

import android.content.Intent
import com.nornetra.gps.push.XGTPushModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Created before any activity, so JS's event listener is in place before a launch can emit.
   */
  private val js = JsSide(app)

  private fun notification(action: String?, page: String?) =
      Intent(app, MainActivity::class.java).setAction(action).apply { page?.let { putExtra("page", it) } }

  @Test
  fun startShowsSplashAndRegistersTheNativeModules() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    assertTrue(ShadowDialog.getLatestDialog().isShowing)
    // Sorted because the context's module collection has no fixed order.
    assertEquals(
        listOf("AppInstalledChecker", "LogModule", "SplashScreen", "XGTPushModule", "XGTWeChat"),
        js.context.nativeModules.map { it.name }.sorted())
    assertSame(activity, js.context.currentActivity)
    assertEquals(listOf<Pair<String, Any?>>(), js.events)
  }

  @Test
  fun notificationAtColdStartReachesJsAndIsReadOnce() {
    Robolectric.buildActivity(MainActivity::class.java, notification("com.nornetra.gps.PUSH_NOTIFICATION", "orders")).setup()
    val pushModule = js.module<XGTPushModule>("XGTPushModule")

    assertEquals(listOf("onNotificationOpened" to "orders"), js.events)
    assertEquals("orders", call(pushModule::getInitialNotification))
    // The cold-start page is handed out once; the second call resolves null.
    assertNull(call(pushModule::getInitialNotification))
  }

  @Test
  fun notificationToTheRunningActivityReachesJs() {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()

    // A page without the push action still reaches JS, the push action without a page sends an
    // empty page, and a view intent with neither sends nothing.
    controller.newIntent(notification(null, "alarms"))
    controller.newIntent(notification("com.nornetra.gps.PUSH_NOTIFICATION", null))
    controller.newIntent(notification(Intent.ACTION_VIEW, null))

    assertEquals(listOf("onNotificationOpened" to "alarms", "onNotificationOpened" to ""), js.events)
  }
}
