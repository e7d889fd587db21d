/*
 * Tests the push module under Robolectric: the device maker picks the push service, Xiaomi's
 * MiPush giving a reg ID and Huawei's HMS a token, each sent to JS as onPushTokenReceived; the HMS
 * service forwards new tokens; badge numbers go to the Huawei launcher's provider and a broadcast.
 */
package com.nornetra.gps.push

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.huawei.hms.aaid.HmsInstanceId
import com.nornetra.gps.JsSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class XGTPushModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val js = JsSide(app)
  private val push = js.module<XGTPushModule>("XGTPushModule")

  /** Registers as JS does on a Xiaomi device; the reg ID that JS then received. */
  private fun registerOnXiaomi(): String {
    // The maker set here decides the push path; Xiaomi takes the MiPush one.
    ShadowBuild.setManufacturer("Xiaomi")
    push.registerPush()
    // The register result reaches JS through queued main-thread work, so the looper is idled
    // before events are read.
    shadowOf(Looper.getMainLooper()).idle()
    val (event, regId) = js.events.single()
    assertEquals("onPushTokenReceived", event)
    return regId as String
  }

  @Test
  fun registerPushSendsTheMiPushRegIdToJs() {
    assertTrue(registerOnXiaomi().isNotEmpty())
  }

  @Test
  fun registerPushDoesNothingOnHuawei() {
    ShadowBuild.setManufacturer("HUAWEI")
    // On Huawei registration sends nothing; its token comes from getHuaweiToken or the HMS
    // service.
    push.registerPush()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf<Pair<String, Any?>>(), js.events)
  }

  @Test
  fun getMiRegIdSendsTheStoredRegIdOnceRegisteredAndNotOnHuawei() {
    ShadowBuild.setManufacturer("Xiaomi")
    // Before any registration there is no stored reg ID, so nothing is sent.
    push.getMiRegId()
    assertEquals(listOf<Pair<String, Any?>>(), js.events)

    val regId = registerOnXiaomi()
    js.events.clear()
    push.getMiRegId()
    assertEquals(listOf("onPushTokenReceived" to regId), js.events)

    ShadowBuild.setManufacturer("HUAWEI")
    push.getMiRegId()
    // On Huawei the call sends nothing, leaving the one earlier event.
    assertEquals(1, js.events.size)
  }

  @Test
  fun getHuaweiTokenSendsTheTokenForTheConfiguredAppId() {
    ShadowBuild.setManufacturer("Xiaomi")
    push.getHuaweiToken()
    // The token is fetched on another thread, so the test waits before checking that Xiaomi sent
    // nothing.
    Thread.sleep(200)
    assertEquals(listOf<Pair<String, Any?>>(), js.events)

    ShadowBuild.setManufacturer("HUAWEI")
    push.getHuaweiToken()
    val sent = js.awaitEvent()
    // Asking again for the same app id and scope returns the token already assigned, proving the
    // module asked with that id and HCM.
    val token = HmsInstanceId.getInstance(app).getToken("YOUR_HMS_APP_ID", "HCM")
    assertEquals("onPushTokenReceived" to token, sent)
  }

  @Test
  fun hmsServiceSendsANewTokenToJs() {
    Robolectric.buildService(HmsPushService::class.java).create().get().onNewToken("new-token")
    assertEquals(listOf("onPushTokenReceived" to "new-token"), js.events)
  }

  /** The host's part: the Huawei launcher's badge provider, recording each call. */
  class Launcher : ContentProvider() {
    /**
     * Records each call; extras!! fails the test if the module passes no extras.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
      calls.add(method to extras!!); return null
    }
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    companion object { val calls = mutableListOf<Pair<String, Bundle>>() }
  }

  @Test
  fun setBadgeNumberTellsTheLauncherAndBroadcasts() {
    // Registers the provider under the Huawei launcher's authority so the module's badge calls
    // reach it.
    Robolectric.setupContentProvider(Launcher::class.java, "com.huawei.android.launcher.settings")

    push.setBadgeNumber(5)
    push.setBadgeNumber(0)

    // The first call carries change_badge with package, launcher activity and count 5; the last
    // carries 0.
    val (method, badge) = Launcher.calls.first()
    assertEquals("change_badge", method)
    assertEquals(listOf("com.nornetra.gps", "com.nornetra.gps.MainActivity", 5),
        listOf(badge.getString("package"), badge.getString("class"), badge.getInt("badgenumber")))
    assertEquals(0, Launcher.calls.last().second.getInt("badgenumber"))
    val broadcasts = shadowOf(app).broadcastIntents
    assertEquals(listOf("android.intent.action.APPLICATION_MESSAGE_UPDATE"), broadcasts.map { it.action }.distinct())
    assertEquals("com.nornetra.gps/.MainActivity", broadcasts[0].getStringExtra("android.intent.extra.update_application_component_name"))
    // The broadcast text is the count as a string for 5 and empty for 0.
    assertEquals(listOf("5", ""), broadcasts.map { it.getStringExtra("android.intent.extra.update_application_message_text") })
  }
}
