package com.veldavan.face.baseverify;

public final class R {

  private R() {}

  public static final class array {
    public static int type_list = 0x7f030000;

    private array() {}
  }

  public static final class attr {
    public static int dtf_face_background_color = 0x7f0400bf;
    public static int dtf_face_color_bg_width = 0x7f0400c0;
    public static int dtf_face_end_angle = 0x7f0400c1;
    public static int dtf_face_gradient_color_end = 0x7f0400c2;
    public static int dtf_face_gradient_color_start = 0x7f0400c3;
    public static int dtf_face_max = 0x7f0400c4;
    public static int dtf_face_progress_shader = 0x7f0400c5;
    public static int dtf_face_round_color = 0x7f0400c6;
    public static int dtf_face_round_progress_color = 0x7f0400c7;
    public static int dtf_face_round_width = 0x7f0400c8;
    public static int dtf_face_start_angle = 0x7f0400c9;
    public static int dtf_face_style = 0x7f0400ca;
    public static int dtf_face_text_color = 0x7f0400cb;
    public static int dtf_face_text_is_displayable = 0x7f0400cc;
    public static int dtf_face_text_size = 0x7f0400cd;
    public static int dtf_face_use_xml = 0x7f0400ce;
    public static int holeHCenter = 0x7f040102;
    public static int holeHeight = 0x7f040103;
    public static int holeLeft = 0x7f040104;
    public static int holeTop = 0x7f040105;
    public static int holeVCenter = 0x7f040106;
    public static int holeWidth = 0x7f040107;
    public static int useXml = 0x7f040254;

    private attr() {}
  }

  public static final class color {
    public static int dtf_dialog_cancel_color = 0x7f060061;
    public static int dtf_dialog_confirm_color = 0x7f060062;
    public static int dtf_dialog_msg_color = 0x7f060063;
    public static int dtf_dialog_title_color = 0x7f060064;
    public static int dtf_face_liveness_color = 0x7f060065;
    public static int dtf_face_message_code_bg_color = 0x7f060066;
    public static int dtf_face_message_code_color = 0x7f060067;
    public static int dtf_face_notice_bg_color = 0x7f060068;
    public static int dtf_face_notice_txt_color = 0x7f060069;
    public static int dtf_face_submit_txt_color = 0x7f06006a;
    public static int dtf_guide_permission_toast_bg = 0x7f06006b;
    public static int dtf_guide_permission_toast_msg_color = 0x7f06006c;
    public static int dtf_guide_permission_toast_title_color = 0x7f06006d;

    private color() {}
  }

  public static final class dimen {
    public static int dtf_comm_action_bar_height = 0x7f07005d;
    public static int dtf_comm_normal_font_size = 0x7f07005e;
    public static int dtf_comm_normal_mid_font_size = 0x7f07005f;
    public static int dtf_comm_normal_small2_font_size = 0x7f070060;
    public static int dtf_comm_normal_small_font_size = 0x7f070061;
    public static int dtf_comm_title_font_size = 0x7f070062;
    public static int dtf_face_message_code_alpha = 0x7f070069;

    private dimen() {}
  }

  public static final class drawable {
    public static int dtf_alert_round_shape = 0x7f080062;
    public static int dtf_custom_toast_shape = 0x7f080063;

    private drawable() {}
  }

  public static final class id {
    public static int ZFACE_FILL = 0x7f09000a;
    public static int ZFACE_STROKE = 0x7f09000b;
    public static int bar_title = 0x7f09005b;
    public static int comm_alert_button_1 = 0x7f0900a2;
    public static int comm_alert_button_2 = 0x7f0900a3;
    public static int comm_alert_cancel = 0x7f0900a4;
    public static int comm_alert_confirm = 0x7f0900a5;
    public static int comm_alert_confirm1 = 0x7f0900a6;
    public static int comm_alert_message_text = 0x7f0900a7;
    public static int comm_alert_title_text = 0x7f0900a8;
    public static int comm_background_shadow = 0x7f0900a9;
    public static int face_notice_view = 0x7f0900de;
    public static int fl_webview_container = 0x7f0900e2;
    public static int iOSLoadingView = 0x7f090108;
    public static int iv_custom_icon = 0x7f09011f;
    public static int iv_notice_icon = 0x7f090121;
    public static int ll_container = 0x7f09013f;
    public static int ll_notice = 0x7f090140;
    public static int loading_title_bar = 0x7f090142;
    public static int loading_view = 0x7f090143;
    public static int message_box_overlay = 0x7f09014a;
    public static int ocr_take_photo_require_page = 0x7f09015d;
    public static int permission_toast_view = 0x7f090176;
    public static int process_loading_text = 0x7f09017b;
    public static int rl_permission_toast = 0x7f0901ce;
    public static int title_back = 0x7f090246;
    public static int title_close = 0x7f090247;
    public static int toyger_face_eye_loading_page = 0x7f09024f;
    public static int txt_content = 0x7f09025d;
    public static int txt_notice = 0x7f09025f;
    public static int txt_title = 0x7f090260;
    public static int web_progress_bar = 0x7f090271;

    private id() {}
  }

  public static final class layout {
    public static int dtf_comm_alert_layout = 0x7f0c0027;
    public static int dtf_custom_toast = 0x7f0c0028;
    public static int dtf_fragment_face_loading = 0x7f0c0029;
    public static int dtf_layout_loading = 0x7f0c002a;
    public static int layout_notice = 0x7f0c003e;
    public static int view_stub_notice = 0x7f0c006c;

