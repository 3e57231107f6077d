package com.daldato.dxhome;

public final class R {

    public static final class string {
        public static final int theme_shop_v2_theme_detail_comment_publish_cancle_txt = 0x7f0b0591;

        public static final int theme_shop_v2_theme_detail_comment_publish_ok_txt = 0x7f0b0592;
        public static final int theme_shop_v2_theme_detail_comment_publish_txt = 0x7f0b0593;

        public static final int theme_shop_v2_theme_detail_down_nums_txt = 0x7f0b0594;

        public static final int theme_shop_v2_theme_detail_downprocessing_txt = 0x7f0b0595;

        public static final int theme_shop_v2_theme_detail_installing_txt = 0x7f0b0596;

        public static final int theme_shop_v2_theme_detail_module_desc = 0x7f0b0597;

        public static final int theme_shop_v2_theme_download_pause = 0x7f0b0598;

        public static final int theme_shop_v2_theme_nodata_desc = 0x7f0b0599;

        public static final int theme_shop_v2_theme_price = 0x7f0b059a;

        public static final int theme_shop_v2_theme_request_code = 0x7f0b059b;

        public static final int theme_shop_v2_theme_share_txt = 0x7f0b059c;

        public static final int theme_shop_v2_themeapp_btn_up_title = 0x7f0b059d;

        public static final int theme_shop_v2_themeapp_down_view_alert_desc = 0x7f0b059e;
        public static final int theme_shop_v2_themeapp_down_view_title = 0x7f0b059f;

        public static final int theme_shop_v2_themeapp_plug_view_title = 0x7f0b05a0;

        public static final int theme_shop_v2_themeapp_rec_view_title = 0x7f0b05a1;

        public static final int theme_shop_v2_themeapp_view_title = 0x7f0b05a2;
        public static final int theme_shop_v2_tip_back_exit = 0x7f0b05a3;

        public static final int theme_shop_v2_title_content = 0x7f0b05a4;

        public static final int theme_shop_v2_title_content_category = 0x7f0b05a5;

        public static final int theme_shop_v2_title_content_manage = 0x7f0b05a6;

        public static final int theme_shop_v2_title_content_ranking = 0x7f0b05a7;

        public static final int theme_shop_v2_title_content_search = 0x7f0b05a8;

        public static final int theme_shop_v2_title_local_downmore_btn = 0x7f0b05a9;

        public static final int theme_shop_v2_title_local_theme_btn = 0x7f0b05aa;

        public static final int theme_shop_v2_twocode_share_desc_txt = 0x7f0b05ab;

        public static final int theme_shop_v2_twocode_share_title_txt = 0x7f0b05ac;

        public static final int theme_shop_v2_twocode_share_txt = 0x7f0b05ad;

        public static final int theme_shop_v2_volumey_theme = 0x7f0b05ae;

        public static final int theme_shop_v2_wx_noinstall_txt = 0x7f0b0799;

        public static final int theme_shop_v2_wx_share_txt = 0x7f0b05af;

        public static final int theme_shop_v6_down_canceled = 0x7f0b079a;

        public static final int theme_shop_v6_down_installed = 0x7f0b079b;
        public static final int theme_shop_v6_down_pause_with_progress = 0x7f0b079c;
        public static final int theme_shop_v6_down_wait = 0x7f0b079d;

        public static final int theme_shop_v6_download_percent = 0x7f0b05b0;

        public static final int theme_shop_v6_event_startsoftdown = 0x7f0b05b1;

        public static final int theme_shop_v6_exchange_theme = 0x7f0b05b2;

        public static final int theme_shop_v6_func_theme_tab_ranking_free = 0x7f0b079e;

        public static final int theme_shop_v6_gettheme_error = 0x7f0b05b3;

        public static final int theme_shop_v6_module_soft_down_desc_lock = 0x7f0b05b4;

        public static final int theme_shop_v6_module_soft_down_desc_locknew = 0x7f0b05b5;

        public static final int theme_shop_v6_module_soft_down_desc_sms = 0x7f0b05b6;

        public static final int theme_shop_v6_module_soft_down_title = 0x7f0b05b7;

        public static final int theme_shop_v6_more = 0x7f0b079f;

        public static final int theme_shop_v6_series_download = 0x7f0b05b8;
        public static final int theme_shop_v6_tagtip_txt = 0x7f0b07a0;

