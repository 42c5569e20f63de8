package com.landaren.caldelio.block_plugin;

public final class R {
    private R() {
    }
}
