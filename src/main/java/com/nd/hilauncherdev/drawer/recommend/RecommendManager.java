/*
 * Supplies the launcher drawer's recommended-app folders for three categories ("101", "102", and
 * every other type string as "other") and handles taps on their entries. refresh fetches a remote
 * list, replaces the category's shared static list with it and copies that list into the database.
 * loadItems reads the static list, falls back to the database when it is empty, passes it through
 * the category's RecommendFilter and turns the result into drawer shortcuts. A tap either drives
 * an existing download keyed by package name (pause, resume, install) or starts a new one, asking
 * first when not on Wi-Fi.
 */
package com.nd.hilauncherdev.drawer.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.response.JsonArrayWrapper;
import com.nd.hilauncherdev.response.JsonNode;
import com.nd.hilauncherdev.app.db.AppDatabase;
import com.nd.hilauncherdev.app.db.AppSql;
import com.nd.hilauncherdev.app.view.FolderAppTextView;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unchecked")
public class RecommendManager implements RecommendEvents.RecommendCallback {
	/**
	 * Created at most once, under the class lock in getInstance.
	 */
	private static RecommendManager instance;
	
	/**
	 * Shared list for type "101". fetchRemoteItems refills it, loadItems tops it up from the
	 * database and RecommendFilter.selectItems removes installed apps from it, so all three work
	 * on the same object.
	 */
	static List kitsetItems = new ArrayList();
	
	static List gameItems = new ArrayList();
	
	static List otherItems = new ArrayList();
	
	/**
	 * Instance field initializers, including downloadInfoManager and the three filters, run before
	 * this body, so they already exist when the init task is queued.
	 */
	private RecommendManager() {
		ThreadUtil.execute(new RecommendInitTask(this));
	}
	
	public static RecommendManager getInstance() {
		// The class lock makes concurrent first calls build one instance, so exactly one init task
		// is queued.
		synchronized (RecommendManager.class) {
			if (instance == null) {
				instance = new RecommendManager();
			}
		}
		return instance;
	}
	
	/**
	 * handleShortcutClick looks downloads up here by package name, and handleItemClick creates
	 * them with the package name as key, so the two must keep using the same key.
	 */
	DownloadInfoManager downloadInfoManager = new DownloadInfoManager(ThemeDataManager.getLauncher());
	
	/**
	 * Each filter reads its start index from settings once, in its constructor.
	 */
	private RecommendFilter kitsetFilter = new RecommendFilter("101", this);
	
	private RecommendFilter gameFilter = new RecommendFilter("102", this);
	
	private RecommendFilter otherFilter = new RecommendFilter("103", this);
	
	/**
	 * Per-category selection state. Its lists are reused across calls rather than reallocated.
	 */
	public static class RecommendFilter {
		
		private String type;
		
		/**
		 * First position in the item list scanned for new entries. Downloaded entries are still
		 * collected from the whole list by filterInstalled.
		 */
		private int startIndex;
		
		private int loadStartIndex;
		
		private int pageCount = 0;
		
		private List pendingItems = new ArrayList();
		
		private List removableItems = new ArrayList();
		
		private List installedItems = new ArrayList();
		
		private RecommendManager owner;
		
		public RecommendFilter(String type, RecommendManager owner) {
			this.type = type;
			this.owner = owner;
			
			loadStartIndex();	
			initPageSize();
		}
		
		/**
		 * Runs only from the constructor here, so later changes to the stored index are not picked
		 * up unless this is called again.
		 */
		public void loadStartIndex() {
			if ("101".equals(type)) {
				startIndex = LauncherSettings.getInstance().getDrawerToolFolderRecomIndex();
			} else if ("102".equals(type)) {
				startIndex = LauncherSettings.getInstance().getDrawerGameFolderRecomIndex();
			} else {
				startIndex = 0;
			}
		}
		
		public void initPageSize() {
			this.loadStartIndex = 6;
			
		}
		
