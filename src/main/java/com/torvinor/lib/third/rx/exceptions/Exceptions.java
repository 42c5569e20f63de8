package com.torvinor.lib.third.rx.exceptions;

import java.util.List;

/** Rethrows the errors collected while stopping several subscriptions. */
public final class Exceptions {

    private Exceptions() {
    }

    /** Nothing for an empty list; the error itself for one; otherwise one error holding all. */
    public static void throwIfAny(List<? extends Throwable> exceptions) {
        if (exceptions == null || exceptions.isEmpty()) {
            return;
        }
        if (exceptions.size() == 1) {
            Throwable t = exceptions.get(0);
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new RuntimeException(t);
        }
        RuntimeException all = new RuntimeException(exceptions.size() + " exceptions occurred.");
        for (Throwable t : exceptions) {
            all.addSuppressed(t);
        }
        throw all;
    }
}
