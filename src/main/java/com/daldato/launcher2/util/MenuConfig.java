/*
 * Reads a nested menu description from an XML resource once and caches it as a flat list of
 * entries in static state. The other methods build on that list together with a '#'-joined string
 * of clicked keys kept in shared preferences. They use it to work out which entries are still
 * unclicked, which screens those entries belong to, and which entries sit deepest. recordClick is
 * the only writer of that string.
 */
package com.daldato.launcher2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.daldato.dxhome.R;
import com.daldato.launcher2.icon.IconUtilities;

public class MenuConfig {
	/**
	 * Shared by every method here and filled by loadMenuItems; it holds info_menu rows and info
	 * rows in document order.
	 */
	private static List menuItems = null;
	private static boolean loaded = false;
	/**
	 * The parser depth before the root is entered; it is used both as the depth that ends parsing
	 * and as the depth of top-level entries.
	 */
	private static int menuDepth;

	public static List loadMenuItems(Context context) {
		// loaded becomes true only when the loop ends normally, so after a parse exception the
		// next call builds the list again from scratch.
		if (!loaded) {
			menuItems = new ArrayList();
			int id = IconUtilities.isDxRomDevice() ? R.xml.myplace_menu_dd : R.xml.myplace_menu;
			XmlResourceParser parser = context.getResources().getXml(id);
			menuDepth = parser.getDepth();
			try {
				com.android.internal.util.XmlUtils.beginDocument(parser, "infos");
				com.daldato.launcher2.util.ItemInfo menu = null;
				do {
					int event;

					do {
						event = parser.next();
						// An end tag at or above the starting depth is the closing of the root
						// element, which ends the scan.
						if (event == XmlPullParser.END_TAG &&
							parser.getDepth() <= menuDepth)
							break;
						if (event == XmlPullParser.END_DOCUMENT)
							break;
						String nodeName = parser.getName();
						if (event == XmlPullParser.START_TAG) {
							if ("info".equals(nodeName)) {
								com.daldato.launcher2.util.ItemInfo info = new com.daldato.launcher2.util.ItemInfo();
								// The key is the first attribute and the label the second, if
								// present; screen is the id of the most recent info_menu, or the
								// field's default before any menu appears.
								info.key = parser.getAttributeValue(0);
								if (parser.getAttributeCount() > 1)
									info.label = parser.getAttributeValue(1);
								if (menu != null)
									info.screen = menu.id;
								info.depth = parser.getDepth();
								menuItems.add(info);
								continue;
							}
							if ("info_menu".equals(nodeName)) {
								menu = new com.daldato.launcher2.util.ItemInfo();
								menu.isHidden = true;
								// Menu rows are hidden from the click logic; their id is the first
								// attribute read as an int, or -1 if it can't be parsed.
								menu.id = parser
									.getAttributeIntValue(0, -1);
								menu.depth = parser.getDepth();
								menuItems.add(menu);
							}
						}
					} while (true);
					loaded = true;
				} while (false);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				parser.close();
			}
		}
		return menuItems;
	}

	public static List getUnclickedMenuIds(Context context) {
		List ids = new ArrayList();
		loadMenuItems(context);

		// The result stays empty whenever getVisibleItemKeys reports no visible keys.
		if (menuItems != null && menuItems.size() > 0 &&
				MenuConfig.getVisibleItemKeys(context).size() != 0) {
			Iterator iterator = menuItems.iterator();
			String lastClicked = getLastClickedKeys(context);

			while (iterator.hasNext()) {
				com.daldato.launcher2.util.ItemInfo item = (com.daldato.launcher2.util.ItemInfo)iterator.next();
				if (item == null || item.isHidden)
					continue;
				// With stored "a#b", an item keyed "a" or "b" is skipped; an item keyed "ab" is
				// not.
				if (!"".equals(lastClicked) && lastClicked.split("#").length > 0) {
					String split[] = lastClicked.split("#");
					int len = split.length;
					int i = 0;
					for (; i < len; i++) {
						String clickedKey = split[i];
						if (item.key.equals(clickedKey))
							break;
					}
					if (i < len)
						continue;
				}
				// One id is added per unclicked item, so a screen with several unclicked items
				// appears more than once.
				ids.add(Integer.valueOf(item.screen));
			}
		}
		return ids;
	}

