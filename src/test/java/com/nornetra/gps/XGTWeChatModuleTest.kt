/*
 * Tests the WeChat module under Robolectric with the WeChat open SDK: registering an app id,
 * sharing a mini program card by starting the WeChat app, the failures before registration or
 * without WeChat installed, and the entry activity finishing once created.
 */
package com.nornetra.gps

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.nornetra.gps.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XGTWeChatModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val weChat = JsSide(app).module<XGTWeChatModule>("XGTWeChat")
  /**
   * The keys JS passes for a mini program card, kept apart so a share can omit the description.
   */
  private val miniProgram = arrayOf(
      "title" to "Track", "userName" to "gh_0123456789ab", "path" to "pages/track?id=7",
      "webpageUrl" to "https://example.com/track/7")
  private val share = jsObject("description" to "Live position", *miniProgram)

  /** The host's part: the WeChat app, signed as the SDK expects it. */
  private fun installWeChat() {
    // Reads by reflection the signature the SDK checks, so the installed WeChat package passes
    // that check.
    val field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
    field.isAccessible = true
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
      packageName = "com.tencent.mm"
      signatures = arrayOf(Signature(field.get(null) as String))
    })
  }

  @Test
  fun registerAppRegistersWithWeChat() {
    // With no WeChat package installed, registration resolves false.
    assertEquals(false, call { weChat.registerApp("wx0123456789abcdef", it) })
    installWeChat()

    assertEquals(true, call { weChat.registerApp("wx0123456789abcdef", it) })
    // The SDK announces registration by a broadcast whose message content is the register URI with
    // the app id.
    assertEquals("weixin://registerapp?appid=wx0123456789abcdef",
        shadowOf(app).broadcastIntents.last().getStringExtra("_mmessage_content"))
  }

  @Test
  fun shareMiniProgramSendsTheMessageToWeChat() {
    installWeChat()
    call { weChat.registerApp("wx0123456789abcdef", it) }

    assertEquals(true, call { weChat.shareMiniProgram(share, it) })
    val sent = shadowOf(app).nextStartedActivity
    assertEquals("com.tencent.mm", sent.component!!.packageName)
    // The SDK rewrites the card: @app is appended to the user name and .html inserted before the
    // query, so pages/track?id=7 becomes pages/track.html?id=7.
    assertEquals("gh_0123456789ab@app", sent.getStringExtra("_wxminiprogram_username"))
    assertEquals("pages/track.html?id=7", sent.getStringExtra("_wxminiprogram_path"))
    assertEquals("https://example.com/track/7", sent.getStringExtra("_wxminiprogram_webpageurl"))
    assertEquals("Track", sent.getStringExtra("_wxobject_title"))
    assertEquals("Live position", sent.getStringExtra("_wxobject_description"))
    // A non-empty thumbnail is sent even though JS passed no image.
    assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata")!!.isNotEmpty())

    assertEquals(true, call { weChat.shareMiniProgram(jsObject(*miniProgram), it) })
    // Without a description key the description extra is absent rather than empty.
    assertNull(shadowOf(app).nextStartedActivity.getStringExtra("_wxobject_description"))
  }

  @Test
  fun shareMiniProgramFailsBeforeRegisterAndWithoutWeChat() {
    // Before registerApp the promise rejects with ERR_NOT_REGISTERED; after it, with WeChat
    // absent, it resolves false instead.
    val error = assertThrows(JsError::class.java) { call { weChat.shareMiniProgram(share, it) } }
    assertEquals("ERR_NOT_REGISTERED", error.code)

    call { weChat.registerApp("wx0123456789abcdef", it) }
    assertEquals(false, call { weChat.shareMiniProgram(share, it) })
  }

  @Test
  fun wxEntryActivityHandsTheIntentToTheSdkAndFinishes() {
    val activity = Robolectric.buildActivity(WXEntryActivity::class.java, Intent(app, WXEntryActivity::class.java)).create().get()
    // Even with an intent carrying nothing for the SDK, the activity finishes during create.
    assertTrue(activity.isFinishing)
  }
}
