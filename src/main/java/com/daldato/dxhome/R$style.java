package com.daldato.dxhome;

/**
 * Style ids covering 2131558433 to 2131558439, seven values in total.
 */
public final class R$style {
	public static final int exchange_dialog_but = 2131558436;
	public static final int exchange_dialog_cancel = 2131558438;
	public static final int exchange_dialog_download = 2131558437;
	public static final int exchange_dialog_download_window = 2131558439;
	public static final int exchange_download_but = 2131558434;
	public static final int exchange_grad_but = 2131558433;
	public static final int exchange_more_but = 2131558435;
}
