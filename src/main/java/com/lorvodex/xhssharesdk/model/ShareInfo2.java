package com.lorvodex.xhssharesdk.model;

import com.lorvodex.xhssharesdk.a.c0;
import com.lorvodex.xhssharesdk.a.j;
import com.lorvodex.xhssharesdk.a.k;
import com.lorvodex.xhssharesdk.a.m;
import com.lorvodex.xhssharesdk.a.p;
import com.lorvodex.xhssharesdk.a.q;
import com.lorvodex.xhssharesdk.a.s;

import java.io.IOException;
import java.util.Map;

public final class ShareInfo2 extends k<ShareInfo2, ShareInfo2.Builder> implements s {
    public static final ShareInfo2 DEFAULT_INSTANCE;
    public static volatile k.b PARSER = null;
    public String channel_ = "";
    public String description_ = "";
    public String extra_ = "";
    public q<String, String> extras_ = q.a();
    public String imageUrl_ = "";
    public int source_;
    public int status_;
    public long timestamp_;
    public String title_ = "";
    public int type_;
    public String url_ = "";

    public static final class Builder extends k.a<ShareInfo2, ShareInfo2.Builder> implements s {
        public Builder() {
            super(ShareInfo2.getDefaultInstance());
        }
    }

    public static final class MapDefaultEntry {
        /**
         * The key and value both default to the type given by c0.a.c and are used to encode and
         * decode every extras_ entry.
         */
        public static final p<String, String> defaultEntry = new p<>(c0.a.c, c0.a.c);
    }

    static {
        // The default instance is made immutable when the class loads, before any Builder starts
        // from it.
        ShareInfo2 shareInfo2 = new ShareInfo2();
        DEFAULT_INSTANCE = shareInfo2;
        shareInfo2.f();
    }

    public static ShareInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final int b() {
        // The computed size is cached in c_3, with -1 meaning not yet computed, so changing a
        // field after this call leaves a stale size.
        int size = this.c_3;
        if (size != -1) {
            return size;
        }
        size = 0;
        int type = this.type_;
        // Zero numbers and empty strings are left out, matching a(g), so a default field costs no
        // bytes and reads back as its default.
        if (type != 0) {
            size += com.lorvodex.xhssharesdk.a.g.b(1) + com.lorvodex.xhssharesdk.a.g.a(type);
        }
        if (!this.title_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(2, this.title_);
        }
        if (!this.url_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(3, this.url_);
        }
        if (!this.description_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(4, this.description_);
        }
        int source = this.source_;
        if (source != 0) {
            size += com.lorvodex.xhssharesdk.a.g.b(5) + com.lorvodex.xhssharesdk.a.g.a(source);
        }
        if (!this.imageUrl_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(6, this.imageUrl_);
        }
        int status = this.status_;
        if (status != 0) {
            size += com.lorvodex.xhssharesdk.a.g.b(7) + com.lorvodex.xhssharesdk.a.g.a(status);
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0L) {
            size += com.lorvodex.xhssharesdk.a.g.b(8) + com.lorvodex.xhssharesdk.a.g.a(timestamp);
        }
        if (!this.channel_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(9, this.channel_);
        }
        if (!this.extra_.isEmpty()) {
            size += com.lorvodex.xhssharesdk.a.g.a(10, this.extra_);
        }
        for (Map.Entry<String, String> entry : this.extras_.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            int tagSize = com.lorvodex.xhssharesdk.a.g.b(11);
            p.a metadata = MapDefaultEntry.defaultEntry.a;
            // The entry body is the encoded key as field 1 plus the value as field 2, using the
            // types in the default entry's metadata.
            int entrySize = j.a(metadata.a, 1, key) + j.a(metadata.c, 2, value);
            // A map entry costs its tag, a length prefix and the body; a body of 10 bytes adds 1 +
            // 10 + 1 = 12.
            size += com.lorvodex.xhssharesdk.a.g.c(entrySize) + entrySize + tagSize;
        }
        this.c_3 = size;
        return size;
    }

