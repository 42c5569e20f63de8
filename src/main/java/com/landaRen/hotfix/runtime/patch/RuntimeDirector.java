package com.landaren.hotfix.runtime.patch;

/**
 * Set into a class's static m__m field by an installed patch: for each method index the patch
 * replaces, isRedirect answers true and invocationDispatch runs the patched body instead.
 */
public interface RuntimeDirector {
    boolean isRedirect(int methodIndex);

    Object invocationDispatch(int methodIndex, Object receiver, Object... args);
}
