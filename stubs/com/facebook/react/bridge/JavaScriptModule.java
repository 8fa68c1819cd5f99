// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.bridge;

/** A module of the JavaScript side that native code calls into. */
public interface JavaScriptModule {
}