		/**
		 * Collects items whose status was moved off the default (loadItemsFromDb sets 1 for
		 * downloaded packages) and whose package is not installed. It scans the whole list
		 * regardless of startIndex and discards the previous call's result.
		 */
		public void filterInstalled(Context context, List items) {
			installedItems.clear();
			
			for (int i = 0; i < items.size(); i++) {
				RecommendItem item = (RecommendItem) items.get(i);
				if (!item.isDefaultStatus() && !IntentUtils.isAppInstalled(context, item.pkg)) {
					installedItems.add(item);
				}
			}
		}
		
		/**
		 * Example with startIndex 0 and items [A downloaded but not installed, B installed, C]:
		 * filterInstalled gives [A]; the loop skips A, marks B removable and keeps C; B is removed
		 * from items, and the result is [A, C]. The returned list is pendingItems itself, which
		 * the next call clears.
		 */
		public List selectItems(Context context, List items) {
			if (items == null || items.isEmpty()) {
				return null;
			}
			
			filterInstalled(context, items);
			pendingItems.clear();
			
			// If startIndex is at or past the list size, this loop does nothing and only the
			// downloaded entries are returned.
			for (int i = startIndex; i < items.size(); i++) {
				RecommendItem item = (RecommendItem) items.get(i);
				if (IntentUtils.isAppInstalled(context, item.pkg)) {
					this.removableItems.add(item);
				} else 
				if (!this.installedItems.contains(item)) {
					pendingItems.add(item);
				}
			}
			
			//移除安装完成的应用	
			if (!removableItems.isEmpty()) {
				for (int i = 0; i < removableItems.size(); i++) {
					RecommendItem item = (RecommendItem) removableItems.get(i);
					// This modifies the caller's list, which is the shared static list when called
					// from loadItems.
					if (items.contains(item)) {
						items.remove(item);
					}
				}
				removableItems.clear();
			}
			
			if (!installedItems.isEmpty()) {
				// Prepended so downloaded-but-not-installed entries come first.
				pendingItems.addAll(0, this.installedItems);
			}
			
			return pendingItems;
		}
	}
	
	public static class RecommendItem {
		public int id;//ROWID

		public String name;//名称

		public String pkg;//包名

		public String iconUrl;//iconUrl

		public String desc;//Desc

		public long size;//文件大小

		public String type;//文件夹分类：101工具,102游戏
		
		/**
		 * Status of an item never marked as downloaded. loadItemsFromDb sets 1 for downloaded
		 * packages.
		 */
		private static int STATUS_DEFAULT = 6;
		
		private int status = STATUS_DEFAULT;//下载状态，已下载时为1
		
		
		public void setStatus(int status) {
			this.status = status;
		}
		
		public boolean isDefaultStatus() {
			return status == STATUS_DEFAULT;
		}

		/**
		 * Returns null for any type other than "101" and "102".
		 */
		public String getTypeName(Context context) {
			if ("101".equals(this.type)) {
				return context.getString(R.string.folder_kitset);
			} else if ("102".equals(this.type)) {
				return context.getString(R.string.folder_game);
			}
			return null;
		}
		
		public boolean isKitset() {
			return "101".equals(this.type);
		}
		
		public boolean isGame() {
			return "102".equals(this.type);
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("id:").append(id).append(",")
				.append("name:").append(name).append(",")
				.append("pkg:").append(pkg).append(",")
				.append("icon:").append(iconUrl).append(",")
				.append("desc:").append(desc).append(",")
				.append("size:").append(size).append(",")
				.append("type:").append(type);
			return sb.toString();
		}
	}

	@Override
	public void onRefresh(final Context context) {
		// One task per category, queued so the three can run in parallel.
		ThreadUtil.execute(new KitsetRefreshTask(this, context));
		ThreadUtil.execute(new GameRefreshTask(this, context));
		ThreadUtil.execute(new OtherRefreshTask(this, context));
	}