    @Override
    public final void a(com.lorvodex.xhssharesdk.a.g output) throws IOException {
        int type = this.type_;
        if (type != 0) {
            output.a(1, type);
        }
        if (!this.title_.isEmpty()) {
            output.b(2, this.title_);
        }
        if (!this.url_.isEmpty()) {
            output.b(3, this.url_);
        }
        if (!this.description_.isEmpty()) {
            output.b(4, this.description_);
        }
        int source = this.source_;
        if (source != 0) {
            output.a(5, source);
        }
        if (!this.imageUrl_.isEmpty()) {
            output.b(6, this.imageUrl_);
        }
        int status = this.status_;
        if (status != 0) {
            output.a(7, status);
        }
        long timestamp = this.timestamp_;
        if (timestamp != 0L) {
            // The wire tag for field n is (n << 3) | wire type, so 8 is field 1 as a varint and 18
            // is field 2 as length-delimited (2 << 3 | 2); each branch must match the field number
            // used in b() and a(g).
            output.b(8, 0);
            output.c(timestamp);
        }
        if (!this.channel_.isEmpty()) {
            output.b(9, this.channel_);
        }
        if (!this.extra_.isEmpty()) {
            output.b(10, this.extra_);
        }
        // Each map entry is written as a length-delimited key/value pair
        for (Map.Entry<String, String> entry : this.extras_.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // The tag uses wire type 2 because each entry is written with a length prefix, whose
            // value must equal the size b() counts for that entry.
            output.b(11, 2);
            p.a metadata = MapDefaultEntry.defaultEntry.a;
            output.f(j.a(metadata.a, 1, key) + j.a(metadata.c, 2, value));
            j.a(output, metadata.a, 1, key);
            j.a(output, metadata.c, 2, value);
        }
    }

    @Override
    public final Object a(k.h method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1: {
                // Merge the other message's fields through the visitor
                k.i visitor = (k.i) arg0;
                ShareInfo2 other = (ShareInfo2) arg1;
                // A scalar is taken from the other message only as far as the visitor's rules
                // allow for the has-value flags given; zero and empty count as unset.
                this.type_ = visitor.a(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                this.title_ = visitor.a(!this.title_.isEmpty(), this.title_, !other.title_.isEmpty(), other.title_);
                this.url_ = visitor.a(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                this.description_ = visitor.a(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
                this.source_ = visitor.a(this.source_ != 0, this.source_, other.source_ != 0, other.source_);
                this.imageUrl_ = visitor.a(!this.imageUrl_.isEmpty(), this.imageUrl_, !other.imageUrl_.isEmpty(), other.imageUrl_);
                this.status_ = visitor.a(this.status_ != 0, this.status_, other.status_ != 0, other.status_);
                this.timestamp_ = visitor.a(this.timestamp_ != 0L, this.timestamp_, other.timestamp_ != 0L, other.timestamp_);
                this.channel_ = visitor.a(!this.channel_.isEmpty(), this.channel_, !other.channel_.isEmpty(), other.channel_);
                this.extra_ = visitor.a(!this.extra_.isEmpty(), this.extra_, !other.extra_.isEmpty(), other.extra_);
                this.extras_ = visitor.a(this.extras_, other.extras_);
                return this;
            }
            case 2: {
                // Read fields from the stream until the end tag or an unskippable field
                com.lorvodex.xhssharesdk.a.f input = (com.lorvodex.xhssharesdk.a.f) arg0;
                com.lorvodex.xhssharesdk.a.i registry = (com.lorvodex.xhssharesdk.a.i) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.f();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.type_ = input.c();
                        } else if (tag == 18) {
                            this.title_ = input.e();
                        } else if (tag == 26) {
                            this.url_ = input.e();
                        } else if (tag == 34) {
                            this.description_ = input.e();
                        } else if (tag == 40) {
                            this.source_ = input.c();
                        } else if (tag == 50) {
                            this.imageUrl_ = input.e();
                        } else if (tag == 56) {
                            this.status_ = input.c();
                        } else if (tag == 64) {
                            this.timestamp_ = input.d();
                        } else if (tag == 74) {
                            this.channel_ = input.e();
                        } else if (tag == 82) {
                            this.extra_ = input.e();
                        } else if (tag == 90) {
                            q<String, String> extras = this.extras_;
                            if (!extras.a) {
                                // The map is copied before it is modified, so entries parsed here
                                // never change a map that another message may share.
                                this.extras_ = extras.isEmpty() ? new q<>() : new q<>(extras);
                            }
                            // Each tag-11 record adds one key/value entry; a key that repeats is
                            // stored through the same map, so a later record replaces an earlier
                            // one.
                            MapDefaultEntry.defaultEntry.a(this.extras_, input, registry);
                        } else if (!input.d(tag)) {
                            done = true;
                        }
                    } catch (m e) {
                        // Parse failures are rethrown unchecked, and a plain IOException is first
                        // wrapped in m so callers see one failure type.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new m(e.getMessage()));
                    }
                }
                break;
            }
            case 3:
                // Clearing the flag marks the map as no longer writable once the message is made
                // immutable; the parse branch checks it and copies the map before adding to it.
                this.extras_.a = false;
                return null;
            case 4:
                return new ShareInfo2();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking on the volatile field builds at most one parser that all
                // threads share.
                if (PARSER == null) {
                    synchronized (ShareInfo2.class) {
                        if (PARSER == null) {
                            PARSER = new k.b<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }
}
