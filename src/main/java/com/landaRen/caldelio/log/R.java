package com.landaren.caldelio.log;

public final class R {
    private R() {
    }
}
