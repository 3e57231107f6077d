/*
 * Turns launcher items into EditAppItem lists for the edit screen's menus: quick-switch shortcuts,
 * entries found on the phone, and installed apps loaded in batches. buildItems is the shared step
 * for the first two. It wraps each ShortcutInfo with its title, icon and a menu type, and it sorts
 * by title except for the quick-switch list. loadItems loads the installed-app list and runs the
 * existing-app check on it. It then hands the list to an idle batch task, which reports back
 * through BatchLoadCallback after loadItems has returned.
 */
package com.nd.hilauncherdev.launcher.edit;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetItem;
import com.nd.hilauncherdev.framework.IdleTaskFactory;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.util.StringCompare;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.edit.data.model.EditAppItem;
import com.nd.hilauncherdev.myphone.entry.MyPhoneAppFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 数据加载
 */
public class EditItemLoader {

	private Launcher launcher;
	LauncherEditView editView;

	/**
	 * Apps from the latest loadItems call; this same list object is what the batch task walks.
	 */
	List loadedApps;
	List shortcutItems;
	private List existingApps;

	public EditItemLoader(Launcher launcher, LauncherEditView editView){
		this.launcher = launcher;
		this.editView = editView;
	}

	/**
	 * 加载快捷开关菜单数据
     */
	public List loadShortcut91Items() {
		List sLoader = new ArrayList();
		// The quick-switch list keeps the order buildShortcutItems gives it, because buildItems
		// skips sorting for SHORTCUT91.
		return buildItems(PandaShortcutChooseActivity.buildShortcutItems(launcher), EditAppItem.Type.SHORTCUT91);
	}

	/**
	 * 加载"在本机"项数据
     */
	public List loadMyPhoneItems() {
		List sLoader = new ArrayList();
		// These entries come back sorted by title, since their type is not SHORTCUT91.
		return buildItems(MyPhoneAppFinder.getAllEntries(launcher), EditAppItem.Type.MYPHONE);
	}

	/**
	 * 分批加载编辑界面item数据
     */
	public void loadItems(final EditAppItem.Type type, final LinearLayout contentView, final GridLayoutConfig adapter,
						  final LauncherEditSlidingView slidingView, final CommonLightbar lightBar) {
		// The app list is loaded synchronously on the calling thread. Looper.myQueue() takes that
		// thread's message queue, so the caller must be running a Looper.
		loadedApps = AppListLoader.getInstance().loadApps(launcher, false);
		filterExisting(loadedApps);

		// Item views are not built here; the batch task feeds the loaded apps to BatchLoadCallback
		// together with the target views and this loader.
		ThreadUtil.execute(IdleTaskFactory.createBatchTask(-1,
				launcher, Looper.myQueue(), loadedApps, new BatchLoadCallback(this, contentView, type, slidingView, adapter)));
	}

	/**
	 * 收集不在已有应用列表中的应用
     */
	private void filterExisting(List appList) {
		List deleteList = new ArrayList();
		// When there are no existing apps, no comparison is made at all.
		if(existingApps == null || existingApps.size() == 0)
			return;

		// Each loaded app is compared against each existing app by wrapping the existing one in a
		// new ShortcutInfo and using ShortcutInfo.equals. The work therefore grows as loaded count
		// times existing count.
		for (Iterator iterator = appList.iterator(); iterator.hasNext();) {
			ShortcutInfo appInfo = (ShortcutInfo)iterator.next();
			boolean isDuplicate = false;
			for (Iterator existingIterator = existingApps.iterator(); existingIterator.hasNext();) {
				SerializableAppInfo otherAppInfo = (SerializableAppInfo)existingIterator.next();
				ShortcutInfo checkInfo = new ShortcutInfo(otherAppInfo);
				if (appInfo.equals(checkInfo)) {
					isDuplicate = true;
					break;
				}
			}
			if (!isDuplicate) {
				deleteList.add(appInfo);
			}
		}
	}

	/**
	 * Replaces shortcutItems on every call. Each info's title and icon bitmap are copied into a
	 * new EditAppItem, so a null title throws here.
	 */
	final List buildItems(List list, EditAppItem.Type type) {
		shortcutItems = new ArrayList();
		for (Object o : list) {
			ShortcutInfo info = (ShortcutInfo)o;
			EditAppItem item = new EditAppItem();
			item.title = info.title.toString();
			// The icon wraps the info's bitmap with the launcher's resources, so the drawable
			// takes the screen density.
			item.icon = new BitmapDrawable(launcher.getResources(), info.iconBitmap);
			item.shortcut = info;
			item.type = type;
			shortcutItems.add(item);
		}
		if(type != EditAppItem.Type.SHORTCUT91){//排序去掉快捷开关小工具
			// NAME_COMPARATOR compares titles with StringCompare, so the list order follows that
			// utility's collation.
			Collections.sort(shortcutItems, NAME_COMPARATOR);
		}
		return shortcutItems;
	}

    /**
     * Only a DrawerWidgetItem whose item type is 1000 or 1006 returns true; any other item, or any
     * other type value, returns false.
     */
    public static boolean isSpecialDrawerItem(SlidingItem item) {
        return item instanceof DrawerWidgetItem && (((DrawerWidgetItem) item).getItemType() == 1000 || ((DrawerWidgetItem) item)
                .getItemType() == 1006);
    }

    /**
     * equals is called on the tag itself, so the item must have a non-null tag or a
     * NullPointerException is thrown.
     */
    public static boolean isWallpaperOrFilter(CommonSlidingItem item) {
        return item.getTag().equals(("wallpaper")) || item.getTag().equals(("filter"));
    }

    public static boolean isThemeItem(CommonSlidingItem item) {
        return item.getTag().equals(("theme"));
    }

	/**
	 * One shared, stateless instance. It casts both arguments to EditAppItem, so the sorted list
	 * must hold only those.
	 */
	private static final Comparator NAME_COMPARATOR = new NameComparator();
	private static class NameComparator implements Comparator {
		
		@Override 
		public int compare(Object lhs, Object rhs) {
			return compareByName((EditAppItem) lhs, (EditAppItem) rhs);
		}
		
		public int compareByName(EditAppItem lhs, EditAppItem rhs) {
			// Both titles go through toString, so a null title throws here too.
			return StringCompare.compare(lhs.title.toString(), rhs.title.toString());
		}
	}
}
