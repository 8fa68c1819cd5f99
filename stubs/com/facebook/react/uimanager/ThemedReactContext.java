// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/** The context views are made in: the activity that shows them. */
public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        // reactApplicationContext is ignored here, unlike React Native, which keeps it and takes
        // the current activity and JavaScript access from it.
        super(base);
    }
}
