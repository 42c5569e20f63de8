package com.landaren.caldelio.network;

public final class R {

    private R() {
    }
}
