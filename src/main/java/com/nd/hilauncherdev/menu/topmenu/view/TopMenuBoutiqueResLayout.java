/*
 * Shows one recommended item in one of three sections: the wallpaper/ad area, the two-image theme
 * area, or the shared news/app/campaign card, picked by the item's numeric type. setResource takes
 * a new item only when its id differs from the current one, hides all three sections, and lets
 * refreshByType reveal one and fill its images, texts and click listeners. Images come either from
 * DrawableImageLoader with a callback holding this layout, or from the process-wide ImageLoader,
 * which the constructor initialises when needed. downloadApp queues, starts, resumes or installs
 * the item's APK, keyed by its package name. While the view is attached, a broadcast receiver
 * rewrites the card's button text for that same package.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.drawer.data.DrawerDataManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.menu.topmenu.data.CampaignCache;
import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.ex.DrawableImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sohu.android.plugin.helper.PluginHostHelper;
import com.sohu.android.plugin.internal.SHPluginMananger;

import java.io.File;

public class TopMenuBoutiqueResLayout extends LinearLayout {
    Context context;
    TopMenuMainLayout mainLayout;
    private View rootView; //本界面根View
    
    /**
     * Bound to the context's main looper, so anything posted through it runs on the UI thread
     * whatever thread posts it.
     */
    Handler handler;
    
    private DownloadStateReceiver downloadReceiver;
    
    private RelativeLayout wallpaperLayout;
    private TextView textAd;
    ImageView wallpaperAdImage;
    ImageView wallpaperImage;
    LinearLayout wallpaperButton;
    private TextView wallpaperButtonText;
    
    private LinearLayout themeLayout;
    ImageView themeImage1;
    ImageView themeImage2;
    private TextView themeTitle;
    private TextView themeAuthor;
    LinearLayout themeButton;
    
    private LinearLayout newsAppLayout;
    ImageView newsAppImage;
    private TextView newsAppTitle;
    private TextView newsAppSummary;
    LinearLayout newsAppButton;
    TextView newsAppButtonText;
    
    /**
     * Current item. It is null until the first accepted setResource, and every show method reads
     * it without a null check.
     */
    CampaignItem resource;
    
    public TopMenuBoutiqueResLayout(Context context, TopMenuMainLayout mainLayout) {
        super(context);
        this.context = context;
        this.mainLayout = mainLayout;
        handler = new Handler(context.getMainLooper());
        initViews();
        // ImageLoader is a process-wide singleton, so it is configured only if no earlier caller
        // did. showNews and showCampaign rely on it.
        if(!ImageLoader.getInstance().isInited()) {
        	ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Inflated without a parent, so its size comes from the fill-parent params given to
        // addView below.
        rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.launcher_menu_top_menu_boutique_res_layout, null);
        
        wallpaperLayout = (RelativeLayout) rootView.findViewById(R.id.top_menu_boutique_wallpaper_layout);
        textAd = (TextView) rootView.findViewById(R.id.top_menu_boutique_text_ad);
        wallpaperAdImage = (ImageView) rootView.findViewById(R.id.top_menu_boutique_wallpaper_ad);
        wallpaperImage = (ImageView) rootView.findViewById(R.id.top_menu_boutique_wallpaper_image);
        wallpaperButton = (LinearLayout) rootView.findViewById(R.id.top_menu_boutique_wallpaper_btn);
        wallpaperButtonText = (TextView) rootView.findViewById(R.id.top_menu_boutique_wallpaper_btn_text);
        
        themeLayout = (LinearLayout) rootView.findViewById(R.id.top_menu_boutique_theme_layout);
        themeImage1 = (ImageView) rootView.findViewById(R.id.top_menu_boutique_theme_image1);
        themeImage2 = (ImageView) rootView.findViewById(R.id.top_menu_boutique_theme_image2);
        themeTitle = (TextView) rootView.findViewById(R.id.top_menu_boutique_theme_title);
        themeAuthor = (TextView) rootView.findViewById(R.id.top_menu_boutique_theme_author);
        themeButton = (LinearLayout) rootView.findViewById(R.id.top_menu_boutique_theme_btn);
        
        newsAppLayout = (LinearLayout) rootView.findViewById(R.id.top_menu_boutique_newsandapp_layout);
        newsAppImage = (ImageView) rootView.findViewById(R.id.top_menu_boutique_newsandapp_image);
        newsAppTitle = (TextView) rootView.findViewById(R.id.top_menu_boutique_newsandapp_title);
        newsAppSummary = (TextView) rootView.findViewById(R.id.top_menu_boutique_newsandapp_summary);
        newsAppButton = (LinearLayout) rootView.findViewById(R.id.top_menu_boutique_newsandapp_btn);
        newsAppButtonText = (TextView) rootView.findViewById(R.id.top_menu_boutique_newsandapp_btn_text);
        
        addView(rootView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }
    
    private void refreshByType() {
    	// Types 104 and 107 both use the wallpaper section, 102 uses the theme section, and 106,
    	// 108 and 101 share the news/app card. Any other code leaves all three sections hidden,
    	// because setResource has already hidden them.
    	switch (resource.type) {
		case 104:
			showWallpaper();
			break;
		case 106:
			showNews();
			break;
		case 108:
			showCampaign();
			break;
		case 107:
			showAds();
			break;
		case 102:
			showThemeWithImages();
			break;
		case 101:
			showThemeNoFind();
			break;
		default:
			break;
		}
    	
    	invalidate();
    }
    
    /**
     * Synchronized so concurrent callers cannot interleave the swap and the refresh. A null item
     * is ignored, and so is one whose id matches the current item, even if other fields changed.
     * For example, with id 5 showing, another id 5 does nothing, while id 7 hides all sections and
     * redraws.
     */
    public synchronized void setResource(CampaignItem resource) {
    	if(resource != null) {
    		if(this.resource == null || this.resource.id != resource.id) {
        	    this.resource = resource;
        	    // INVISIBLE rather than GONE, so the hidden sections keep their space in the
        	    // layout.
        	    wallpaperLayout.setVisibility(View.INVISIBLE);
        	    themeLayout.setVisibility(View.INVISIBLE);
        	    newsAppLayout.setVisibility(View.INVISIBLE);
        	    refreshByType();
        	}
    	}
    }
    
    public int getResourceId() {
    	// Returns 0 when nothing is set. This is the same id value that showThemeNoFind treats as
    	// the placeholder case.
    	return resource != null ? resource.id : 0;
    }
    
    private void showWallpaper() {
    	wallpaperLayout.setVisibility(View.VISIBLE);
    	// Clears images left by the previous item, because showAds fills the same views.
    	wallpaperImage.setBackgroundDrawable(null);
    	wallpaperAdImage.setBackgroundDrawable(null);
    	textAd.setText("");
    	if(!TextUtils.isEmpty(resource.imageUrl)) {
    		// The drawable returned right now is applied at once, and the callback object is
    		// handed this layout.
    		Drawable drawable = DrawableImageLoader.loadDrawable(resource.imageUrl, new BoutiqueBackgroundImageCallback(this));
    		wallpaperImage.setBackgroundDrawable(drawable);
    	}
    	// Drops the image click listener that showAds may have attached to this shared view.
    	wallpaperImage.setOnClickListener(null);
    	wallpaperButtonText.setText(R.string.top_menu_boutique_resource_recommend_wallpaper);
    	wallpaperButton.setOnClickListener(new WallpaperClickListener(this));
    }
    
    /**
     * Unlike showWallpaper, textAd and wallpaperAdImage are only overwritten when the item
     * supplies adTitle or adImageUrl.
     */
    private void showAds() {
    	wallpaperLayout.setVisibility(View.VISIBLE);
    	wallpaperImage.setBackgroundDrawable(null);
    	wallpaperButtonText.setText(R.string.top_menu_boutique_resource_recommend_ads);
    	// A statistics event is sent only when adLink begins with this specific scheme prefix.
    	if(!TextUtils.isEmpty(resource.adLink) && resource.adLink.startsWith("sinaweibo")){
    		StatisticsReporter.submitEventLabel(this.getContext(), 61010101, "xh");
    	}
    	if(!TextUtils.isEmpty(resource.adTitle)) {
    		textAd.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_menu_selector));
    		textAd.setText(resource.adTitle);
    	}
    	if(!TextUtils.isEmpty(resource.imageUrl)) {
    		Drawable drawable = DrawableImageLoader.loadDrawable(resource.imageUrl, new BoutiqueBackgroundImageCallback(this));
    		wallpaperImage.setBackgroundDrawable(drawable);
    	}
    	if(!TextUtils.isEmpty(resource.adImageUrl)) {
    		Drawable drawable = DrawableImageLoader.loadDrawable(resource.adImageUrl, new WallpaperAdImageCallback(this));
    		wallpaperAdImage.setBackgroundDrawable(drawable);
    	}
    	wallpaperImage.setOnClickListener(new WallpaperImageClickListener(this));
    	wallpaperButton.setOnClickListener(new WallpaperButtonClickListener(this));
    }    
    @SuppressLint("NewApi")
	private void showThemeWithImages() {
    	themeLayout.setVisibility(View.VISIBLE);
    	// imageUrl holds semicolon-separated URLs. String.split drops trailing empty entries, so
    	// "a.jpg;b.jpg" gives two images, while "a.jpg;" gives length 1 and both theme images stay
    	// empty.
    	String[] urls = resource.imageUrl.split(";");
    	themeImage1.setBackgroundDrawable(null);
    	themeImage2.setBackgroundDrawable(null);
    	if(urls.length >= 2) {
    		if(!TextUtils.isEmpty(urls[0])) {
    	    	// The whole urls array is passed on, not just the entry being loaded.
    	    	Drawable drawable = DrawableImageLoader.loadDrawable(urls[0], new ThemeImage1Callback(this, urls));
    			themeImage1.setBackgroundDrawable(drawable);
    		}
    		if(!TextUtils.isEmpty(urls[1])) {
    	    	Drawable drawable = DrawableImageLoader.loadDrawable(urls[1], new ThemeImage2Callback(this, urls));
    			themeImage2.setBackgroundDrawable(drawable);
    		}
    	}
    	// The two images get different listener classes, and the button gets a third.
    	themeImage1.setOnClickListener(new ThemeButtonClickListener(this));
    	themeImage2.setOnClickListener(new ForwardClickListener(this));
    	themeTitle.setText(resource.title);
    	// The localized author label is joined directly to description, with no separator added.
    	themeAuthor.setText(context.getString(R.string.author) + resource.description);
    	themeButton.setOnClickListener(new ThemeDetailClickListener(this));
    	
    }
    
    private void showNews() {
    	newsAppLayout.setVisibility(View.VISIBLE);
    	// Here the image is set only through the ImageLoader listener, so nothing is assigned
    	// synchronously.
    	newsAppImage.setImageDrawable(null);
    	if(!TextUtils.isEmpty(resource.imageUrl)) {
    		ImageLoader.getInstance().loadImage(resource.imageUrl, new BoutiqueImageLoadListener(this));
    	}
    	newsAppImage.setOnClickListener(new ForwardClickListenerTwo(this));
    	newsAppTitle.setText(resource.title);
    	newsAppSummary.setText(resource.description);
    	newsAppButtonText.setText(context.getString(R.string.top_menu_boutique_resource_recommend_news));
    	newsAppButton.setOnClickListener(new BrowserClickListener(this));
    }
    
    private void showThemeNoFind() {
    	newsAppLayout.setVisibility(View.VISIBLE);
    	// The placeholder is set as the background, so a loaded foreground drawable draws on top
    	// of it.
    	newsAppImage.setBackgroundResource(R.drawable.theme_shop_v6_theme_no_find_small);
    	if(!TextUtils.isEmpty(resource.imageUrl)) {
    		Drawable drawable = DrawableImageLoader.loadDrawable(resource.imageUrl, new BoutiqueImageCallback(this));
    		newsAppImage.setImageDrawable(drawable);
    	}
    	newsAppImage.setOnClickListener(new ForwardClickListenerThree(this));
    	newsAppTitle.setText(resource.title);
    	newsAppSummary.setText(resource.description);
    	// Id 0 swaps in the no-data image and default button text and skips the status lookup. Any
    	// other id runs DownloadStatusTask off the UI thread.
    	if(resource.id == 0) {
    		newsAppImage.setBackgroundResource(R.drawable.top_menu_boutique_resource_no_date_img);
    		newsAppButtonText.setText(context.getString(R.string.top_menu_boutique_resource_recommend_default_btn_text));
    	} else {
	    	ThreadUtil.runAsync(new DownloadStatusTask(this));
    	}
    	newsAppButton.setOnClickListener(new BoutiqueActionClickListener(this));
    }
    
    private void showCampaign() {
    	newsAppLayout.setVisibility(View.VISIBLE);
    	newsAppImage.setImageDrawable(null);
    	if(!TextUtils.isEmpty(resource.imageUrl)) {
    		// Looks for a copy cached under a path derived from the URL first. A missing file and
    		// a file that fails to decode each fall back to ImageLoader, each with its own
    		// listener class.
    		File file = new File(CampaignCache.getCampaignPath(resource.imageUrl));
			if(file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if(bitmap != null) {
					newsAppImage.setImageDrawable(new BitmapDrawable(bitmap));
				} else {
					ImageLoader.getInstance().loadImage(resource.imageUrl, new BoutiqueImageLoadListenerTwo(this));
				}
			} else {
				ImageLoader.getInstance().loadImage(resource.imageUrl, new BoutiqueImageLoadListenerThree(this));
			}
    	}
    	newsAppImage.setOnClickListener(new ForwardClickListenerFour(this));
    	newsAppTitle.setText(resource.title);
    	newsAppSummary.setText(resource.description);
    	newsAppButtonText.setText(context.getString(R.string.top_menu_boutique_resource_recommend_campaign));
    	newsAppButton.setOnClickListener(new BoutiqueClickListener(this));
    }
    
    /**
     * Implements every ImageLoadingListener callback as a no-op.
     */
    class EmptyImageLoadingListener implements ImageLoadingListener {

    	public void onLoadingCancelled(String imageUri, View view) {
    	}
    	
    	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    	}
    	
    	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    	}
    	
    	public void onLoadingStarted(String imageUri, View view) {
    	}
    	
    }
    
    /**
     * True when the drawer's download model already holds an entry for this package name.
     */
    final boolean isInDownloadQueue(String packageName) {
		return DrawerDataManager.getInstance().getDownloadModel()
				.getDownloadInfo(packageName) == null ? false : true;
	}
    
    /**
     * 开始下载app
     */
	final void downloadApp() {
    	// resource.identifier serves as the download key, the identification and the APK file
    	// name.
    	final String pkgName = resource.identifier;
    	String assistUrl = DownloadPathManager.getDownloadUrl(getContext(), pkgName, null, 39);
		BaseDownloadInfo info = DrawerDataManager.getInstance()
				.getDownloadModel().getDownloadInfo(pkgName);
		// The identification is the package name, which is what DownloadStateReceiver compares
		// against resource.identifier. The file lands at downloadDir + pkgName + ".apk".
		if (info == null) {
			info = new BaseDownloadInfo(pkgName, DownloadFileType.FILE_APK.getValue(),
					assistUrl, resource.title, LauncherPaths.downloadDir,
					pkgName + ".apk", null);
			info.setIdentification(pkgName);
			info.setDownloadType(39);
			DrawerDataManager.getInstance().getDownloadModel()
					.addDownload(info);
		} else {
			// Status 0 or 8 starts the download and shows the pause label. Status 1 or 2 resumes
			// and shows progress, for example 45 becomes "45%" and 100 becomes the open-app label.
			// Status 3 tries to install, and any other status does nothing.
			switch (info.getStatus()) {
			case 0:
			case 8:
				DownloadManager.getInstance().start(pkgName, true);
				newsAppButtonText.setText(context.getString(com.baidu.dx.notify.R.string.myphone_download_parse));
				break;
			case 1:
			case 2:
				DownloadManager.getInstance().resume(pkgName, true);
				int progress = info.progress;
				if(progress == 100) {
					newsAppButtonText.setText(context.getString(R.string.inapp_video_open_app));
				} else {
					newsAppButtonText.setText(progress + "%");
				}
				break;
			case 3:
				// Must match the directory and file name given when the entry was created above.
				String path = LauncherPaths.downloadDir + pkgName + ".apk";
				// A finished entry whose file is gone is cancelled and queued again under the same
				// key. The break skips the install attempt.
				if(!FileUtil.exists(path)) {
					DownloadManager.getInstance().cancel(pkgName, true);
					info = new BaseDownloadInfo(pkgName, DownloadFileType.FILE_APK.getValue(),
							assistUrl, resource.title, LauncherPaths.downloadDir,
							pkgName + ".apk", null);
					info.setIdentification(pkgName);
					info.setDownloadType(39);
					DrawerDataManager.getInstance().getDownloadModel()
							.addDownload(info);
					break;
				}
				try {
					// Installs only when isValidApk accepts the file. Any exception is logged, and
					// the button text stays as it was.
					if(ApkInstaller2.isValidApk(getContext(), path)) {
						ApkInstaller2.install(getContext(), new File(path));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
    }
    
    /**
     * Reads the enclosing layout's resource field each time, so updates follow whichever item is
     * showing when a broadcast arrives.
     */
    private class DownloadStateReceiver extends BroadcastReceiver {
		
		/**
		 * Only broadcasts whose identification equals the current resource.identifier change the
		 * button text. A missing "state" defaults to 6, which matches no branch. A missing
		 * identification throws inside the try and is only logged.
		 */
		public void onReceive(Context context, Intent intent) {
			try {
				int state = intent.getIntExtra("state", 6);
				String identification = intent
						.getStringExtra("identification");
				if (identification.equals(resource.identifier)) {
					// A progress broadcast of 100 shows the open-app label, just like state 3.
					// State 2 restores the default app label.
					if (state == 0) {
						int progress = intent
								.getIntExtra("progress", 0);
						if (progress == 100) {
							newsAppButtonText.setText(context.getString(R.string.inapp_video_open_app));
						} else {
							newsAppButtonText.setText(progress + "%");
						}
					} else if (state == 3) {
						newsAppButtonText.setText(context.getString(R.string.inapp_video_open_app));
					} else if (state == 2) {
							newsAppButtonText.setText(R.string.top_menu_boutique_resource_recommend_app);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * 注册广播
     */
    @Override
    protected void onAttachedToWindow() {
        try {
            // Each attach creates a new receiver and the field keeps the latest one. Detach
            // unregisters that one, and a failed unregister is caught and logged.
            downloadReceiver = new DownloadStateReceiver();
            IntentFilter downloadFilter = new IntentFilter(
            		"com.daldato.dxhome_APK_DOWNLOAD_STATE");
            context.registerReceiver(downloadReceiver, downloadFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onAttachedToWindow();
    }
    
    /**
     * 注销广播
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            if(downloadReceiver != null) {
            	context.unregisterReceiver(downloadReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDetachedFromWindow();
    }
    
    private final String sohuPackageName = "com.sohu.newsclient.lite.channel";
    private final String sohuNewsScheme = "sohunews://pr/";
    
    /**
     * 启动搜狐新闻频道
     * @param context 上下文
     * @return 是否启动成功
     */
    public boolean openSohuChannel(Context context) {
    	// Succeeds only when jumpUrl starts with jumpPrefix, the plugin reports it is initialised,
    	// and startActivity does not throw. The full jumpUrl, prefix included, is appended to the
    	// scheme: with prefix "x" and jumpUrl "x12", the URI is sohuNewsScheme + "x12".
    	boolean success = false;
    	if(resource != null && !TextUtils.isEmpty(resource.jumpUrl) 
    			&& !TextUtils.isEmpty(resource.jumpPrefix) 
    			&& resource.jumpUrl.startsWith(resource.jumpPrefix)) {
    		String val = resource.jumpUrl;
    		String url = sohuNewsScheme + val;
    		try {
    			if(SHPluginMananger.sharedInstance(context)
        				.loadPlugin(sohuPackageName).isInited()) {
    				Intent it = new Intent();
    				it.setData(Uri.parse(url));
    				// The data intent is wrapped in a proxy intent for the plugin.
    				// FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not be
    				// an Activity.
    				it = PluginHostHelper.createProxyIntent(context, sohuPackageName, it);
                	it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                    StatisticsReporter.submitEvent(this.getContext(), 62101229);
                    success = true;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return success;
    }
    
    /**
     * 展示壁纸
     */
    final void recordChannel(String jumpUrl) {
    	// Starts the menu's exit animation before the wallpaper is applied.
    	mainLayout.animateOut(false);
    	LauncherPrefs prefs = LauncherPrefs.getInstance();
    	String path = prefs.getCurWallpaperPath();
		// The previous path is recorded only when the new path differs, and an empty current path
		// is stored as "". For example, current "/a.jpg" and jumpUrl "/b.jpg" give pre "/a.jpg"
		// and cur "/b.jpg". Passing the same path leaves the prefs untouched but still reapplies
		// the wallpaper.
		if(StringUtil.isEmpty(path) || !path.equals(jumpUrl)) {
			prefs.setPreWallpaperPath(StringUtil.isEmpty(path) ? "" : path);
			prefs.setCurWallpaperPath(jumpUrl);
		}
		WallpaperUtils.setWallpaperFromFile(getContext(), jumpUrl);
    }
	
}
