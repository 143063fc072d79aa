package com.evlato.sdk;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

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
		public static int fontWeight = 2130771984;
		public static int jk_hcb_check_circle_color = 2130771985;
		public static int jk_hcb_check_hook_color = 2130771986;
		public static int jk_hcb_is_check = 2130771987;
		public static int jk_hcb_line_width = 2130771988;
		public static int jk_hcb_style = 2130771989;
		public static int jk_hcb_uncheck_circle_color = 2130771990;
		public static int jk_hcb_uncheck_hook_color = 2130771991;
		public static int layoutManager = 2130771993;
		public static int reverseLayout = 2130772000;
		public static int spanCount = 2130772001;
		public static int stackFromEnd = 2130772002;
	}

	public static final class color {
		private color() {
		}

		public static int jk_protocol_text_color = 2130837508;
		public static int notification_action_color_filter = 2130837510;
		public static int notification_icon_bg_color = 2130837511;
		public static int ripple_material_light = 2130837514;
		public static int secondary_text_default_material_light = 2130837516;
	}

	public static final class dimen {
		private dimen() {
		}

		public static int compat_button_inset_horizontal_material = 2130903040;
		public static int compat_button_inset_vertical_material = 2130903041;
		public static int compat_button_padding_horizontal_material = 2130903042;
		public static int compat_button_padding_vertical_material = 2130903043;
		public static int compat_control_corner_material = 2130903044;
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
	}

	public static final class drawable {
		private drawable() {
		}

		public static int assist = 2130968577;
		/**
		 * 背景样式
		 */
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
		public static int icon_ali_pay = 2130968609;
		public static int icon_arrow_forward = 2130968610;
		public static int icon_assist = 2130968611;
		public static int icon_back = 2130968612;
		public static int icon_bangding = 2130968613;
		public static int icon_bind_phone = 2130968614;
		public static int icon_check = 2130968615;
		public static int icon_close = 2130968616;
		public static int icon_code = 2130968619;
		public static int icon_identity = 2130968620;
		public static int icon_list_assist = 2130968622;
		public static int icon_list_setting = 2130968623;
		public static int icon_loading = 2130968624;
		public static int icon_logo = 2130968625;
		public static int icon_logo1 = 2130968626;
		public static int icon_menu = 2130968627;
		public static int icon_money = 2130968628;
		public static int icon_password = 2130968629;
		public static int icon_phone = 2130968630;
		public static int icon_prompt_close = 2130968631;
		public static int icon_prompt_open = 2130968632;
		public static int icon_propmt_close = 2130968633;
		public static int icon_propmt_open = 2130968634;
		public static int icon_pwd_hidden = 2130968635;
		public static int icon_pwd_show = 2130968636;
		public static int icon_quick = 2130968637;
		public static int icon_real_name = 2130968638;
		public static int icon_realname = 2130968640;
		public static int icon_realname_auth = 2130968641;
		public static int icon_realname_verify = 2130968642;
		public static int icon_right = 2130968643;
		public static int icon_selected = 2130968644;
		public static int icon_set_pwd = 2130968645;
		public static int icon_setting = 2130968646;
		public static int icon_sub_dismiss = 2130968647;
		public static int icon_sub_user = 2130968648;
		public static int icon_succeed = 2130968649;
		public static int icon_unselect = 2130968650;
		public static int icon_user = 2130968651;
		public static int icon_user_usercenter = 2130968652;
		public static int icon_wx_pay = 2130968653;
		public static int jk_bg_container_login = 2130968654;
		public static int jk_bg_enter_game = 2130968655;
		public static int jk_btn_clear_account = 2130968659;
		public static int jk_hook_protocol_dialog_bg = 2130968660;
		public static int jk_icon_hide_history_account = 2130968661;
		public static int jk_icon_pwd_show = 2130968662;
		public static int jk_icon_register = 2130968663;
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
		public static int phone = 2130968684;
		public static int pwd = 2130968685;
		public static int setting = 2130968688;
		public static int user = 2130968690;
	}

	public static final class id {
		private id() {
		}

		public static int LawWebView = 2131034112;
		public static int LawWebView_PhoneBangHeight = 2131034113;
		public static int WebViewClose = 2131034114;
		public static int WebViewLoading = 2131034115;
		public static int action_container = 2131034117;
		public static int action_divider = 2131034118;
		public static int action_image = 2131034119;
		public static int action_text = 2131034120;
		public static int actions = 2131034121;
		public static int async = 2131034123;
		public static int blocking = 2131034124;
		public static int btn_jk_clear = 2131034127;
		public static int btn_jk_close = 2131034128;
		public static int btn_jk_del_history = 2131034129;
		public static int btn_jk_history = 2131034130;
		public static int chronometer = 2131034137;
		public static int container_jk_account = 2131034140;
		public static int container_jk_account_pwd = 2131034141;
		public static int container_jk_customer_service = 2131034142;
		public static int container_jk_login = 2131034143;
		public static int container_jk_pwd = 2131034144;
		public static int container_jk_smscode = 2131034145;
		public static int edt_jk_account = 2131034147;
		public static int edt_jk_pwd = 2131034148;
		public static int edt_jk_smscode = 2131034149;
		public static int fl_hook_protocol = 2131034156;
		public static int fl_hook_protocol_tips = 2131034157;
		public static int forever = 2131034158;
		public static int hollow_out = 2131034159;
		public static int ibn_back_pay = 2131034160;
		public static int icon = 2131034161;
		public static int icon_group = 2131034162;
		public static int img_jk_guest = 2131034164;
		public static int img_jk_phone_login = 2131034166;
		public static int img_jk_register_account = 2131034167;
		public static int img_loading = 2131034168;
		public static int info = 2131034170;
		public static int italic = 2131034171;
		public static int item_touch_helper_previous_elevation = 2131034172;
		public static int jk_btn_back = 2131034179;
		public static int jk_btn_hook_protocol_agree = 2131034180;
		public static int jk_btn_hook_protocol_unagree = 2131034181;
		public static int jk_id_bind_fragment = 2131034182;
		public static int jk_mask = 2131034183;
		public static int line1 = 2131034185;
		public static int line3 = 2131034186;
		public static int list_jk_history_account = 2131034187;
		public static int ll_bottom = 2131034188;
		public static int noNetWorkTipLy = 2131034194;
		public static int normal = 2131034196;
		public static int notification_background = 2131034197;
		public static int notification_main_column = 2131034198;
		public static int notification_main_column_container = 2131034199;
		public static int refreshBtn = 2131034201;
		public static int right_icon = 2131034203;
		public static int right_side = 2131034204;
		public static int rl_ali_app_pay = 2131034205;
		public static int rl_ali_scan_pay = 2131034206;
		public static int rl_wx_app_pay = 2131034210;
		public static int rl_wx_scan_pay = 2131034211;
		public static int text = 2131034218;
		public static int text2 = 2131034219;
		public static int time = 2131034220;
		public static int title = 2131034221;
		public static int tv_googname_pay = 2131034226;
		public static int tv_price_pay = 2131034231;
		public static int tv_pricetitle_pay = 2131034232;
		public static int txt_jk_contact = 2131034243;
		public static int txt_jk_contact_copy = 2131034244;
		public static int txt_jk_forget_pwd = 2131034245;
		public static int txt_jk_get_code = 2131034246;
		public static int txt_jk_guest_login = 2131034247;
		public static int txt_jk_history_account = 2131034248;
		public static int txt_jk_login = 2131034249;
		public static int txt_jk_ope_login = 2131034250;
		public static int txt_jk_phone_hide = 2131034251;
		public static int txt_jk_phone_login = 2131034252;
		public static int txt_jk_pwd_tip = 2131034253;
		public static int txt_jk_qq = 2131034254;
		public static int txt_jk_qq_copy = 2131034255;
		public static int txt_jk_register = 2131034256;
		public static int txt_jk_remain_get_code = 2131034257;
		public static int txt_jk_shensu = 2131034258;
		public static int txt_jk_show_pwd = 2131034259;
		public static int txt_jk_tip_account = 2131034260;
		public static int txt_jk_tip_customer = 2131034261;
		public static int txt_switch_account = 2131034262;
		public static int user_name = 2131034263;
		public static int view_jk_logo = 2131034264;
	}

	public static final class integer {
		private integer() {
		}

		public static int status_bar_notification_info_maxnum = 2131099649;
	}

	public static final class layout {
		private layout() {
		}

		public static int layout_jk_activity_pay = 2131165193;
		public static int layout_jk_auto_login_container = 2131165194;
		public static int layout_jk_fragment_account_pwd = 2131165195;
		public static int layout_jk_fragment_customer_service = 2131165196;
		public static int layout_jk_fragment_forget_pwd = 2131165197;
		public static int layout_jk_fragment_phone_login = 2131165198;
		public static int layout_jk_fragment_register_account = 2131165199;
		public static int layout_jk_history_account_item = 2131165200;
		public static int layout_jk_hook_protocol_tips_dialog = 2131165201;
		public static int layout_jk_login_container = 2131165202;
		public static int notification_action = 2131165204;
		public static int notification_action_tombstone = 2131165205;
		public static int notification_template_custom_big = 2131165212;
		public static int notification_template_icon_group = 2131165213;
		public static int notification_template_part_chronometer = 2131165217;
		public static int notification_template_part_time = 2131165218;
		public static int real_why_webiew = 2131165220;
	}

	public static final class mipmap {
		private mipmap() {
		}

		public static int webview_real_close = 2131230726;
		public static int webview_real_close_focu = 2131230727;
	}

	public static final class string {
		private string() {
		}

		/**
		 * 页面错误html
		 */
		public static int jk_error_html = 2131296258;
		public static int jk_loading_user_name = 2131296260;
		public static int jk_switch_account_txt = 2131296266;
		public static int jk_txt_register = 2131296267;
		public static int not_connected = 2131296268;
		public static int status_bar_notification_info_overflow = 2131296269;
	}

	public static final class style {
		private style() {
		}

		public static int AppTheme = 2131361792;
		public static int JKAccountEditTextTheme = 2131361793;
		public static int ProtocolTipsDialog = 2131361796;
		public static int TextAppearance_Compat_Notification = 2131361797;
		public static int TextAppearance_Compat_Notification_Info = 2131361798;
		public static int TextAppearance_Compat_Notification_Line2 = 2131361800;
		public static int TextAppearance_Compat_Notification_Time = 2131361803;
		public static int TextAppearance_Compat_Notification_Title = 2131361805;
		public static int Widget_Compat_NotificationActionContainer = 2131361808;
		public static int Widget_Compat_NotificationActionText = 2131361809;
	}

	public static final class styleable {
		private styleable() {
		}

		public static int[] FontFamily = { 2130771976,
				2130771977, 2130771978,
				2130771979, 2130771980,
				2130771981 };
		public static int[] FontFamilyFont = { 16844082,
				16844083, 16844095,
				16844143, 16844144,
				2130771975, 2130771982,
				2130771983, 2130771984,
				2130772004 };
		public static int FontFamilyFont_android_font;
		public static int FontFamilyFont_android_fontStyle = 2;
		public static int FontFamilyFont_android_fontVariationSettings = 4;
		public static int FontFamilyFont_android_fontWeight = 1;
		public static int FontFamilyFont_android_ttcIndex = 3;
		public static int FontFamilyFont_font = 5;
		public static int FontFamilyFont_fontStyle = 6;
		public static int FontFamilyFont_fontVariationSettings = 7;
		public static int FontFamilyFont_fontWeight = 8;
		public static int FontFamilyFont_ttcIndex = 9;
		public static int FontFamily_fontProviderAuthority;
		public static int FontFamily_fontProviderCerts = 1;
		public static int FontFamily_fontProviderFetchStrategy = 2;
		public static int FontFamily_fontProviderFetchTimeout = 3;
		public static int FontFamily_fontProviderPackage = 4;
		public static int FontFamily_fontProviderQuery = 5;
		public static int[] JK_HookCheckBox = { 2130771985,
				2130771986, 2130771987,
				2130771988, 2130771989,
				2130771990,
				2130771991 };
		public static int JK_HookCheckBox_jk_hcb_check_circle_color;
		public static int JK_HookCheckBox_jk_hcb_check_hook_color = 1;
		public static int JK_HookCheckBox_jk_hcb_is_check = 2;
		public static int JK_HookCheckBox_jk_hcb_line_width = 3;
		public static int JK_HookCheckBox_jk_hcb_style = 4;
		public static int JK_HookCheckBox_jk_hcb_uncheck_circle_color = 5;
		public static int JK_HookCheckBox_jk_hcb_uncheck_hook_color = 6;
		public static int[] RecyclerView = { 16842948,
				16842993, 2130771970,
				2130771971, 2130771972,
				2130771973, 2130771974,
				2130771993, 2130772000,
				2130772001, 2130772002 };
		public static int RecyclerView_android_descendantFocusability = 1;
		public static int RecyclerView_android_orientation;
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
