package com.braletor.engine_common;

public final class R {
    private R()
    {
    }

    public static final class attr {
        private attr()
        {
        }

        public static int alpha = 2130771968;
        public static int coordinatorLayoutStyle = 2130771969;
        public static int fastScrollEnabled = 2130771970;
        public static int fastScrollHorizontalThumbDrawable = 2130771971;
        public static int fastScrollHorizontalTrackDrawable = 2130771972;
        public static int fastScrollVerticalThumbDrawable = 2130771973;
        public static int fastScrollVerticalTrackDrawable = 2130771974;
        public static int font = 2130771975;
        public static int fontProviderAuthority = 2130771976;
        public static int fontProviderCerts = 2130771977;
        public static int fontProviderFetchStrategy = 2130771978;
        public static int fontProviderFetchTimeout = 2130771979;
        public static int fontProviderPackage = 2130771980;
        public static int fontProviderQuery = 2130771981;
        public static int fontStyle = 2130771982;
        public static int fontVariationSettings = 2130771983;
        public static int fontWeight = 2130771984;
        public static int jk_hcb_check_circle_color = 2130771985;
        public static int jk_hcb_check_hook_color = 2130771986;
        public static int jk_hcb_is_check = 2130771987;
        public static int jk_hcb_line_width = 2130771988;
        public static int jk_hcb_style = 2130771989;
        public static int jk_hcb_uncheck_circle_color = 2130771990;
        public static int jk_hcb_uncheck_hook_color = 2130771991;
        public static int keylines = 2130771992;
        public static int layoutManager = 2130771993;
        public static int layout_anchor = 2130771994;
        public static int layout_anchorGravity = 2130771995;
        public static int layout_behavior = 2130771996;
        public static int layout_dodgeInsetEdges = 2130771997;
        public static int layout_insetEdge = 2130771998;
        public static int layout_keyline = 2130771999;
        public static int reverseLayout = 2130772000;
        public static int spanCount = 2130772001;
        public static int stackFromEnd = 2130772002;
        public static int statusBarBackground = 2130772003;
        public static int ttcIndex = 2130772004;
    }

    public static final class drawable {
        private drawable()
        {
        }

        public static int bg_jk_agree = 2130968578;
        public static int bg_jk_hide_history = 2130968579;
        public static int bg_jk_input = 2130968580;
        public static int bg_jk_unagree = 2130968581;
        public static int btn_back = 2130968587;
        public static int btn_web_back = 2130968588;
        public static int btn_web_back_normal = 2130968589;
        public static int btn_web_back_press = 2130968590;
        public static int btn_web_close = 2130968591;
        public static int btn_web_close_normal = 2130968592;
        public static int btn_web_close_press = 2130968593;
        public static int btn_web_forward = 2130968594;
        public static int btn_web_forward_normal = 2130968595;
        public static int btn_web_forward_press = 2130968596;
        public static int btn_web_reload = 2130968597;
        public static int btn_web_reload_normal = 2130968598;
        public static int btn_web_reload_press = 2130968599;
        public static int cb_notify = 2130968600;
        public static int cb_propmt = 2130968601;
        public static int icon = 2130968608;
        public static int icon_close = 2130968616;
        public static int icon_prompt_close = 2130968631;
        public static int icon_prompt_open = 2130968632;
        public static int icon_pwd_hidden = 2130968635;
        public static int icon_selected = 2130968644;
        public static int icon_setting = 2130968646;
        public static int icon_sub_dismiss = 2130968647;
        public static int icon_sub_user = 2130968648;
        public static int icon_succeed = 2130968649;
        public static int icon_unselect = 2130968650;
        public static int jk_bg_container_login = 2130968654;
        public static int jk_bg_enter_game = 2130968655;
        public static int jk_btn_clear_account = 2130968659;
        public static int jk_hook_protocol_dialog_bg = 2130968660;
        public static int jk_icon_hide_history_account = 2130968661;
        public static int jk_icon_pwd_show = 2130968662;
        public static int jk_icon_show_history_account = 2130968664;
        public static int notification_action_background = 2130968672;
        public static int notification_bg = 2130968673;
        public static int notification_bg_low = 2130968674;
        public static int notification_bg_low_normal = 2130968675;
        public static int notification_bg_low_pressed = 2130968676;
        public static int notification_bg_normal = 2130968677;
        public static int notification_bg_normal_pressed = 2130968678;
        public static int notification_icon_background = 2130968679;
        public static int notification_template_icon_bg = 2130968680;
        public static int notification_template_icon_low_bg = 2130968681;
        public static int notification_tile_bg = 2130968682;
        public static int notify_panel_notification_icon_bg = 2130968683;
        public static int user = 2130968690;

    }

