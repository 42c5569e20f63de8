package com.landaRen.hkrpg;

public final class R {
    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int app_banner = 2131230799;
    }

    public static final class id {

        private id() {}

        public static int unitySurfaceView = 2131296867;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int app_icon = 2131558400;

        public static int app_icon_round = 2131558401;

        public static int ic_launcher_background = 2131558410;

        public static int ic_launcher_foreground = 2131558411;
    }

    public static final class string {

        private string() {}

        public static int app_name = 2131689499;
        public static int combo_hoyolink_back_button_bg_color = 2131689528;
        public static int combo_hoyolink_back_button_text_color = 2131689529;
        public static int combo_notice_joy_pad_enable = 2131689530;
        public static int combo_porte_config_json = 2131689531;

        public static int game_view_content_description = 2131689612;

        public static int symbol_upload_plugin_appId = 2131689683;
        public static int symbol_upload_plugin_appSecret = 2131689684;
        public static int symbol_upload_plugin_area = 2131689685;
        public static int symbol_upload_plugin_buildId = 2131689686;
        public static int symbol_upload_plugin_env = 2131689687;
        public static int symbol_upload_plugin_symbol_id = 2131689688;
    }

    public static final class style {

        private style() {}

        public static int BaseUnityTheme = 2131755170;
        public static int UnityThemeSelector = 2131755305;
        public static int UnityThemeSelector_Translucent = 2131755306;
    }
}
