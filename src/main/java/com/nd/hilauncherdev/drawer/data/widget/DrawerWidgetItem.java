package com.nd.hilauncherdev.drawer.data.widget;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

/**
 * A widget entry of the widget lists (drawer and home-screen editor): what it is (its item type,
 * see DrawerWidgetInfo's TYPE_ values), whose it is and the preview it shows.
 */
public interface DrawerWidgetItem extends SlidingItem {

	/** One of DrawerWidgetInfo's TYPE_ values. */
	int getItemType();

	String getPackageName();

	String getClassName();

	/** The cells it takes, as "WxH": one provider offered in two sizes gives two entries. */
	String getSizeKey();

	String getTitle();

	/** The title shown when the entry has none of its own. */
	String getDefaultTitle();

	/** A preview the entry holds itself, null when it must be looked up. */
	Drawable getPreviewDrawable();

	/** A preview in the launcher's resources, -1 when none. */
	int getPreviewResId();

	/** The preview's drawable name in the launcher's (TYPE_LAUNCHER) or the widget's package (TYPE_PACKAGE). */
	String getPreviewResName();

	/** Shown when no preview could be had. */
	Drawable getFallbackDrawable();
}
