// Stand-in for the React Native runtime (no JS engine): see README.md.
package com.facebook.react.bridge;

/** The JS side's promise for a native method's result. */
public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(String code, Throwable throwable);

  void reject(String code, String message, Throwable throwable);
}
