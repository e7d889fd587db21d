// Stand-in for the React Native runtime (no JS engine): see README.md.
package com.facebook.react.bridge;

/** A JS object handed to a native method. */
public interface ReadableMap {
  boolean hasKey(String name);

  String getString(String name);
}
