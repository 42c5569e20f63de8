package com.landaren.caldelio.replay_plugin;

public final class R {

    private R() {
    }
}
