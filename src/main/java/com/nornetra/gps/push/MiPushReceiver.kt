/*
 * Receives MiPush command callbacks. When a registration result carries arguments, the first one
 * is sent to JS as the push token through XGTPushModule.sendEvent. Click and pass-through messages
 * are ignored.
 */
package com.nornetra.gps.push

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiPushReceiver : PushMessageReceiver() {
  override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage) {
    val regId = message.commandArguments?.get(0)
    regId?.let { XGTPushModule.sendEvent(it) }
  }

  override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {}
  override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {}
}
