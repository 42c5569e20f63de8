package com.lorvodex.xhssharesdk.a;

/**
 * Base of the generated messages: each message answers the operations of h in a(h, arg0, arg1).
 */
public abstract class k<M extends k<M, B>, B extends k.a<M, B>> implements r {

    /** Memoized encoded size; -1 until computed. */
    public int c_3 = -1;

    public enum h {
        IS_INITIALIZED,
        VISIT,
        MERGE_FROM_STREAM,
        MAKE_IMMUTABLE,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    /**
     * Visits the fields of two messages; each call gets both values with whether each is set.
     */
    public interface i {
        int a(boolean minePresent, int mine, boolean otherPresent, int other);

        long a(boolean minePresent, long mine, boolean otherPresent, long other);

        String a(boolean minePresent, String mine, boolean otherPresent, String other);

        r a(r mine, r other);

        <K, V> q<K, V> a(q<K, V> mine, q<K, V> other);
    }

    /** Merges the other message's set fields into this one. */
    static final class d implements i {
        static final d a = new d();

        @Override
        public int a(boolean minePresent, int mine, boolean otherPresent, int other) {
            return otherPresent ? other : mine;
        }

        @Override
        public long a(boolean minePresent, long mine, boolean otherPresent, long other) {
            return otherPresent ? other : mine;
        }

        @Override
        public String a(boolean minePresent, String mine, boolean otherPresent, String other) {
            return otherPresent ? other : mine;
        }

        @Override
        @SuppressWarnings({"rawtypes", "unchecked"})
        public r a(r mine, r other) {
            if (mine == null || other == null) {
                return mine != null ? mine : other;
            }
            k.a builder = ((k) mine).g();
            builder.a((k) other);
            builder.b();
            return builder.b_3;
        }

        @Override
        public <K, V> q<K, V> a(q<K, V> mine, q<K, V> other) {
            if (!other.isEmpty()) {
                if (!mine.a) {
                    mine = new q<>(mine);
                }
                mine.putAll(other);
            }
            return mine;
        }
    }

    /** Builds a message by merging into a mutable copy. */
    public abstract static class a<M extends k<M, B>, B extends a<M, B>> {
        /** The message being built. */
        public M b_3;
        /** Whether b_3 has been made immutable. */
        public boolean c_3;

        @SuppressWarnings("unchecked")
        protected a(M defaultInstance) {
            this.b_3 = (M) defaultInstance.a(h.NEW_MUTABLE_INSTANCE);
            this.c_3 = false;
        }

        @SuppressWarnings("unchecked")
        public B a(M other) {
            if (c_3) {
                M copy = (M) b_3.a(h.NEW_MUTABLE_INSTANCE);
                copy.a(h.VISIT, d.a, b_3);
                b_3 = copy;
                c_3 = false;
            }
            b_3.a(h.VISIT, d.a, other);
            return (B) this;
        }

        /** Makes the message immutable once and returns it. */
        public M b() {
            if (!c_3) {
                b_3.f();
                c_3 = true;
            }
            return b_3;
        }
    }

    /** Parses messages of the type of the default instance. */
    public static class b<T extends k> implements u<T> {
        private final T defaultInstance;

        public b(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T a(f input, com.lorvodex.xhssharesdk.a.i registry) throws java.io.IOException {
            T message = (T) defaultInstance.a(h.NEW_MUTABLE_INSTANCE);
            try {
                message.a(h.MERGE_FROM_STREAM, input, registry);
            } catch (RuntimeException e) {
                if (e.getCause() instanceof m) {
                    throw (m) e.getCause();
                }
                throw e;
            }
            message.f();
            return message;
        }
    }

    public abstract Object a(h method, Object arg0, Object arg1);

    public final Object a(h method) {
        return a(method, null, null);
    }

    /** Makes this message immutable. */
    public final void f() {
        a(h.MAKE_IMMUTABLE);
    }

    /** A builder holding a copy of this message. */
    @SuppressWarnings("unchecked")
    public final B g() {
        B builder = (B) a(h.NEW_BUILDER);
        builder.a((M) this);
        return builder;
    }
}
