/*
 * Receives Huawei push callbacks: each new HMS token is passed to JS through
 * XGTPushModule.sendEvent, while incoming messages get only the base handling.
 */
package com.nornetra.gps.push

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class HmsPushService : HmsMessageService() {
  override fun onNewToken(token: String) {
    super.onNewToken(token)
    XGTPushModule.sendEvent(token)
  }

  override fun onMessageReceived(message: RemoteMessage?) {
    super.onMessageReceived(message)
  }
}
