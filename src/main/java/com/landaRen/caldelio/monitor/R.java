package com.landaren.caldelio.monitor;

public final class R {
    private R() {
    }
}