        public static final int theme_shop_v6_theme_install_fail = 0x7f0b05b9;

        public static final int theme_shop_v6_theme_nodata_desc = 0x7f0b05ba;

        public static final int theme_shop_v6_themeapp_all_down = 0x7f0b07a1;

        public static final int theme_shop_v6_themedetail_desc_collect = 0x7f0b07a2;

        public static final int theme_shop_v6_themedetail_desc_more = 0x7f0b07a3;

        public static final int theme_shop_v6_themedetail_recomment_apps_title = 0x7f0b07a4;

        public static final int theme_shop_v6_themedetail_relate_apps_more = 0x7f0b05bb;

        public static final int theme_shop_v6_themedetail_relate_video_paper_title = 0x7f0b07a5;

        public static final int theme_shop_v8_getvideopaper_error = 0x7f0b07a6;

        public static final int theme_shop_v8_video_paper_app_download_have_install = 0x7f0b07a7;

        public static final int theme_shop_v8_video_paper_app_download_hint = 0x7f0b07a8;

        public static final int theme_shop_v8_video_paper_app_name = 0x7f0b07a9;

        public static final int theme_shop_v8_video_paper_apply = 0x7f0b07aa;

        public static final int theme_shop_v8_video_paper_ask_download = 0x7f0b07ab;

        public static final int theme_shop_v8_video_paper_audio = 0x7f0b07ac;

        public static final int theme_shop_v8_video_paper_download = 0x7f0b07ad;

        public static final int theme_shop_v8_video_paper_download_app = 0x7f0b07ae;

        public static final int theme_shop_v8_video_paper_no_audio = 0x7f0b07af;

        public static final int theme_shop_v8_video_paper_nodata_desc = 0x7f0b07b0;

        public static final int theme_shop_v8_video_paper_relate_title = 0x7f0b07b1;

        public static final int theme_shop_v8_video_paper_size = 0x7f0b07b2;

        public static final int theme_shop_v8_video_paper_title = 0x7f0b07b3;

        public static final int theme_shop_v8_video_paper_video_loading = 0x7f0b07b4;

        public static final int theme_shop_v8_video_paper_video_open = 0x7f0b07b5;

        public static final int theme_shop_v8_video_paper_video_size = 0x7f0b07b6;

        public static final int theme_shop_v8_video_paper_video_size1 = 0x7f0b07b7;

        public static final int theme_shop_v8_video_paper_voice_off = 0x7f0b07b8;

        public static final int theme_shop_v8_video_paper_voice_on = 0x7f0b07b9;

        public static final int theme_shop_v8_video_paper_volumn = 0x7f0b07ba;
        public static final int theme_size = 0x7f0b05bc;
        public static final int theme_wait_for_downloading = 0x7f0b05bd;

        public static final int theme_wallpaper_local_gallery_func = 0x7f0b05be;

        public static final int theme_wallpaper_local_live_func = 0x7f0b05bf;

        public static final int theme_wallpaper_local_onekey_func = 0x7f0b05c0;

        public static final int theme_wallpaper_local_other_func = 0x7f0b05c1;

        public static final int theme_wallpaper_net_refresh_btn = 0x7f0b05c2;

        public static final int theme_wallpaper_onekey_no_data_text = 0x7f0b05c3;

        public static final int theme_wallpaper_onekey_title = 0x7f0b05c4;

        public static final int theme_wallpaper_other_select_title = 0x7f0b05c5;

        public static final int theme_wallpaper_search_back = 0x7f0b05c6;

        public static final int theme_wallpaper_tab_category = 0x7f0b05c7;

        public static final int theme_wallpaper_tab_hot = 0x7f0b05c8;

        public static final int theme_wallpaper_tab_local = 0x7f0b05c9;

        public static final int theme_wallpaper_tab_new = 0x7f0b05ca;

        public static final int theme_wallpaper_txt_network_problem = 0x7f0b05cb;

        public static final int theme_you_likely_like = 0x7f0b05cc;

        public static final int thenme_ask_action = 0x7f0b07bb;

        public static final int thenme_change_action = 0x7f0b07bc;

        public static final int thenme_font_action = 0x7f0b07bd;
        public static final int thursday = 0x7f0b07be;
        public static final int tinker_not_load_patch = 0x7f0b07bf;

