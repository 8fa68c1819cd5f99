/*
 * A ReactViewGroup subclass whose setBackground override only forwards to the superclass, leaving
 * background behaviour unchanged.
 */
package com.briderel.gig.reactnative.im.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.react.views.view.ReactViewGroup;

public class ReactViewGroupBg extends ReactViewGroup {
    public ReactViewGroupBg(Context context) {
        super(context);
    }

    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
    }
}
