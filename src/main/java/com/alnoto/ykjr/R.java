package com.alnoto.ykjr;

/**
 * Master class for all the resource IDs in the project.
 */
public final class R {
	private R() {
		// Private constructor to prevent instantiation
	}

	/** Animation resources. */
	public static final class anim {
		private anim() {
		}

		public static final int dialog_in_anim = 0x7f01001c;
		public static final int dialog_out_anim = 0x7f01001d;
	}

	/** Color resources. */
	public static final class color {
		private color() {
		}

		public static final int b_1d = 0x7f05001d;

		public static final int black = 0x7f050022;

		public static final int black_32 = 0x7f050023;

		public static final int blue_44 = 0x7f050024;

		public static final int blue_5B8 = 0x7f050025;

		public static final int colorTranslucent = 0x7f050032;

		public static final int gray_859 = 0x7f050061;

		public static final int grey_85 = 0x7f050062;

		public static final int grey_c9 = 0x7f050063;

		public static final int grey_e5 = 0x7f050064;

		public static final int grey_f7 = 0x7f050065;

		public static final int identity_code_text_color = 0x7f050068;

		public static final int split_time_text_color = 0x7f0502ac;

		public static final int trans_blue_44 = 0x7f0502b5;

		public static final int white = 0x7f0502b8;

	}

	/** Drawable resources. */
	public static final class drawable {
		private drawable() {
		}

		public static final int blue_16dot_style = 0x7f070079;
		public static final int blue_dot_style = 0x7f07007a;
		public static final int blue_round_style = 0x7f07007b;
		public static final int check_privacy_style = 0x7f070084;
		public static final int dashed_line = 0x7f070085;
		public static final int device_type_list_bg = 0x7f07008b;
		public static final int ic_splash = 0x7f070098;
		public static final int input_style = 0x7f070099;
		public static final int item_select_style = 0x7f07009a;
		public static final int main_btn_style = 0x7f0700a6;
		public static final int orange_dot_style = 0x7f0700e3;
		public static final int orange_round_style = 0x7f0700e4;
		public static final int round_bg = 0x7f070123;
		public static final int scan_image = 0x7f070124;
		public static final int shape_privacy_bg = 0x7f070125;
		public static final int shape_r12_grey_bg = 0x7f070126;
		public static final int shape_r16_blue_bg = 0x7f070127;
		public static final int shape_r22_5b8_bg = 0x7f070128;
		public static final int shape_r22_gray_bg = 0x7f070129;
		public static final int shape_r22_main_bg = 0x7f07012a;
		public static final int shape_r22_main_border = 0x7f07012b;
		public static final int shape_r25_grey_bg = 0x7f07012c;
		public static final int shape_r32_blue_bg = 0x7f07012d;
		public static final int shape_r32_grey_bg = 0x7f07012e;
		public static final int shape_r8_f7_bg = 0x7f07012f;
		public static final int shape_r8_white_bg = 0x7f070130;
		public static final int shape_top_r20_white_bg = 0x7f070131;
		public static final int splash_bg = 0x7f070132;
		public static final int vertical_dashed_line = 0x7f070136;
		public static final int yellow_dot_style = 0x7f070137;
		public static final int yellow_round_style = 0x7f070138;
	}

	/** ID resources. */
	public static final class id {
		private id() {
		}

