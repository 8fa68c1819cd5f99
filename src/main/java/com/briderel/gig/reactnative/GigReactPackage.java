/*
 * Builds the five native modules and the one view manager each time the host asks. It keeps the
 * pay module it made last, so WXPayEntryActivity can reach that module's JavaScript callback
 * through the application.
 */
package com.briderel.gig.reactnative;

import com.briderel.gig.reactnative.im.module.HXClientModule;
import com.briderel.gig.reactnative.im.module.VoiceManagerModule;
import com.briderel.gig.reactnative.im.view.Image9ViewManager;
import com.briderel.gig.reactnative.notification.LocalNotificationModule;
import com.briderel.gig.reactnative.share.GKShareModule;
import com.briderel.gig.reactnative.wxpay.WXPayModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's native modules and views, as the React Native host asks for them.
 */
public class GigReactPackage implements ReactPackage {
    /**
     * Replaced on every createNativeModules call and null before the first one, so callers must
     * check it, as WXPayEntryActivity does.
     */
    private WXPayModule wxPayModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        wxPayModule = new WXPayModule(reactContext);
        // The list order becomes the registration order in AppTestBase, and AppStartTest asserts
        // that order by module name.
        return Arrays.<NativeModule>asList(new HXClientModule(reactContext), new VoiceManagerModule(reactContext),
                new LocalNotificationModule(reactContext), new GKShareModule(reactContext), wxPayModule);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Always exactly one view manager, which AppStartTest checks by size.
        return Collections.<ViewManager>singletonList(new Image9ViewManager());
    }

    /**
     * The pay module made last, which WXPayEntryActivity hands WeChat's pay result to.
     */
    public WXPayModule getWXPayModule() {
        return wxPayModule;
    }
}
