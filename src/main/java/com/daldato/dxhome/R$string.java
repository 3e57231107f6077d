package com.daldato.dxhome;

/**
 * String ids for getString. The fourteen values cover 2131427955 to 2131427968 but are not in
 * declaration order.
 */
public final class R$string {
	public static final int exchange_action_browse = 2131427957;
	public static final int exchange_action_download = 2131427958;
	public static final int exchange_action_open = 2131427956;
	public static final int exchange_back_to_top = 2131427961;
	public static final int exchange_best_music = 2131427966;
	public static final int exchange_best_music_banner = 2131427967;
	public static final int exchange_close = 2131427963;
	public static final int exchange_dowloadOrNot = 2131427962;
	public static final int exchange_kaixin_newyear = 2131427964;
	public static final int exchange_kaixin_size = 2131427968;
	public static final int exchange_kaixin_title = 2131427965;
	public static final int exchange_more = 2131427960;
	public static final int exchange_network_break_alert = 2131427959;
	public static final int exchange_size = 2131427955;
}
