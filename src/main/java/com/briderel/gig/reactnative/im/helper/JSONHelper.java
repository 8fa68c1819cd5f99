/*
 * Converts React Native bridge maps and arrays into org.json objects. Nested maps and arrays are
 * handled recursively through format, which picks a Java value by each entry's ReadableType.
 */
package com.briderel.gig.reactnative.im.helper;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
    public static JSONObject from(ReadableMap map) {
        // Null input gives null rather than an empty object.
        if (null == map) return null;

        JSONObject object = new JSONObject();

        try {
            ReadableMapKeySetIterator it = map.keySetIterator();
            while (it.hasNextKey()) {
                String key = it.nextKey();
                Dynamic value = map.getDynamic(key);
                ReadableType type = map.getType(key);
                // A Null entry formats to null, and org.json's put with null removes the key, so
                // such keys are absent from the result.
                object.put(key, format(value, type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public static JSONArray from(ReadableArray array) {
        if (null == array) return null;

        JSONArray object = new JSONArray();

        try {
            int len = array.size();
            for (int i = 0; i < len; ++i) {
                Dynamic value = array.getDynamic(i);
                ReadableType type = array.getType(i);
                object.put(i, format(value, type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Numbers are read with asInt, so every number reaches the JSON as an int. Null and any
     * unlisted type become null.
     */
    private static Object format(Dynamic dynamic, ReadableType type) {
        return ReadableType.String == type ? dynamic.asString() :
                ReadableType.Boolean == type ? dynamic.asBoolean() :
                        ReadableType.Number == type ? dynamic.asInt() :
                                ReadableType.Array == type ? from(dynamic.asArray()) : ReadableType.Map == type ? from(dynamic.asMap()) : null;
    }
}
