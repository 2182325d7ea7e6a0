package com.bradevik.mtklib;

public final class R {

    public static final class array {
        public static final int entries_list_preference = 2131296256;
        public static final int entryvalues_list_preference = 2131296257;
        public static final int range_alert_size_detail_text = 2131296261;
        public static final int range_alert_size_text = 2131296260;
        public static final int range_alert_size_value = 2131296262;
        public static final int range_alert_type_text = 2131296258;
        public static final int range_alert_type_value = 2131296259;
    }

    public static final class attr {
        public static final int image = 2130771968;
    }

    public static final class color {
        public static final int black = 2131361795;
        public static final int blue = 2131361794;
        public static final int red = 2131361793;
        public static final int textcolor = 2131361792;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131427328;
        public static final int activity_vertical_margin = 2131427329;
    }

    public static final class drawable {
        public static final int appstore = 2130837623;
        public static final int bt_fota_update = 2130837634;
        public static final int bt_install = 2130837635;
        public static final int bt_store_downloading = 2130837636;
        public static final int bt_store_install = 2130837637;
        public static final int bt_store_uninstall = 2130837638;
        public static final int bt_store_update = 2130837639;
        public static final int bt_uninstall = 2130837640;
        public static final int call_service = 2130837649;
        public static final int default_sample = 2130837659;
        public static final int ic_app_info = 2130837697;
        public static final int ic_connected_status = 2130837698;
        public static final int ic_launcher = 2130837699;
        public static final int ic_settings = 2130837701;
        public static final int message_service = 2130837788;
        public static final int notification = 2130837798;
        public static final int setting_icon1 = 2130837859;
        public static final int smart_watch = 2130837965;
        public static final int watch_add = 2130838021;
        public static final int watch_connected = 2130838030;
        public static final int watch_disconnected = 2130838033;
    }

    public static final class id {
        public static final int LinearLayout001 = 2131493249;
        public static final int LinearLayout002 = 2131493252;
        public static final int LinearLayout003 = 2131493245;
        public static final int app_icon = 2131493118;
        public static final int app_intro = 2131493127;
        public static final int app_name = 2131493119;
        public static final int app_sample_image = 2131493128;
        public static final int app_subtext = 2131493120;
        public static final int app_summary_body = 2131493125;
        public static final int app_summary_title = 2131493124;
        public static final int applistfrag = 2131493003;
        public static final int attachment_editor_scroll_view = 2131493122;
        public static final int button1 = 2131492908;
        public static final int button_save_personal_app = 2131493251;
        public static final int button_save_system_app = 2131493255;
        public static final int button_select_all_block_app = 2131493247;
        public static final int button_select_all_personal_app = 2131493250;
        public static final int button_select_all_system_app = 2131493254;
        public static final int button_unblock_blocked_app = 2131493248;
        public static final int cancel = 2131493040;
        public static final int checkButton = 2131493133;
        public static final int choose_city_base_layout = 2131493134;
        public static final int connect_state = 2131493196;
        public static final int container = 2131493002;
        public static final int content_selector = 2131493132;
        public static final int current_progress_state = 2131493323;
        public static final int current_progress_text = 2131493322;
        public static final int custom_pre_layout_id = 2131493193;
        public static final int device_address = 2131493191;
        public static final int device_name = 2131493113;
        public static final int device_status = 2131493114;
        public static final int edit = 2131493135;
        public static final int find_me_button = 2131493146;
        public static final int id_text_preference = 2131493308;
        public static final int install = 2131493123;
        public static final int install_button = 2131493121;
        public static final int intro = 2131493126;
        public static final int item_image = 2131493194;
        public static final int item_summary = 2131493195;
        public static final int list_notify_personal_app = 2131492954;
        public static final int list_notify_system_app = 2131492956;
        public static final int list_personal_app = 2131493246;
        public static final int list_system_app = 2131493253;
        public static final int list_view = 2131493138;
        public static final int menu_acsetting = 2131493335;
        public static final int menu_item_smart_device_manager = 2131493337;
        public static final int menu_items = 2131493336;
        public static final int menu_refresh = 2131493338;
        public static final int menu_scan = 2131493339;
        public static final int menu_stop = 2131493340;
        public static final int new_version_content_text = 2131493151;
        public static final int new_version_text = 2131493150;
        public static final int new_version_text_view = 2131493325;
        public static final int notilinear001 = 2131492953;
        public static final int notilinear002 = 2131492955;
        public static final int ok_btn = 2131493136;
        public static final int package_icon = 2131493206;
        public static final int package_list = 2131493110;
        public static final int package_switch = 2131493209;
        public static final int package_text = 2131493207;
        public static final int progress_linear = 2131493321;
        public static final int release_date_text_view = 2131493327;
        public static final int release_note_content_text = 2131493154;
        public static final int release_note_linear_layout = 2131493152;
        public static final int release_note_text = 2131493153;
        public static final int report_text = 2131493038;
        public static final int ringing_state = 2131493197;
        public static final int searching = 2131493137;
        public static final int send = 2131493039;
        public static final int signal_strength = 2131493192;
        public static final int textView1 = 2131492901;
        public static final int textView2 = 2131492902;
        public static final int textView3 = 2131492903;
        public static final int textView4 = 2131492904;
        public static final int textView6 = 2131492906;
        public static final int textView7 = 2131492907;
        public static final int top_linear = 2131493324;
        public static final int tptype_text = 2131493307;
        public static final int updateText = 2131493320;
        public static final int update_view = 2131493161;
        public static final int version_linear_layout = 2131493149;
        public static final int version_text = 2131492905;
        public static final int warning = 2131493147;
        public static final int warning_content = 2131493148;
        public static final int which_release_date_text_view = 2131493328;
        public static final int which_version_text_view = 2131493326;
    }

