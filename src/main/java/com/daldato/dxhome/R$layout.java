package com.daldato.dxhome;

/**
 * Layout ids for setContentView or LayoutInflater.inflate. They run consecutively from 2130903115
 * to 2130903135 in declaration order.
 */
public final class R$layout {
	public static final int exchange_banner = 2130903115;
	public static final int exchange_clould_dialog = 2130903116;
	public static final int exchange_component_back_bottom = 2130903117;
	public static final int exchange_component_back_top = 2130903118;
	public static final int exchange_component_flipper_content = 2130903119;
	public static final int exchange_component_focus_banner = 2130903120;
	public static final int exchange_component_foucused_app = 2130903121;
	public static final int exchange_container_banner = 2130903122;
	public static final int exchange_container_banner_more = 2130903123;
	public static final int exchange_download_dialog = 2130903124;
	public static final int exchange_download_dialog_landscape = 2130903125;
	public static final int exchange_download_notification = 2130903126;
	public static final int exchange_full_screen_focus = 2130903127;
	public static final int exchange_full_screen_list = 2130903128;
	public static final int exchange_highlight_banner = 2130903129;
	public static final int exchange_highlight_banner_more = 2130903130;
	public static final int exchange_normal_banner = 2130903131;
	public static final int exchange_partners_banner = 2130903132;
	public static final int exchange_partners_banner_grid_item = 2130903133;
	public static final int exchange_recom_header = 2130903134;
	public static final int exchange_scroll_view_list = 2130903135;
}
