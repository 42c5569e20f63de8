package com.landaRen.support.utils;

import android.os.SystemClock;

/**
 * Counts quick taps: enable() answers true on the tap that completes `times` taps, each within
 * `intervalMillis` of the one before; a slower tap starts the count again.
 */
public class ClickKit {

    private final int times;
    private final long intervalMillis;
    private int count = 0;
    private long lastClick = 0;

    private ClickKit(int times, long intervalMillis) {
        this.times = times;
        this.intervalMillis = intervalMillis;
    }

    public synchronized boolean enable() {
        long now = SystemClock.elapsedRealtime();
        if (count > 0 && now - lastClick > intervalMillis) {
            count = 0;
        }
        lastClick = now;
        count++;
        if (count >= times) {
            count = 0;
            return true;
        }
        return false;
    }

    public static final class ClickManager {
        private ClickManager() {
        }

        public static ClickKit setUp(int times, long intervalMillis) {
            return new ClickKit(Math.max(1, times), intervalMillis);
        }
    }
}
