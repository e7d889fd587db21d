// Stand-in for the Xiaomi MiPush SDK and its push service: see README.md.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.Arrays;

/** Turns the push service's broadcasts into the call-backs that the app overrides. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    if (MiPushClient.COMMAND_REGISTER.equals(intent.getStringExtra(MiPushClient.EXTRA_COMMAND))) {
      String[] arguments = intent.getStringArrayExtra(MiPushClient.EXTRA_ARGUMENTS);
      onReceiveRegisterResult(context, new MiPushCommandMessage(Arrays.asList(arguments)));
    }
  }

  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {}

  public void onNotificationMessageClicked(Context context, MiPushMessage message) {}

  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {}
}