		public static final int active_energy_title_tv = 0x7f08004a;
		public static final int active_tv = 0x7f08004b;
		public static final int add_device_tv = 0x7f08004e;
		public static final int add_tv = 0x7f08004f;
		public static final int agree_tv = 0x7f080050;
		public static final int album_tv = 0x7f080051;
		public static final int arrow_iv = 0x7f08005c;
		public static final int back_iv = 0x7f080063;
		public static final int bind_tv = 0x7f080069;
		public static final int bottom_line = 0x7f08006c;
		public static final int cancel_tv = 0x7f08007a;
		public static final int chart_view = 0x7f080085;
		public static final int close_iv = 0x7f08008e;
		public static final int code_arrow_iv = 0x7f080090;
		public static final int code_cl = 0x7f080091;
		public static final int code_desc_tv = 0x7f080092;
		public static final int code_et = 0x7f080093;
		public static final int common_wv = 0x7f080095;
		public static final int confirm_tv = 0x7f080098;
		public static final int connect_tv = 0x7f080099;
		public static final int content_cl = 0x7f08009e;
		public static final int content_tv = 0x7f08009f;
		public static final int cur_date_tv = 0x7f0800a6;
		public static final int custom_progress_cl = 0x7f0800aa;
		public static final int custom_progress_view = 0x7f0800ab;
		public static final int data_rv = 0x7f0800ad;
		public static final int date_cl = 0x7f0800ae;
		public static final int desc_tv = 0x7f0800b6;
		public static final int desc_tv1 = 0x7f0800b7;
		public static final int desc_tv2 = 0x7f0800b8;
		public static final int desc_tv3 = 0x7f0800b9;
		public static final int detail_cl = 0x7f0800bf;
		public static final int detail_line = 0x7f0800c0;
		public static final int detail_title_tv = 0x7f0800c1;
		public static final int device_code_cl = 0x7f0800c2;
		public static final int device_code_content_et = 0x7f0800c3;
		public static final int device_code_title_tv = 0x7f0800c4;
		public static final int device_desc_tv = 0x7f0800c5;
		public static final int device_icon_iv = 0x7f0800c6;
		public static final int device_list_cl = 0x7f0800c7;
		public static final int device_list_rv = 0x7f0800c8;
		public static final int device_name_tv = 0x7f0800c9;
		public static final int device_rv = 0x7f0800ca;
		public static final int device_state_tv = 0x7f0800cb;
		public static final int device_type_cl = 0x7f0800cc;
		public static final int device_type_content_tv = 0x7f0800cd;
		public static final int device_type_title_tv = 0x7f0800ce;
		public static final int disagree_tv = 0x7f0800d6;
		public static final int distance_tv = 0x7f0800d8;
		public static final int dot_iv = 0x7f0800d9;
		public static final int energy_chart_view = 0x7f0800ec;
		public static final int energy_desc_tv = 0x7f0800ed;
		public static final int energy_detail_cl = 0x7f0800ee;
		public static final int energy_line = 0x7f0800ef;
		public static final int energy_title_iv = 0x7f0800f0;
		public static final int energy_unit_tv = 0x7f0800f1;
		public static final int energy_value_tv = 0x7f0800f2;
		public static final int error_iv = 0x7f0800f5;
		public static final int error_msg_tv = 0x7f0800f6;
		public static final int error_tv = 0x7f0800f7;
		public static final int hand_add_tv = 0x7f080118;
		public static final int heart_record_tv = 0x7f08011a;
		public static final int heart_unit_tv = 0x7f08011b;
		public static final int hearts_tv = 0x7f08011c;
		public static final int hours_chart_view = 0x7f080122;
		public static final int hours_desc_tv = 0x7f080123;
		public static final int hours_detail_cl = 0x7f080124;
		public static final int hours_line = 0x7f080125;
		public static final int hours_title_iv = 0x7f080126;
		public static final int hours_title_tv = 0x7f080127;
		public static final int hours_unit_tv = 0x7f080128;
		public static final int hours_value_tv = 0x7f080129;
		public static final int icon_iv = 0x7f08012c;
		public static final int last_cl = 0x7f080143;
		public static final int last_record_time_tv = 0x7f080144;
		public static final int last_title_tv = 0x7f080145;
		public static final int last_week_energy_num_tv = 0x7f080146;
		public static final int last_week_energy_tv = 0x7f080147;
		public static final int last_week_energy_unit_tv = 0x7f080148;
		public static final int last_week_hours_num_tv = 0x7f080149;
		public static final int last_week_hours_tv = 0x7f08014a;
		public static final int last_week_hours_unit_tv = 0x7f08014b;
		public static final int line = 0x7f080150;
		public static final int line1 = 0x7f080151;
		public static final int logo_iv = 0x7f080158;
		public static final int main_web_wv = 0x7f08015b;
		public static final int next_date_iv = 0x7f0801a2;
		public static final int no_data_cl = 0x7f0801a5;
		public static final int no_data_tv = 0x7f0801a6;
		public static final int num_tv1 = 0x7f0801ad;
		public static final int num_tv2 = 0x7f0801ae;
		public static final int num_tv3 = 0x7f0801af;
		public static final int pre_date_iv = 0x7f0801c4;
		public static final int progress_pb = 0x7f0801ca;
		public static final int refresh_srl = 0x7f0801df;
		public static final int scan_device_rv = 0x7f0801ef;
		public static final int scan_iv = 0x7f0801f0;
		public static final int scan_tv = 0x7f0801f1;
		public static final int scanner_view = 0x7f0801f2;
		public static final int scanning_tv = 0x7f0801f3;
		public static final int select_root_cl = 0x7f080214;
		public static final int small_activity = 0x7f080221;
		public static final int small_fire = 0x7f080222;
		public static final int small_icon_iv = 0x7f080223;
		public static final int start_tv = 0x7f08023f;
		public static final int state_cl = 0x7f080240;
		public static final int state_iv = 0x7f080241;
		public static final int state_tv = 0x7f080242;
		public static final int status_bar = 0x7f080245;
		public static final int step_record_tv = 0x7f080246;
		public static final int step_unit_tv = 0x7f080247;
		public static final int steps_tv = 0x7f080248;
		public static final int subtitle_tv = 0x7f08024d;
		public static final int success_desc_tv = 0x7f08024e;
		public static final int success_title_tv = 0x7f08024f;
		public static final int take_photo_tv = 0x7f080260;
		public static final int time_split_tv12 = 0x7f080272;
		public static final int time_split_tv24 = 0x7f080273;
		public static final int time_split_tv4 = 0x7f080274;
		public static final int time_split_tv_total = 0x7f080275;
		public static final int time_tv = 0x7f080276;
		public static final int title_tv = 0x7f08027c;
		public static final int title_tv1 = 0x7f08027d;
		public static final int title_tv2 = 0x7f08027e;
		public static final int title_tv3 = 0x7f08027f;
		public static final int today_energy_num_tv = 0x7f080280;
		public static final int today_energy_tv = 0x7f080281;
		public static final int today_energy_unit_tv = 0x7f080282;
		public static final int today_hours_num_tv = 0x7f080283;
		public static final int today_hours_tv = 0x7f080284;
		public static final int today_hours_unit_tv = 0x7f080285;
		public static final int tool_bar_cl = 0x7f080287;
		public static final int top_cl = 0x7f08028a;
		public static final int top_line = 0x7f08028b;
		public static final int type_arrow_iv = 0x7f0802a3;
		public static final int type_iv = 0x7f0802a4;
		public static final int type_rv = 0x7f0802a5;
		public static final int unbind_tv = 0x7f0802a6;
		public static final int unit_tv = 0x7f0802a9;
		public static final int update_info_tv = 0x7f0802ac;
		public static final int update_title_tv = 0x7f0802ad;
		public static final int update_tv = 0x7f0802ae;
		public static final int value_title_tv = 0x7f0802ba;
		public static final int value_tv = 0x7f0802bb;
		public static final int version_tv = 0x7f0802bc;
	}

