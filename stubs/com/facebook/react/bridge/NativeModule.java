// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JavaScript knows the module by. */
    String getName();

    /** Called by the host once the JavaScript side is up. */
    void initialize();
}
