package com.landaren.caldelio.core;

public final class R {

    private R() {
    }
}
