// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

/** The plain container view of JavaScript's View; children keep the place the host lays out. */
public class ReactViewGroup extends ViewGroup {
    public ReactViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
