package com.lorvodex.xhssharesdk.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map of a map field; once its message is made immutable (a cleared) it can't be changed.
 */
public final class q<K, V> extends LinkedHashMap<K, V> {
    private static final q<Object, Object> EMPTY = new q<>();

    static {
        EMPTY.a = false;
    }

    /** Whether the map may still be changed. */
    public boolean a = true;

    public q() {
    }

    public q(Map<K, V> map) {
        super(map);
    }

    /** The shared empty map, which can't be changed. */
    @SuppressWarnings("unchecked")
    public static <K, V> q<K, V> a() {
        return (q<K, V>) EMPTY;
    }

    private void checkMutable() {
        if (!a) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public V put(K key, V value) {
        checkMutable();
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        checkMutable();
        super.putAll(map);
    }

    @Override
    public V remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }
}