    public static final class color {
        private color()
        {
        }

        public static int colorAccent = 2130837505;
        public static int colorPrimary = 2130837506;
        public static int colorPrimaryDark = 2130837507;
        public static int jk_protocol_text_color = 2130837508;
        public static int notification_action_color_filter = 2130837510;
        public static int notification_icon_bg_color = 2130837511;
        public static int notification_material_background_media_default_color = 2130837512;
        public static int primary_text_default_material_dark = 2130837513;
        public static int ripple_material_light = 2130837514;
        public static int secondary_text_default_material_dark = 2130837515;
        public static int secondary_text_default_material_light = 2130837516;
    }

    public static final class string {
        private string()
        {
        }

        public static int app_name = 2131296256;
        public static int jk_error_html = 2131296258;
        public static int not_connected = 2131296268;
        public static int status_bar_notification_info_overflow = 2131296269;
    }

    public static final class dimen {
        private dimen()
        {
        }

        public static int compat_button_inset_horizontal_material = 2130903040;
        public static int compat_button_inset_vertical_material = 2130903041;
        public static int compat_button_padding_horizontal_material = 2130903042;
        public static int compat_button_padding_vertical_material = 2130903043;
        public static int compat_control_corner_material = 2130903044;
        public static int compat_notification_large_icon_max_height = 2130903045;
        public static int compat_notification_large_icon_max_width = 2130903046;
        public static int fastscroll_default_thickness = 2130903047;
        public static int fastscroll_margin = 2130903048;
        public static int fastscroll_minimum_range = 2130903049;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2130903050;
        public static int item_touch_helper_swipe_escape_max_velocity = 2130903051;
        public static int item_touch_helper_swipe_escape_velocity = 2130903052;
        public static int notification_action_icon_size = 2130903060;
        public static int notification_action_text_size = 2130903061;
        public static int notification_big_circle_margin = 2130903062;
        public static int notification_content_margin_start = 2130903063;
        public static int notification_large_icon_height = 2130903064;
        public static int notification_large_icon_width = 2130903065;
        public static int notification_main_column_padding_top = 2130903066;
        public static int notification_media_narrow_margin = 2130903067;
        public static int notification_right_icon_size = 2130903068;
        public static int notification_right_side_padding_top = 2130903069;
        public static int notification_small_icon_background_padding = 2130903070;
        public static int notification_small_icon_size_as_large = 2130903071;
        public static int notification_subtext_size = 2130903072;
        public static int notification_top_pad = 2130903073;
        public static int notification_top_pad_large_text = 2130903074;
        public static int subtitle_corner_radius = 2130903075;
        public static int subtitle_outline_width = 2130903076;
        public static int subtitle_shadow_offset = 2130903077;
        public static int subtitle_shadow_radius = 2130903078;
    }

    public static final class id {
        private id()
        {
        }

