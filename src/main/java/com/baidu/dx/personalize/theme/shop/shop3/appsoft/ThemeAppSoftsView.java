/*
 * Shows a theme's related apps in three stacked lists (apps, plugins and recommendations) and lets
 * the user download, pause or install each entry from its row button. setAppInfos sorts the
 * incoming entries by type into the three lists, gives each list its own AppAdapter and then
 * registers broadcast receivers for download progress and package changes. The adapters size their
 * ListViews to full content height, and in collapsed mode they show at most three rows and hide
 * the plugin and recommendation sections until expanded. Entry states live on the AppInfo objects
 * and are shared by the adapters, the click handling and the receivers. release undoes the
 * receivers and the service binding.
 */
package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.app.ThemeAppDialog;
import com.baidu.dx.personalize.theme.app.AppInfo;
import com.baidu.dx.personalize.theme.shop.ImageUrlUtil;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.Analytics.DownloadUrlBuilder;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadServerService;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeAppSoftsView extends CommonAppView{
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * Registered with the download receiver in registerReceivers and cleared in
	 * unregisterReceivers; both stay null until setAppInfos has run with a non-null list.
	 */
	private PackageReceiver packageReceiver;
	private DownloadReceiver downloadReceiver;

	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;

	private ListView appListView;
	private ListView pluginListView;
	private ListView recListView;
	/**
	 * Adapter for the type-2 entries; it is null until setAppInfos finds at least one, so every
	 * use checks for null.
	 */
	AppAdapter appAdapter;
	private AppAdapter pluginAdapter;
	private AppAdapter recAdapter;
	private View appLayout;
	private View pluginLayout;
	private View recLayout;

	/**
	 * Full list last passed to setAppInfos, including the entries that were skipped.
	 * PackageReceiver matches package names against it.
	 */
	private ArrayList appInfos;
	/**
	 * Set once setAppInfos has built the lists and reset by release, so isLoaded tells callers
	 * whether the data is still bound.
	 */
	boolean loaded = false;
	private ArrayList appList = new ArrayList();
	private ArrayList pluginList = new ArrayList();
	private ArrayList recommendList = new ArrayList();

	private ImageCache imageCache = new ImageCache();
	DownloadInfoManager downloadInfoManager;
	/**
	 * Reset to false on every button click. While false, states 6 and unknown states show the
	 * downloading label in updateButtonText.
	 */
	boolean downloadStarted = false;
	private boolean showRecommend = true;
	private TextView downloadAllView;
	private TextView downloadTitleView;
	//折叠
	private boolean collapsed = false;
	private TextView loadMoreView;
	/**
	 * Only meaningful when collapsed is true. It is read by getCount, so it must be changed before
	 * updateLayout recomputes list heights.
	 */
	boolean expanded = false;
	/**
	 * Created on first use in showAppDialog and reused afterwards.
	 */
	private ThemeAppDialog dialog;
	private View anchorView;

	/**
	 * Maps each row's ViewHolder to the AppInfo it shows, filled in getView and cleared whenever a
	 * new AppAdapter is constructed.
	 */
	Map buttonAppMap = new HashMap();

	public ThemeAppSoftsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ThemeAppSoftsView(Context context) {
		super(context);
		init(context);
	}

	public void setShowRecommend(boolean showRecommend) {
		this.showRecommend = showRecommend;
	}

	private void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// 加载布局并添加到当前view
		LayoutInflater.from(this.context).inflate(R.layout.theme_shop_v6_theme_themeapp_view, this);

		appListView = (ListView) findViewById(R.id.theme_app_list);
		pluginListView = (ListView) findViewById(R.id.theme_app_plug_list);
		recListView = (ListView) findViewById(R.id.theme_app_theme_rec_list);
		appLayout = findViewById(R.id.theme_app_ll);
		pluginLayout = findViewById(R.id.theme_app_plug_ll);
		recLayout = findViewById(R.id.theme_app_theme_rec_ll);
		downloadAllView = (TextView) findViewById(R.id.downloadAllApp);
		bindDownloadAllListener();
		downloadTitleView = (TextView) findViewById(R.id.theme_app_down_view_title);
		loadMoreView = (TextView) findViewById(R.id.loadmore);
	}

	/**
	 * Also resets expanded, so a view that is collapsed again starts folded. The load-more control
	 * appears only when something would be hidden. For example, 4 apps gives VISIBLE, while 3 apps
	 * with no plugins or recommendations gives GONE.
	 */
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
		expanded = false;
		if (collapsed) {
			if (recommendList.size() > 0 || pluginList.size() > 0 || appList.size() > 3)
				loadMoreView.setVisibility(VISIBLE);
			else
				loadMoreView.setVisibility(GONE);
			loadMoreView.setOnClickListener(new LoadMoreClickListener(this));
		} else {
			loadMoreView.setVisibility(GONE);
		}
	}

	/**
	 * The flag only picks the label and which sections show; expanded itself is not written here.
	 * Heights are recomputed because getCount returns a different row count once expanded changes.
	 */
	final void updateLayout(boolean changedToExpanded) {
		if (changedToExpanded) {
			loadMoreView.setText(R.string.theme_shop_v6_themedetail_desc_collect);
			// Sections with no entries stay hidden even when expanded.
			if (pluginList.size() > 0)
				pluginLayout.setVisibility(View.VISIBLE);
			else
				pluginLayout.setVisibility(View.GONE);
			if (recommendList.size() > 0)
				recLayout.setVisibility(View.VISIBLE);
			else
				recLayout.setVisibility(View.GONE);
		} else {
			loadMoreView.setText(R.string.theme_shop_v6_themedetail_relate_apps_more);
			pluginLayout.setVisibility(View.GONE);
			recLayout.setVisibility(View.GONE);
		}
		if (appAdapter != null) {
			appAdapter.updateListHeight();
			appAdapter.notifyDataSetChanged();
		}
		if (pluginAdapter != null) {
			pluginAdapter.updateListHeight();
			pluginAdapter.notifyDataSetChanged();
		}
		if (recAdapter != null) {
			recAdapter.updateListHeight();
			recAdapter.notifyDataSetChanged();
		}
	}

	public void hideDownloadAll() {
		if (downloadAllView != null)
			downloadAllView.setVisibility(GONE);
	}

	private void bindDownloadAllListener() {
		downloadAllView.setOnClickListener(new DownloadAllClickListener(this));
	}

	/**
	 * A null list is ignored and leaves the previous state unchanged. Otherwise the three lists
	 * are rebuilt from scratch and every entry's state is refreshed before sorting. Type 6 goes to
	 * plugins, type 2 to apps and type 3 to recommendations, the last only when showRecommend is
	 * set. Other types are dropped, and entries with a null file name or that specific file name
	 * are skipped.
	 */
	public void setAppInfos(ArrayList appInfos) {
		if (appInfos != null) {
			this.appInfos = appInfos;
			pluginList.clear();
			appList.clear();
			recommendList.clear();
			refreshAppStates(context, this.appInfos);
			for (int i = 0; i < this.appInfos.size(); i++) {
				AppInfo app = (AppInfo) this.appInfos.get(i);
				String packageName = app.getFileName();
				if (packageName == null || packageName.contains("com.baidu.input105.apk"))
					continue;
				if (app.getType() == 6)
					pluginList.add(app);
				if (app.getType() == 2)
					appList.add(app);
				if (app.getType() == 3 && showRecommend)
					recommendList.add(app);
			}
			loaded = true;
			// Each non-empty list gets a fresh adapter; setItems also measures and sets the
			// ListView height.
			if (appList.size() > 0) {
				appLayout.setVisibility(View.VISIBLE);
				appAdapter = new AppAdapter(appListView);
				appAdapter.setItems(appList);
				appListView.setAdapter(appAdapter);
			} else {
				appLayout.setVisibility(View.GONE);
				// When collapsed and there are no apps, the whole view is hidden, because the
				// plugin and recommendation sections would be folded anyway.
				if (collapsed)
					setVisibility(View.GONE);
			}
			if (pluginList.size() > 0) {
				pluginLayout.setVisibility(View.VISIBLE);
				pluginAdapter = new AppAdapter(pluginListView);
				pluginAdapter.setItems(pluginList);
				pluginListView.setAdapter(pluginAdapter);
			} else {
				pluginLayout.setVisibility(View.GONE);
			}
			if (recommendList.size() > 0) {
				recLayout.setVisibility(View.VISIBLE);
				recAdapter = new AppAdapter(recListView);
				recAdapter.setItems(recommendList);
				recListView.setAdapter(recAdapter);
			} else {
				recLayout.setVisibility(View.GONE);
			}
			// Collapsed and not yet expanded: plugins and recommendations stay folded regardless
			// of the visibility set just above.
			if (collapsed && !expanded) {
				pluginLayout.setVisibility(View.GONE);
				recLayout.setVisibility(View.GONE);
			}
			if (collapsed && (recommendList.size() > 0 || pluginList.size() > 0 || appList.size() > 3))
				loadMoreView.setVisibility(VISIBLE);
			else
				loadMoreView.setVisibility(GONE);
			// Safe to call on every setAppInfos, since registerReceivers does nothing once a
			// download receiver exists.
			registerReceivers();
			// Counts the raw list, including skipped entries, so one entry or none hides the
			// download-all control.
			if (this.appInfos.size() < 2)
				hideDownloadAll();
		}
	}

	/** Shows or hides the list's title line. */
	public void setTitleVisible(boolean visible) {
		downloadTitleView.setVisibility(visible ? VISIBLE : GONE);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Marks the view as unloaded and frees the icon cache, the receivers and the download service
	 * binding. A later setAppInfos registers the receivers again.
	 */
	@Override
	public void release() {
		super.release();
		loaded = false;
		if (imageCache != null)
			imageCache.clearCache();
		unregisterReceivers();
		unbindDownloadService();
	}

	/**
	 * Anchors the shared dialog to the view set by setAnchorView, or to this view when none was
	 * set.
	 */
	void showAppDialog(AppInfo appInfo) {
		if (appInfo == null)
			return;
		if (dialog == null) {
			dialog = new ThemeAppDialog(getContext());
		}
		if (anchorView != null)
			dialog.show(appInfo.getPackageName(), appInfo.getDownloadUrl(), anchorView);
		else
			dialog.show(appInfo.getPackageName(), appInfo.getDownloadUrl(), this);

	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	/**
	 * Binds lazily and only once: the manager is the ServiceConnection passed to bindService, and
	 * a non-null manager means a bind was already attempted.
	 */
	final void bindDownloadService() {
		if (downloadInfoManager == null) {
			try {
				downloadInfoManager = new DownloadInfoManager(context);
				context.bindService(new Intent(context, DownloadServerService.class), downloadInfoManager,
						Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clearing the manager lets the next button click bind again through bindDownloadService.
	 */
	private void unbindDownloadService() {
		if (downloadInfoManager != null) {
			try {
				context.unbindService(downloadInfoManager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			downloadInfoManager = null;
		}
	}

	/**
	 * The download receiver doubles as the "already registered" flag. If registration fails
	 * partway, packageReceiver may stay null, which unregisterReceivers tolerates.
	 */
	private void registerReceivers() {
		if (downloadReceiver == null) {
			try {
				downloadReceiver = new DownloadReceiver();
				IntentFilter filter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");
				context.registerReceiver(downloadReceiver, filter);
				packageReceiver = new PackageReceiver();
				IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
				packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
				// Package broadcasts carry a package: URI, so without the data scheme the filter
				// would match nothing.
				packageFilter.addDataScheme("package");
				context.registerReceiver(packageReceiver, packageFilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each receiver is unregistered only if present, and both fields are nulled even when
	 * unregistering throws.
	 */
	private void unregisterReceivers() {
		try {
			if (downloadReceiver != null)
				context.unregisterReceiver(downloadReceiver);
			if (packageReceiver != null)
				context.unregisterReceiver(packageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		downloadReceiver = null;
		packageReceiver = null;
	}

	/**
	 * Backs one of the three lists. Row count, height and item order all depend on the outer
	 * collapsed and expanded flags and on the size of items.
	 */
	class AppAdapter extends BaseAdapter {
		/**
		 * Unused in the adapter's own code here.
		 */
		final ThemeAppSoftsView owner = ThemeAppSoftsView.this;


		private ArrayList extraItems = new ArrayList();
		private ArrayList items = new ArrayList();
		ListView listView;

		public AppAdapter(ListView theListView) {
			listView = theListView;
			if (buttonAppMap != null && buttonAppMap.size() > 0)
				buttonAppMap.clear();
		}

		/**
		 * Inflates and measures every row that getCount allows, with an unspecified size, and adds
		 * the divider height once per row. For example, 3 rows of 60px with a 1px divider give
		 * 183. Rows that throw while building are left out of the total.
		 */
		public int computeListHeight() {
			int totalHeight = 0;
			int count = getCount();
			for (int i = 0; i < count; i++) {
				try {
					View listItem = getView(i, null, listView);
					if (listItem != null) {
						listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
								View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
						totalHeight = totalHeight + listItem.getMeasuredHeight() + listView.getDividerHeight();
					}
				} catch (Exception e) {
				}
			}
			return totalHeight;
		}

		/**
		 * Appends rather than replaces, so each adapter is expected to receive its list once.
		 */
		public void setItems(List aList) {
			items.addAll(aList);
			updateListHeight();
		}

		/**
		 * Assumes the ListView's parent is a LinearLayout; any other parent would make the cast
		 * fail.
		 */
		public void updateListHeight() {
			if (listView != null) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
				layoutParams.height = computeListHeight();
			}
		}

		/**
		 * Folded lists show min(size, 3) rows; for example, 5 items give 3 and 2 items give 2.
		 * Otherwise every item is shown.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (items.size() > 0) {
				//折叠状态
				if (collapsed && !expanded) {
					if (items.size() <= 3)
						count = items.size();
					else
						count = 3;
				} else {
					count = items.size();
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ItemHolder kept in the view tag.
		 */
		@SuppressWarnings("unchecked")
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			ItemHolder holder = null;

			if (convertView == null) {
				view = inflater.inflate(R.layout.theme_shop_v6_theme_themeapp_view_item, null);
				holder = new ItemHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ItemHolder) view.getTag();
			}

			if (items.size() > position) {
				AppInfo item;
				// 只有两项时交换显示顺序
				if (items.size() == 2) {
					if (position == 0) {
						item = (AppInfo) items.get(position + 1);
					} else {
						item = (AppInfo) items.get(position - 1);
					}
				} else {
					item = (AppInfo) items.get(position);
				}
				holder.holder.view.setVisibility(View.VISIBLE);
				bindView(holder.holder, item);
				buttonAppMap.put(holder.holder, item);
			} else {
				// Positions past the end keep the row but hide its content with INVISIBLE, so the
				// row still occupies space.
				holder.holder.view.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		/**
		 * Matches the download URL case-insensitively and returns the first match, or null when
		 * the key is null or absent.
		 */
		public AppInfo findAppByKey(String key) {
			if (key != null) {
				for (int i = 0; i < items.size(); i++) {
					AppInfo appInfo = (AppInfo) items.get(i);
					if (key.equalsIgnoreCase(appInfo.getDownloadUrl()))
						return appInfo;
				}
			}
			return null;
		}

		/**
		 * Label per state: 0 shows progress as "N%", 1 is paused with progress, 2 canceled, 3
		 * ready to install and 4 waiting. State 5 shows installed, or update when the entry's
		 * version is newer than the installed one. State 6 and unknown states change the label
		 * only while downloadStarted is false.
		 */
		public void updateButtonText(Button button, AppInfo appInfo) {
			switch (appInfo.getState()) {
				case 0:
					button.setText(appInfo.getProgress() + "%");
					break;
				case 1:
					button.setText(context.getResources()
							.getString(R.string.theme_shop_v6_down_pause_with_progress, appInfo.getProgress()));
					break;
				case 2:
					button.setText(context.getResources().getString(R.string.theme_shop_v6_down_canceled));
					break;
				case 3:
					button.setText(context.getResources().getString(R.string.common_button_install));
					break;
				case 4:
					button.setText(context.getResources().getString(R.string.theme_shop_v6_down_wait));
					break;
				case 5:
					button.setText(context.getResources().getString(R.string.theme_shop_v6_down_installed));
					if (BuildUtils.isNewerVersion("" + appInfo.getVersionName(),
							BuildUtils.getVersionName(context, appInfo.getPackageName()))) {
						button.setText(context.getResources().getString(
								R.string.theme_shop_v2_themeapp_btn_up_title));
					}
					break;
				case 6:
					if (!downloadStarted)
						button.setText(context.getResources().getString(R.string.theme_shop_theme_downloading));
					break;
				default:
					if (!downloadStarted)
						button.setText(context.getResources().getString(R.string.theme_shop_theme_downloading));
					break;
			}
		}

		/**
		 * Only state 0 copies the progress value; unknown states leave the entry unchanged but the
		 * list is still redrawn.
		 */
		public void updateState(String downloadUrl, int state, int progress) {
			if (downloadUrl != null) {
				AppInfo app = findAppByKey(downloadUrl);
				if (app != null) {
					switch (state) {
						case 0:
							app.setProgress(progress);
							app.setState(0);
							break;
						case 1:
							app.setState(1);
							break;
						case 2:
							app.setState(2);
							break;
						case 3:
							app.setState(3);
							break;
						case 4:
							app.setState(4);
							break;
						case 5:
							app.setState(5);
							break;
						case 6:
							app.setState(6);
							break;
						default:
							break;
					}
					this.notifyDataSetChanged();
				}
			}
		}

		/**
		 * Re-derives every item's state from what is installed and on disk, dropping any
		 * in-progress state.
		 */
		public void refresh() {
			refreshAppStates(context, items);
			this.notifyDataSetChanged();
		}

		/**
		 * The icon view's tag holds the raw icon URL. The thumbnail URL is resized to ICON_SIZE
		 * only for http(s) URLs; other URLs are stored unchanged.
		 */
		private void bindView(final ViewHolder holder, final AppInfo item) {
			if (holder.desc != null)
				holder.desc.setText(item.getDescription());
			holder.name.setText(item.getName());
			holder.info = item;

			String url = item.getIconUrl();
			holder.icon.setTag(url);
			if (url != null && url.toLowerCase().startsWith("http"))
				holder.info.setThumbUrl(ImageUrlUtil.getSizedUrl(url, ImageUrlUtil.ICON_SIZE));
			else
				holder.info.setThumbUrl(url);
			holder.button.setOnClickListener(new AppDownloadClickListener(item));
			updateButtonText(holder.button, item);

			Drawable cachedImage = imageCache.loadDrawable(url, new AppIconLoadCallback(this));

			// A cache miss shows the placeholder until the callback delivers the image.
			if (cachedImage == null) {
				holder.icon.setImageResource(R.drawable.personalize_no_find_small);
			} else {
				holder.icon.setImageDrawable(cachedImage);
			}

			holder.icon.setOnClickListener(new AppClickListener(this, item));

			holder.descLayout.setOnClickListener(new DescClickListener(this, item));
		}

		class ViewHolder {
			public View view;
			public ImageView icon;
			public TextView desc;
			public TextView name;
			public Button button;
			public View descLayout;
			public AppInfo info;
		}

		private class ItemHolder {
			public ViewHolder holder = new ViewHolder();

			/**
			 * The inner fields are looked up only when the root layout is found; otherwise they
			 * stay null.
			 */
			public ItemHolder(View view) {
				holder.view = view.findViewById(R.id.themeapp_LinearLayout00);
				if (holder.view != null) {
					holder.icon = (ImageView) holder.view.findViewById(R.id.themeapp_icon);
					holder.name = (TextView) holder.view.findViewById(R.id.themeapp_name);
					holder.desc = (TextView) holder.view.findViewById(R.id.themeapp_desc);
					holder.button = (Button) holder.view.findViewById(R.id.themeapp_state);
					holder.descLayout = holder.view.findViewById(R.id.themeapp_descLayout);
				}
			}
		}
	}

	/**
	 * States -1, 1, 2, 5 and 6 start a download; state 5 does so only when a newer version than
	 * the installed one exists. The label and state 4 are set before the task runs off the UI
	 * thread, which prevents a second click from starting another download. State 0 pauses and
	 * state 3 installs. States 4 and any others do nothing.
	 */
	void handleButtonClick(Button button, AppInfo item) {
		Resources r = context.getResources();
		switch (item.getState()) {
			case -1:
			case 1:
			case 2:
			case 5:
			case 6:
				// 已安装且没有新版本时不处理
				if (5 == item.getState()) {
					if (!BuildUtils.isNewerVersion("" + item.getVersionName(),
							BuildUtils.getVersionName(context, item.getPackageName())))
						break;
				}
				button.setText(r.getString(R.string.theme_shop_v6_down_wait));
				item.setState(4);
				ThreadUtil.execute(new StartDownloadTask(this, item));
				break;
			case 0:
				item.setState(1);
				button.setText(r.getString(R.string.theme_shop_v6_down_pause_with_progress, item.getProgress()));
				ThreadUtil.execute(new PauseDownloadTask(this, item));
				break;
			case 3:
				ThreadUtil.execute(new InstallApkTask(this, item));
				break;
			default:
				break;
		}
	}

	/**
	 * Fills a missing download URL from the entry's id. It then resets the state to 6, raises it
	 * to 5 when the package is installed, or to 3 when the file at getFilePath exists. Any earlier
	 * download or pause state is overwritten.
	 */
	public static void refreshAppStates(Context context, ArrayList appInfos) {
		if (appInfos != null) {
			for (int i = 0; i < appInfos.size(); i++) {
				AppInfo appInfo = (AppInfo) appInfos.get(i);
				if (TextUtils.isEmpty(appInfo.getDownloadUrl())) {
					appInfo.setDownloadUrl(DownloadUrlBuilder.build(context, appInfo.getId(), appInfo.getId())
							+ "");
				}

				appInfo.setState(6);
				if (IntentUtils.isAppInstalled(context, appInfo.getPackageName())) {
					appInfo.setState(5);
				} else {
					File f = new File(appInfo.getFilePath());
					if (f.exists())
						appInfo.setState(3);
				}
			}
		}
	}

	/**
	 * Holds the entry bound at bind time, so a recycled row gets a new listener in bindView.
	 */
	private class AppDownloadClickListener implements OnClickListener {
		private AppInfo appInfo;

		public AppDownloadClickListener(AppInfo appInfo) {
			this.appInfo = appInfo;
		}

		@Override
		public void onClick(View v) {
			if (this.appInfo != null) {
				// The service is bound before the click is handled so the download tasks have a
				// manager to work with.
				bindDownloadService();
				downloadStarted = false;
				Button button = (Button) v;
				handleButtonClick(button, this.appInfo);
				StatisticsReporter.submitEventLabel(v.getContext(), 14071305, "XZ");
			}
		}

	}

	/**
	 * Reads "download_url", "state" (default 6) and "progress" (default 0). Each existing adapter
	 * updates its own matching entry, so an entry listed in several lists is updated in each of
	 * them.
	 */
	private class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String downloadUrl = intent.getStringExtra("download_url");
			if (downloadUrl != null) {
				int state = intent.getIntExtra("state", 6);
				int progress = intent.getIntExtra("progress", 0);
				if (appAdapter != null)
					appAdapter.updateState(downloadUrl, state, progress);
				if (pluginAdapter != null)
					pluginAdapter.updateState(downloadUrl, state, progress);
				if (recAdapter != null)
					recAdapter.updateState(downloadUrl, state, progress);
			}
		}
	}

	/**
	 * Any add, change or remove of a package that belongs to the loaded entries refreshes all
	 * three adapters once, then stops scanning. appInfos is non-null here, because the receiver is
	 * registered only after setAppInfos has stored a list.
	 */
	private class PackageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent.getData().getSchemeSpecificPart();
			if (packageName != null) {
				for (int i = 0; i < appInfos.size(); i++) {
					if (packageName.equals(((AppInfo) appInfos.get(i)).getPackageName())) {
						if (appAdapter != null) {
							appAdapter.refresh();
						}
						if (pluginAdapter != null) {
							pluginAdapter.refresh();
						}
						if (recAdapter != null) {
							recAdapter.refresh();
						}
						return;
					}
				}
			}
		}
	}
}
