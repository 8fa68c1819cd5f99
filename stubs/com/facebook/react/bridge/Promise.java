// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.bridge;

/** Settles the JavaScript promise of one call; the host supplies it. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
