package com.landaRen.hkrpg.unity;

public final class R {
    private R() {
    }

    public static final class style {
        public static int BaseUnityTheme = 2131755170;

        public static int UnityThemeSelector = 2131755306;

        public static int UnityThemeSelector_Translucent = 2131755307;

        private style() {
        }
    }
}
