// Stand-in for the Huawei HMS Push SDK and its push service: see README.md.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class HmsInstanceId {
  private final SharedPreferences mService;

  private HmsInstanceId(Context context) {
    mService = context.getSharedPreferences("hms_push_service", Context.MODE_PRIVATE);
  }

  public static HmsInstanceId getInstance(Context context) {
    return new HmsInstanceId(context);
  }

  /** The token that the service assigned to this app id for the scope, assigned on first request. */
  public String getToken(String appId, String scope) {
    String key = appId + "/" + scope;
    synchronized (HmsInstanceId.class) {
      String token = mService.getString(key, null);
      if (token == null) {
        token = UUID.randomUUID().toString().replace("-", "");
        mService.edit().putString(key, token).apply();
      }
      return token;
    }
  }
}
