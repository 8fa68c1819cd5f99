// Stand-in for React Native's bridge (its own is native Android code that cannot load on a JVM).
package com.facebook.react.bridge;

/** One value of a map or an array, read as the type the caller asks for. */
public class Dynamic {
    private final Object value;

    Dynamic(Object value) {
        this.value = value;
    }

    public String asString() {
        return (String) value;
    }

    public boolean asBoolean() {
        return (Boolean) value;
    }

    public int asInt() {
        return ((Number) value).intValue();
    }

    public ReadableArray asArray() {
        return (ReadableArray) value;
    }

    public ReadableMap asMap() {
        return (ReadableMap) value;
    }
}
