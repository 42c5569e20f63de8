package com.landaren.caldelio.crash_plugin;

public final class R {

    private R() {
    }
}
