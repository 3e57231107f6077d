/*
 * Shows a dialog of launchable apps not yet on the desktop, each wrapped as a PickerItem inside a
 * PickerAdapter. The items come from the application's data model once it is loaded. Otherwise
 * loadDesktopItems builds them from the desktop content provider and the package manager. The
 * static sPickerClosed flag is false while a picker is open and goes back to true when the
 * activity finishes. If the internal AlertActivity setup throws, a plain AlertDialog is built with
 * the same adapter, buttons and title.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.icon.IconCache;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.daldato.dxhome.R;
import com.daldato.launcher2.drawer.DrawerList;
import com.daldato.launcher2.preference.DesktopContract;
import com.daldato.launcher2.workspace.ItemComparator;
import com.daldato.launcher2.workspace.ShortcutInfo;
import com.daldato.launcher2.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActivityPicker extends AlertActivity implements
		DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	/**
	 * The flag is static, so it is shared by every instance. It starts true, is cleared in
	 * onCreate, and is set again only in onPause while finishing.
	 */
	public static boolean sPickerClosed = true;
	Intent targetIntent;
	PickerAdapter adapter;

	private IconCache appModel;


	private DrawerList drawerList;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		sPickerClosed = false;

		Intent intent = getIntent();

		// Any EXTRA_INTENT that isn't an Intent, including a missing one, falls back to a MAIN
		// intent with the DEFAULT category.
		final Parcelable intentParcelable = intent
				.getParcelableExtra(Intent.EXTRA_INTENT);
		if (intentParcelable instanceof Intent) {
			targetIntent = (Intent) intentParcelable;
		} else {
			targetIntent = new Intent(Intent.ACTION_MAIN, null);
			targetIntent.addCategory(Intent.CATEGORY_DEFAULT);
		}

		appModel = ((LauncherApplication) getApplicationContext())
				.getIconCache();
		// drawerList must exist before buildItemList runs, because fillItems may fill it through
		// loadDesktopItems.
		drawerList = new DrawerList(appModel);

		// This is read before the adapter is built, since PickerAdapter takes it as an argument.
		showMenu = intent.getBooleanExtra("menu", false);

		final AlertController.AlertParams p = mAlertParams;
		p.mOnCancelListener = this;
		p.mPositiveButtonText = getResources().getString(android.R.string.ok);
		p.mNegativeButtonText = getResources()
				.getString(android.R.string.cancel);
		p.mPositiveButtonListener = new OkListener(this);
		if (intent.hasExtra(Intent.EXTRA_TITLE)) {
			p.mTitle = intent.getStringExtra(Intent.EXTRA_TITLE);
		} else {
			p.mTitle = getResources().getString(R.string.pref_add_shortcut_batch);
		}
		List items = buildItemList();
		adapter = new PickerAdapter(this, items, showMenu, mAlert);
		p.mAdapter = adapter;

		// If setupAlert throws, the fallback dialog gets the adapter handed back through
		// setDialog, plus a DismissListener for dismissal.
		try {
			setupAlert();
		} catch (Exception e) {
			dialog = new AlertDialog.Builder(this).setAdapter(adapter, null)
					.setPositiveButton(android.R.string.ok,
							p.mPositiveButtonListener)
					.setNegativeButton(android.R.string.cancel, null)
					.setTitle(p.mTitle).create();

			dialog.setOnDismissListener(new DismissListener(this));
			adapter.setDialog(dialog);
			dialog.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The check is limited to finishing, so a pause that doesn't end the activity leaves the
		// picker marked open.
		if (isFinishing()) {
			sPickerClosed = true;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	public void onCancel(DialogInterface dialog) {
		setResult(RESULT_CANCELED);
		finish();
	}

	protected List buildItemList() {
		PackageManager packageManager = getPackageManager();

		List items = new ArrayList();
		if (targetIntent != null) {
			fillItems(targetIntent, items);
		}
		return items;
	}

	private AlertDialog dialog = null;

	boolean showMenu = false;

	private boolean mItemsLoaded = false;

	protected void fillItems(Intent intent, List items) {
		// Clearing first keeps repeated calls from appending duplicate rows.
		items.clear();

		List<ShortcutInfo> list;
		PackageManager packageManager = getPackageManager();
		LauncherApplication instence = (LauncherApplication) getApplicationContext();
		// A loaded data model supplies the items, and drawerList is emptied. Otherwise
		// loadDesktopItems fills drawerList and its items are used.
		if (instence.dataModel.loaded) {
			list = instence.dataModel.getItems();
			if (drawerList != null && drawerList.size() > 0) {
				drawerList.clear();
			}
		} else {
			loadDesktopItems();
			list = drawerList.items;
		}

		// Collections.sort reorders the given list in place, whichever source it came from.
		Collections.sort(list, new ItemComparator(packageManager));
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ShortcutInfo item = list.get(i);
			// Only items not on the desktop become rows. A missing icon is fetched from the icon
			// cache when the item has an intent.
			if (item.onDesktop == false) {
				if (item.icon == null && item.intent != null)
					item.icon = appModel.getIcon(item.intent);
				PickerItem pickerItem = new PickerItem(this, packageManager,
						item);
				items.add(pickerItem);
			}
		}
	}

	// Builds the drawer list from launchable apps, marking those already placed on the desktop.
	private void loadDesktopItems() {
		// The early return reuses a filled drawerList. After fillItems clears it on the data-model
		// path, its size is 0, so a later call queries again.
		if (mItemsLoaded && drawerList != null && drawerList.size() > 0) {
			return;
		}
		// cellApps is keyed by "package/class" from item-type 1 rows, and folders by the folder id
		// as text from type 0 rows. Only the keys are consulted.
		HashMap<String, Integer> cellApps = new HashMap<String, Integer>();
		HashMap<String, Integer> folders = new HashMap<String, Integer>();

		cellApps.clear();
		Cursor c = getContentResolver().query(DesktopContract.CONTENT_URI,
				null, null, null, null);
		try {
			final int iFolderId = c.getColumnIndexOrThrow("folderid");
			int iItemType = c.getColumnIndexOrThrow("itemType");

			final int iPackageName = c.getColumnIndexOrThrow("packagename");
			final int iClassName = c.getColumnIndexOrThrow("classname");

			while (c.moveToNext()) {
				// Each row has its own try, so one unreadable row is logged and skipped without
				// ending the scan.
				try {
					switch (c.getInt(iItemType)) {
					case 0:
						String id = "" + c.getInt(iFolderId);
						folders.put(id, 0);
						break;
					case 1:
						cellApps.put(
								c.getString(iPackageName) + "/"
										+ c.getString(iClassName), 1);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					Log.w("DXTwoPart",
							"Desktop items loading interrupted:", e);
				}
			}
		} finally {
			c.close();
		}

		Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager packageManager = getPackageManager();

		drawerList.clear();
		List<ResolveInfo> apps = packageManager.queryIntentActivities(appIntent,
				0);
		if (apps != null) {
			int count = apps.size();
			if (count != 0) {
				for (int i = 0; i < count; i++) {
					apps.get(i);

					ShortcutInfo shortcutInfo = new ShortcutInfo(apps.get(i),
							appModel, 0L);
					// Hidden packages and the launcher's own activity are dropped from the icon
					// cache and never added to the list.
					if (NetworkUtil.isHiddenPackage(shortcutInfo.componentName.getPackageName(), getApplicationContext())) {
						appModel.remove(shortcutInfo.componentName);
						continue;
					}else if (shortcutInfo.componentName.getClassName().equals("com.daldato.launcher2.Launcher")){
						appModel.remove(shortcutInfo.componentName);
						continue;
					}

					// An app counts as on the desktop if its "package/class" matches a type 1 row,
					// or if its folderId is not -1 and matches a type 0 row's folder id.
					if (cellApps.containsKey(shortcutInfo.componentName
							.getPackageName()
							+ "/"
							+ shortcutInfo.componentName.getClassName())) {
						shortcutInfo.setOnDesktop(true);

					} else if (shortcutInfo.folderId != -1
							&& folders.containsKey("" + shortcutInfo.folderId)) {
						shortcutInfo.setOnDesktop(true);

					}
					drawerList.add(shortcutInfo);
				}

				// This is set only when at least one app resolved, so an empty result is queried
				// again next time.
				mItemsLoaded = true;
			}
		}
	}
}
