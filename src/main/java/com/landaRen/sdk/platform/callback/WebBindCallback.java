package com.landaRen.sdk.platform.callback;

/**
 * Receives the web binding result as one raw string.
 */
public interface WebBindCallback {
    public void onResult(String result);
}