    private layout() {}
  }

  public static final class mipmap {
    public static int dtf_back_arrow = 0x7f0d0004;
    public static int dtf_face_black_close = 0x7f0d0005;

    private mipmap() {}
  }

  public static final class string {
    public static int dtf_audio_permission_open_hint = 0x7f0f003e;
    public static int dtf_camera_permission_open_hint = 0x7f0f0045;
    public static int dtf_face_message_box_title_failed = 0x7f0f004a;
    public static int dtf_face_processing = 0x7f0f004e;
    public static int dtf_message_box_btn_cancel_tip = 0x7f0f0053;
    public static int dtf_message_box_btn_confirm = 0x7f0f0054;
    public static int dtf_message_box_btn_exit = 0x7f0f0055;
    public static int dtf_message_box_btn_i_know = 0x7f0f0056;
    public static int dtf_message_box_btn_ok_tip = 0x7f0f0057;
    public static int dtf_message_box_message_exit_tip = 0x7f0f005c;
    public static int dtf_message_box_message_network = 0x7f0f005d;
    public static int dtf_message_box_message_not_support = 0x7f0f005e;
    public static int dtf_message_box_title_exit_tip = 0x7f0f0067;
    public static int dtf_message_box_title_network = 0x7f0f0068;
    public static int dtf_message_box_title_not_support = 0x7f0f0069;
    public static int dtf_multi_lan_download_url = 0x7f0f0070;
    public static int dtf_permission_audio = 0x7f0f0072;
    public static int dtf_permission_camera = 0x7f0f0073;
    public static int dtf_permission_content = 0x7f0f0074;
    public static int dtf_permission_screen_record = 0x7f0f0075;
    public static int dtf_permission_sdk_name = 0x7f0f0076;
    public static int dtf_permission_setting = 0x7f0f0077;
    public static int dtf_permission_setting_refuse = 0x7f0f0078;
    public static int dtf_permission_title = 0x7f0f0079;
    public static int dtf_permission_warm_tip = 0x7f0f007a;
    public static int dtf_wish_dlg_exit = 0x7f0f0081;
    public static int dtf_wish_dlg_exit_cancel = 0x7f0f0082;
    public static int dtf_wish_dlg_exit_msg = 0x7f0f0083;
    public static int dtf_wish_dlg_exit_title = 0x7f0f0084;
    public static int dtf_wish_message_box_message_permission_not_granted = 0x7f0f0085;
    public static int dtf_wish_message_box_message_screen_not_support = 0x7f0f0086;
    public static int dtf_wish_message_box_message_space_not_enough = 0x7f0f0087;
    public static int dtf_wish_message_box_message_system_not_support = 0x7f0f0088;
    public static int dtf_wish_message_box_title_failed = 0x7f0f0089;
    public static int dtf_wish_message_box_title_sys_not_support = 0x7f0f008a;
    public static int face_guide_url = 0x7f0f008b;

    private string() {}
  }

  public static final class style {
    public static int DtfToygerLoadingAppTheme = 0x7f1000a7;

    private style() {}

  }

  public static final class styleable {

    public static int DtfCircleHoleView_holeHCenter = 0;
    public static int DtfCircleHoleView_holeHeight = 1;
    public static int DtfCircleHoleView_holeLeft = 2;
    public static int DtfCircleHoleView_holeTop = 3;
    public static int DtfCircleHoleView_holeVCenter = 4;
    public static int DtfCircleHoleView_holeWidth = 5;
    public static int DtfCircleHoleView_useXml = 6;
    public static int dtf_face_round_progressBar_dtf_face_background_color = 0;
    public static int dtf_face_round_progressBar_dtf_face_color_bg_width = 1;
    public static int dtf_face_round_progressBar_dtf_face_end_angle = 2;
    public static int dtf_face_round_progressBar_dtf_face_gradient_color_end = 3;
    public static int dtf_face_round_progressBar_dtf_face_gradient_color_start = 4;
    public static int dtf_face_round_progressBar_dtf_face_max = 5;
    public static int dtf_face_round_progressBar_dtf_face_progress_shader = 6;
    public static int dtf_face_round_progressBar_dtf_face_round_color = 7;
    public static int dtf_face_round_progressBar_dtf_face_round_progress_color = 8;
    public static int dtf_face_round_progressBar_dtf_face_round_width = 9;
    public static int dtf_face_round_progressBar_dtf_face_start_angle = 10;
    public static int dtf_face_round_progressBar_dtf_face_style = 11;
    public static int dtf_face_round_progressBar_dtf_face_text_color = 12;
    public static int dtf_face_round_progressBar_dtf_face_text_is_displayable = 13;
    public static int dtf_face_round_progressBar_dtf_face_text_size = 14;
    public static int dtf_face_round_progressBar_dtf_face_use_xml = 15;
    public static int[] DtfCircleHoleView = {
      0x7f040102, 0x7f040103, 0x7f040104, 0x7f040105, 0x7f040106, 0x7f040107, 0x7f040254
    };
    public static int[] dtf_face_round_progressBar = {
      0x7f0400bf,
      0x7f0400c0,
      0x7f0400c1,
      0x7f0400c2,
      0x7f0400c3,
      0x7f0400c4,
      0x7f0400c5,
      0x7f0400c6,
      0x7f0400c7,
      0x7f0400c8,
      0x7f0400c9,
      0x7f0400ca,
      0x7f0400cb,
      0x7f0400cc,
      0x7f0400cd,
      0x7f0400ce
    };

    private styleable() {}
  }
}
