/*
 * Converts a map entry's key or value field between objects and the wire, choosing the branch by
 * c0.a type; p uses the reader below when it parses an entry.
 */
package com.lorvodex.xhssharesdk.a;

import java.io.IOException;

/**
 * Size and writing of the key or value field of a map entry.
 */
public final class j {
    private j() {
    }

    public static int a(c0.a type, int number, Object value) {
        int size;
        // For int32 and int64, the value's size is added to g.b(number); the string branch, which
        // is c0.a.c, returns one g.a(number, value) result instead.
        switch (type) {
            case a:
                size = g.a((Integer) value);
                break;
            case b:
                size = g.a((Long) value);
                break;
            default:
                return g.a(number, (String) value);
        }
        return g.b(number) + size;
    }

    public static void a(g output, c0.a type, int number, Object value) throws IOException {
        switch (type) {
            case a:
                output.a(number, (Integer) value);
                break;
            case b:
                output.b(number, type.e);
                output.c((Long) value);
                break;
            default:
                output.b(number, (String) value);
                break;
        }
    }

    /**
     * Gives an Integer for int32, a Long for int64 and a String otherwise, each read at the
     * input's current position.
     */
    static Object a(f input, c0.a type) throws IOException {
        switch (type) {
            case a:
                return input.c();
            case b:
                return input.d();
            default:
                return input.e();
        }
    }
}