        public static final int tip = 0x7f0b05cd;

        public static final int title_apply_old_theme = 0x7f0b05ce;

        public static final int title_delete_theme = 0x7f0b05cf;

        public static final int title_delete_video_paper = 0x7f0b07c0;

        public static final int title_select_shortcut = 0x7f0b05d0;

        public static final int toast_select_auto_change_wallpaper_range = 0x7f0b05d1;

        public static final int todayhot_network_error = 0x7f0b05d2;
        public static final int tomorrow = 0x7f0b07c1;
        public static final int top_menu_app_recommend = 0x7f0b05d3;

        public static final int top_menu_bazinga_dialog_btn = 0x7f0b05d4;

        public static final int top_menu_bazinga_dialog_content = 0x7f0b05d5;

        public static final int top_menu_bazinga_dialog_title = 0x7f0b05d6;

        public static final int top_menu_boutique_resource_recommend = 0x7f0b05d7;
        public static final int top_menu_boutique_resource_recommend_ads = 0x7f0b05d8;
        public static final int top_menu_boutique_resource_recommend_app = 0x7f0b05d9;
        public static final int top_menu_boutique_resource_recommend_app_negative = 0x7f0b05da;
        public static final int top_menu_boutique_resource_recommend_app_positive = 0x7f0b05db;
        public static final int top_menu_boutique_resource_recommend_app_size = 0x7f0b05dc;
        public static final int top_menu_boutique_resource_recommend_campaign = 0x7f0b05dd;
        public static final int top_menu_boutique_resource_recommend_default_btn_text = 0x7f0b05de;
        public static final int top_menu_boutique_resource_recommend_default_title = 0x7f0b05df;
        public static final int top_menu_boutique_resource_recommend_news = 0x7f0b05e0;
        public static final int top_menu_boutique_resource_recommend_theme = 0x7f0b05e1;

        public static final int top_menu_boutique_resource_recommend_wallpaper = 0x7f0b05e2;
        public static final int top_menu_boutique_resource_recommend_wallpaper_final = 0x7f0b05e3;
        public static final int top_menu_boutique_resource_recommend_wallpaper_loding = 0x7f0b05e4;

        public static final int top_menu_search_hint = 0x7f0b05e5;
        public static final int top_menu_youbao_recommend = 0x7f0b05e6;
        public static final int tuesday = 0x7f0b07c2;

        public static final int twodimensioncode_scan = 0x7f0b05e7;
        public static final int txt_downloading = 0x7f0b05e8;
        public static final int txt_loading = 0x7f0b05e9;

        public static final int txt_network_problem = 0x7f0b05ea;

        public static final int txt_share_subject = 0x7f0b05eb;

        public static final int txt_share_txt = 0x7f0b05ec;

        public static final int txt_start_download_theme = 0x7f0b05ed;

        public static final int uninstallapp_no_this_appinfo = 0x7f0b05ee;

        public static final int unzip_theme = 0x7f0b05ef;

        public static final int unzip_theme_waiting = 0x7f0b05f0;

        public static final int upgrade_install_flashlight = 0x7f0b05f1;

        public static final int upgrade_install_flashlight_msg = 0x7f0b05f2;

        public static final int upgrade_install_screenoff = 0x7f0b05f3;

        public static final int upgrade_install_screenoff_msg = 0x7f0b05f4;

        public static final int upgrade_install_whitehot = 0x7f0b05f5;

        public static final int upgrade_install_whitehot_msg = 0x7f0b05f6;

        public static final int upgrade_install_zxing_scan = 0x7f0b05f7;

        public static final int upgrade_install_zxing_scan_msg = 0x7f0b05f8;

        public static final int use_result_now = 0x7f0b05f9;

        public static final int user_feedback_button_submit = 0x7f0b05fa;

        public static final int user_feedback_committing = 0x7f0b05fb;

        public static final int user_feedback_common_backMain = 0x7f0b05fc;

        public static final int user_feedback_content_none = 0x7f0b05fd;

        public static final int user_feedback_host_feedback = 0x7f0b05fe;
        public static final int user_feedback_loading = 0x7f0b05ff;

        public static final int user_feedback_no_internet = 0x7f0b0600;

