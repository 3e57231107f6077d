package com.daldato.dxhome;

/**
 * Animation resource ids. exchange_progressbar here differs from the drawable of the same name.
 */
public final class R$anim {
	public static final int exchange_progressbar = 2130968587;
	public static final int exchange_push_up_in = 2130968588;
	public static final int exchange_push_up_out = 2130968589;
	public static final int exchange_zoom_in = 2130968590;
	public static final int exchange_zoom_out = 2130968591;
}
