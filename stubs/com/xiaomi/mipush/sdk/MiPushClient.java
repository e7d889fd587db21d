// Stand-in for the Xiaomi MiPush SDK and its push service: see README.md.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import java.util.UUID;

public final class MiPushClient {
  static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
  static final String EXTRA_COMMAND = "command";
  static final String EXTRA_ARGUMENTS = "arguments";
  static final String COMMAND_REGISTER = "register";
  private static final String KEY_REG_ID = "reg_id";

  private MiPushClient() {}

  /**
   * Assigns the app a reg ID, the same one on every later registration, and delivers the register
   * result to the app's PushMessageReceiver.
   */
  public static void registerPush(Context context, String appId, String appKey) {
    SharedPreferences service = store(context);
    String regId = service.getString(KEY_REG_ID, null);
    if (regId == null) {
      regId = UUID.randomUUID().toString().replace("-", "");
      service.edit().putString(KEY_REG_ID, regId).apply();
    }
    Intent result = new Intent(ACTION_RECEIVE_MESSAGE)
        .setPackage(context.getPackageName())
        .putExtra(EXTRA_COMMAND, COMMAND_REGISTER)
        .putExtra(EXTRA_ARGUMENTS, new String[] {regId});
    context.sendBroadcast(result);
  }

  /** The app's reg ID, or null before it has registered. */
  public static String getRegId(Context context) {
    return store(context).getString(KEY_REG_ID, null);
  }

  private static SharedPreferences store(Context context) {
    return context.getSharedPreferences("mipush_service", Context.MODE_PRIVATE);
  }
}
