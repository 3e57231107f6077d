/*
 * Base activity for a swipeable detail screen of locally stored skins and lock screens; subclasses
 * supply the item list, the item views and the actions. onCreate picks the starting item from one
 * of three intent extras and lets initData fill items. It then builds one gallery child per item
 * but binds only the selected page and its neighbours. Every resume and refresh goes through
 * updateForPosition, which updates arrows, the use button and the delete and settings icons.
 * Thumbnails come from loadThumbnail through a static map of weak references that each onCreate
 * replaces and onDestroy empties, while a package-removed receiver lives from onCreate to
 * onDestroy.
 */
package com.baidu.dx.personalize.theme.localmanage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.PackageNames;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.file.ThemeFileHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 皮肤、锁屏管理详情基类
 */
public abstract class LocalManagerDetailActivity  extends Activity {
	
    /** 上下文 */
    protected Context context;
    
    /** 显示的项列表 */
	protected List items = new ArrayList();
	
	/** 标题 */
	protected TextView titleView;
	
	/** 画廊组件 **/
	protected MySlideView2 gallery;
	
	/** 动态壁纸设置图标 */
    protected ImageView settingsView;
	
	/** 删除图标 */
	protected ImageView deleteView;
	
	/** 布局填充 */
	protected LayoutInflater inflater;
	
	protected Button actionButton;
	
	Button useButton;
	
	/**
	 * Besides paging, the delete dialog listeners use this view to post runnables onto the UI
	 * thread.
	 */
	ImageView leftArrow;
	ImageView rightArrow;
	
	protected boolean fromLauncher = false;
	
	private boolean firstResume = true;
	
	/**
	 * Id of the item to open first, read from the intent in onCreate; when it is null the gallery
	 * starts at index 0.
	 */
	protected String selectedPkg;
	/**
	 * Id of the item in use. updateDeleteButton leaves the icons untouched while this is null or
	 * empty, and hides the delete icon for the item whose id matches it, ignoring case.
	 */
	protected String pkgName; 
	
	/**
	 * Set by the delete dialog listeners just before they start an uninstall.
	 */
	protected ThemeInfo selectedItem = null;
	
	/**
	 * Keyed by item.id with WeakReference<Drawable> values. It is static, so every instance shares
	 * whichever map the latest onCreate created.
	 */
	private static HashMap drawableCache;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver packageReceiver = new PackageRemovedReceiver(this);
	   
	private Handler handler = new Handler();
	
	/**
	 * The returned view must be a DetailItemView, because bindItem, unbindItem, unbindAllItems and
	 * rebuildGallery cast gallery children to it.
	 */
	abstract protected View createItemView(ViewGroup parent);
    
    /**
     * Must fill items. It runs before indexOfPkg and rebuildGallery, which both read the list.
     */
    abstract protected void initData();
    
    abstract protected void handleIntent(Intent intent);
    
    abstract protected void onItemBound(int position);
    
    abstract protected void onPageChanged(int position);

    abstract protected void applySelectedTheme();

    abstract protected void confirmDeleteSelected();

    abstract protected void previewSelectedTheme();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Replacing the static map here drops whatever an earlier instance cached.
		drawableCache = new HashMap();
		Intent intent = getIntent();
		fromLauncher = intent.getBooleanExtra("fromLauncher", false);
		// The three extras are tried in order. Only a value from the second key gets "#PANDORA"
		// appended, e.g. "com.x" becomes "com.x#PANDORA", so it can equal an item id that ends in
		// that suffix.
		selectedPkg = intent.getStringExtra("extra_seleItem_PgkName");
		if(selectedPkg == null){
			selectedPkg = intent.getStringExtra("Theme_details_selected_pkg");
			//通过Theme_details_selected_pkg传入的包名需要追加#PANDORA后缀
			if (selectedPkg == null) {
				selectedPkg = intent.getStringExtra("LockScreen_details_selected_pkg");
			} else {
				selectedPkg += "#PANDORA";
			}
		}
		inflater = LayoutInflater.from(this);
		initData();
		setContentView(R.layout.localmaanger_details_layout);
		registerPackageReceiver();
		titleView = (TextView)findViewById(R.id.lockscreen_details_title);
		settingsView = (ImageView) findViewById(R.id.dynamic_wallpaper_settings);
		settingsView.setOnClickListener(new SettingsClickListener(this));
		useButton = (Button)findViewById(R.id.lockscreen_details_use_btn);
		
