package com.torvinor.support.basewebview;

import android.os.Binder;

import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

/**
 * Wraps any object in a Binder so it can be carried where only an IBinder is accepted; the object
 * is held as given, never copied.
 */
public class ObjectWrapperForBinder extends Binder {

    public static RuntimeDirector m__m;
    public final Object mData;

    public ObjectWrapperForBinder(Object data) {
        mData = data;
    }

    public Object getData() {
        RuntimeDirector m__m = ObjectWrapperForBinder.m__m;
        // When a hotfix patch redirects slot 0, the patch result is returned instead of the stored
        // object.
        if (m__m != null && m__m.isRedirect(0)) {
            return m__m.invocationDispatch(0, this, ArrayHelper.EMPTY);
        }
        return mData;
    }
}
