package com.daldato.dxhome;

/**
 * Drawable resource ids run consecutively from 2130837766 to 2130837830 in declaration order.
 * Several names also appear in R$id or R$anim with different values, so the class named in a
 * lookup decides which resource is loaded.
 */
public final class R$drawable {
	public static final int exchange_ad_action_bg = 2130837766;
	public static final int exchange_ad_action_bg_clicked = 2130837767;
	public static final int exchange_ad_action_bg_selector = 2130837768;
	public static final int exchange_ad_action_download_clicked = 2130837769;
	public static final int exchange_back = 2130837770;
	public static final int exchange_back_click = 2130837771;
	public static final int exchange_banner_grey = 2130837772;
	public static final int exchange_btn_gradient_dark_grey = 2130837773;
	public static final int exchange_btn_gradient_grey = 2130837774;
	public static final int exchange_button_cancel = 2130837775;
	public static final int exchange_button_cancel_click = 2130837776;
	public static final int exchange_button_download = 2130837777;
	public static final int exchange_button_download_click = 2130837778;
	public static final int exchange_cancel = 2130837779;
	public static final int exchange_container_banner_background_selector = 2130837780;
	public static final int exchange_darkbg = 2130837781;
	public static final int exchange_detail = 2130837782;
	public static final int exchange_detail365 = 2130837783;
	public static final int exchange_detail_bg = 2130837784;
	public static final int exchange_download_dialog_bg = 2130837785;
	public static final int exchange_download_dialog_close = 2130837786;
	public static final int exchange_download_dialog_close_clicked = 2130837787;
	public static final int exchange_download_dialog_close_selector = 2130837788;
	public static final int exchange_download_gradient_grey = 2130837789;
	public static final int exchange_gradient_grey1 = 2130837790;
	public static final int exchange_gradient_grey2 = 2130837791;
	public static final int exchange_handler_rc = 2130837792;
	public static final int exchange_highlight_banner_bg = 2130837793;
	public static final int exchange_highlight_footview_dashed_line = 2130837794;
	public static final int exchange_highlight_footview_loading = 2130837795;
	public static final int exchange_highlight_item_bg = 2130837796;
	public static final int exchange_highlight_item_bg_clicked = 2130837797;
	public static final int exchange_highlight_item_bg_selector = 2130837798;
	public static final int exchange_icon_background = 2130837799;
	public static final int exchange_icon_background_clicked = 2130837800;
	public static final int exchange_jump = 2130837801;
	public static final int exchange_list_item_text_selector = 2130837802;
	public static final int exchange_loading = 2130837803;
	public static final int exchange_loading_seek = 2130837804;
	public static final int exchange_more_bottom = 2130837805;
	public static final int exchange_more_top = 2130837806;
	public static final int exchange_next = 2130837807;
	public static final int exchange_next_no = 2130837808;
	public static final int exchange_normal_banner_background_selector = 2130837809;
	public static final int exchange_pre = 2130837810;
	public static final int exchange_pre_no = 2130837811;
	/**
	 * Same name as R$anim.exchange_progressbar (2130968587) but a different id. Passing one where
	 * the other is expected loads the wrong resource or fails the lookup.
	 */
	public static final int exchange_progressbar = 2130837812;
	public static final int exchange_recommend_titile_bg = 2130837813;
	public static final int exchange_recoright = 2130837814;
	public static final int exchange_seek = 2130837815;
	public static final int exchange_seek_bg = 2130837816;
	public static final int exchange_selector_back = 2130837817;
	public static final int exchange_selector_cancel = 2130837818;
	public static final int exchange_selector_download = 2130837819;
	public static final int exchange_shape_gradient_blue = 2130837820;
	public static final int exchange_shape_gradient_blue_v2 = 2130837821;
	public static final int exchange_shape_gradient_grey_0 = 2130837822;
	public static final int exchange_shape_gradient_grey_1 = 2130837823;
	public static final int exchange_shape_gradient_grey_2 = 2130837824;
	public static final int exchange_shape_gradient_grey_3 = 2130837825;
	public static final int exchange_shape_gradient_grey_4 = 2130837826;
	public static final int exchange_shape_gradient_grey_5 = 2130837827;
	/**
	 * Follows exchange_shape_gradient_grey_5 with the next consecutive value. No grey_6 id is
	 * declared.
	 */
	public static final int exchange_shape_gradient_grey_7 = 2130837828;
	public static final int exchange_standalone_bg = 2130837829;
	public static final int exchange_zhanwei = 2130837830;
}