    public static final class layout {
        public static final int about = 2130903040;
        public static final int activity_main = 2130903076;
        public static final int activity_report = 2130903082;
        public static final int actionbar_indeterminate_progress = 2130903062;
        public static final int alert_dialog_text_view = 2130903105;
        public static final int applistview = 2130903107;
        public static final int appstore_item_detail = 2130903108;
        public static final int appstore_listview = 2130903109;
        public static final int change_name_dialog = 2130903111;
        public static final int check_new_version_button_pref_layout = 2130903112;
        public static final int choose_city = 2130903113;
        public static final int find_me_preference_layout = 2130903121;
        public static final int firmware_download_confirm_dialog_layout = 2130903122;
        public static final int imageview_preference_layout = 2130903125;
        public static final int listitem_device = 2130903128;
        public static final int main_info_preference_layout = 2130903130;
        public static final int notification_app_list = 2130903134;
        public static final int package_list_layout = 2130903139;
        public static final int select_blocks_activity_layout = 2130903151;
        public static final int select_notifi_activity_layout = 2130903152;
        public static final int smartdevicefirmware = 2130903169;
        public static final int temperature_set_layout = 2130903170;
        public static final int text_preference_layout = 2130903171;
        public static final int tittle_btn_layout = 2130903174;
        public static final int update_firmware = 2130903175;
        public static final int version_download_confirm_dialog_layout = 2130903176;
    }

    public static final class menu {
        public static final int acsetting = 2131689472;
        public static final int main = 2131689473;
        public static final int scan = 2131689474;
    }

    public static final class raw {
        public static final int codoon = 2131099648;
        public static final int codoon_bmi055 = 2131099649;
        public static final int codoon_bmi055_driver = 2131099650;
        public static final int codoon_driver = 2131099651;
        public static final int codoon_icon = 2131099652;
        public static final int codooncfg = 2131099653;
        public static final int deviceinfo = 2131099654;
        public static final int digitclock = 2131099655;
        public static final int digitclock_pic = 2131099656;
        public static final int digitclockcfg = 2131099657;
        public static final int driver = 2131099658;
        public static final int yahoo = 2131099660;
        public static final int yahooweather = 2131099661;
        public static final int yahooweathercfg = 2131099662;
    }

