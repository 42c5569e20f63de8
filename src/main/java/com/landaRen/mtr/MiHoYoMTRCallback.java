package com.landaren.mtr;

/** Handed in by the game: receives the result JSON of a DoMTR or CheckUrlUsage task. */
public interface MiHoYoMTRCallback {
    void MTRCallback(int taskID, String result);

    void UrlUsageCallback(int taskID, String result);
}
