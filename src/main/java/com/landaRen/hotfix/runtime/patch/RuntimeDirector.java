package com.landaren.hotfix.runtime.patch;

/**
 * Set into a class's static m__m field by an installed patch: for each method index the patch
 * replaces, isRedirect answers true and invocationDispatch runs the patched body instead.
 */
public interface RuntimeDirector {
    boolean isRedirect(int methodIndex);

    Object invocationDispatch(int methodIndex, Object receiver, Object... args);

    /**
     * The marker a patchable method's body starts with: when the receiver's class holds an
     * installed director (static field m__m) that redirects this index, the director is called
     * with the method's arguments and its result is returned, for the call site to use in place of
     * the original body's; else null.
     */
    static Object m(Object receiver, int methodIndex, Object... args) {
        if (receiver == null) {
            return null;
        }
        try {
            Class<?> cls = receiver.getClass();
            java.lang.reflect.Field field = null;
            while (field == null) {
                try {
                    field = cls.getDeclaredField("m__m");
                } catch (NoSuchFieldException e) {
                    cls = cls.getSuperclass();
                    if (cls == null) {
                        throw e;
                    }
                }
            }
            field.setAccessible(true);
            Object director = field.get(null);
            if (director instanceof RuntimeDirector && ((RuntimeDirector) director).isRedirect(methodIndex)) {
                return ((RuntimeDirector) director).invocationDispatch(methodIndex, receiver, args);
            }
        } catch (NoSuchFieldException | IllegalAccessException | NullPointerException ignored) {
            // No director field on this class: nothing is patched.
        }
        return null;
    }
}
