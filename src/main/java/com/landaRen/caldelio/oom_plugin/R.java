package com.landaren.caldelio.oom_plugin;

public final class R {
    private R() {
    }
}
