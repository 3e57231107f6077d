/*
 * Shows local themes in a grid. Position 0 is the built-in default, followed by repository themes
 * and Pandora packages (type 100). Unless the screen is opened with "myfile_open", a last "more"
 * item opens the theme shop. The activity and its ThemeGridAdapter share one themes list, so edits
 * through either one change both. currentThemeIndex marks the theme in use and is kept in line
 * when entries are removed. onCreate starts a background scan and an import, and registers
 * install, refresh and delete receivers, which onDestroy unregisters. On resume, themes whose
 * packages can no longer be resolved are removed from ThemeManager and from the grid.
 */
package com.nd.hilauncherdev.theme.localtheme;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.assit.ThemeScanner;
import com.baidu.dx.personalize.theme.localmanage.ThemeDetailActivity;
import com.baidu.dx.personalize.theme.receiver.OnlineThemeOperateAssit;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.daldato.dxhome.R;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.view.LoadingDialog;
import com.nd.hilauncherdev.kitset.fileselector.FileSelectDialog;
import com.nd.hilauncherdev.kitset.fileselector.FileSelectListener;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalThemeManagerActivity extends HiActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		FileSelectListener {

	Context context;
	GridView gridView;

	ThemeGridAdapter adapter;

	/**
	 * Same list instance the adapter holds; loadThemes refills it in place.
	 */
	private List themes = new ArrayList();
	private ArrayList themeNames = new ArrayList();
	private ThemeInfo pendingTheme = null;

	/**
	 * -1 means no listed theme matches the current theme id.
	 */
	int currentThemeIndex = -1;
	/**
	 * Package ids checked on the next onResume; loadThemes clears them.
	 */
	ArrayList pendingPackages = new ArrayList();

	Handler handler = new ThemeMessageHandler(this);

	private FileFilter themeFileFilter = new ThemeFileFilter(this);
	LoadingDialog loadingDialog;
	private View themeMarketButton;
	/**
	 * When true, the bottom bar is hidden, no "more" item is added, and the last grid position is
	 * an ordinary theme.
	 */
	private boolean myFileOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.theme_local_manager_activity);
		this.context = this;
		ThemeRepository.init(this);
		initViews();

		IntentFilter installFilter = new IntentFilter(ThemeBroadcasts.THEME_INSTALL_ACTION);
		installFilter.addAction(ThemeBroadcasts.REFRESH_ACTION);
		// Must stay paired with the unregisterReceiver calls in onDestroy, or the activity leaks
		// its receivers.
		registerReceiver(themeReceiver, installFilter);
		registerReceiver(themeDeleteReceiver, new IntentFilter("com.daldato.dxhome.theme.del.fromThemeDetailActivity"));
		myFileOpen = getIntent().getBooleanExtra("myfile_open", false);
		if (myFileOpen) {
			findViewById(R.id.theme_bottom_layout).setVisibility(View.GONE);
		}
		// The scan runs off the UI thread.
		ThreadUtil.runInBackground(new ThemeScanTask(this));
		startImport();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.local_theme_gridview);
		adapter = new ThemeGridAdapter(themes, gridView);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

		themeMarketButton = findViewById(R.id.theme_market);
		themeMarketButton.setOnClickListener(this);

		findViewById(R.id.title_back_btn).setOnClickListener(new ThemeBackClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pending removals happen before the refresh, so the grid redraws without the themes that
		// were removed.
		checkPendingTheme();
		checkPendingPackages();
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.theme_market:
				openThemeShop();
				break;
		}
	}

	private void openThemeShop() {
		Intent it = new Intent();
		if (ThemeShopV3LauncherExAPI.isShopReady(context)) {
			it.setClass(this, PersonalizeActivityGroup.class);
		} else {
			it.setClass(this, ThemeShopMainActivity.class);
		}
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}

	protected void onDestroy() {
		super.onDestroy();

		// Unregisters with the same receiver objects that onCreate registered.
		context.unregisterReceiver(themeReceiver);
		context.unregisterReceiver(themeDeleteReceiver);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Clears the shared themes list and detaches thumbnail callbacks.
		adapter.clearThemes();
	}

	/**
	 * Synchronized so two reloads cannot interleave their edits to the shared lists. Order
	 * example: default + 2 repository themes + 1 Pandora package gives indexes 0 to 3, with "more"
	 * at 4.
	 */
	synchronized final void loadThemes() {

		themes.clear();
		themeNames.clear();
		pendingPackages.clear();

		ThemeInfo defaultTheme = createDefaultTheme();
		themes.add(defaultTheme); // 默认主题
		List v7Themes = ThemeRepository.getThemes("-1", false, true);

		themes.addAll(v7Themes);

		loadLocalThemes();

		currentThemeIndex = -1;
		for (int i = 0; i < themes.size(); i++) {
			ThemeInfo ti = (ThemeInfo) themes.get(i);
			themeNames.add(ti.id);
			// Case-insensitive match; if several entries match, the last one wins.
			if (ThemeConfig.getInstance(this).getCurrentThemeId().equalsIgnoreCase(ti.id)) {
				currentThemeIndex = i; // 判断是否为正在使用的主题
			}
		}
		// "more" is appended after the index loop, so it never becomes currentThemeIndex and gets
		// no themeNames entry.
		if (!myFileOpen) {
			ThemeInfo thInfo = createMoreItem();
			themes.add(thInfo);// more
		}
		adapter = new ThemeGridAdapter(themes, gridView); // 更新适配器

		// Message 2 is posted only after the list is fully rebuilt.
		handler.sendEmptyMessage(2);
	}

	private ThemeInfo createDefaultTheme() {
		ThemeInfo tm = new ThemeInfo();
		// Id "0" makes the default theme show as in use when ThemeConfig's current id is "0".
		tm.id = "0";
		tm.name = context.getResources().getString(R.string.theme_default_name);
		tm.englishName = context.getResources().getString(R.string.theme_default_name);
		return tm;
	}

	private void loadLocalThemes() {
		// Each Pandora package becomes a type-100 entry whose id is the package string; getView
		// uses that type to choose loadLocalThumb.
		ArrayList themePackages = ThemeFileManager.listPandoraThemes(false);
		if (themePackages.size() > 0) {
			ArrayList themeInstall = themePackages;
			for (String themepk : (ArrayList<String>) themeInstall) {
				ThemeInfo ti = new ThemeInfo();
				ThemeLoadResult result = ThemeLoader.load(context, themepk, false, false);
				ti.name = result.getName();
				ti.englishName = result.getName();
				ti.id = themepk;
				ti.type = 100;
				themes.add(ti);
			}
		}
	}

	/**
	 * The "more" entry has only names set; onItemClick recognises it by its position, not by its
	 * fields.
	 */
	private ThemeInfo createMoreItem() {
		ThemeInfo ti = new ThemeInfo();
		ti.name = context.getResources().getString(R.string.theme_more);
		ti.englishName = context.getResources().getString(R.string.theme_more);
		return ti;
	}

	private void startImport() {
		new ThemeScanner(this, false).startScan(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, context.getResources().getString(R.string.theme_manage_menu_add_theme));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
			case 1:
				// Id 0 maps to the file picker built in onCreateDialog.
				showDialog(0);
				flag = true;
				break;

			default:
				flag = super.onOptionsItemSelected(item);
				break;
		}
		return flag;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		String title = getResources().getString(R.string.theme_manage_select_theme);
		switch (id) {
			case 0:
				// The picker starts at the external storage root and shows only entries accepted
				// by themeFileFilter.
				dialog = new FileSelectDialog(this, title, Environment.getExternalStorageDirectory().toString(), themeFileFilter);
				break;
			default:
				dialog = super.onCreateDialog(id, null);
				break;
		}
		return dialog;
	}

	public Object onFileSelected(View v, Object selection) {
		String sTitle = getText(R.string.unzip_theme).toString();
		String sMsg = getText(R.string.unzip_theme_waiting).toString();
		// Unpacking is handed to UnzipCallback, which receives the chosen selection.
		loadingDialog = new LoadingDialog(v.getContext(), sTitle, sMsg, new UnzipCallback(this, selection));
		return null;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The last position is the "more" item only when it was added, that is, when myFileOpen is
		// false.
		if (!myFileOpen && position == adapter.getCount() - 1) {
			openThemeShop();
		} else {
			ThemeInfo ti = adapter.getTheme(position);
			// Recommended themes open the shop detail page by serverThemeId; all others open
			// ThemeDetailActivity with the theme id as package name, using request code 1.
			if (ti.isRecommend) {
				Intent intent = new Intent();
				intent.setClass(context, ThemeShopV2ThemeDetailNewActivity.class);
				intent.putExtra("themeid", ti.serverThemeId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Intent it = new Intent(this, ThemeDetailActivity.class);
				it.setPackage(ti.id);
				it.putExtra("extra_seleItem_PgkName", ti.id);
				it.putExtra("start_from_dxhot", isFromCategory());
				// 添加从HIlauncher启动的标示
				it.putExtra("fromLauncher", true);
				startActivityForResult(it, 1);
			}
		}
	}

	protected boolean isFromCategory() {
		return getIntent().getBooleanExtra("fromCategory", false);
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return false;
	}

	private BroadcastReceiver themeReceiver = new ThemeInstallReceiver(this);

	private BroadcastReceiver themeDeleteReceiver = new ThemeDeleteReceiver(this);

	/**
	 * Checks whether the package of the last pending theme can still be resolved, and removes the
	 * theme everywhere if it cannot.
	 */
	public void checkPendingTheme() {

		if (pendingTheme != null) {
			try {
				String pkgname = pendingTheme.id;

				if (ThemeFileManager.isPandoraPackage(pkgname)) {
					// Strips the "#PANDORA" suffix: "com.x.theme#PANDORA" becomes "com.x.theme"
					// before the lookup.
					pkgname = pkgname.substring(0, pkgname.length() - "#PANDORA".length());
				}
				// Throws NameNotFoundException when the package cannot be resolved, which is the
				// only path to removal.
				context.createPackageContext(pkgname, 0);
			} catch (PackageManager.NameNotFoundException e) {
				com.nd.hilauncherdev.theme.ThemeManager.getInstance().removeTheme(context, pendingTheme.id);
				OnlineThemeOperateAssit.sendThemeDeleteLog(pendingTheme.id);

				adapter.removeTheme(pendingTheme);
				adapter.notifyDataSetChanged();
			}
			// Cleared either way, so each pending theme is checked once.
			pendingTheme = null;
		}
	}

	/**
	 * Same check as checkPendingTheme for every queued package; the queue is emptied after one
	 * pass.
	 */
	private void checkPendingPackages() {
		if (pendingPackages.size() >= 1) {
			for (Iterator iterator = pendingPackages.iterator(); iterator.hasNext();) {
				String pkgname = (String) iterator.next();
				try {
					String realPkgname = pkgname;
					if (ThemeFileManager.isPandoraPackage(pkgname)) {
						realPkgname = pkgname.substring(0, pkgname.length() - "#PANDORA".length());
					}
					context.createPackageContext(realPkgname, 0);
				} catch (PackageManager.NameNotFoundException e) {
					com.nd.hilauncherdev.theme.ThemeManager.getInstance().removeTheme(context, pkgname);
					OnlineThemeOperateAssit.sendThemeDeleteLog(pkgname);

					// Removal from ThemeManager uses the package string with its suffix; the grid
					// entry is found by matching ThemeInfo.id.
					ThemeInfo ti = findThemeByPackage(pkgname);
					adapter.removeTheme(ti);
					adapter.notifyDataSetChanged();
				}
			}
			pendingPackages.clear();
		}
	}

	private ThemeInfo findThemeByPackage(String pkgname) {
		if (pkgname != null) {
			for (Iterator iterator = themes.iterator(); iterator.hasNext();) {
				ThemeInfo ti = (ThemeInfo) iterator.next();
				if (pkgname.equals(ti.id)) {
					return ti;
				}
			}
		}
		return null;
	}

	class ViewHolder {
		ImageView thumbBackground;
		ImageView thumbImage;
		ImageView usingMark;
		ImageView upgradeMark;
		TextView nameText;
	}

	class ThemeGridAdapter extends BaseAdapter {

		private List themes = new ArrayList();
		GridView gridView;
		private ImageCache thumbLoader;

		public ThemeGridAdapter(List themes, GridView gridView) {
			this.gridView = gridView;
			this.thumbLoader = new ImageCache();
			this.themes = themes;
		}

		/**
		 * Keeps currentThemeIndex on the same theme. Example: with current at 3, removing position
		 * 1 moves it to 2, and removing position 3 sets it to -1. A theme not in the list leaves
		 * it unchanged.
		 */
		public void removeTheme(ThemeInfo theme) {
			int removePosition = themes.indexOf(theme);
			themes.remove(theme);

			if (-1 != removePosition) {
				// 处理当前使用的主题是否已经被删除的情况
				if (currentThemeIndex > removePosition)
					currentThemeIndex--;
				else if (currentThemeIndex == removePosition)
					currentThemeIndex = -1;
			}
		}

		public int getCount() {
			return themes.size();
		}

		public Object getItem(int position) {
			return getTheme(position);
		}

		/**
		 * Detaches every thumbnail's callback so the drawables drop their reference to views, then
		 * empties the shared list.
		 */
		public void clearThemes() {
			for (int i = 0; i < themes.size(); i++) {
				Drawable drawable = ((ThemeInfo) themes.get(i)).thumbnail;
				if (drawable != null) {
					drawable.setCallback(null);
				}
			}
			themes.clear();
		}

		public ThemeInfo getTheme(int position) {
			// Returns null for positions past the end; getView then leaves the row unfilled.
			return position >= themes.size() ? null : (ThemeInfo) themes.get(position);
		}

		public long getItemId(int position) {
			// Every item reports id 0, so the grid cannot tell items apart by id.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.theme_local_grid_item, null);
				viewHolder = new ViewHolder();

				viewHolder.thumbBackground = (ImageView) convertView.findViewById(R.id.thumb_bg);
				viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.theme_thumb);
				viewHolder.usingMark = (ImageView) convertView.findViewById(R.id.theme_using);
				viewHolder.upgradeMark = (ImageView) convertView.findViewById(R.id.theme_upgradeable);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.theme_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ThemeInfo theme = getTheme(position);

			if (null != theme) {
				if (ThemeDataManager.isChineseLocale()) {
					viewHolder.nameText.setText(theme.name);
				} else {
					viewHolder.nameText.setText(theme.englishName);
				}

				viewHolder.thumbBackground.setImageResource(R.drawable.theme_thumb_bg);
				// Only the row at currentThemeIndex shows the in-use mark; every other row hides
				// it.
				if (currentThemeIndex == position) {
					viewHolder.usingMark.setVisibility(View.VISIBLE);
				} else {
					viewHolder.usingMark.setVisibility(View.INVISIBLE);
				}

				// Position 0 always shows the bundled default thumbnail.
				if (position == 0) {
					viewHolder.thumbImage.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_default_thumb));
				} else {
					String thumbnailPath = "";
					// Type 0 reads from the theme's own folder and type 2 from the thumbnail
					// cache; other types keep an empty path.
					if (theme.type == 0) {
						thumbnailPath = LauncherPaths.THEMES_DIR + theme.dirName + "res/drawable/thumbnail.b";
					} else if (theme.type == 2) {
						thumbnailPath = LauncherPaths.THEME_THUMB_CACHE_DIR + theme.id + ".b";
					}
					Drawable thumb = null;
					if (theme.type == 100) {
						// The view's tag records which key it was last bound to, Pandora package
						// id or thumbnail path.
						viewHolder.thumbImage.setTag(theme.id);
						thumb = thumbLoader.loadLocalThumb(context, theme.id, new ThumbLoadCallback(this));
					} else {
						viewHolder.thumbImage.setTag(thumbnailPath);
						thumb = thumbLoader.loadThumbnail(thumbnailPath, theme.id, new DefaultThumbCallback(this));
					}
					// A non-null result replaces the image now; a null result leaves the view as
					// it is.
					if (thumb != null) {
						viewHolder.thumbImage.setImageDrawable(thumb);
					}
				}
			}
			return convertView;
		}
	}

}
