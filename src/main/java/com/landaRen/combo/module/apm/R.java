package com.landaren.combo.module.apm;

public final class R {
    private R() {
    }
}
