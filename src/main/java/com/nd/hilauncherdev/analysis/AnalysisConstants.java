package com.nd.hilauncherdev.analysis;

import java.io.Serializable;

/**
 * Names of the places a theme is reached from, and of the operations reported on it.
 */
public class AnalysisConstants {

	/** Where a theme detail screen was opened from. */
	public static final String ANALYSIS_THEME_DETAIL_ENTRY = "theme_detail";
	public static final String ENTRY_LOCAL_THEME = "local_theme";
	public static final String ENTRY_SOURCE = "series";
	public static final String RANKING = "ranking";
	public static final String T_TAG = "tag";
	public static final String THEME_SHOP_DAILY = "daily";

	/** The term a tracker of the theme shop belongs to. */
	public static final String THEME_TERM = "theme";

	/** The "sp" extra of screens opened from the top menu. */
	public static final String SP_TOP_MENU = "top_menu";

	/** Reported when a theme download starts. */
	public static final int OPERATION_DOWNLOAD = 1;

	/**
	 * Carries where a theme detail screen was opened from, with the theme it was opened for; it
	 * goes with the screen's intent as the "extra_entry" extra.
	 */
	public static class AnalyticsTracker implements Serializable {
		public String themeId;
		public String entry;
		public String term;
		public int category = -1;

		public AnalyticsTracker(String themeId, String entry) {
			this.themeId = themeId;
			this.entry = entry;
		}

		public AnalyticsTracker(String themeId, String term, String entry, int category) {
			this(themeId, entry);
			this.term = term;
			this.category = category;
		}
	}
}