        public static final int user_feedback_page_unvailable = 0x7f0b0601;

        public static final int user_feedback_submit_failed = 0x7f0b0602;

        public static final int user_feedback_submit_success = 0x7f0b0603;

        public static final int user_moudle_logout = 0x7f0b0604;

        public static final int user_moudle_title = 0x7f0b0605;

        public static final int userguide_item1_text1 = 0x7f0b0606;

        public static final int userguide_item1_text2 = 0x7f0b0607;

        public static final int userguide_item2_text1 = 0x7f0b0608;

        public static final int userguide_item2_text2 = 0x7f0b0609;

        public static final int userguide_item3_text1 = 0x7f0b060a;

        public static final int userguide_item3_text2 = 0x7f0b060b;

        public static final int userguide_itemlast_title = 0x7f0b060c;

        public static final int validate_mibao_questions = 0x7f0b060d;

        public static final int video_app_recommend_desc = 0x7f0b07c3;

        public static final int virtual_installer = 0x7f0b07c4;

        public static final int wallpaper_Presentation = 0x7f0b060e;

        public static final int wallpaper_apply = 0x7f0b060f;

        public static final int wallpaper_apply_loading;

        public static final int wallpaper_crop = 0x7f0b0611;

        public static final int wallpaper_editor;

        public static final int wallpaper_editor_hint = 0x7f0b0613;

        public static final int wallpaper_editor_label = 0x7f0b0614;

        public static final int wallpaper_editor_not_allow = 0x7f0b0615;

        public static final int wallpaper_editor_size = 0x7f0b0616;

        public static final int wallpaper_get_camerresult_error = 0x7f0b0617;

        public static final int wallpaper_not_scroll = 0x7f0b0618;

        public static final int wallpaper_not_scroll_description;

        public static final int wallpaper_rotate = 0x7f0b061a;

        public static final int wallpaper_scroll = 0x7f0b061b;

        public static final int wallpaper_start_camer_error = 0x7f0b061c;

        public static final int waring_wrong_time_msg = 0x7f0b07c5;

        public static final int weather_detail_ad_cv_page_id = 0x7f0b07c6;

        public static final int weather_detail_ad_cv_pos_id = 0x7f0b07c7;

        public static final int weather_detail_bottom_banner_cv_pos_id = 0x7f0b07c8;

        public static final int weather_wrong_time_msg = 0x7f0b07c9;

        public static final int weatherclockwidget_week1 = 0x7f0b07ca;

        public static final int weatherclockwidget_week2 = 0x7f0b07cb;

        public static final int weatherclockwidget_week3 = 0x7f0b07cc;

        public static final int weatherclockwidget_week4 = 0x7f0b07cd;

        public static final int weatherclockwidget_week5 = 0x7f0b07ce;

        public static final int weatherclockwidget_week6 = 0x7f0b07cf;

        public static final int weatherclockwidget_week7 = 0x7f0b07d0;

        public static final int web_app_addtodrawer = 0x7f0b061d;

        public static final int web_app_back_exit = 0x7f0b061e;

        public static final int web_app_bookmark_cannot_add = 0x7f0b061f;

        public static final int web_app_bookmark_exist = 0x7f0b0620;

        public static final int web_app_bookmark_http = 0x7f0b0621;
        public static final int web_app_bookmark_list_empty = 0x7f0b0622;

        public static final int web_app_bookmark_location = 0x7f0b0623;
        public static final int web_app_bookmark_name = 0x7f0b0624;

        public static final int web_app_bookmark_needs_title = 0x7f0b0625;
        public static final int web_app_bookmark_needs_url = 0x7f0b0626;

        public static final int web_app_bookmark_not_saved = 0x7f0b0627;

        public static final int web_app_bookmark_saved = 0x7f0b0628;

        public static final int web_app_bookmark_title_default = 0x7f0b0629;

        public static final int web_app_default_name = 0x7f0b062a;

        public static final int web_app_need_title_and_url = 0x7f0b062b;

        public static final int web_app_open = 0x7f0b062c;

        public static final int web_app_save_to_bookmarks = 0x7f0b062d;

        public static final int web_app_setting_back = 0x7f0b062e;

        public static final int web_app_setting_bookmark = 0x7f0b062f;

        public static final int web_app_setting_exit = 0x7f0b0630;

