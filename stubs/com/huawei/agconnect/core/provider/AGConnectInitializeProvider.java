// Stand-in for the Huawei AGConnect core SDK: see README.md.
package com.huawei.agconnect.core.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import com.huawei.agconnect.AGConnectInstance;

/** Initializes AGConnect when the app starts; it serves no data. */
public class AGConnectInitializeProvider extends ContentProvider {
  @Override
  public boolean onCreate() {
    AGConnectInstance.initialize(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
