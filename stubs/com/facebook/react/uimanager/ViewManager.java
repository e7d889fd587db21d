// Stand-in for the React Native runtime (no JS engine): see README.md.
package com.facebook.react.uimanager;

public abstract class ViewManager {}
