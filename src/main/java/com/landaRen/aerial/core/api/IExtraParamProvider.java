package com.landaren.aerial.core.api;

import android.content.Context;

/**
 * A parameter the app adds to every attribution report, read again at each collection.
 */
public interface IExtraParamProvider {

    void init(Context context);

    String getKey();

    String getValue();

    /**
     * A provider in the white list is reported only when the server config allows its key.
     */
    default boolean isWhiteListEnable() {
        return false;
    }
}