	/** Layout resources. */
	public static final class layout {
		private layout() {
		}

		public static final int activity_add_by_hand = 0x7f0b001c;
		public static final int activity_add_device = 0x7f0b001d;
		public static final int activity_band_detail = 0x7f0b001e;
		public static final int activity_band_record_detail = 0x7f0b001f;
		public static final int activity_bind_success = 0x7f0b0020;
		public static final int activity_camera = 0x7f0b0021;
		public static final int activity_cgm_detail = 0x7f0b0022;
		public static final int activity_cgm_scan = 0x7f0b0023;
		public static final int activity_common_web = 0x7f0b0024;
		public static final int activity_device_list = 0x7f0b0025;
		public static final int activity_main = 0x7f0b0026;
		public static final int add_device_item_layout = 0x7f0b0027;
		public static final int cgm_data_item_layout = 0x7f0b0028;
		public static final int connect_type_item_layout = 0x7f0b0029;
		public static final int dialog_active = 0x7f0b003a;
		public static final int dialog_cmg_device = 0x7f0b003b;
		public static final int dialog_device_type_list = 0x7f0b003c;
		public static final int dialog_guide = 0x7f0b003d;
		public static final int dialog_loading = 0x7f0b003e;
		public static final int dialog_permission = 0x7f0b003f;
		public static final int dialog_privacy = 0x7f0b0040;
		public static final int dialog_update = 0x7f0b0041;
		public static final int dialog_upload_type = 0x7f0b0042;
		public static final int item_scan_device_item_layout = 0x7f0b0043;
		public static final int my_device_item_layout = 0x7f0b0077;
		public static final int no_device_item_layout = 0x7f0b0078;
		public static final int select_item_layout = 0x7f0b0098;
	}

	/** Mipmap resources. */
	public static final class mipmap {
		private mipmap() {
		}

