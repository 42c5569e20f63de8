package com.landaren.caldelio.gamelog_plugin;

public final class R {
    private R() {
    }
}