        public static final int web_app_setting_fresh = 0x7f0b0631;

        public static final int web_app_setting_fullscreen = 0x7f0b0632;

        public static final int web_app_setting_hide_menu = 0x7f0b0633;

        public static final int web_app_setting_homepage = 0x7f0b0634;

        public static final int web_app_setting_rotate_auto = 0x7f0b0635;

        public static final int web_app_setting_rotate_lock = 0x7f0b0636;

        public static final int web_app_setting_share = 0x7f0b0637;

        public static final int web_app_setting_show_menu = 0x7f0b0638;

        public static final int web_app_share = 0x7f0b0639;

        public static final int web_app_share_good = 0x7f0b063a;

        public static final int web_app_share_mail = 0x7f0b063b;

        public static final int web_app_share_pyq = 0x7f0b063c;

        public static final int web_app_share_qq = 0x7f0b063d;

        public static final int web_app_share_qzone = 0x7f0b063e;

        public static final int web_app_share_rr = 0x7f0b063f;

        public static final int web_app_share_sina = 0x7f0b0640;

        public static final int web_app_share_sms = 0x7f0b0641;

        public static final int web_app_share_tencentwb = 0x7f0b0642;

        public static final int web_app_share_title = 0x7f0b0643;

        public static final int web_app_share_uninstall_toast = 0x7f0b0644;

        public static final int web_app_share_wx = 0x7f0b0645;

        public static final int web_app_share_wx_info = 0x7f0b0646;

        public static final int web_app_share_wx_title = 0x7f0b0647;

        public static final int web_notneed_download = 0x7f0b0648;

        public static final int webapp_add_drawer_ini_err = 0x7f0b0649;

        public static final int webapp_installing = 0x7f0b064a;

        public static final int webapp_internal_1 = 0x7f0b064b;

        public static final int webapp_internal_2 = 0x7f0b064c;

        public static final int webapp_internal_3 = 0x7f0b064d;

        public static final int webapp_internal_4 = 0x7f0b064e;

        public static final int webapp_internal_5 = 0x7f0b064f;

        public static final int webapp_internal_6 = 0x7f0b0650;

        public static final int webapp_internal_7 = 0x7f0b0651;

        public static final int webapp_internal_8 = 0x7f0b0652;

        public static final int webapp_internal_9 = 0x7f0b0653;

        public static final int webapp_market_label = 0x7f0b0654;
        public static final int webapp_tips_title = 0x7f0b07d1;

        public static final int webview_no_page_tips = 0x7f0b0655;
        public static final int wednesday = 0x7f0b07d2;

        public static final int weibo_account = 0x7f0b0656;

        public static final int weibo_attend_pandahome = 0x7f0b0657;

        public static final int weibo_auth_failed = 0x7f0b0658;

        public static final int weibo_auth_perform = 0x7f0b0659;

        public static final int weibo_auth_required = 0x7f0b065a;

        public static final int weibo_auth_success = 0x7f0b065b;

        public static final int weibo_auth_tip = 0x7f0b065c;
        public static final int weibo_button_text = 0x7f0b07d3;

        public static final int weibo_hot_text = 0x7f0b07d4;

        public static final int weibo_login = 0x7f0b065d;

        public static final int weibo_login_title = 0x7f0b065e;

        public static final int weibo_no_net = 0x7f0b065f;

        public static final int weibo_on_sending = 0x7f0b0660;

        public static final int weibo_pandahome = 0x7f0b0661;

        public static final int weibo_password = 0x7f0b0662;

        public static final int weibo_send_failed = 0x7f0b0663;

        public static final int weibo_send_limited = 0x7f0b0664;

        public static final int weibo_send_success = 0x7f0b0665;

        public static final int weibo_title = 0x7f0b07d5;

        public static final int welcome_intro = 0x7f0b0666;

        public static final int widget_baidu = 0x7f0b0667;

        public static final int widget_baidu_scan_download_hint = 0x7f0b0668;

        public static final int widget_baidu_scan_download_outtime_hint = 0x7f0b0669;

        public static final int widget_baidu_scan_restart = 0x7f0b066a;

        public static final int widget_baidu_scan_result = 0x7f0b066b;

        public static final int widget_baidu_scan_result_access = 0x7f0b066c;