        public static int LawWebView = 2131034112;
        public static int LawWebView_PhoneBangHeight = 2131034113;
        public static int WebViewClose = 2131034114;
        public static int WebViewLoading = 2131034115;
        public static int action0 = 2131034116;
        public static int action_container = 2131034117;
        public static int action_divider = 2131034118;
        public static int action_image = 2131034119;
        public static int action_text = 2131034120;
        public static int actions = 2131034121;
        public static int async = 2131034123;
        public static int blocking = 2131034124;
        public static int bottom = 2131034125;
        public static int btn_jk_clear = 2131034127;
        public static int btn_jk_del_history = 2131034129;
        public static int btn_jk_history = 2131034130;
        public static int cancel_action = 2131034133;
        public static int center = 2131034134;
        public static int chronometer = 2131034137;
        public static int container_jk_account = 2131034140;
        public static int container_jk_account_pwd = 2131034141;
        public static int container_jk_login = 2131034143;
        public static int container_jk_pwd = 2131034144;
        public static int container_jk_smscode = 2131034145;
        public static int edt_jk_account = 2131034147;
        public static int edt_jk_pwd = 2131034148;
        public static int edt_jk_smscode = 2131034149;
        public static int end = 2131034151;
        public static int end_padder = 2131034152;
        public static int fill = 2131034153;
        public static int fl_hook_protocol_tips = 2131034157;
        public static int forever = 2131034158;
        public static int hollow_out = 2131034159;
        public static int icon = 2131034161;
        public static int icon_group = 2131034162;
        public static int img_close = 2131034163;
        public static int info = 2131034170;
        public static int italic = 2131034171;
        public static int item_touch_helper_previous_elevation = 2131034172;
        public static int jk_btn_back = 2131034179;
        public static int jk_btn_hook_protocol_agree = 2131034180;
        public static int jk_btn_hook_protocol_unagree = 2131034181;
        public static int jk_id_bind_fragment = 2131034182;
        public static int jk_mask = 2131034183;
        public static int left = 2131034184;
        public static int line1 = 2131034185;
        public static int line3 = 2131034186;
        public static int list_jk_history_account = 2131034187;
        public static int ll_bottom = 2131034188;
        public static int media_actions = 2131034193;
        public static int noNetWorkTipLy = 2131034194;
        public static int none = 2131034195;
        public static int normal = 2131034196;
        public static int notification_background = 2131034197;
        public static int notification_main_column = 2131034198;
        public static int notification_main_column_container = 2131034199;
        public static int refreshBtn = 2131034201;
        public static int right = 2131034202;
        public static int right_icon = 2131034203;
        public static int right_side = 2131034204;
        public static int start = 2131034212;
        public static int status_bar_latest_event_content = 2131034213;
        public static int tag_transition_group = 2131034215;
        public static int tag_unhandled_key_event_manager = 2131034216;
        public static int tag_unhandled_key_listeners = 2131034217;
        public static int text = 2131034218;
        public static int text2 = 2131034219;
        public static int time = 2131034220;
        public static int title = 2131034221;
        public static int top = 2131034222;
        public static int tv_content = 2131034225;
        public static int tv_title = 2131034238;
        public static int txt_jk_forget_pwd = 2131034245;
        public static int txt_jk_get_code = 2131034246;
        public static int txt_jk_history_account = 2131034248;
        public static int txt_jk_login = 2131034249;
        public static int txt_jk_phone_hide = 2131034251;
        public static int txt_jk_pwd_tip = 2131034253;
        public static int txt_jk_remain_get_code = 2131034257;
        public static int txt_jk_shensu = 2131034258;
        public static int txt_jk_show_pwd = 2131034259;
        public static int txt_jk_tip_account = 2131034260;
        public static int view_jk_logo = 2131034264;
    }

    public static final class integer {
        private integer()
        {
        }

        public static int cancel_button_image_alpha = 2131099648;
        public static int status_bar_notification_info_maxnum = 2131099649;
    }

    public static final class layout {
        private layout()
        {
        }

