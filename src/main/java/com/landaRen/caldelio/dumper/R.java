package com.landaren.caldelio.dumper;

public final class R {
    private R() {
    }
}
