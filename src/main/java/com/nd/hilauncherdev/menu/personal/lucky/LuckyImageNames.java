package com.nd.hilauncherdev.menu.personal.lucky;

/**
 * The pictures of the lucky wheel screen by index: a file of that name in the downloaded
 * lucky_source folder, else the drawable of that name.
 */
final class LuckyImageNames {

	static final String[] NAMES = {
			"lk_btn_wheel", "lk_btn_wheel_pressed", "lk_wheel", "lk_wheel_pointer", "lk_bg1", "lk_tip_line",
			"lk_title1", "lk_title2", "lk_img1", "lk_result_win", "lk_result_nowin", "lk_result_limit",
			"lk_prize_0", "lk_prize_1", "lk_prize_2", "lk_prize_3", "lk_prize_4", "lk_prize_5", "lk_prize_6",
			"lk_prize_7", "lk_dialog_bg", "lk_btn_rank_maozhua", "lk_btn_rank_jijin", "lk_btn_share",
			"lk_btn_hongbao", "lk_btn_hongbao_pressed", "lk_btn_close", "lk_btn_input", "lk_btn_input_pressed",
			"lk_tip_bg", "lk_coin", "lk_bg", "lk_bg2"};

	private LuckyImageNames() {
	}
}
