package com.lorvodex.xhssharesdk.a;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads an encoded message from a byte array.
 */
public final class f {
    private final byte[] buffer;
    private int pos;
    private int end;
    private int lastTag;

    /** Current limit: the position the message being read ends at. */
    public int g = Integer.MAX_VALUE;
    /** How deep the nested message being read is. */
    public int h;

    public f(byte[] buffer) {
        this.buffer = buffer;
        this.end = buffer.length;
    }

    /** Reads a tag; 0 at the end of the input or of the current limit. */
    public int f() throws IOException {
        if (pos >= end) {
            lastTag = 0;
            return 0;
        }
        lastTag = c();
        if ((lastTag >>> 3) == 0) {
            throw new m("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    /** Checks that the last tag read was the given one. */
    public void a(int value) throws m {
        if (lastTag != value) {
            throw new m("Protocol message end-group tag did not match expected tag.");
        }
    }

    /** Narrows the limit to the next length bytes and returns the old limit. */
    public int b(int length) throws m {
        if (length < 0) {
            throw new m("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        }
        int newLimit = pos + length;
        int oldLimit = g;
        if (newLimit > oldLimit || newLimit > buffer.length) {
            throw m.b();
        }
        g = newLimit;
        g();
        return oldLimit;
    }

    /** Applies the current limit g. */
    public void g() {
        end = Math.min(buffer.length, g);
    }

    /** Reads a varint as int32. */
    public int c() throws IOException {
        return (int) d();
    }

    /** Reads a varint as int64. */
    public long d() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= end) {
                throw m.b();
            }
            byte b = buffer[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new m("CodedInputStream encountered a malformed varint.");
    }

    /** Reads a length-prefixed UTF-8 string. */
    public String e() throws IOException {
        int size = c();
        if (size < 0 || size > end - pos) {
            throw m.b();
        }
        String value = new String(buffer, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return value;
    }

    /** Skips the field of the tag; false when the tag ends a group. */
    public boolean d(int tag) throws IOException {
        switch (tag & 7) {
            case 0:
                d();
                return true;
            case 1:
                skip(8);
                return true;
            case 2:
                skip(c());
                return true;
            case 3:
                int inner;
                do {
                    inner = f();
                } while (inner != 0 && d(inner));
                a(((tag >>> 3) << 3) | 4);
                return true;
            case 4:
                return false;
            case 5:
                skip(4);
                return true;
            default:
                throw new m("Protocol message tag had invalid wire type.");
        }
    }

    private void skip(int size) throws m {
        if (size < 0 || size > end - pos) {
            throw m.b();
        }
        pos += size;
    }
}
