package com.chuanglan.shanyan_sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int umcsdk_anim_loading = 2130771995;

        private anim() {
        }
    }

    public static final class drawable {
        public static int umcsdk_check_image = 2131230913;
        public static int umcsdk_load_dot_white = 2131230914;
        public static int umcsdk_login_btn_bg = 2131230915;
        public static int umcsdk_mobile_logo = 2131230916;
        public static int umcsdk_return_bg = 2131230917;
        public static int umcsdk_shanyan_authbackground = 2131230918;
        public static int umcsdk_shanyan_btn_normal = 2131230919;
        public static int umcsdk_shanyan_btn_press = 2131230920;
        public static int umcsdk_shanyan_loading_bg = 2131230921;
        public static int umcsdk_shanyan_progress_anim = 2131230922;
        public static int umcsdk_shanyan_progress_bar_states = 2131230923;
        public static int umcsdk_uncheck_image = 2131230924;

        private drawable() {
        }
    }

    public static final class id {
        public static int shanyan_view_authority_finish = 2131296741;
        public static int shanyan_view_baseweb_webview = 2131296742;
        public static int shanyan_view_bt_one_key_login = 2131296743;
        public static int shanyan_view_identify_tv = 2131296744;
        public static int shanyan_view_loading = 2131296745;
        public static int shanyan_view_loading_parent = 2131296746;
        public static int shanyan_view_log_image = 2131296747;
        public static int shanyan_view_login_boby = 2131296748;
        public static int shanyan_view_login_layout = 2131296749;
        public static int shanyan_view_navigationbar_back = 2131296750;
        public static int shanyan_view_navigationbar_back_root = 2131296751;
        public static int shanyan_view_navigationbar_include = 2131296752;
        public static int shanyan_view_navigationbar_title = 2131296753;
        public static int shanyan_view_onkeylogin_loading = 2131296754;
        public static int shanyan_view_privacy_checkbox = 2131296755;
        public static int shanyan_view_privacy_checkbox_rootlayout = 2131296756;
        public static int shanyan_view_privacy_include = 2131296757;
        public static int shanyan_view_privacy_layout = 2131296758;
        public static int shanyan_view_privacy_text = 2131296759;
        public static int shanyan_view_shanyan_navigationbar_root = 2131296760;
        public static int shanyan_view_shanyan_privacy_rootlayout = 2131296761;
        public static int shanyan_view_slogan = 2131296762;
        public static int shanyan_view_tv_per_code = 2131296763;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_shanyan_loading_item = 2131492930;
        public static int layout_shanyan_login = 2131492931;
        public static int layout_shanyan_navigationbar_item = 2131492932;
        public static int layout_shanyan_privacy = 2131492933;
        public static int layout_shanyan_privacy_item = 2131492934;

        private layout() {
        }
    }
}
