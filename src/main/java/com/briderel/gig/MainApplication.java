/*
 * Starts the process by initialising the IM helper once in onCreate and keeps a single package
 * instance, so the React host and WXPayEntryActivity reach the same module objects.
 */
package com.briderel.gig;

import android.app.Application;

import com.briderel.gig.reactnative.GigReactPackage;
import com.briderel.gig.reactnative.im.helper.IMHelper;

/**
 * The app: initialises IM with its default options and holds the package of native modules that
 * the React Native host asks for.
 */
public class MainApplication extends Application {
    private final GigReactPackage reactPackage = new GigReactPackage();

    @Override
    public void onCreate() {
        super.onCreate();
        IMHelper.getInstance().init(this, null);
    }

    public GigReactPackage getReactPackage() {
        return reactPackage;
    }
}
