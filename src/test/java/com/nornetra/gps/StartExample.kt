package com.nornetra.gps

import android.content.Intent
import com.nornetra.gps.push.XGTPushModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The start (README): the host launches MainActivity through the app's own MainApplication, with
 * a notification for the page given as -Dpage=NAME, and prints what the JavaScript side sees.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    val js = JsSide(app)
    val intent = Intent(app, MainActivity::class.java)
    System.getProperty("page")?.let { intent.setAction("com.nornetra.gps.PUSH_NOTIFICATION").putExtra("page", it) }

    Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    println("Native modules JS can reach: " + js.context.nativeModules.map { it.name }.sorted())
    println("Splash showing: " + (ShadowDialog.getLatestDialog()?.isShowing == true))
    println("Events JS received: " + js.events)
    println("getInitialNotification resolves: " + call(js.module<XGTPushModule>("XGTPushModule")::getInitialNotification))
  }
}
