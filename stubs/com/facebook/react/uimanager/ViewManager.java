// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

/** Makes the native views of one JavaScript component and sets their props. */
public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Hands a prop from JavaScript to the method marked with its name. */
    public void updateProperty(T view, String name, Object value) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name)) {
                // The value is passed as is, with no ReactProp default for null; React Native
                // applies that default.
                method.invoke(this, view, value);
                return;
            }
        }
        throw new IllegalArgumentException("No prop " + name + " on " + getName());
    }
}