        public static final int widget_baidu_scan_result_add_contact = 0x7f0b066d;

        public static final int widget_baidu_scan_result_share = 0x7f0b066e;

        public static final int widget_baidu_scan_result_share_title = 0x7f0b066f;

        public static final int widget_carousel_add_hint = 0x7f0b0670;

        public static final int widget_carousel_title = 0x7f0b0671;

        public static final int widget_carousel_unsupported_type_message = 0x7f0b0672;

        public static final int widget_carousel_unsupported_type_title = 0x7f0b0673;

        public static final int widget_check_points = 0x7f0b0674;

        public static final int widget_dxcalendar_title = 0x7f0b07d6;

        public static final int widget_error_add_failed = 0x7f0b0675;

        public static final int widget_feedback = 0x7f0b0676;

        public static final int widget_iconapp = 0x7f0b0677;

        public static final int widget_manage_panda_widget_more_parse_failed_tips = 0x7f0b0678;

        public static final int widget_memoryclean = 0x7f0b0679;

        public static final int widget_process = 0x7f0b07d7;

        public static final int widget_search_baidu = 0x7f0b067a;

        public static final int widget_search_easou = 0x7f0b067b;

        public static final int widget_search_google = 0x7f0b067c;

        public static final int widget_search_taobao = 0x7f0b067d;

        public static final int widget_taobao_input_hint = 0x7f0b067e;

        public static final int widget_taobao_name = 0x7f0b067f;

        public static final int widget_toggle = 0x7f0b0680;

        public static final int widget_update_desktop_restart_hint = 0x7f0b0681;

        public static final int widget_wallpaper_1x1_title = 0x7f0b0682;

        public static final int widgets_choose = 0x7f0b0683;
        public static final int wifi_set = 0x7f0b0684;

        public static final int wxshare_fail = 0x7f0b0685;

        public static final int wxshare_success = 0x7f0b0686;

        public static final int wxshare_uninstall = 0x7f0b0687;
        public static final int xiaomi = 0x7f0b07d8;
        public static final int xiaomi_bug = 0x7f0b07d9;
        public static final int xiaomi_charging = 0x7f0b07da;
        public static final int xiaomi_collection = 0x7f0b07db;
        public static final int xiaomi_contact = 0x7f0b07dc;
        public static final int xiaomi_content_hint = 0x7f0b07dd;
        public static final int xiaomi_express = 0x7f0b07de;
        public static final int xiaomi_food = 0x7f0b07df;
        public static final int xiaomi_lifehelp = 0x7f0b07e0;
        public static final int xiaomi_qq = 0x7f0b07e1;
        public static final int xiaomi_tuchao = 0x7f0b07e2;
        public static final int xiaomi_weibo = 0x7f0b07e3;
        public static final int xiaomi_weichat = 0x7f0b07e4;
        public static final int yes = 0x7f0b07e5;

        public static final int youbao_application_name = 0x7f0b0688;

        public static final int youbao_ask_title = 0x7f0b0689;

        public static final int youbao_close_tips = 0x7f0b068a;

        public static final int youbao_default_all = 0x7f0b068b;

        public static final int youbao_default_reamin = 0x7f0b068c;

        public static final int youbao_free_banner_summary = 0x7f0b068d;

        public static final int youbao_free_banner_title = 0x7f0b068e;
        public static final int youbao_free_get = 0x7f0b068f;

        public static final int youbao_free_price_remain = 0x7f0b0690;

        public static final int youbao_free_price_remain_day = 0x7f0b0691;

        public static final int youbao_free_price_remain_hour = 0x7f0b0692;

        public static final int youbao_free_price_remain_min = 0x7f0b0693;

        public static final int youbao_free_price_remain_s = 0x7f0b0694;

        public static final int youbao_have_announce = 0x7f0b0695;

        public static final int youbao_keep_open = 0x7f0b0696;

        public static final int youbao_one_get = 0x7f0b0697;

        public static final int youbao_price_all = 0x7f0b0698;

        public static final int youbao_price_remain = 0x7f0b0699;

        public static final int youbao_still_close = 0x7f0b069a;

        public static final int youbao_switch = 0x7f0b069b;

        public static final int youbao_view_details = 0x7f0b069c;

        public static final int youbao_will_announce = 0x7f0b069d;
    }
}