		public static final int app_logo = 0x7f0d0000;
		public static final int blood_sugar_icon = 0x7f0d0001;
		public static final int ic_add_device_no_data = 0x7f0d0002;
		public static final int ic_arrow_down = 0x7f0d0003;
		public static final int ic_arrow_right = 0x7f0d0004;
		public static final int ic_back = 0x7f0d0005;
		public static final int ic_band = 0x7f0d0006;
		public static final int ic_band_logo = 0x7f0d0007;
		public static final int ic_blood_pressure = 0x7f0d0008;
		public static final int ic_blood_sugar = 0x7f0d0009;
		public static final int ic_close = 0x7f0d000a;
		public static final int ic_connect_bluetooth = 0x7f0d000b;
		public static final int ic_connect_nfc = 0x7f0d000c;
		public static final int ic_dialog_cmg_scanning = 0x7f0d000d;
		public static final int ic_dialog_cmg_success = 0x7f0d000e;
		public static final int ic_dialog_title = 0x7f0d000f;
		public static final int ic_heart = 0x7f0d0010;
		public static final int ic_item_selected = 0x7f0d0011;
		public static final int ic_next_date = 0x7f0d0012;
		public static final int ic_pop_close = 0x7f0d0013;
		public static final int ic_pre_date = 0x7f0d0014;
		public static final int ic_scan = 0x7f0d0015;
		public static final int ic_scan_code = 0x7f0d0016;
		public static final int ic_select_nor = 0x7f0d0017;
		public static final int ic_select_sel = 0x7f0d0018;
		public static final int ic_small_activity = 0x7f0d0019;
		public static final int ic_small_bluetooth = 0x7f0d001a;
		public static final int ic_small_exercise = 0x7f0d001b;
		public static final int ic_small_fire = 0x7f0d001c;
		public static final int ic_state_check = 0x7f0d001d;
		public static final int ic_state_un_check = 0x7f0d001e;
		public static final int ic_update_bg = 0x7f0d001f;
		public static final int icon_add_success = 0x7f0d0020;
		public static final int icon_detail_dot = 0x7f0d0021;
		public static final int icon_device_type_band = 0x7f0d0022;
		public static final int icon_device_type_blood_pressure = 0x7f0d0023;
		public static final int icon_error = 0x7f0d0024;
		public static final int icon_guide = 0x7f0d0025;
		public static final int scan_ble_anim = 0x7f0d0026;
	}

	/** String resources. */
	public static final class string {
		private string() {
		}