	public static void recordClick(Context context, String key) {
		SharedPreferences settings = context
			.getSharedPreferences("com.daldato.dxhome_preferences", Context.MODE_PRIVATE);
		String prefStr = settings.getString("pref_last_clicked_menu_key", "");
		// Keys are appended without checking for duplicates: "" then "a" gives "a", then "b" gives
		// "a#b", then "a" again gives "a#b#a".
		if ("".equals(prefStr)) {
			prefStr = key;
		} else {
			prefStr += "#" + key;
		}
		android.content.SharedPreferences.Editor editor = settings.edit();
		editor.putString("pref_last_clicked_menu_key", prefStr);
		editor.commit();
	}

	public static String getLastClickedKeys(Context context) {
		return context.getSharedPreferences("com.daldato.dxhome_preferences", Context.MODE_PRIVATE)
				.getString("pref_last_clicked_menu_key", "");
	}

	public static Set getVisibleItemKeys(Context context) {
		Set visibleKeys = new HashSet();
		loadMenuItems(context);
		Iterator iterator;
		String lastClicked;
		Set labelSet = new HashSet();
		if (menuItems != null && menuItems.size() > 0) {
			iterator = menuItems.iterator();
			lastClicked = getLastClickedKeys(context);
		} else {
			return visibleKeys;
		}

		// First pass: unclicked visible items become visible keys, and each clicked item's label
		// is collected as a parent key to recheck.
		while (iterator.hasNext()) {
			com.daldato.launcher2.util.ItemInfo itemInfo = (com.daldato.launcher2.util.ItemInfo)iterator.next();
			if (itemInfo.isHidden)
				continue;

			if (!"".equals(lastClicked) && lastClicked.split("#").length > 0) {
				String split[] = lastClicked.split("#");
				int len = split.length;
				int clickedIndex = 0;
				for (;clickedIndex<len;clickedIndex++) {
					String clickedKey = split[clickedIndex];
					if (itemInfo.key.equals(clickedKey)) {
						labelSet.add(itemInfo.label);
						break;
					}
				}
				if (clickedIndex < len)
					continue;
			}
			visibleKeys.add(itemInfo.key);
		}

		// A parent entry is dropped once none of its children is left unclicked.
		for (Iterator itemIterator = menuItems.iterator(); itemIterator.hasNext();) {
			com.daldato.launcher2.util.ItemInfo item = (com.daldato.launcher2.util.ItemInfo)itemIterator.next();
			// Example: clicking "x", whose label is "p", puts "p" in labelSet; "p" stays visible
			// while a sibling "z" labelled "p" is unclicked, and is removed once "z" is clicked
			// too. Top-level depth entries are never removed here.
			if (labelSet.contains(item.key) && item.depth != menuDepth) {
				boolean hasUnclickedChild = false;
				for (Iterator subItemIterator = menuItems.iterator(); subItemIterator.hasNext();) {
					com.daldato.launcher2.util.ItemInfo subItem = (com.daldato.launcher2.util.ItemInfo)subItemIterator.next();
					// A child counts as clicked only if its key equals one '#' piece of the
					// stored string, e.g. child "a" is not clicked when only "ab" was clicked.
					if (subItem.label != null && subItem.label.equals(item.key) &&
							("#" + lastClicked + "#").indexOf("#" + subItem.key + "#") == -1) {
						hasUnclickedChild = true;
						break;
					}
				}
				if (!hasUnclickedChild) {
					visibleKeys.remove(item.key);
				}
			}
		}

		return visibleKeys;
	}


	public static Set getDeepestItemKeys(Context context) {

		Set deepestKeys = new HashSet();
		loadMenuItems(context);
		if (menuItems != null && menuItems.size() > 0) {
			int maxDepth = -1;
			// Two passes are used: the first finds the greatest depth, the second collects every
			// key at that depth, so ties all count.
			for (Iterator iterator = menuItems.iterator(); iterator.hasNext();) {
				com.daldato.launcher2.util.ItemInfo item = (com.daldato.launcher2.util.ItemInfo)iterator.next();
				if (item.depth > maxDepth) {
					maxDepth = item.depth;
				}
			}

			for (Iterator iterator = menuItems.iterator(); iterator.hasNext();) {
				com.daldato.launcher2.util.ItemInfo item = (com.daldato.launcher2.util.ItemInfo)iterator.next();
				if (item.depth == maxDepth) {
					deepestKeys.add(item.key);
				}
			}
		}

		return deepestKeys;
	}

}
