/*
 * Shows the installed themes and local theme files in a grid, and opens the matching detail screen
 * when one is tapped. Setup inflates the layout, registers receivers for install, refresh and
 * delete broadcasts, and starts loadThemes on a worker thread. The handler then fills themeList,
 * which the adapter shares as its own item list. On each resume the view scans for updates, drops
 * themes whose packages are gone and redraws. selectedIndex marks the theme in use, and the
 * adapter shifts it when items before it are removed.
 */
package com.baidu.dx.personalize.theme.localtheme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.assit.ThemeScanner;
import com.baidu.dx.personalize.theme.localmanage.ThemeDetailActivity;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.receiver.OnlineThemeOperateAssit;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地主题管理器
 *
 */
public class LocalThemeManagerView extends CommonAppView implements AdapterView.OnItemClickListener {

	private boolean isMyFileMode;

	/**
	 * The adapter is given this same list object, so anything added or removed here shows in the
	 * grid after notifyDataSetChanged, and clearItems empties it too.
	 */
	List  themeList = new ArrayList(); // 主题列表

    /**
     * Theme ids in the order loadThemes visited them; it is rebuilt on each load from the worker
     * thread.
     */
    private ArrayList themeIds = new ArrayList(); // 主题包名

	ThemeGridAdapter  adapter;

	GridView gridView;

    /**
     * Theme whose package is checked once on the next resume; removeUninstalledTheme clears it
     * whatever the result.
     */
    private ThemeInfo pendingDeleteTheme = null;

	ProgressDialog2 loadingDialog;

	/**
	 * Grid position of the theme in use, or -1 before any match; getView draws the using mark only
	 * on this position.
	 */
	int selectedIndex = -1;

	private int screenWidth = 0;
	
	/**
	 * Package ids checked on resume by removeUninstalledThemes, which empties the list afterwards.
	 */
	ArrayList pendingCheckPackages = new ArrayList(); // 待删除的主题

	private Handler handler = new ThemeListHandler(this);

	/**
	 * init registers both receivers and onDestroy unregisters them, so the two calls have to pair
	 * up.
	 */
	private BroadcastReceiver installReceiver = new ThemeInstallReceiver(this);

	private BroadcastReceiver deleteReceiver = new ThemeDeleteReceiver(this);
	Context context;