        public static int layout_jk_fragment_account_pwd = 2131165195;
        public static int layout_jk_fragment_forget_pwd = 2131165197;
        public static int layout_jk_fragment_register_account = 2131165199;
        public static int layout_jk_history_account_item = 2131165200;
        public static int layout_jk_hook_protocol_tips_dialog = 2131165201;
        public static int layout_jk_login_container = 2131165202;
        public static int notification_action = 2131165204;
        public static int notification_action_tombstone = 2131165205;
        public static int notification_media_action = 2131165206;
        public static int notification_media_cancel_action = 2131165207;
        public static int notification_template_big_media = 2131165208;
        public static int notification_template_big_media_custom = 2131165209;
        public static int notification_template_big_media_narrow = 2131165210;
        public static int notification_template_big_media_narrow_custom = 2131165211;
        public static int notification_template_custom_big = 2131165212;
        public static int notification_template_icon_group = 2131165213;
        public static int notification_template_lines_media = 2131165214;
        public static int notification_template_media = 2131165215;
        public static int notification_template_media_custom = 2131165216;
        public static int notification_template_part_chronometer = 2131165217;
        public static int notification_template_part_time = 2131165218;
        public static int real_why_webiew = 2131165220;
    }

    public static final class style {
        private style()
        {
        }

        public static int AppTheme = 2131361792;
        public static int JKAccountEditTextTheme = 2131361793;
        public static int ProtocolTipsDialog = 2131361796;
        public static int TextAppearance_Compat_Notification = 2131361797;
        public static int TextAppearance_Compat_Notification_Info = 2131361798;
        public static int TextAppearance_Compat_Notification_Info_Media = 2131361799;
        public static int TextAppearance_Compat_Notification_Line2 = 2131361800;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2131361801;
        public static int TextAppearance_Compat_Notification_Media = 2131361802;
        public static int TextAppearance_Compat_Notification_Time = 2131361803;
        public static int TextAppearance_Compat_Notification_Time_Media = 2131361804;
        public static int TextAppearance_Compat_Notification_Title = 2131361805;
        public static int TextAppearance_Compat_Notification_Title_Media = 2131361806;
        public static int Widget_Compat_NotificationActionContainer = 2131361808;
        public static int Widget_Compat_NotificationActionText = 2131361809;
        public static int Widget_Support_CoordinatorLayout = 2131361810;
    }

    public static final class xml {
        private xml()
        {
        }

        public static int network_security_config = 2131492864;
    }

    public static final class mipmap {
        private mipmap()
        {
        }

        public static int webview_real_close = 2131230726;
    }

    public static final class styleable {
        private styleable()
        {
        }

        public static int[] ColorStateListItem = {16843173, 16843551, 2130771968};
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_alpha = 2;
        public static int[] CoordinatorLayout = {2130771992, 2130772003};
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout_Layout = {16842931, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999};
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int[] FontFamily = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130771975, 2130771982, 2130771983, 2130771984, 2130772004};
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int[] JK_HookCheckBox = {2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991};
        public static int JK_HookCheckBox_jk_hcb_check_circle_color = 0;
        public static int JK_HookCheckBox_jk_hcb_check_hook_color = 1;
        public static int JK_HookCheckBox_jk_hcb_is_check = 2;
        public static int JK_HookCheckBox_jk_hcb_line_width = 3;
        public static int JK_HookCheckBox_jk_hcb_style = 4;
        public static int JK_HookCheckBox_jk_hcb_uncheck_circle_color = 5;
        public static int JK_HookCheckBox_jk_hcb_uncheck_hook_color = 6;
        public static int[] RecyclerView = {16842948, 16842993, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771993, 2130772000, 2130772001, 2130772002};
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_android_descendantFocusability = 1;
        public static int RecyclerView_fastScrollEnabled = 2;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static int RecyclerView_layoutManager = 7;
        public static int RecyclerView_reverseLayout = 8;
        public static int RecyclerView_spanCount = 9;
        public static int RecyclerView_stackFromEnd = 10;
    }
}