		deleteView = (ImageView)findViewById(R.id.lockscreen_delete);
		leftArrow = (ImageView)findViewById(R.id.lockscreen_details_left_arrow);
		rightArrow = (ImageView)findViewById(R.id.lockscreen_details_right_arrow);
		gallery = (MySlideView2)findViewById(R.id.lockscreen_details_gallery);
		if (selectedPkg != null) {
			int index = indexOfPkg(selectedPkg);
			// An id that no item has closes the screen. The receiver registered above is still
			// unregistered in onDestroy, but no click listeners are set.
			if (index == -1) {
			    finish();
			    return;
			}
			rebuildGallery(index);
			gallery.selectChild(index);
		} else {
			rebuildGallery(0);
		}
		leftArrow.setOnClickListener(new LeftArrowClickListener(this));
		rightArrow.setOnClickListener(new RightArrowClickListener(this));
		gallery.setOnScrollListener(new GalleryPageListener(this));
		gallery.setOnClickListener(new GalleryClickListener(this));
		deleteView.setOnClickListener(new DeleteClickListener(this));
		useButton.setOnClickListener(new UseClickListener(this));
		StatisticsReporter.submitEventLabel(context, 14071305,"BD");
    }
	
	
	/**
	 * getItem yields null when getItemType(position) is 0, and that null is passed to bindTheme as
	 * is.
	 */
	public void bindItem(int position) {
		DetailItemView child = (DetailItemView)gallery.getChildAt(position);
        child.bindTheme(getItem(position));
	}

	public void unbindItem(int position) {
		DetailItemView child = (DetailItemView)gallery.getChildAt(position);
        child.reset();
	}

	/**
	 * Resets the old children, then adds one new view per item but binds only position - 1,
	 * position and position + 1 where they lie in the list. For example, position 0 with 5 items
	 * binds 0 and 1, and position 4 binds 3 and 4; other pages stay unbound until bindItem is
	 * called for them.
	 */
	private void rebuildGallery(int position) {
		unbindAllItems();
		gallery.removeAllViews();
		
		int count = items.size();
		
		for (int i = 0; i < count; i++) {
			DetailItemView child = (DetailItemView)createItemView(gallery);
			gallery.addView(child);
			if (position > 0 && i == position - 1) {
				bindItem(i);
			} else if (position < items.size() - 1 && i == position + 1) {
				bindItem(i);
			} else if (position == i) {
				bindItem(i);
			}
		}
	}
	
	
	/** Opens the dynamic wallpaper app, where the theme's live wallpaper is set up. */
	void onSettingsClicked() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(PackageNames.wallpaperPackage);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/** 打开皮肤商店 */
	protected void openThemeShop() {
		Intent intent=new Intent();
		// When ThemeShopV3LauncherExAPI reports the shop isn't ready, the shop activity is started
		// by class name instead; in either case this screen finishes.
		if (ThemeShopV3LauncherExAPI.isShopReady(context)) {
			intent.setClass(this, PersonalizeActivityGroup.class);
		} else {
			intent.setClassName(this, "com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would match
		// none of them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		refreshLater();
		handler.removeCallbacksAndMessages(null);
		// Detaches the cached drawables from their views and empties the shared map.
		clearDrawableCache();
		unregisterReceiver(packageReceiver); 
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes all page-dependent controls on each resume, such as on returning from the
		// uninstall screen.
		updateForPosition(gallery.getCurrentIndex());
		if (firstResume) {
			firstResume = false;
		}
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The position parameter only feeds the getItemType check. The rest reads the item at
	 * gallery.getCurrentIndex().
	 */
	protected void updateDeleteButton(int position) {
		if (getItemType(position) == 0) {
			deleteView.setVisibility(ImageView.GONE);
		} else {
			ThemeInfo tt = (ThemeInfo)items.get(gallery.getCurrentIndex());
			if (tt != null && !TextUtils.isEmpty(pkgName)) {
				String pkg = ((ThemeInfo)items.get(gallery.getCurrentIndex())).id;
				// The settings icon shows only when the wallpaper app is installed, the item is
				// type 0 and its id isn't "0".
				if(IntentUtils.isAppInstalled(this, PackageNames.wallpaperPackage)&&tt.type == 0&&!"0".equals(pkg)){
					settingsView.setVisibility(ImageView.VISIBLE);
				}else{
					settingsView.setVisibility(ImageView.GONE);
				}
				boolean isNotUsed = true;
				//去掉#PANDORA后缀
				if (ThemeFileManager.isPandoraPackage(pkg)) {
					pkg = pkg.substring(0, pkg.length() - "#PANDORA".length());
				}
				// Installed system apps and updated system apps keep the delete icon hidden. If
				// getPackageInfo throws, the trace is printed and the checks below decide.
				if (ThemeFileManager.isPackageInstalled(LauncherPaths.getContext(), pkg)) {
					try {
						PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);
						if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 
								|| ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
							deleteView.setVisibility(ImageView.GONE);
							isNotUsed = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(isNotUsed) {
					// The id "0" and the item equal to pkgName (ignoring case) never get a delete
					// icon.
					boolean dynamicWallpaperNotUsed = !"0".equals(tt.id)
							&& !pkgName.equalsIgnoreCase(tt.id);
					boolean lockscreenNotUsed = true;
					
					// 正在使用的系列包含当前项时，不显示删除按钮
					boolean lockNow = dynamicWallpaperNotUsed && !"0".equals(pkgName) && (3 == tt.type) && pkgName.startsWith("series#") && tt.seriesIds.contains(pkgName);
					if (lockNow) {
						lockscreenNotUsed = false;
					}
					
					isNotUsed = dynamicWallpaperNotUsed && lockscreenNotUsed;
				}
				if (isNotUsed) {
					deleteView.setVisibility(ImageView.VISIBLE);
				} else {
					deleteView.setVisibility(ImageView.GONE);
				}
			}
		}
	}
	
	/**
	 * With a single item both arrows are hidden, because 0 is both the first and the last index.
	 * INVISIBLE keeps their layout space.
	 */
	protected void updateArrows(int position) {
		leftArrow.setVisibility(ImageView.VISIBLE);
		rightArrow.setVisibility(ImageView.VISIBLE);
		if (position == 0) {
			leftArrow.setVisibility(ImageView.INVISIBLE);
		}
		if (position == getItemCount() - 1) {
			rightArrow.setVisibility(ImageView.INVISIBLE);
		}
	}
	
	private void updateUseButton(int position) {
		useButton.setText(R.string.lockscreen_use_btn);
	}

	/**
	 * Negative positions change nothing. Otherwise the subclass hooks and control updates run in a
	 * fixed order, with onPageChanged first and updateDeleteButton last.
	 */
	final void updateForPosition(int position) {
		if (position >= 0) {
			onPageChanged(position);
			updateArrows(position);
			onItemBound(position);
			updateUseButton(position);
			updateDeleteButton(position);
		}
	}
	

	/**
	 * Rebuilds around the old index, then clamps it to the last item. For example, index 4 after
	 * the list shrank to 4 items becomes 3, which the rebuild already bound as the neighbour of 4;
	 * an empty list gives -1, and nothing is selected.
	 */
	public void refresh() {
		if (gallery != null) {
			int current = gallery.getCurrentIndex();
			rebuildGallery(current);
			if (current > getItemCount() - 1) {
				current = getItemCount() - 1;
			}
			if (current >= 0) {
				gallery.selectChild(current);
				updateForPosition(current);
			}
		}
	}
	
	/**
	 * Defers refresh to a later pass of the handler's message queue instead of running it inside
	 * the current call.
	 */
	public void refreshLater() {
		handler.post(new RefreshRunnable(this));
	}
	
	/**
     * Unbind all item views.
     */
	public void unbindAllItems() {
        final MySlideView2 container = gallery;
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
        	DetailItemView child = (DetailItemView) container.getChildAt(i);
            child.reset();
        }
    }

   
    
    public ThemeInfo getItem(int position) {
        return getItemType(position) == 0 ? null : (ThemeInfo)items.get(position);
    }

    /**
     * Base value is 1. getItem and updateDeleteButton treat 0 as a position without a ThemeInfo.
     */
    public int getItemType(int position) {
        return 1;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    
	/**
	 * Exact, case-sensitive match on item.id. Returns the first matching index, or -1.
	 */
	private int indexOfPkg(String pgkName) {
		int i=0;
	    for (ThemeInfo item : (List<ThemeInfo>)items) {
            if (pgkName.equals(item.id)) {
            	return i;
            }
            i++;
        }
	    return -1;
	}
	
	/**
	 * Needs drawableCache from an onCreate. A cache entry whose referent was collected gives null
	 * and triggers a reload. An uncached id "0" gets the built-in default thumbnail, which isn't
	 * put in the cache. Type 100 returns null when the theme can't be loaded.
	 */
	public static Drawable loadThumbnail(ThemeInfo item) {
		Drawable drawable = null;
		if (drawableCache.containsKey(item.id)) {
			WeakReference<Drawable> ref = (WeakReference<Drawable>) drawableCache.get(item.id);
			drawable = ref.get();
		} else if ("0".equals(item.id)) {
			drawable = LauncherPaths.getContext().getResources().getDrawable(R.drawable.theme_default_thumb);
			drawable = scaleDrawable(drawable, false);
		}
		
		if (drawable == null) {
			if (100 == item.type) {
				ThemeLoadResult loadResult = ThemeLoader.load(LauncherPaths.getContext(), item.id, false,false);
				if (loadResult == null) {
					return null;
				}
				drawable = loadResult.getPreview(true);
				drawableCache.put(item.id, new WeakReference<Drawable>(drawable));
			}else if(item.type == 0){
				// Tries preview0.b, then thumbnail.b in the theme's folder. The resource fallback
				// is scaled with isnew false, so its bitmap isn't recycled.
				String imagePath0 = LauncherPaths.themesDir + item.dirName + "res/drawable/preview0.b";
				try {
					drawable = loadDrawableFromPath(imagePath0, item.id);
					if (drawable == null) {						
						imagePath0 = LauncherPaths.themesDir + item.dirName + "res/drawable/thumbnail.b";
						drawable = loadDrawableFromPath(imagePath0, item.id);
					}
					if(drawable==null){
						drawable = LauncherPaths.getContext().getResources().getDrawable(R.drawable.theme_thumb_bg);
						drawable = scaleDrawable(drawable, false);
					}else{						
						drawable = scaleDrawable(drawable, true);
					}
					drawableCache.put(item.id, new WeakReference<Drawable>(drawable));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}else if(item.type == 3){
				// The preview path comes from ThemeBroadcasts. The fallback reads thumbnail.b
				// under themesDir plus item.dirName, as for type 0.
				String path=ThemeBroadcasts.getPreviewPath(item.id, item.type);
				try {
					drawable = loadDrawableFromPath(path, item.id);
					if (drawable == null) {						
						path = LauncherPaths.themesDir + item.dirName + "res/drawable/thumbnail.b";
						drawable = loadDrawableFromPath(path, item.id);
					}
					if(drawable==null){
						drawable = LauncherPaths.getContext().getResources().getDrawable(R.drawable.theme_thumb_bg);
						drawable = scaleDrawable(drawable, false);
					}else{						
						drawable = scaleDrawable(drawable, true);
					}
					drawableCache.put(item.id, new WeakReference<Drawable>(drawable));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}else {
				// Other types read only thumbnailsDir + id + ".b", with no resource fallback. A
				// failed read caches a reference to null, so the next call loads again.
				String imagePath0 = LauncherPaths.thumbnailsDir + item.id + ".b";
				try {
					drawable = loadDrawableFromPath(imagePath0, item.id);				
					drawable = scaleDrawable(drawable, true);
					drawableCache.put(item.id, new WeakReference<Drawable>(drawable));
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}

	/**
	 * A missing file triggers ThemeFileHelper.prepare() before the read. When decoding gives null
	 * the file is deleted, so later calls don't decode it again. Out of memory logs, requests a
	 * collection and returns null; other exceptions are printed and also return null.
	 */
	private static Drawable loadDrawableFromPath(String imagePath0, String uid) {
		Drawable drawable = null;
		File file = new File(imagePath0);
		if (!file.exists()) {
			ThemeFileHelper.prepare();
		}

		try {
			drawable = Drawable.createFromPath(imagePath0);
			if (drawable == null) {
				Log.e("AsyncImageLoader", "图片文件被损坏 null");
				ThemeFileManager.deleteRecursively(file);
			}
		} catch (OutOfMemoryError e) {
			Log.e("AsyncImageLoader", "Out of memory", e);
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	
	/**
	 * The drawable must be a BitmapDrawable. It is scaled against bigPreviewWidth and
	 * bigPreviewHeight and wrapped in a new BitmapDrawable. With isnew true, the source bitmap is
	 * recycled when scaling returned a different one, which is why drawables from app resources,
	 * whose bitmaps may be shared, are passed with false.
	 */
	public static Drawable scaleDrawable(Drawable drawable, boolean isnew){
		if(drawable==null){
			return null;
		}
		Bitmap sourceBitmap=((BitmapDrawable)drawable).getBitmap();
		int maxx =ThemeFileManager.bigPreviewWidth;
		int maxy =ThemeFileManager.bigPreviewHeight;
		Bitmap bitmap = BitmapUtils.scaleBitmap(LauncherPaths.getContext(),sourceBitmap, maxx, maxy, 1);
		if(isnew && sourceBitmap!=null&& sourceBitmap!=bitmap){
			sourceBitmap.recycle();
		}
		return new BitmapDrawable(LauncherPaths.getContext().getResources(), bitmap);
	}
	
	/**
	 * Clears each live drawable's callback so it no longer points at a view, then empties the
	 * shared map; onDestroy calls it.
	 */
	private static void clearDrawableCache() {
		if (drawableCache != null) {
            Collection<WeakReference<Drawable>> entries = drawableCache.values();
            for (WeakReference<Drawable> ref : entries) {
                Drawable d = ref.get();
                if (d != null) {
                    d.setCallback(null);
                }
            }
            drawableCache.clear();
		}
	}

	
	
}
