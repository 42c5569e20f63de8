package com.landaRen.combo.extern;

public final class R {
    private R() {}
}
