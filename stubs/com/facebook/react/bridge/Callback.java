// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.bridge;

/** A JavaScript function handed to native code; the host supplies it. */
public interface Callback {
    void invoke(Object... args);
}
