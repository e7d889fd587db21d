// Stand-in for the Huawei AGConnect core SDK: see README.md.
package com.huawei.agconnect;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/** The app's assets/agconnect-services.json. */
public class AGConnectOptions {
  private final Context mContext;

  AGConnectOptions(Context context) {
    mContext = context;
  }

  /** The value at a path such as client/app_id, or null where there is none. */
  public String getString(String path) {
    try (InputStream in = mContext.getAssets().open("agconnect-services.json")) {
      JSONObject node = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      String[] keys = path.split("/");
      for (int i = 0; i < keys.length - 1; i++) {
        node = node.getJSONObject(keys[i]);
      }
      return node.optString(keys[keys.length - 1], null);
    } catch (IOException | JSONException e) {
      return null;
    }
  }
}
