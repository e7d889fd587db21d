/*
 * Handles WeChat SDK callback intents: each launch creates an API client, passes it the intent
 * with no event handler, and closes at once.
 */
package com.nornetra.gps.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
    api.handleIntent(intent, null)
    finish()
  }
}
