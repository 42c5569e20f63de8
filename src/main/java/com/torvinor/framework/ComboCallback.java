package com.torvinor.framework;

/**
 * Receives each result the SDK hands back to the game: the invoke name it answers and the result
 * JSON.
 */
public interface ComboCallback {
    void onResult(String funcName, String result);
}
