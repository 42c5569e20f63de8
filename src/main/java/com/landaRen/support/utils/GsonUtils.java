package com.landaRen.support.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one shared Gson instance. Every parse or serialize failure is swallowed and turned into an
 * empty or null result.
 */
@Deprecated
public class GsonUtils {
    public static RuntimeDirector m__m;
    public static Gson gson;

    static {
        GsonUtils.gson = new Gson();
    }

    private GsonUtils() {
    }

    public static String toString(final Object object) {        RuntimeDirector m__m = GsonUtils.m__m;
        if (m__m != null && m__m.isRedirect(0)) {
            return (String) m__m.invocationDispatch(0, (Object) null, new Object[] { object });
        }
        // An empty string is returned when serialization fails or yields null, so callers never
        // get null.
        String result = "";
        try {
            if (GsonUtils.gson != null) {
                result = GsonUtils.gson.toJson(object);
            }
            if (result == null) {
                result = "";
            }
        }
        catch (Exception ex) {}
        return result;
    }

    public static <T> T toBean(final InputStream is, final Class<T> clazz) {        RuntimeDirector m__m = GsonUtils.m__m;
        if (m__m != null && m__m.isRedirect(1)) {
            return (T) m__m.invocationDispatch(1, (Object) null, new Object[] { is, clazz });
        }
        // The log line uses is.toString(), so a null stream throws here, outside the try.
        LogUtils.d("开始解析json " + is.toString());
        try {
            if (GsonUtils.gson != null) {
                // The reader is not closed here; closing the stream stays with the caller.
                return (T) GsonUtils.gson.fromJson(new InputStreamReader(is), (Class) clazz);
            }
            return null;
        }
        catch (Exception e) {
            LogUtils.d("解析json出错: " + e.getMessage());
            return null;
        }
    }

    public static <T> T toBean(final String json, final Class<T> clazz) {        RuntimeDirector m__m = GsonUtils.m__m;
        if (m__m != null && m__m.isRedirect(2)) {
            return (T) m__m.invocationDispatch(2, (Object) null, new Object[] { json, clazz });
        }
        LogUtils.d("开始解析json " + json);
        try {
            if (GsonUtils.gson != null) {
                return (T) GsonUtils.gson.fromJson(json, (Class) clazz);
            }
            return null;
        }
        catch (Exception e) {
            LogUtils.d("解析json出错:" + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> toList(final String json, final Class<T> cls) {        RuntimeDirector m__m = GsonUtils.m__m;
        if (m__m != null && m__m.isRedirect(3)) {
            return (List) m__m.invocationDispatch(3, (Object) null, new Object[] { json, cls });
        }
        final List<T> list = new ArrayList<T>();
        try {
            // A parse failure partway through returns the elements converted so far, not an empty
            // list. A fresh Gson is created for each element instead of the shared one.
            final JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement element : jsonArray) {
                list.add(new Gson().fromJson(element, cls));
            }
        }
        catch (Exception ex) {
            LogUtils.d("解析json出错:" + ex.getMessage());
        }
        return list;
    }

    public static <T> Map<String, T> toMaps(final String json) {        RuntimeDirector m__m = GsonUtils.m__m;
        if (m__m != null && m__m.isRedirect(4)) {
            return (Map) m__m.invocationDispatch(4, (Object) null, new Object[] { json });
        }
        Map<String, T> maps = null;
        try {
            if (GsonUtils.gson != null) {
                // The map's value type comes from GsonTypeToken, not from T, so the unchecked cast
                // can hide a mismatch. Null is returned on invalid JSON.
                maps = (Map<String, T>) GsonUtils.gson.fromJson(json, new GsonTypeToken().getType());
            }
        }
        catch (Exception ex) {}
        return maps;
    }
}