	/**
	 * Saving follows fetching and writes whatever the list then holds. If the fetch returns early
	 * without clearing, the old contents are saved again. If the fetch throws, the save is
	 * skipped.
	 */
	public void refresh(Context context, String type) {
		try {
			fetchRemoteItems(context, type);
			saveItems(context, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List loadItems(Context context, String type) {
		List items = listForType(type);

		// listForType never returns null. Only an empty shared list triggers a database read, and
		// the rows are appended to the shared list so later calls reuse them.
		if (items == null || items.isEmpty()) {
			List localItems = loadItemsFromDb(context, type);
			if (localItems != null && !localItems.isEmpty()) {
				items.addAll(localItems);
			} else {
				return null;
			}
		} 

		RecommendFilter filter = filterForType(type);
		// May also remove installed apps from the shared list.
		List allItems = filter.selectItems(context, items);

		if (allItems == null || allItems.isEmpty()) {
			return null;
		}

		List tmpList = new ArrayList();
		for (int i = 0; i < allItems.size(); i++) {
			RecommendItem item = (RecommendItem) allItems.get(i);
			if (item != null) {
				ShortcutInfo shortcutInfo = toLauncherItem(context, item);
				tmpList.add(shortcutInfo);
			}
		}
		return tmpList;
	}
	
	/**
	 * 处理大图标应用点击事件
	 * 
	 * @param shortcutInfo 点击的Item
	 * @param item 点击的大图标Item显示区
	 * @param type 大图标所属的分类：其他应用　103;百宝箱　101;游戏　102
	 */
	public void handleShortcutClick(Context context, ShortcutInfo shortcutInfo, FolderAppTextView item, int type) {
		RecommendItem recommendItem = null;
		// Only shortcuts built by toLauncherItem carry a RecommendItem in their tag. Other taps
		// fall through and do nothing.
		if (shortcutInfo instanceof DrawerSpecialItem) {
			DrawerSpecialItem drawerSpecialItem = (DrawerSpecialItem) shortcutInfo;
			if (drawerSpecialItem.tag instanceof RecommendItem) {
				recommendItem = (RecommendItem) drawerSpecialItem.tag;
			}
		}

		if (recommendItem != null) {
			String downloadKey = recommendItem.pkg;

			BaseDownloadInfo downloadInfo = downloadInfoManager.getDownloadInfo(downloadKey);

			if (downloadInfo != null) {
				// Maps the download state to an action and a view state: downloading or waiting
				// pauses (1), paused or failed resumes (0), and finished installs (3).
				switch (downloadInfo.getState()) {
				case BaseDownloadInfo.STATE_DOWNLOADING:
					DownloadManager.getInstance().pause(downloadKey, true);
					item.setState(1);
					break;
				case BaseDownloadInfo.STATE_PAUSE:
				case BaseDownloadInfo.STATE_FAILED:
					DownloadManager.getInstance().resume(downloadKey, true);
					item.setState(0);
					break;
				case BaseDownloadInfo.STATE_FINISHED: // 下载已完成,安装
					// apkPath holds the package name read from the downloaded file. Installation
					// runs only when that name and the version code are both known and that exact
					// version is not installed; view state 3 is set either way.
					String apkPath = downloadInfo.getApkPackageName(context);

					if (!StringUtil.isEmpty((CharSequence) apkPath) && downloadInfo.getApkVersionCode(context) != -1) {
						if (!IntentUtils.isVersionInstalled(context, apkPath, downloadInfo.getApkVersionCode(context))) {
							ApkInstaller2.install(context, new File(downloadInfo.getSavedFilePath()));
							if (ThemeDataManager.getLauncher() != null && ThemeDataManager.getLauncher().getInstallState().isActive()) {
								ThemeDataManager.getLauncher().getInstallState().setActive(false);
							}
						}
					}
					item.setState(3);
					break;
				case BaseDownloadInfo.STATE_WAITING:
					DownloadManager.getInstance().pause(downloadKey, true);
					item.setState(1);
					break;
				default:
					break;
				}
			} else {
				// No download exists yet. Clicks are recorded per category, and a type outside
				// 101, 102 and 103 records nothing here.
				if(String.valueOf(type).equals("103")){//其他应用
					com.nd.hilauncherdev.kitset.RecommendStatistics.recordClick(context,recommendItem.pkg, 103);
				}else if(String.valueOf(type).equals("101")){//百宝箱
					com.nd.hilauncherdev.kitset.RecommendStatistics.recordClick(context,recommendItem.pkg, 101);
				}else if(String.valueOf(type).equals("102")){//游戏
					com.nd.hilauncherdev.kitset.RecommendStatistics.recordClick(context,recommendItem.pkg, 102);
				}
				// On Wi-Fi the download starts at once. Otherwise a dialog shows the icon, name
				// and formatted size, and the confirm listener gets the same arguments
				// handleItemClick needs.
				if (BuildUtils.isWifiConnected(context)) {
					handleItemClick(context, recommendItem, item, type);
				} else {
					View recommView = LayoutInflater.from(context).inflate(R.layout.drawer_recom_download_dialog, null);
					ImageView appImgView = (ImageView) recommView.findViewById(R.id.drawer_recom_download_dialog_app_img);
					// The icon is keyed by iconUrl when it starts with the package name, and by
					// the package name otherwise. handleItemClick builds its logo path by the same
					// rule.
					if (!StringUtil.isEmpty((CharSequence) recommendItem.iconUrl) && recommendItem.iconUrl.startsWith(recommendItem.pkg)) {
						appImgView.setImageBitmap(RecommendIconUtil.loadIcon(recommendItem.iconUrl));
					} else {
						appImgView.setImageBitmap(RecommendIconUtil.loadIcon(recommendItem.pkg));
					}

					TextView appInfoView = (TextView) recommView.findViewById(R.id.drawer_recom_download_dialog_app_info);
					TextView appSizeInfoView = (TextView) recommView.findViewById(R.id.drawer_recom_download_dialog_app_size);
					appInfoView.setText(recommendItem.name);
					appSizeInfoView.setText(context.getString(R.string.hint_download_app_size_title) + FileUtil.formatSize(recommendItem.size));
					DialogHelper.createDialog(context, -1, recommendItem.name, recommendItem.desc, recommView,
							context.getString(com.baidu.dx.notify.R.string.common_button_download),
							context.getString(com.baidu.dx.notify.R.string.common_button_cancel),
							new DownloadConfirmListener(this,context, recommendItem, item, type), new DownloadCancelListener(this)).show();
				}
			}
		}
	}

	public void handleItemClick(Context context, RecommendItem recommendItem, FolderAppTextView item, int type) {
		if (recommendItem != null && item != null) {
			// Does nothing unless both the item and its view are non-null.
			Toast.makeText(context, context.getString(R.string.drawer_before_download_widget_tip, recommendItem.name), Toast.LENGTH_SHORT).show();

			item.setState(0);

			// recommendItem.type must be numeric, or Integer.parseInt throws
			// NumberFormatException.
			String appDownloadPath = DownloadPathManager.getDownloadUrl(context, recommendItem.pkg, null, Integer.parseInt(recommendItem.type));

			StringBuffer logoUrl = new StringBuffer();
			logoUrl.append(RecommendIconUtil.getIconDir()).append(recommendItem.pkg);
			if (!StringUtil.isEmpty((CharSequence) recommendItem.iconUrl) && recommendItem.iconUrl.startsWith(recommendItem.pkg)) {
				logoUrl = new StringBuffer();
				logoUrl.append(RecommendIconUtil.getIconDir()).append(recommendItem.iconUrl);
			}
			// Remains 0 for a type outside the three categories, so the extra is then stored as
			// "0".
			int intExtra = 0;
			if(String.valueOf(type).equals("103")){//其他应用
				intExtra = 103;
				com.nd.hilauncherdev.kitset.RecommendStatistics.recordClick(context,recommendItem.pkg, 103);
    			StatisticsReporter.submitEventLabel(context,14079902, "tjwjj") ;
			}else if(String.valueOf(type).equals("101")){//百宝箱
				intExtra = 101;
				com.nd.hilauncherdev.kitset.RecommendStatistics.recordClick(context,recommendItem.pkg, 101);
    			StatisticsReporter.submitEventLabel(context,14079902, "gjwjj") ;
			}else if(String.valueOf(type).equals("102")){//游戏
				intExtra = 102;
				com.nd.hilauncherdev.kitset.RecommendStatistics.recordClick(context,recommendItem.pkg, 102);
    			StatisticsReporter.submitEventLabel(context,14079902, "yxwjj") ;
			}
			// Keyed by package name and saved as "<pkg>.apk", matching the lookup in
			// handleShortcutClick.
			BaseDownloadInfo downloadInfo = new BaseDownloadInfo(recommendItem.pkg, DownloadFileType.FILE_APK.getId(), appDownloadPath, recommendItem.name,
					com.nd.hilauncherdev.launcher.config.LauncherPaths.DOWNLOAD_DIR, recommendItem.pkg + ".apk", logoUrl.toString());
			downloadInfo.putExtra("app_analysis_key_flag", String.valueOf(intExtra));
			// Queued on a worker thread, so this method returns before the download starts.
			ThreadUtil.execute(new DownloadStartTask(this, downloadInfo, context, type));
		}
	}

	public RecommendItem queryItem(Context context, String pkg) {
		// A null or empty package returns null without opening the database.
		if (pkg != null && !pkg.equals("")) {
			return queryItemFromDb(context, pkg);
		}

		return null;
	}
	
	/**
	 * Expects JSON with Code 0 and an array at Content.IconRec.Items. Each entry supplies
	 * Identifier, Name, IconUrl, Desc and Size.
	 */
	private void fetchRemoteItems(Context context, String type) throws Exception {
		com.nd.hilauncherdev.framework.http.HttpRequester request = new com.nd.hilauncherdev.framework.http.HttpRequester(RecommendIconUtil.getRecommendUrl(type), "UTF-8");
		String result = request.getResponse((HashMap) null);

		// An empty response, a non-zero code, a missing object or an empty array all return before
		// the clear, leaving the previous list intact.
		if (result == null || result.equals("")) return;
		JsonNode jsonConfig = new JsonNode(result);

		int code = jsonConfig.getInt("Code");

		if (code == 0) {
			jsonConfig = jsonConfig.getObject("Content");
			if (jsonConfig == null) return;
			jsonConfig = jsonConfig.getObject("IconRec");
			if (jsonConfig == null) return;

			JsonArrayWrapper jsonArray = jsonConfig.getArray("Items");
			if (jsonArray == null || jsonArray.length() <= 0) return;

			// A failure while parsing one entry skips only that entry. Parsed items replace the
			// contents of the shared static list for the type.
			listForType(type).clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonConfig = jsonArray.getObject(i);

					String pkg = jsonConfig.getString("Identifier");

					// Apps already installed are never listed.
					if (IntentUtils.isAppInstalled(context, pkg)) continue;

					// The package name becomes the icon's file name, so entries that would resolve
					// outside the icon directory are dropped.
					if (!isInsideDir(RecommendIconUtil.getIconDir(), pkg)) continue;

					String appName = jsonConfig.getString("Name");
					String appIcon = jsonConfig.getString("IconUrl");
					// The icon is downloaded only when the network is up, a URL is given and no
					// icon is cached for the package.
					if (BuildUtils.isNetworkAvailable(context) && !StringUtil.isEmpty((CharSequence) appIcon) && !RecommendIconUtil.hasIcon(pkg)) {
						BitmapUtil.downloadBitmap(appIcon, RecommendIconUtil.getIconDir() + pkg);
					}
					
					String appDesc = jsonConfig.getString("Desc");
					long size = jsonConfig.getLong("Size");
					RecommendItem item = new RecommendItem();
					item.name = appName;
					item.pkg = pkg;
					item.iconUrl = appIcon;
					item.type = type;
     				item.desc = appDesc;
     				item.size = size;
					listForType(type).add(item);					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Example: dir "/icons" with name "a.png" resolves to "/icons/a.png" and passes; "../x"
	 * resolves to "/x" and fails. IO errors and null or empty input return false.
	 */
	private static boolean isInsideDir(String dir, String name) {
		if (dir == null || name == null || name.length() == 0) {
			return false;
		}
		try {
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			// The trailing separator rejects sibling paths such as "/icons2/x", and also a name
			// that resolves to the directory itself.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Deletes every row of the type, then batch-inserts the current list, so an empty list leaves
	 * no rows for that type.
	 */
	private void saveItems(Context context, String type) {
		List list = listForType(type);
		
		String[] querys = new String[list.size()];
		
		int i = 0;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			RecommendItem item = (RecommendItem) iterator.next();			
			querys[i++] = AppSql.RecommendAppSql.insertRecommend(item);
		}
		
		AppDatabase db = null;
		
		try {
			db = AppDatabase.open(context);
			db.execSQL(AppSql.RecommendAppSql.deleteByType(type));
			if (querys != null && querys.length > 0) {
				db.execBatchSQL(querys, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Reads columns 0 to 6 as id, name, pkg, iconUrl, desc, size and type. Returns null when there
	 * are no rows.
	 */
	private List loadItemsFromDb(Context context, String type) {
		List items = null;

		Cursor cursor = null;
		AppDatabase db = null;
		try {
			db = AppDatabase.open(context);
			cursor = db.query(AppSql.RecommendAppSql.selectByType(type));
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			items = new ArrayList();

 			// Packages found among downloaded files get status 1, which filterInstalled later
 			// treats as downloaded.
 			List installs = DownloadManager.getDownloadedPackages(context);
			while (cursor.moveToNext()) {
				RecommendItem item = new RecommendItem();
				item.id = cursor.getInt(0);
				item.name = cursor.getString(1);
				item.pkg = cursor.getString(2);
				item.iconUrl = cursor.getString(3);
 				item.desc = cursor.getString(4);
				item.size = cursor.getLong(5);
				item.type = cursor.getString(6);			
 				if (installs.contains(item.pkg)) {
 					item.setStatus(1);	
 				}
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return items;
	}
	
	/**
	 * Builds an item from the first matching row only. Returns null on no rows or any error.
	 */
	private RecommendItem queryItemFromDb(Context context, String pkg) {
		RecommendItem item = null;

		AppDatabase db = null;
		Cursor cursor = null;
		try {
			db = AppDatabase.open(context);
			cursor = db.query(AppSql.RecommendAppSql.selectByPkg(pkg));
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}

			while (cursor.moveToNext()) {
				item = new RecommendItem();
				item.id = cursor.getInt(0);
				item.name = cursor.getString(1);
				item.pkg = cursor.getString(2);
				item.iconUrl = cursor.getString(3);
				item.desc = cursor.getString(4);
				item.size = cursor.getLong(5);
				item.type = cursor.getString(6);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}
		return item;
	}
	
	public void deleteItems(Context context, String pkg) {
		AppDatabase db = null;
		try {
			db = AppDatabase.open(context);
			db.execSQL(AppSql.RecommendAppSql.deleteByPkg(pkg));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * The item's type is the category parsed as an int, and its component uses the package name
	 * for both the package and the class.
	 */
	private ShortcutInfo toLauncherItem(Context context, RecommendItem recommendItem) {
		DrawerSpecialItem item = new DrawerSpecialItem();
		item.id = recommendItem.id;
		item.container = 0;
		item.type = Integer.parseInt(recommendItem.type);
		item.title = recommendItem.name;
		item.componentName = new ComponentName(recommendItem.pkg, recommendItem.pkg);
		
		item.setTag(item.componentName);
		// handleShortcutClick reads the RecommendItem back from the item's tag.
		item.setTag(recommendItem);
		return item;
	}
	
	/**
	 * Any type other than "101" or "102", including null, maps to the "other" list. filterForType
	 * follows the same rule.
	 */
	private List listForType(String type) {
		if ("101".equals(type)) {
			return kitsetItems;
		} else 
		if ("102".equals(type)) {
			return gameItems;
		} else {
			return otherItems;
		}
	}
	
	private RecommendFilter filterForType(String type) {
		if ("101".equals(type)) {
			return kitsetFilter;
		} else 
		if ("102".equals(type)) {
			return gameFilter;
		} else {
			return otherFilter;
		}
	}
}
