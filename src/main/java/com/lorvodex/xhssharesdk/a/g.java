package com.lorvodex.xhssharesdk.a;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes an encoded message; the static methods give encoded sizes.
 */
public final class g {
    private final OutputStream out;

    public g(OutputStream out) {
        this.out = out;
    }

    /** Size of an unsigned varint32. */
    public static int c(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }

    /** Size of an int32 value; negative values take ten bytes. */
    public static int a(int value) {
        return value >= 0 ? c(value) : 10;
    }

    /** Size of an int64 value. */
    public static int a(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0L) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** Size of the tag of a field. */
    public static int b(int fieldNumber) {
        return c(fieldNumber << 3);
    }

    /** Size of a string field with its tag. */
    public static int a(int fieldNumber, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return b(fieldNumber) + c(length) + length;
    }

    /** Writes a tag. */
    public void b(int fieldNumber, int wireType) throws IOException {
        f((fieldNumber << 3) | wireType);
    }

    /** Writes an unsigned varint32. */
    public void f(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    /** Writes a varint64. */
    public void c(long value) throws IOException {
        while ((value & ~0x7FL) != 0L) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Writes an int32 field. */
    public void a(int fieldNumber, int value) throws IOException {
        b(fieldNumber, c0.WIRETYPE_VARINT);
        if (value >= 0) {
            f(value);
        } else {
            c((long) value);
        }
    }

    /** Writes a string field. */
    public void b(int fieldNumber, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        b(fieldNumber, c0.WIRETYPE_LENGTH_DELIMITED);
        f(bytes.length);
        out.write(bytes);
    }

    /** Writes a nested message field. */
    public void a(int fieldNumber, r message) throws IOException {
        b(fieldNumber, c0.WIRETYPE_LENGTH_DELIMITED);
        f(message.b());
        message.a(this);
    }
}
