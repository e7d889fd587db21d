// Stand-in for the React Native runtime (no JS engine): see README.md.
package com.facebook.react.bridge;

/** A module that the JS side implements and native code calls. */
public interface JavaScriptModule {}
