/*
 * Exposes a native view named "Image9View" to React Native whose "imageRes" prop sets a drawable
 * as its background. createViewInstance stores the themed context, and the prop setter then uses
 * it to resolve the drawable by name.
 */
package com.briderel.gig.reactnative.im.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;

public class Image9ViewManager extends ViewGroupManager<ReactViewGroup> {
    private static final String TAG = Image9ViewManager.class.getSimpleName();

    @Override
    public String getName() {
        return "Image9View";
    }

    private Context mContext;

    @Override
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        // The prop setter resolves resources through this field, so it relies on a view having
        // been created first.
        mContext = reactContext;
        return new ReactViewGroup(reactContext);
    }

    @ReactProp(name = "imageRes")
    public void setViewBackground(ReactViewGroup view, String imageRes) {
        if(TextUtils.isEmpty(imageRes)) {
            Log.d(TAG, "imageRes is empty!!!");
        } else {
            Resources resources = mContext.getResources();
            // getIdentifier returns 0 when no drawable has this name in the app package, which the
            // check below treats as invalid.
            int imageResId = resources.getIdentifier(imageRes, "drawable", mContext.getPackageName());
            if (imageResId > 0) {
                view.setBackgroundDrawable(resources.getDrawable(imageResId));
            } else {
                Log.d(TAG, "imageRes is not a valid drawable");
            }
        }
    }
}
