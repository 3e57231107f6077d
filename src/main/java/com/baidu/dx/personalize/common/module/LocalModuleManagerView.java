/*
 * Shows the installed modules of one theme type, followed by the local lock screens, in a
 * two-column grid, and opens the matching detail screen when a cell is tapped. loadTheme must come
 * first: it registers the package-removal and list-refresh receivers. On its first call only, it
 * also stores the theme key and starts the list load on a worker thread. reloadItems refills the
 * shared item list under the view's lock and signals refreshHandler, and refresh repeats that
 * while an adapter exists. release, which also runs when the view leaves its window, unregisters
 * both receivers and drops the adapter.
 */
package com.baidu.dx.personalize.common.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.lock.LockMainActivity;
import com.baidu.dx.personalize.lock.dxlock.DXLockDetailActivity;
import com.baidu.dx.personalize.lock.dxlock.DXLockItem;
import com.baidu.dx.personalize.lock.dxlock.DXLockManager;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.module.ThemeItem;
import com.nd.hilauncherdev.theme.module.ThemeManager;
import com.nd.hilauncherdev.theme.module.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalModuleManagerView extends CommonAppView implements
		AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	GridView gridView;
	View noLockLayout;
	ModuleAdapter adapter;
	Context context;
	/**
	 * Shared by reference with every ModuleAdapter built here, so clearing or refilling it changes
	 * what the adapter reads. Holds ThemeItem objects, some of them DXLockItem.
	 */
	List items = new ArrayList();
	/**
	 * Position of the module to mark as in use; it is compared only against non-lock cells, and -1
	 * marks none.
	 */
	int usingIndex = -1;
	private String placeholder = "";
	/**
	 * Read once in initGrid and used by getView to size each cell.
	 */
	private int screenWidth = 0;
	private BroadcastReceiver listRefreshReceiver = new ModuleChangeReceiver(this);
	private BroadcastReceiver packageReceiver = new PackageRemovedReceiver(this);
	private Handler refreshHandler = new ManagerHandler(this);
	private String themeKey;
	private boolean firstLoad = true;

	public LocalModuleManagerView(Context context) {
		super(context);
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		this.context = context;
		inflater = LayoutInflater.from(context);
		View exterView = inflater.inflate(R.layout.lock_local_manager_view,
				null);
		addView(exterView);
		initGrid();
	}

	private void initGrid() {
		screenWidth = DisplayUtils.getDisplayMetrics().widthPixels;
		gridView = (GridView) findViewById(R.id.local_module_gridview);
		gridView.setNumColumns(2);
		adapter = new ModuleAdapter(items, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		noLockLayout = findViewById(R.id.no_lock_layout);
	}

	public void loadTheme(String themeKey) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package-removed broadcasts carry a package: URI, so without this data scheme the filter
		// would match none of them.
		filter.addDataScheme("package");
		context.registerReceiver(packageReceiver, filter);
		context.registerReceiver(listRefreshReceiver, new IntentFilter(
				"nd.panda.module.list.refresh"));
		// The list is loaded only on the first call; later calls just refresh the grid
		if (firstLoad) {
			firstLoad = false;
			this.themeKey = themeKey;
			loadAsync();
		} else {
			refreshHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public boolean isFirstLoad() {
		return firstLoad;
	}

	public void refresh() {
		// After release() the adapter is null, so this becomes a no-op. The list is read again
		// (a module deleted or added), which rebinds the grid.
		if (adapter != null) {
			reloadItems();
		}
	}

	public final void loadAsync() {
		ThreadUtil.execute(new ModuleLoadTask(this));
	}

	/**
	 * synchronized so that concurrent callers cannot interleave the clear with the refill. Modules
	 * of the theme's type are added first and local locks after them, so every lock cell comes
	 * after all module cells.
	 */
	final synchronized void reloadItems() {
		items.clear();
		items.addAll(ThemeManager.getInstance().getModules(ThemeUtils.getModuleType(themeKey)));
		items.addAll(DXLockManager.getLocalLocks(context, ""));
		if (!StringUtil.isEmpty((CharSequence) "") && !"".equals("no_lock_screen")) {
			usingIndex = -1;
		}
		adapter = new ModuleAdapter(items, gridView);
		refreshHandler.sendEmptyMessage(1);
	}

	@Override
	public void release() {
		super.release();
		// unregisterReceiver throws for a receiver that is not registered, as when release runs
		// without a prior loadTheme or runs twice; the catch keeps that from escaping.
		try {
			context.unregisterReceiver(listRefreshReceiver);
			context.unregisterReceiver(packageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The null check makes a second release skip this block. Clearing also empties the view's
		// own items list, since both refer to the same object.
		if (adapter != null) {
			adapter.clear();
			adapter = null;
			System.gc();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Leaving the window is treated as the end of the view's life, so the receivers and the
		// adapter go with it.
		release();
	}

	class ModuleAdapter extends BaseAdapter {
		private List items = new ArrayList();
		GridView gridView;

		@Override
		public Object getItem(int position) {
			return getModule(position);
		}

		/**
		 * Keeps the list reference rather than a copy, and gives each adapter its own ImageCache.
		 */
		public ModuleAdapter(List items, GridView gridView) {
			this.gridView = gridView;
			thumbnailLoader = new ImageCache();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		private ImageCache thumbnailLoader;

		public void clear() {
			items.clear();
		}

		/**
		 * Returns null for positions past the end, and getView answers that with the recycled view
		 * as it stands.
		 */
		public ThemeItem getModule(int position) {
			return position >= items.size() ? null : (ThemeItem) items
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every position reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new cell is inflated and its child views are looked up once, then kept in a
			// ViewHolder tag for recycled views to reuse.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.lock_local_grid_item, null);
				holder = new ViewHolder();

				FrameLayout img = (FrameLayout) convertView
						.findViewById(R.id.img);
				// Each cell is half the screen width less 14 dp, and its height is that width /
				// 0.6. For a 1080 px screen at 3x density, that is 540 - 42 = 498 px wide and
				// (int)(498 / 0.6) = 830 px tall.
				img.setLayoutParams(new LinearLayout.LayoutParams(screenWidth
						/ 2 - DisplayUtils.dipToPx(context, 14f), (int) ((screenWidth
						/ 2 - DisplayUtils.dipToPx(context, 14f)) / 0.6)));
				holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
				holder.maskUsing = (ImageView) convertView
						.findViewById(R.id.mask_using);

				holder.maskUpgradeable = (ImageView) convertView
						.findViewById(R.id.mask_upgradeable);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			ThemeItem item = getModule(position);
			if (null == item) {
				return convertView;
			}
			// Lock items carry their own name and in-use flag, while other modules use the
			// locale's name and usingIndex.
			if (item instanceof DXLockItem) {
				DXLockItem lockItem = (DXLockItem) item;
				holder.nameView.setText(lockItem.lockName);
				if (lockItem.using) {
					holder.maskUsing.setVisibility(View.VISIBLE);
				} else {
					holder.maskUsing.setVisibility(View.INVISIBLE);
				}
				// The tag holds the same key given to the loader, so a recycled view records which
				// item it was last bound to.
				holder.thumb.setTag(lockItem.pkgName);
				Drawable thumbnail = thumbnailLoader
						.loadLockThumbnail(context,
								lockItem.pkgName,
								new LocalThumbCallback(this));
				// When the cache returns null, the default thumbnail is shown.
				if (thumbnail == null) {
					holder.thumb.setImageResource(R.drawable.theme_default_thumb);
				} else {
					holder.thumb.setImageDrawable(thumbnail);
				}
			} else {
				if (ShopUtils.isZh()) {
					holder.nameView.setText(item.getName());
				} else {
					holder.nameView.setText(item.getEnName());
				}
				if (usingIndex == position) {
					holder.maskUsing.setVisibility(View.VISIBLE);
				} else {
					holder.maskUsing.setVisibility(View.INVISIBLE);
				}
				// Same layout as the detail screen's preview path, but built from the view's
				// themeKey rather than the item's own key.
				String thumbPath = LauncherPaths.MODULE_DIR
						+ themeKey.replace("@", "/")
						+ "/"
						+ item.getId().replace(" ", "_")
						+ "/"
						+ themeKey.replace("@", "/")
						+ "/preview.jpg";
				holder.thumb.setTag(thumbPath);
				Drawable thumbnail = thumbnailLoader.loadThumbnail(thumbPath,item.getId(),
						new LocalThumbCallbackAlt(this));

				if (thumbnail == null) {
					holder.thumb.setImageResource(R.drawable.theme_default_thumb);
				} else {
					holder.thumb.setImageDrawable(thumbnail);
				}
			}
			return convertView;
		}

	}

	class ViewHolder {
		ImageView thumb;
		ImageView maskUsing;
		ImageView maskUpgradeable;
		TextView nameView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		// Lock items open DXLockDetailActivity for a result through the hosting LockMainActivity,
		// which the context is cast to. Other modules open LocalModuleDetailActivity with the id
		// and key it requires.
		ThemeItem item = adapter.getModule(position);
		if (item instanceof DXLockItem) {
			DXLockItem lockItem = (DXLockItem) item;
			Intent detailIntent = new Intent(context,
					DXLockDetailActivity.class);
			detailIntent.putExtra("lockPkgName", lockItem.pkgName);
			detailIntent.putExtra("lockName", lockItem.lockName);
			LockMainActivity activity = (LockMainActivity) context;
			if (activity != null) {
				activity.startActivityForResult(detailIntent, 1);
			}
		} else {
			Intent detailIntent = new Intent(context,
					LocalModuleDetailActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that may not be an
			// activity.
			detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			detailIntent.putExtra("moduleId", item.getId());
			detailIntent.putExtra("moduleKey", item.getKey());
			context.startActivity(detailIntent);
		}
	}
}
