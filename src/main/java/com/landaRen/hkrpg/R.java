package com.landaRen.hkrpg;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int app_banner = 2131230799;

        private drawable() {
        }
    }

    public static final class id {
        public static int unitySurfaceView = 2131296979;

        private id() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131558400;

        public static int app_icon_round = 2131558401;

        public static int ic_launcher_background = 2131558418;

        public static int ic_launcher_foreground = 2131558419;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        public static int combo_hoyolink_back_button_bg_color = 2131689536;

        public static int combo_hoyolink_back_button_text_color = 2131689537;

        public static int combo_notice_joy_pad_enable = 2131689538;

        public static int combo_porte_config_json = 2131689539;

        public static int game_view_content_description = 2131689629;

        public static int symbol_upload_plugin_appId = 2131689700;

        public static int symbol_upload_plugin_appSecret = 2131689701;

        public static int symbol_upload_plugin_area = 2131689702;

        public static int symbol_upload_plugin_buildId = 2131689703;

        public static int symbol_upload_plugin_env = 2131689704;

        public static int symbol_upload_plugin_symbol_id = 2131689705;

        public static int widget_app_name = 2131689707;

        public static int widget_is_vn = 2131689710;

        private string() {
        }
    }

    public static final class style {
        public static int BaseUnityTheme = 2131755170;

        public static int UnityThemeSelector = 2131755306;

        public static int UnityThemeSelector_Translucent = 2131755307;

        private style() {
        }
    }
}