    public static final class string {
        public static final int DL_fail = 2131165363;
        public static final int DL_progress = 2131165361;
        public static final int DL_success = 2131165362;
        public static final int USB_Host_feature = 2131165364;
        public static final int about = 2131165233;
        public static final int about_tittle = 2131165234;
        public static final int accessibility_description = 2131165296;
        public static final int accessibility_prompt_content = 2131165280;
        public static final int accessibility_prompt_title = 2131165279;
        public static final int add_watch_hint = 2131165201;
        public static final int alert_preference_title = 2131165371;
        public static final int alert_setting = 2131165224;
        public static final int app_id = 2131165185;
        public static final int app_list = 2131165276;
        public static final int app_name = 2131165184;
        public static final int app_store = 2131165256;
        public static final int background_is_busy_text = 2131165355;
        public static final int batterylow = 2131165297;
        public static final int ble_manager_alert = 2131165390;
        public static final int ble_not_supported = 2131165198;
        public static final int bt_disconnected_before_transfer = 2131165335;
        public static final int bt_disconnected_while_transfer = 2131165333;
        public static final int button_deselect_all = 2131165290;
        public static final int button_save = 2131165288;
        public static final int button_select_all = 2131165289;
        public static final int button_unblock = 2131165291;
        public static final int call_preference_title = 2131165278;
        public static final int cancel = 2131165191;
        public static final int cannot_scan = 2131165194;
        public static final int cannot_switch_mode = 2131165209;
        public static final int celsius = 2131165229;
        public static final int change_name = 2131165212;
        public static final int change_name_pre = 2131165211;
        public static final int check_fail_message = 2131165314;
        public static final int check_network_message = 2131165315;
        public static final int check_new_version = 2131165309;
        public static final int check_sucess_message = 2131165313;
        public static final int checking_new_version_text = 2131165346;
        public static final int choose_city = 2131165228;
        public static final int city = 2131165227;
        public static final int city_search_error = 2131165225;
        public static final int connect_error = 2131165204;
        public static final int connect_fail = 2131165200;
        public static final int connect_to_bt = 2131165317;
        public static final int connected = 2131165214;
        public static final int connecting = 2131165213;
        public static final int current_city = 2131165232;
        public static final int current_state_text = 2131165325;
        public static final int date = 2131165189;
        public static final int default_range_alert_size_value = 2131165382;
        public static final int default_range_alert_type_value = 2131165381;
        public static final int device = 2131165219;
        public static final int device_detach = 2131165365;
        public static final int device_info = 2131165210;
        public static final int device_status_text_disconnected = 2131165384;
        public static final int device_status_text_in_range = 2131165385;
        public static final int device_status_text_out_range = 2131165386;
        public static final int disconnect_dialog_message = 2131165218;
        public static final int disconnect_dialog_title = 2131165217;
        public static final int disconnected = 2131165215;
        public static final int disconnecting = 2131165216;
        public static final int disconnection_text = 2131165376;
        public static final int disconnection_waring_title = 2131165377;
        public static final int download_fail = 2131165250;
        public static final int download_failed_text = 2131165328;
        public static final int download_information_message = 2131165337;
        public static final int download_information_title = 2131165336;
        public static final int download_succeed_via_bt = 2131165330;
        public static final int download_text = 2131165344;
        public static final int downloading_hint = 2131165255;
        public static final int downloadingt_text = 2131165345;
        public static final int error_bluetooth_not_supported = 2131165199;
        public static final int fahrenheit = 2131165230;
        public static final int feature_phone_low_battery = 2131165352;
        public static final int file_lost = 2131165251;
        public static final int fimrware_update_redbend_fota = 2131165338;
        public static final int find_me_button = 2131165222;
        public static final int find_me_using = 2131165223;
        public static final int firmware_to_the_newest_version = 2131165348;
        public static final int firmware_update_full_bin = 2131165342;
        public static final int firmware_update_separate_bin = 2131165339;
        public static final int firmware_update_usb_otg = 2131165340;
        public static final int firmware_update_usb_otg_file_manager = 2131165341;
        public static final int get_fota_type_failed = 2131165357;
        public static final int get_smart_device_version_fail = 2131165356;
        public static final int install = 2131165252;
        public static final int install_application = 2131165244;
        public static final int install_code_error = 2131165264;
        public static final int install_code_error1 = 2131165265;
        public static final int install_code_error10 = 2131165274;
        public static final int install_code_error11 = 2131165275;
        public static final int install_code_error2 = 2131165266;
        public static final int install_code_error3 = 2131165267;
        public static final int install_code_error4 = 2131165268;
        public static final int install_code_error5 = 2131165269;
        public static final int install_code_error6 = 2131165270;
        public static final int install_code_error7 = 2131165271;
        public static final int install_code_error8 = 2131165272;
        public static final int install_code_error9 = 2131165273;
        public static final int install_code_success = 2131165263;
        public static final int install_done = 2131165239;
        public static final int install_fail = 2131165261;
        public static final int install_fail_code = 2131165262;
        public static final int install_hint = 2131165238;
        public static final int install_into = 2131165246;
        public static final int installing = 2131165245;
        public static final int installing_hint = 2131165254;
        public static final int launch_app = 2131165242;
        public static final int launchfail = 2131165248;
        public static final int load_device_mismatch = 2131165369;
        public static final int load_not_right = 2131165370;
        public static final int main_menu_in_range = 2131165392;
        public static final int main_menu_out_of_range = 2131165393;
        public static final int main_menu_ringing = 2131165394;
        public static final int manufacture = 2131165235;
        public static final int manufacture_title = 2131165307;
        public static final int mediatek = 2131165186;
        public static final int menu_item_manager = 2131165306;
        public static final int menu_scan = 2131165196;
        public static final int menu_stop = 2131165197;
        public static final int missed_call = 2131165295;
        public static final int music = 2131165301;
        public static final int new_version_exist = 2131165343;
        public static final int new_version_text = 2131165320;
        public static final int new_version_update = 2131165316;
        public static final int no_cfg_file_existed_exception = 2131165329;
        public static final int no_city = 2131165231;
        public static final int no_connect = 2131165205;
        public static final int no_device = 2131165367;
        public static final int no_feature = 2131165368;
        public static final int no_update = 2131165311;
        public static final int none = 2131165302;
        public static final int notification_content = 2131165294;
        public static final int notification_ticker_text = 2131165292;
        public static final int notification_title = 2131165293;
        public static final int notifications = 2131165243;
        public static final int notificationlistener_prompt_content = 2131165282;
        public static final int notificationlistener_prompt_title = 2131165281;
        public static final int ok = 2131165190;
        public static final int permission_deny = 2131165366;
        public static final int personal_apps_title = 2131165286;
        public static final int phone_alert_settings = 2131165378;
        public static final int pleaseconnectcharger = 2131165298;
        public static final int pls_switch_bt_on = 2131165202;
        public static final int pre_install = 2131165240;
        public static final int progress_dialog_message = 2131165284;
        public static final int progress_dialog_title = 2131165283;
        public static final int pxp_dialog_check = 2131165389;
        public static final int pxp_dialog_device_name = 2131165387;
        public static final int pxp_dialog_dismiss = 2131165388;
        public static final int pxp_dialog_title = 2131165383;
        public static final int pxp_range_size_warning = 2131165391;
        public static final int range_alert_text = 2131165373;
        public static final int range_category_text = 2131165372;
        public static final int range_size_text = 2131165375;
        public static final int range_type_text = 2131165374;
        public static final int reachmax = 2131165249;
        public static final int release_date = 2131165187;
        public static final int release_date_text = 2131165321;
        public static final int release_note_text = 2131165351;
        public static final int ringtone_text = 2131165379;
        public static final int save_successfully = 2131165285;
        public static final int scan_pre = 2131165195;
        public static final int select_blocks_activity = 2131165221;
        public static final int send_firmware_date_fail = 2131165332;
        public static final int send_firmware_date_success = 2131165331;
        public static final int smart_accessory_application = 2131165220;
        public static final int smart_device_firmware = 2131165304;
        public static final int smart_device_tittle = 2131165305;
        public static final int sms_preference_title = 2131165277;
        public static final int start_download = 2131165360;
        public static final int str_mtksmartdevice = 2131165192;
        public static final int str_mtksmartwatch = 2131165193;
        public static final int str_searching = 2131165299;
        public static final int str_send = 2131165300;
        public static final int switch_mode = 2131165206;
        public static final int switch_mode_dogp = 2131165208;
        public static final int switch_mode_spp = 2131165207;
        public static final int system_apps_title = 2131165287;
        public static final int take_mins = 2131165258;
        public static final int temp_unit = 2131165226;
        public static final int test = 2131165260;
        public static final int trigger_failed_due_to_low_battery = 2131165358;
        public static final int try_later = 2131165259;
        public static final int uninstall = 2131165236;
        public static final int uninstall_allvxp = 2131165257;
        public static final int uninstall_content = 2131165237;
        public static final int uninstall_hint = 2131165241;
        public static final int unknown_device = 2131165203;
        public static final int unzip_image_finished_text = 2131165327;
        public static final int unziping_text = 2131165326;
        public static final int update = 2131165253;
        public static final int update_failed = 2131165359;
        public static final int update_text = 2131165322;
        public static final int update_via_usb_first_text = 2131165323;
        public static final int updated_firmware = 2131165312;
        public static final int updating_firmware = 2131165310;
        public static final int updating_firmware_via_usb_text = 2131165324;
        public static final int usb_disconnected_while_transfer = 2131165334;
        public static final int usb_firmware_information = 2131165319;
        public static final int usb_firmware_note = 2131165318;
        public static final int version = 2131165188;
        public static final int version_text = 2131165350;
        public static final int version_title = 2131165308;
        public static final int vibration_text = 2131165380;
        public static final int warning_content_text = 2131165353;
        public static final int warning_not_install = 2131165247;
        public static final int warning_text = 2131165349;
        public static final int warning_updating_text = 2131165354;
        public static final int wating_text = 2131165347;
        public static final int write_config_not_done = 2131165303;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }

    public static final class styleable {
        public static final int[] ImagePreference = {2130771968};
        public static final int ImagePreference_image = 0;
    }

    public static final class xml {
        public static final int accessibility_service_config = 2131034112;
        public static final int alert_setting_preference = 2131034113;
        public static final int preferences = 2131034114;
        public static final int smart_device_firmware_preference = 2131034115;
        public static final int update_firmware_preference = 2131034116;
        public static final int yahooweather_preference = 2131034117;
    }
}
