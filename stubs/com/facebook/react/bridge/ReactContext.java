// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Proxy;

/** The app's context with the JavaScript side and the current activity that the host sets. */
public class ReactContext extends ContextWrapper {
    private DeviceEventManagerModule.RCTDeviceEventEmitter jsSide;
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** The host sets where emitted events go once the JavaScript side is up. */
    public void setJSSide(DeviceEventManagerModule.RCTDeviceEventEmitter jsSide) {
        this.jsSide = jsSide;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Every emitter module hands its events to the JavaScript side. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        if (jsSide == null) {
            throw new IllegalStateException("The JavaScript side is not up");
        }
        final DeviceEventManagerModule.RCTDeviceEventEmitter target = jsSide;
        // Any interface asked for, RCTNativeAppEventEmitter included, ends in the device emitter's
        // emit with the first two arguments; React Native calls the JavaScript module that was
        // asked for.
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, (proxy, method, args) -> {
                    target.emit((String) args[0], args[1]);
                    return null;
                }));
    }
}