		public static final int account_bank_address = 0x7f10001b;
		public static final int account_bank_name = 0x7f10001c;
		public static final int account_name = 0x7f10001d;
		public static final int active_energy = 0x7f10001e;
		public static final int active_energy_desc = 0x7f10001f;
		public static final int active_hours = 0x7f100020;
		public static final int active_hours_desc = 0x7f100021;
		public static final int add_by_hand = 0x7f100022;
		public static final int add_device = 0x7f100023;
		public static final int add_device_desc = 0x7f100024;
		public static final int add_device_success = 0x7f100025;
		public static final int add_device_success_desc = 0x7f100026;
		public static final int agree = 0x7f100027;
		public static final int album = 0x7f100028;
		public static final int app_code_desc = 0x7f10002a;
		public static final int app_name = 0x7f10002b;
		public static final int audio_permission_desc = 0x7f10002d;
		public static final int bank_card_info_desc = 0x7f10002e;
		public static final int bank_card_num = 0x7f10002f;
		public static final int bank_name = 0x7f100030;
		public static final int bind_now = 0x7f100031;
		public static final int ble_location_permission_desc = 0x7f100032;
		public static final int ble_permission_desc = 0x7f100033;
		public static final int cancel = 0x7f10003a;
		public static final int card_type = 0x7f10003b;
		public static final int click_add_avatar = 0x7f100040;
		public static final int click_to_bind = 0x7f100041;
		public static final int complete = 0x7f100042;
		public static final int cur_anim = 0x7f100043;
		public static final int department = 0x7f100046;
		public static final int device = 0x7f100047;
		public static final int device_connected = 0x7f100048;
		public static final int device_not_connect = 0x7f100049;
		public static final int device_num = 0x7f10004a;
		public static final int device_type = 0x7f10004b;
		public static final int distance = 0x7f10004c;
		public static final int doctor_card1 = 0x7f10004d;
		public static final int doctor_card2 = 0x7f10004e;
		public static final int doctor_card3 = 0x7f10004f;
		public static final int exercise_duration = 0x7f100052;
		public static final int exercise_duration_desc = 0x7f100053;
		public static final int find_num_device = 0x7f100057;
		public static final int forget_pwd = 0x7f100058;
		public static final int forget_pwd_desc = 0x7f100059;
		public static final int forget_pwd_hint = 0x7f10005a;
		public static final int get_identify_code = 0x7f10005b;
		public static final int go_to_add = 0x7f10005c;
		public static final int heart_rate = 0x7f10005d;
		public static final int heart_rate_unit = 0x7f10005e;
		public static final int hospital = 0x7f100060;
		public static final int hour = 0x7f100061;
		public static final int id_card_back = 0x7f100063;
		public static final int id_card_front = 0x7f100064;
		public static final int id_card_num = 0x7f100065;
		public static final int immediately_login = 0x7f100066;
		public static final int immediately_register = 0x7f100067;
		public static final int input_account_bank_name = 0x7f100068;
		public static final int input_account_name = 0x7f100069;
		public static final int input_app_code = 0x7f10006a;
		public static final int input_bank_card_num = 0x7f10006b;
		public static final int input_id_card_num = 0x7f10006c;
		public static final int input_identify_code = 0x7f10006d;
		public static final int input_info_desc = 0x7f10006e;
		public static final int input_info_title = 0x7f10006f;
		public static final int input_password = 0x7f100070;
		public static final int input_phone = 0x7f100071;
		public static final int input_phone_or_name = 0x7f100072;
		public static final int input_username = 0x7f100073;
		public static final int k_calorie = 0x7f100075;
		public static final int km = 0x7f100076;
		public static final int last_record = 0x7f100077;
		public static final int last_week_daily = 0x7f100078;
		public static final int login = 0x7f100079;
		public static final int login_agree_privacy_desc = 0x7f10007a;
		public static final int login_by_code = 0x7f10007b;
		public static final int login_by_pwd = 0x7f10007c;
		public static final int login_no_data = 0x7f10007d;
		public static final int measure_record = 0x7f10009f;
		public static final int meter = 0x7f1000a0;
		public static final int minute = 0x7f1000a1;
		public static final int next_step = 0x7f1000e0;
		public static final int next_time = 0x7f1000e1;
		public static final int no_device = 0x7f1000e2;
		public static final int not_find_device = 0x7f1000e3;
		public static final int open_device_to_connect = 0x7f1000e4;
		public static final int permission_camera = 0x7f1000ea;
		public static final int permission_camera2 = 0x7f1000eb;
		public static final int permission_download = 0x7f1000ec;
		public static final int permission_location = 0x7f1000ed;
		public static final int permission_storage = 0x7f1000ee;
		public static final int permission_storage_camera = 0x7f1000ef;
		public static final int phone_type = 0x7f1000f0;
		public static final int please_add_bank_card = 0x7f1000f1;
		public static final int please_input = 0x7f1000f2;
		public static final int please_select = 0x7f1000f3;
		public static final int please_set_new_pwd = 0x7f1000f4;
		public static final int privacy_name = 0x7f1000f5;
		public static final int re_get_code = 0x7f100142;
		public static final int register = 0x7f100143;
		public static final int register_agree_privacy_desc = 0x7f100144;
		public static final int register_have_data = 0x7f100145;
		public static final int register_pwd_desc = 0x7f100146;
		public static final int scan = 0x7f100147;
		public static final int scan_hint = 0x7f100148;
		public static final int scanning = 0x7f100149;
		public static final int scanning_desc = 0x7f10014a;
		public static final int select_bank_name = 0x7f10014f;
		public static final int select_department = 0x7f100150;
		public static final int select_hospital = 0x7f100151;
		public static final int select_title = 0x7f100152;
		public static final int start_record = 0x7f100166;
		public static final int step_unit = 0x7f100168;
		public static final int steps = 0x7f100169;
		public static final int stop_measure = 0x7f10016a;
		public static final int take_photo = 0x7f10016b;
		public static final int title = 0x7f10016c;
		public static final int today = 0x7f10016d;
		public static final int try_add_by_hand = 0x7f10016e;
		public static final int up_floor = 0x7f10016f;
		public static final int upload_id_card = 0x7f100170;
		public static final int upload_materials = 0x7f100171;
		public static final int upload_work_card = 0x7f100172;
		public static final int user_privacy = 0x7f100173;
		public static final int username = 0x7f100174;
		public static final int welcome_login = 0x7f100175;
		public static final int welcome_register = 0x7f100176;
		public static final int work_card = 0x7f100177;
	}

	/** Style resources. */
	public static final class style {
		private style() {
		}

		public static final int DialogTheme = 0x7f11011e;
		public static final int SplashTheme = 0x7f11018f;
		public static final int Theme_Elpb = 0x7f110224;
		public static final int bottom_anim_dialog = 0x7f110452;
	}

	/** Xml resources. */
	public static final class xml {
		private xml() {
		}

		public static final int backup_rules = 0x7f130000;
		public static final int data_extraction_rules = 0x7f130001;
		public static final int download_file_provider = 0x7f130002;
		public static final int network_security_config = 0x7f130003;
	}
}
