package com.landaren.aerial.core.api;

import android.content.Context;

/**
 * A provider that needs no context.
 */
public abstract class AbstractParamProvider implements IExtraParamProvider {

    @Override
    public void init(Context context) {
    }
}
