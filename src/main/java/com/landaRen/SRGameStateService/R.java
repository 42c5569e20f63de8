package com.landaRen.SRGameStateService;

public final class R {
    private R() { }
}
