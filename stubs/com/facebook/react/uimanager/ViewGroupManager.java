// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.uimanager;

import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
