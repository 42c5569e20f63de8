package com.lorvodex.xhssharesdk.a;

import java.io.IOException;

/**
 * A map entry: key as field 1 and value as field 2 of a nested message.
 */
public final class p<K, V> {

    /** The key type (a) with its default (b), and the value type (c) with its default (d). */
    public static final class a<K, V> {
        public final c0.a a;
        public final K b;
        public final c0.a c;
        public final V d;

        a(c0.a keyType, K defaultKey, c0.a valueType, V defaultValue) {
            this.a = keyType;
            this.b = defaultKey;
            this.c = valueType;
            this.d = defaultValue;
        }
    }

    public final a<K, V> a;

    @SuppressWarnings("unchecked")
    public p(c0.a keyType, c0.a valueType) {
        this.a = new a<>(keyType, (K) keyType.f, valueType, (V) valueType.f);
    }

    /** Reads one length-prefixed entry from the input into the map. */
    @SuppressWarnings("unchecked")
    public void a(q<K, V> map, f input, i registry) throws IOException {
        a<K, V> metadata = this.a;
        int length = input.c();
        int oldLimit = input.b(length);
        K key = metadata.b;
        V value = metadata.d;
        while (true) {
            int tag = input.f();
            if (tag == 0) {
                break;
            }
            if (tag == ((1 << 3) | metadata.a.e)) {
                key = (K) j.a(input, metadata.a);
            } else if (tag == ((2 << 3) | metadata.c.e)) {
                value = (V) j.a(input, metadata.c);
            } else if (!input.d(tag)) {
                break;
            }
        }
        input.a(0);
        input.g = oldLimit;
        input.g();
        map.put(key, value);
    }
}