    public LocalThemeManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context = context;
        init();
    }

    public LocalThemeManagerView(Context context) {
        super(context);
		this.context = context;
        init();
    }

    @Override
    public void inflateLayout(int layoutId) {
        // Inflates straight into this view, so the layout's children become its own and
        // findViewById in init can find them.
        LayoutInflater.from(context).inflate(layoutId, this);
    }

	private void init(){

		// The layout has to be inflated first, since initGridView and the bottom-layout lookup
		// search it for their views.
		this.inflateLayout(R.layout.theme_local_manager_activity_new);

		ThemeRepository.init(context);

		initGridView();
		
		IntentFilter installFilter = new IntentFilter(ThemeBroadcasts.THEME_INSTALL_ACTION);
		installFilter.addAction(ThemeBroadcasts.REFRESH_ACTION);
		context.registerReceiver(installReceiver, installFilter);
		context.registerReceiver(deleteReceiver, new IntentFilter("com.daldato.dxhome.theme.del.fromThemeDetailActivity"));

        // The cast requires the hosting context to be an Activity; checkThemeUpdate casts it the
        // same way.
        isMyFileMode = ((Activity)context).getIntent().getBooleanExtra("myfile_open", false);
        if (isMyFileMode) {
            findViewById(R.id.theme_bottom_layout).setVisibility(View.GONE);
        }

		// Themes are read off the main thread, and the result reaches the grid through the
		// handler.
		ThreadUtil.execute(new LoadThemesRunnable(this));

		// Used by getView to size each cell to a third of the screen width.
		screenWidth = DisplayUtils.getDisplayMetrics().widthPixels;
        
    }
    
    private void initGridView(){
    	
    	gridView = (GridView) findViewById(R.id.local_theme_gridview);
		adapter = new ThemeGridAdapter(themeList, gridView);
		gridView.setAdapter(adapter);
    	gridView.setOnItemClickListener(this);
    	
    }

	@Override
	public void onResume() {
        super.onResume();
		// The update scan runs first, then the single pending theme and the pending package list
		// are checked, and only then is the grid redrawn.
		checkThemeUpdate();
        removeUninstalledTheme();
        removeUninstalledThemes();
		adapter.notifyDataSetChanged();
		
		//统计主题管理器展现
		StatisticsReporter.submitEventLabel(context, 14071305, "BD");
	}
	
	@Override
	public void onDestroy(){
        super.onDestroy();
		context.unregisterReceiver(installReceiver);
		context.unregisterReceiver(deleteReceiver);
		if(null != loadingDialog && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		adapter.clearItems();
	}

	/**
	 * 读取主题列表
	 */
	public final synchronized void loadThemes(){

		// The new list is built apart and handed to the main thread, which fills the shown list
		// with it (message 2) and clears the pending checks (message 3).
		List themes = new ArrayList();
		themeIds.clear();
		handler.sendEmptyMessage(3);

        // 加默认主题
		themes.add(createDefaultTheme());
		themes.addAll(ThemeRepository.getThemes("-1", false, true));

		loadLocalThemeFiles(themes);
        // 加载正在使用的主题
		String currentTheme = ThemeConfig.getInstance(context).getCurrentThemeId();
		for (int i = 0; i < themes.size(); i++) {
    		ThemeInfo theme = (ThemeInfo) themes.get(i);
    		themeIds.add(theme.id);
            // 若是当前主题，或者序列主题下有当前主题
            if (currentTheme.equalsIgnoreCase(theme.id) || (!"0".equals(currentTheme) && 3 == theme.type && currentTheme.startsWith("series#") && theme.seriesIds.contains(currentTheme))) {
    			selectedIndex = i;
                // index == 0的时候是默认主题，留在首位，index（ > 0）时将当前主题置于次位（ == 1）
    			if(selectedIndex > 1){
    				themes.remove(theme);
    				themes.add(1, theme);
    				selectedIndex = 1;
    			}
    		}

    	}

		// The finished list goes to the main thread as the message object; themeList itself is not
		// touched on this thread.
		handler.obtainMessage(2, themes).sendToTarget();
    }

    private ThemeInfo createDefaultTheme() {
        // The built-in theme has id "0" and uses the same localized string for both names.
        ThemeInfo theme = new ThemeInfo();
        theme.id = "0";
        theme.name = context.getResources().getString(R.string.theme_default_name);
        theme.englishName = context.getResources().getString(R.string.theme_default_name);
        return theme;
    }

    private void loadLocalThemeFiles(List themes) {
        // 加载本地主题文件
        ArrayList localThemeFiles = ThemeFileManager.listPandoraThemes(false);
        // 当大于0个的时候开始把本地主题信息插入themes
        if (localThemeFiles.size() > 0) {
            // Each theme file path becomes a type 100 entry whose id is the path itself; a file
            // the loader returns null for is left out.
            for (String p : (ArrayList<String>) localThemeFiles) {
                ThemeInfo themeInfo = new ThemeInfo();
                ThemeLoadResult theme = ThemeLoader.load(context, p, false, false);
                if (theme != null) {
                    themeInfo.name = theme.getName();
                    themeInfo.englishName = theme.getName();
                    themeInfo.id = p;
                    themeInfo.type = 100;
                    themes.add(themeInfo);
                }
            }
        }
    }

    /**
	 * 检查主题更新
	 */
	private void checkThemeUpdate() {
		ThemeScanner upHandler = new ThemeScanner((Activity) context, false);
		// Runs on every resume, so the scan repeats each time the view comes back.
		upHandler.startScan(true);
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// getTheme returns null for a position past the end, and then the tap does nothing.
		ThemeInfo theme = adapter.getTheme(position);
		
		if(null != theme){

			// Recommended entries open the shop detail by their server id; series (type 3) open
			// the series list by theme id; all others open the theme detail with the theme id as
			// the target package.
			if(theme.isRecommend){

				Intent intent = new Intent();
				intent.setClass(context, ThemeShopV2ThemeDetailNewActivity.class);
				intent.putExtra("themeid", theme.serverThemeId);
				intent.putExtra("extra_entry", new AnalysisConstants.AnalyticsTracker(theme.serverThemeId, AnalysisConstants.ENTRY_LOCAL_THEME));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

            } else {

                if (3 == theme.type) {
                    Intent intent = new Intent(context, LocalThemeSeriesDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("seriesId", theme.id);
                    context.startActivity(intent);
                } else {
					Intent intent = new Intent(context, ThemeDetailActivity.class);
					intent.setPackage(theme.id);
					intent.putExtra("extra_seleItem_PgkName",
							theme.id);
					intent.putExtra("fromLauncher", true);
					context.startActivity(intent);
                }
			}
		}
	}

	public void removeUninstalledTheme(){

		// Checks the one theme queued for deletion: if its package can no longer be found, it is
		// removed from the manager, logged and dropped from the grid; if the package is found,
		// nothing changes.
		if(null != pendingDeleteTheme){

			try {
				String id = pendingDeleteTheme.id;
				// The last eight characters, the length of "#PANDORA", are cut off before the
				// package lookup, so an id such as "com.a.b#PANDORA" is looked up as "com.a.b".
				if(ThemeFileManager.isPandoraPackage(id)){
					int index = id.length() - "#PANDORA".length();
					id = id.substring(0, index);
				}
				// Only the exception matters here: createPackageContext throws
				// NameNotFoundException when no package has this name, and that is taken as the
				// theme being uninstalled.
				context.createPackageContext(id, 0);
			} catch (PackageManager.NameNotFoundException e) {
				ThemeManager.getInstance().removeTheme(context, pendingDeleteTheme.id);
				OnlineThemeOperateAssit.sendThemeDeleteLog(pendingDeleteTheme.id);
				adapter.removeItem(pendingDeleteTheme);
				adapter.notifyDataSetChanged();
			}
			// Cleared in both outcomes, so each queued theme is checked once.
			pendingDeleteTheme = null;
		}
	}

	/**
	 * Applies the same check as removeUninstalledTheme to each queued package, but the full id,
	 * suffix included, is used to remove the theme and to find its grid item.
	 */
	final void removeUninstalledThemes() {

		if(pendingCheckPackages.size() < 1){
			return;
		}
		for (Iterator iter = pendingCheckPackages.iterator(); iter.hasNext();) {
			String packageName = (String) iter.next();
			ThemeInfo theme = null;
			try {
				String id = packageName;
				if(ThemeFileManager.isPandoraPackage(id)){
					int index = id.length() - "#PANDORA".length();
					id = id.substring(0, index);
				}
				context.createPackageContext(id, 0);
			} catch (PackageManager.NameNotFoundException e) {
				ThemeManager.getInstance().removeTheme(context, packageName);
				OnlineThemeOperateAssit.sendThemeDeleteLog(packageName);
				// findThemeById returns null when the grid has no such id; removeItem(null) then
				// finds index -1 and removes nothing.
				theme = findThemeById(packageName);
				adapter.removeItem(theme);
				adapter.notifyDataSetChanged();
			}
		}
		// The whole list is cleared after the pass, so a package that is still installed is not
		// checked again until it is queued anew.
		pendingCheckPackages.clear();
	}

    /** Reads the local themes anew, off the main thread. */
    public void loadLocalThemes() {
        ThreadUtil.execute(new LoadThemesRunnable(this));
    }

    /** Whether the grid has read no themes yet. */
    public boolean isNeedReload() {
        return themeList.isEmpty();
    }

    /**
     * Linear search of themeList for the first theme whose id equals the given one; returns null
     * for a null id or when nothing matches.
     */
    private ThemeInfo findThemeById(String packageName){
    	
    	if(null != packageName){
    		
    		for (Iterator iter = themeList.iterator(); iter.hasNext();) {
				ThemeInfo theme = (ThemeInfo) iter.next();
				if(packageName.equals(theme.id)){
					return theme;
				}
			}
    	}
    	
    	return null;
    }
    
     /**
      * Caches a grid cell's child views in the cell's tag, so recycled cells skip findViewById.
      */
     class ThemeViewHolder {
    	ImageView thumbBg;
        ImageView thumb;
        ImageView usingMark;
        ImageView upgradeMark;
		ImageView seriesMask;
        TextView nameView;
    }


     class ThemeGridAdapter extends BaseAdapter {
    	
    	private List items = new ArrayList();
    	
    	private ThemeImageLoader imageLoader;
		GridView gridView;

		public ThemeGridAdapter(List list, GridView gridView){
    		this.gridView = gridView;
            imageLoader = new ThemeImageLoader();
    		// Keeps the caller's list itself, not a copy, so this adapter and themeList hold the
    		// same items.
    		items = list;
    	}
    	
		/**
		 * Keeps selectedIndex on the same theme: if the removed item sat before it, the index
		 * drops by one. Example: with 3 selected, removing index 1 makes it 2. Removing the
		 * selected item itself leaves the index unchanged.
		 */
		public void removeItem(ThemeInfo theme){
			int index = items.indexOf(theme);
			items.remove(theme);
			if(-1 != index && selectedIndex > index){
				selectedIndex--;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getTheme(position);
		}

		/**
		 * Detaches each thumbnail's callback before emptying the list; because the list is shared,
		 * themeList is emptied as well.
		 */
		public void clearItems(){
    		for (int i = 0; i < items.size(); i++) {
				Drawable drawable = ((ThemeInfo) items.get(i)).thumbnail;
				if(null != drawable){
					drawable.setCallback(null);
				}
			}
    		items.clear();
    	}
    	
		public ThemeInfo getTheme(int position){
			// Returns null, rather than throwing, for a position at or beyond the end.
			return position >= items.size() ? null : (ThemeInfo) items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			final ThemeViewHolder viewHolder;
			
            if (null == view) {
            	
                view = View.inflate(context, R.layout.theme_local_grid_item, null);
				// The cell image is a third of the screen width less 14dp wide, and its height is
				// that width / 0.6. Example: on a 1080px screen where 14dp is 42px, the width is
				// 360 - 42 = 318 and the height is (int)(318 / 0.6) = 530.
				view.findViewById(R.id.theme_img).setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3 - DisplayUtils.dipToPx(context, 14.0F), (int)((screenWidth / 3 - DisplayUtils.dipToPx(context, 14.0F))/ 0.6) ));
                viewHolder = new ThemeViewHolder();
				viewHolder.thumbBg = (ImageView) view.findViewById(R.id.thumb_bg);
                viewHolder.thumb = (ImageView) view.findViewById(R.id.theme_thumb);
                viewHolder.usingMark = (ImageView)view.findViewById(R.id.theme_using);
				viewHolder.upgradeMark = (ImageView) view.findViewById(R.id.theme_upgradeable);
				viewHolder.seriesMask = (ImageView)view.findViewById(R.id.theme_series_mask);
                viewHolder.nameView = (TextView) view.findViewById(R.id.theme_name);
				view.setTag(viewHolder);
			} else {
                viewHolder = (ThemeViewHolder)view.getTag();
                // A recycled cell's old thumbnail is cleared, so it doesn't show under a different
                // theme while the new one loads.
                viewHolder.thumb.setImageDrawable(null);
			}

			final ThemeInfo theme = getTheme(position);


			if(null != theme){

				if(ShopUtils.isZh()){
					viewHolder.nameView.setText(theme.name);
				}else{
					viewHolder.nameView.setText(theme.englishName);
				}

				if(3 == theme.type){
					viewHolder.seriesMask.setVisibility(View.VISIBLE);
				}else{
					viewHolder.seriesMask.setVisibility(View.INVISIBLE);
				}

				// Both marks are set in both directions because cells are recycled and may still
				// carry an earlier state.
				if(LocalThemeManagerView.this.selectedIndex == position){
					viewHolder.usingMark.setVisibility(View.VISIBLE);
				} else {
					viewHolder.usingMark.setVisibility(View.INVISIBLE);
				}
                // 默认第一个
				if(position == 0){
					viewHolder.thumb.setImageDrawable(LocalThemeManagerView.this.context.getResources().getDrawable(R.drawable.theme_default_thumb));
				}else if (theme.isRecommend) {
					viewHolder.thumb.setImageResource(R.drawable.theme_recommend_thumb);
				}else {
					// The thumb view is tagged with the key handed to the loader: the theme id for
					// local files (type 100), otherwise the key from getThumbKey; the setTag just
					// below overwrites this one in either case.
					String tag = ThemeBroadcasts.getThumbKey(theme.id, theme.type);
					viewHolder.thumb.setTag(tag);
                    Drawable drawable = null;
                    // 本地文件
                    if (100 == theme.type) {
                        viewHolder.thumb.setTag(theme.id);
                        drawable = imageLoader.loadLocalThumb(context, theme.id, new LocalThumbCallback(this));
                    } else {
                        viewHolder.thumb.setTag(tag);
                        drawable = imageLoader.loadThumb(tag, theme.id, new ThumbCallback(this));
                    }
					// When the loader hands back no drawable right away, the placeholder
					// background is shown.
					if (drawable == null) {
						viewHolder.thumb.setImageResource(R.drawable.theme_thumb_bg);
					} else {
						viewHolder.thumb.setImageDrawable(drawable);
					}
				}
			}
			return view;
		}
    	
    }

}
