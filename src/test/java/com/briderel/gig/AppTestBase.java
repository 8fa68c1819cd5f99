/*
 * Test base that acts as the React Native host under Robolectric. Before each test it takes the
 * app, sets up MainActivity, and builds a React context whose JS side records every event into a
 * list. It then registers the package's modules by name and initialises them all; after each test
 * it clears the singletons. Subclasses drive modules with callJS, read emitted events with
 * events(name), build argument maps with map, and inspect the outcome in a JSPromise.
 */
package com.briderel.gig;

import com.briderel.gig.reactnative.event.EventSender;
import com.briderel.gig.reactnative.im.helper.IMHelper;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ViewManager;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the React Native host's part: the started app and MainActivity, the React context with its
 * JS side, and the modules and view manager from the app's package, initialised.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainApplication app;
    protected MainActivity activity;
    protected ReactApplicationContext reactContext;
    /**
     * LinkedHashMap keeps the package's creation order, which AppStartTest compares.
     */
    protected final Map<String, NativeModule> modules = new LinkedHashMap<>();
    protected List<ViewManager> viewManagers;
    /** What reached the JS side: event name and data. */
    protected final List<Object[]> events = new ArrayList<>();

    @Before
    public void startApp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        reactContext = new ReactApplicationContext(app);
        // Every emit lands in events in order; nothing reaches a JavaScript engine.
        reactContext.setJSSide((name, data) -> events.add(new Object[]{name, data}));
        reactContext.setCurrentActivity(activity);
        // All modules are created and registered before any initialize runs.
        for (NativeModule module : app.getReactPackage().createNativeModules(reactContext)) {
            modules.put(module.getName(), module);
        }
        viewManagers = app.getReactPackage().createViewManagers(reactContext);
        // IMEventsTest resets EventSender and then calls initialize again, showing that events
        // held before this step are flushed by it.
        modules.values().forEach(NativeModule::initialize);
    }

    /** A new process starts with none of the singletons. */
    @After
    public void endProcess() throws Exception {
        // Each class must declare a static field named instance, or reset throws
        // NoSuchFieldException and fails the teardown.
        for (Class<?> singleton : new Class<?>[]{IMHelper.class, EventSender.class, EMClient.class}) {
            reset(singleton);
        }
    }

    protected static void reset(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target is accepted because the field is static.
        instance.set(null, null);
    }

    /** Calls a module's method as JavaScript does, with a promise or callback last when it takes one. */
    protected JSPromise callJS(String jsName, String method, Object... args) {
        NativeModule module = modules.get(jsName);
        // The first @ReactMethod with a matching name wins, so overloads are not told apart.
        for (Method candidate : module.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(ReactMethod.class)) {
                JSPromise promise = new JSPromise();
                // copyOf pads with nulls up to the parameter count. For example, register(map,
                // promise) called with one argument receives [map, promise]. A method whose
                // parameters are all filled by args gets no promise, and the returned one stays
                // unsettled.
                Object[] all = Arrays.copyOf(args, candidate.getParameterCount());
                if (all.length > args.length) all[args.length] = promise;
                candidate.setAccessible(true);
                try {
                    candidate.invoke(module, all);
                } catch (ReflectiveOperationException e) {
                    // An exception thrown inside the method arrives wrapped in
                    // InvocationTargetException, which is a ReflectiveOperationException, so it
                    // fails the test as an AssertionError.
                    throw new AssertionError(e);
                }
                return promise;
            }
        }
        throw new AssertionError("No method " + method + " on " + jsName);
    }

    /**
     * Returns the data of matching events in emit order; an unknown name gives an empty list.
     */
    protected List<Object> events(String name) {
        List<Object> data = new ArrayList<>();
        for (Object[] event : events) {
            if (event[0].equals(name)) data.add(event[1]);
        }
        return data;
    }

    protected static WritableNativeMap map(Object... keysAndValues) {
        WritableNativeMap map = new WritableNativeMap();
        // Arguments go in key, value pairs; an odd count throws when the last key's value is read.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            // Anything other than Integer or Boolean is cast to String, so a null value is stored
            // as a null string and any other type throws ClassCastException.
            if (value instanceof Integer) map.putInt(key, (Integer) value);
            else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
            else map.putString(key, (String) value);
        }
        return map;
    }

    /** The promise, or callback, of one JS call. */
    public static class JSPromise implements Promise, Callback {
        /**
         * Set to true by any outcome; value, code and error then tell which outcome it was.
         */
        public boolean settled;
        public Object value;
        public String code;
        public Throwable error;

        @Override
        public void resolve(Object value) {
            settled = true;
            this.value = value;
        }

        @Override
        public void reject(String code, String message) {
            settled = true;
            // The message is not kept; tests compare only the code.
            this.code = code;
        }

        @Override
        public void reject(Throwable throwable) {
            settled = true;
            error = throwable;
        }

        @Override
        public void invoke(Object... args) {
            // A callback resolves with its first argument, such as the pay errCode; a callback
            // invoked with no arguments throws.
            resolve(args[0]);
        }
    }
}
