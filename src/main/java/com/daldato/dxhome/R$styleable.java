package com.daldato.dxhome;

/** Attribute id arrays, named after the attribute offsets they hold. */
public final class R$styleable {
	/**
	 * Index i of each array matches index i in the TypedArray returned by obtainStyledAttributes
	 * for that array.
	 */
	public static final int[] attrs_31 = {2130772017};
	public static final int[] attrs_02_09 = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975,
			2130771976, 2130771977};
	public static final int[] attrs_2a = {2130772010};
	public static final int[] attrs_00 = {2130771968};
	public static final int[] attrs_23_29 = {2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
			2130772009};
	public static final int[] attrs_0a_22 = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
			2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992,
			2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001,
			2130772002};
	/**
	 * Holds the same single id as attrs_00.
	 */
	public static final int[] attrs_00_alt = {2130771968};
	/**
	 * Shares 2130772012 with attrs_2b_2d, so one attribute appears in both arrays at different
	 * indexes.
	 */
	public static final int[] attrs_2c_to_30 = {2130772012, 2130772014, 2130772015, 2130772016};
	public static final int[] attrs_2b_2d = {2130772011, 2130772012, 2130772013};
	public static final int[] attrs_01 = {2130771969};
}
