package com.bilibili.bplus.followingshare;

public final class R {
    private R() {}

    public static final class drawable {
        public static int bili_dynamic_ic_progress_bg = 2131230803;
        public static int bili_dynamic_ic_progress_primary = 2131230804;
        public static int bili_dynamic_ic_progress_secondary = 2131230805;
        public static int bili_dynamic_layerlist_progress_horizontal = 2131230806;

        private drawable() {}
    }

    public static final class color {
        public static int bili_dynamic_main_color = 2131099689;

        private color() {}
    }

    public static final class string {
        public static int app_name = 2131689499;
        public static int bili_dynamic_dialog_btn_i_know = 2131689520;
        public static int bili_dynamic_dialog_btn_i_know_v2 = 2131689521;
        public static int bili_dynamic_dialog_msg_request_storage_permissions = 2131689522;
        public static int bili_dynamic_following_file_not_exit = 2131689523;
        public static int bili_dynamic_following_version_not_support = 2131689524;
        public static int bili_dynamic_no_support_type = 2131689525;
        public static int bili_dynamic_not_support_type = 2131689526;
        public static int bili_dynamic_upload_failure = 2131689527;

        private string() {}
    }

    public static final class style {
        public static int BiliDynamic_AppTheme_NoActionBar = 2131755172;
        public static int BiliDynamic_FullScreen_Translucent = 2131755173;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 2131886084;
        public static int share_file_paths = 2131886085;

        private xml() {}
    }
}
