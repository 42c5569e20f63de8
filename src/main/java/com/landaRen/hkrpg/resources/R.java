package com.landaRen.hkrpg.resources;

public final class R {
    private R() {}

    public static final class style {

        private style() {}

        public static int ActivityTheme = 2131755008;
    }
}
