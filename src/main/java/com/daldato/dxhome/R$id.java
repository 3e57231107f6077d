package com.daldato.dxhome;

/**
 * View ids for findViewById. They are listed by name, not by value, and each value is unique
 * within this class.
 */
public final class R$id {
	public static final int exchange_ScrollView = 2131230952;
	public static final int exchange_actionBar = 2131230930;
	public static final int exchange_ad_action_btn = 2131230959;
	public static final int exchange_app = 2131230969;
	public static final int exchange_appIcon = 2131230970;
	public static final int exchange_appIcon0 = 2131230926;
	public static final int exchange_appname = 2131230950;
	/**
	 * exchange_back, exchange_cancel, exchange_next, exchange_pre and exchange_loading also exist
	 * in R$drawable with other values. Pass only this class's ids to findViewById.
	 */
	public static final int exchange_back = 2131230940;
	/**
	 * exchange_banner also exists in R$layout, and exchange_more and exchange_size in R$string,
	 * each with a different value.
	 */
	public static final int exchange_banner = 2131230947;
	public static final int exchange_banner_bg = 2131230924;
	public static final int exchange_banner_more_txt = 2131230961;
	public static final int exchange_bottom = 2131230939;
	public static final int exchange_cancel = 2131230934;
	public static final int exchange_content = 2131230960;
	public static final int exchange_content0 = 2131230946;
	public static final int exchange_des = 2131230958;
	public static final int exchange_des0 = 2131230953;
	public static final int exchange_description = 2131230974;
	public static final int exchange_detail0 = 2131230948;
	public static final int exchange_dev = 2131230951;
	public static final int exchange_display_first = 2131230923;
	public static final int exchange_display_second = 2131230928;
	public static final int exchange_display_switch = 2131230922;
	public static final int exchange_dlCon = 2131230964;
	public static final int exchange_download = 2131230949;
	public static final int exchange_download_popup_title = 2131230968;
	public static final int exchange_flipper = 2131230927;
	public static final int exchange_footer = 2131230978;
	public static final int exchange_icon = 2131230956;
	public static final int exchange_list = 2131230977;
	public static final int exchange_loading = 2131230937;
	public static final int exchange_loading_progress = 2131230938;
	public static final int exchange_loading_view = 2131230936;
	public static final int exchange_message = 2131230963;
	public static final int exchange_more = 2131230941;
	public static final int exchange_name = 2131230957;
	public static final int exchange_name0 = 2131230944;
	public static final int exchange_next = 2131230932;
	public static final int exchange_notification = 2131230972;
	public static final int exchange_ok = 2131230967;
	public static final int exchange_open_type = 2131230979;
	public static final int exchange_panelHeight = 2131230962;
	public static final int exchange_pb = 2131230955;
	public static final int exchange_photo = 2131230965;
	public static final int exchange_pre = 2131230931;
	public static final int exchange_progress_bar = 2131230975;
	public static final int exchange_progress_text = 2131230971;
	public static final int exchange_recom = 2131230981;
	public static final int exchange_reflesh = 2131230933;
	public static final int exchange_rootId = 2131230976;
	public static final int exchange_scroll_view_item_id = 2131230980;
	public static final int exchange_size = 2131230966;
	public static final int exchange_size0 = 2131230945;
	public static final int exchange_title = 2131230973;
	public static final int exchange_titleContainer = 2131230943;
	public static final int exchange_web_main = 2131230929;
}
