/*
 * Hosts the navigation screen's plugin view and forwards launcher events to it by reflection. Most
 * instance methods load the plugin's NavigationView class through loadPluginClass, look up a
 * method by name and invoke it on pluginView, printing any failure and skipping it; nothing
 * happens when the plugin is not installed. Static helpers validate or install the plugin jar,
 * build the plugin's view in createNavigationView, and keep small settings in a multi-process
 * SharedPreferences file. The view also keeps search, paging and dismissal state that later calls
 * read.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.dx.notify.R;
import com.baidu.dynamicloader.activity.PluginLayoutHelper;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.b.LoadType;
import com.baidu.dynamicloader.info.UpdateChecker;
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.baidu.dynamicloader.plugin.PluginFiles;
import com.nd.hilauncherdev.app.activity.BrowserPluginLoader;
import com.nd.hilauncherdev.app.common.listener.ListenerManager;
import com.nd.hilauncherdev.app.common.listener.ManagedListener;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.drawer.view.searchbox.HotWordListener;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchItem;
import com.nd.hilauncherdev.kitset.SecurityUtil;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsReporter;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.navigation.NavigationItem;
import com.nd.hilauncherdev.launcher.support.LauncherListener;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.widget.baidu.MarqueeAnimator;
import com.nd.hilauncherdev.widget.baidu.MarqueeView;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked"})
public class NavigationView extends RelativeLayout implements ManagedListener , HotWordListener, LauncherListener {

	// Bound to the looper of the thread that constructs the view; scheduleUpgradeCheck posts to
	// it.
	private Handler mHandler = new Handler();
	private boolean dismissed = false;
	// Set from outside and used as the receiver of every reflective call, so calls to the plugin's
	// instance methods fail and are swallowed while it is null.
	public View pluginView;
	private Activity mActivity;
	private MarqueeView marqueeView;
	private MarqueeAnimator marqueeAnimator;
	// Shared by all instances; updateHotWords clears and refills it on each hot-word load.
	public static ArrayList navigationItems = new ArrayList();
	Context context;

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Registers with the launcher's event dispatcher, so a launcher must exist when this view
		// is inflated.
		LauncherState.getLauncher().eventDispatcher.addListener(0, (LauncherListener) this);
		startMarquee();
	}

	public void setActivity(Activity inActivity){
		mActivity = inActivity;
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				// mActivity is stored even when the plugin is missing, so handleBackKey and the
				// search methods can still reach the launcher.
				pluginClass.getMethod("setActivity", Activity.class).invoke(pluginView, inActivity);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	public void initPlugin(String id){
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				pluginClass.getMethod("init", String.class).invoke(pluginView, id);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// Catches Throwable, not only Exception, so linkage errors from the plugin's fragment setup
	// are swallowed as well.
	public void initSohuFragmentView(){
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				pluginClass.getMethod("initSohuFragment").invoke(pluginView);
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows window attachment, so the view gets managed-listener callbacks only
		// while it is attached.
		ListenerManager.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ListenerManager.getInstance().unregister(this);
	}

	public void handleBackKey() {
		// Closes the launcher's left screen first, then lets the plugin handle back and stops any
		// video.
		if (mActivity instanceof Launcher) {
			((Launcher) mActivity).closeLeftScreen();
		}
		invokePluginMethod("onBackKeyDown");
		hideVideo();
	}

	public boolean isDismissed() {
		return dismissed;
	}

	public void markDismissed() {
		dismissed = true;
	}


	@Override
	public void onHotWordsLoaded(List list) {
		updateHotWords(list);
	}

	@Override
	public void refreshView(){
		invokePluginMethod("refreshPaintAndView");
	}
	public void notifyShown(){
		invokePluginMethod("onShow");
	}

	public void startMarquee() {
		// The marquee runs only when the launcher setting flag is on. The view and animator are
		// created once and reused, and start(1500) is called on every call.
		if(LauncherState.isLauncherSettingEnabled()){
			if(marqueeView==null){
				marqueeView = new MarqueeView(context);
			}
			if(marqueeAnimator==null){
				marqueeAnimator = new MarqueeAnimator(getContext(),marqueeView,null);
			}
			marqueeAnimator.start(1500);
		}
	}

	public void applyThemeChoice(int channel) {
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				Method method = pluginClass.getMethod("setThemeChoose", int.class);
				method.invoke(pluginView,channel);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void jumpToPluginPage(int index){
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				Method method = pluginClass.getMethod("jumpToPage", int.class);
				method.invoke(pluginView,index);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onHide() {
		hideVideo();
	}

	private void hideVideo() {
		invokePluginMethod("hideVideoView");
	}

	private void invokePluginMethod(String methodName) {
		try {
			Class<?> pluginClass = loadPluginClass();
			if (pluginClass != null) {
				pluginClass.getMethod(methodName).invoke(pluginView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void refreshSiteDetail() {
		invokePluginMethod("updateAndRefreshSiteDetail");
		startMarquee();
	}

	public void pushCuid() {
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				pluginClass.getMethod("setCUID", String.class).invoke(pluginView, AnalyticsReporter.getCuid(context));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void updateHotWords(List list) {
		// The local list holds this call's items and is passed to the plugin, while the static
		// list mirrors it for other readers. Each field gets a fixed prefix, so a hot word named
		// News becomes name_News. The list must be non-null and hold only SearchItem objects,
		// since the loop runs outside the try.
		ArrayList navigationItems = new ArrayList();
		NavigationView.navigationItems.clear();
		List<SearchItem> hotWordItems = list;
		for (SearchItem item : hotWordItems) {
			NavigationItem navigationItem = new NavigationItem();
			navigationItem.name = "name_" + item.name;
			navigationItem.detailUrl = "detailUrl_" + item.linkUrl;
			navigationItem.color = "color_" + item.color;
			navigationItem.resId = "resId_" + item.resId;
			navigationItems.add(navigationItem);
			NavigationView.navigationItems.add(navigationItem);
		}
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				pluginClass.getMethod("setHotWordView", List.class).invoke(pluginView, navigationItems);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void notifyLauncherStart(){
		invokePluginMethod("onLauncherStart");
		// Each launcher start also queues a delayed upgrade check.
		scheduleUpgradeCheck();
	}



	// Returns null when the plugin jar is not installed or loading fails. The class loader is
	// created again on every call, so each reflective call pays that cost.
	final Class<?> loadPluginClass(){
		Context mCurrentContext = LauncherState.getContext();
		if (PluginFiles.hasPlugin(mCurrentContext, DeviceType.DATA_DATA_TYPE.getPath(LauncherState.getContext()), "com.nd.hilauncherdev.plugin.navigation")) {
			try {
				DexClassLoader dexClassLoader = PluginLayoutHelper.createClassLoader(DeviceType.DATA_DATA_TYPE.getPath(LauncherState.getContext())+"com.nd.hilauncherdev.plugin.navigation.jar",
						PluginFileUtil.getOptimizedDir(mCurrentContext, "com.nd.hilauncherdev.plugin.navigation"),
						PluginFileUtil.getLibDir(mCurrentContext, "com.nd.hilauncherdev.plugin.navigation"), null);
				return dexClassLoader.loadClass("com.nd.hilauncherdev.plugin.navigation.widget.NavigationView");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void scheduleUpgradeCheck(){
		// Runs the check 4000 ms later on mHandler; repeated starts queue repeated checks.
		mHandler.postDelayed(new NavigationUpgradeTask(this), 4000);
	}

	// Valid means an existing regular file whose length, as decimal text with 91 appended, digests
	// to the string the update checker keeps for the plugin; for a 2048-byte file the digest input
	// is 204891. With no plugin info, getApkPath throws, the catch runs, and the result is false.
	public static boolean isPluginFileValid(Context context,String path){
		try {
			File f = new File(path);
			if (f.exists()&&!f.isDirectory()) {
				// compare the digest of the file size with the one stored for the plugin
				String aMd5 = SecurityUtil.digest(f.length()+"91");
				String bMd5 = UpdateChecker.getInstance(context).getPluginInfo("com.nd.hilauncherdev.plugin.navigation_v77_dx").getApkPath();
				if ((!TextUtils.isEmpty(aMd5)) && (aMd5.equals(bMd5))) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}



	public static boolean installPluginFromData(Context context){
		// Prefers a jar placed in PLUGIN_DIR. A valid one is installed and true is returned, an
		// invalid one is deleted, and false means nothing was installed from there.
		if (FileUtil.exists(LauncherPaths.PLUGIN_DIR, "com.nd.hilauncherdev.plugin.navigation.jar")) {
			if (isPluginFileValid(context, LauncherPaths.PLUGIN_DIR + "com.nd.hilauncherdev.plugin.navigation.jar")) {
				PluginFileUtil.installPluginFile(context, DeviceType.DATA_DATA_TYPE, LoadType.ONLINE_WIFI_TYPE, "", "com.nd.hilauncherdev.plugin.navigation.jar", null);
				return true;
			} else {
				FileUtil.deleteFile(LauncherPaths.PLUGIN_DIR + "com.nd.hilauncherdev.plugin.navigation.jar");
			}
		}
		return false;
	}


	public static View createNavigationView(Launcher launcher){
		// Order: install from PLUGIN_DIR if possible, otherwise install the built-in jar when no
		// plugin is present, then build the plugin view with a PluginLayoutHelper as its Context.
		String filePath = DeviceType.DATA_DATA_TYPE.getPath(launcher)+"com.nd.hilauncherdev.plugin.navigation.jar";
		if(!installPluginFromData(launcher)){
			if(!PluginFiles.hasPlugin(launcher, DeviceType.DATA_DATA_TYPE.getPath(LauncherState.getContext()), "com.nd.hilauncherdev.plugin.navigation")){
				PluginFileUtil.installBuiltinPlugin(launcher,DeviceType.DATA_DATA_TYPE,"com.nd.hilauncherdev.plugin.navigation","com.nd.hilauncherdev.plugin.navigation"+".jar",null);
			}
		}
		try {
			BrowserPluginLoader.initImageLoaderConfig(launcher);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			DexClassLoader classLoader = PluginLayoutHelper.createClassLoader(filePath, PluginFileUtil.getOptimizedDir(launcher, "com.nd.hilauncherdev.plugin.navigation"), PluginFileUtil.getLibDir(launcher, "com.nd.hilauncherdev.plugin.navigation"), null);
			PluginLayoutHelper mHelper = new PluginLayoutHelper(launcher, 0, filePath, "com.nd.hilauncherdev.plugin.navigation", classLoader);
			Class<?> pluginClass = classLoader.loadClass("com.nd.hilauncherdev.plugin.navigation.widget.NavigationView");
			Constructor<?> constructor = pluginClass.getConstructor(Context.class);
			return (View)constructor.newInstance(mHelper);
		}catch (Exception e){
			e.printStackTrace();
			// On any failure the installed jar is deleted, the built-in jar is reinstalled and
			// construction is retried once; a second failure returns null.
			try {
				File file = new File(filePath);
				file.delete();
				PluginFileUtil.installBuiltinPlugin(launcher,DeviceType.DATA_DATA_TYPE,"com.nd.hilauncherdev.plugin.navigation","com.nd.hilauncherdev.plugin.navigation"+".jar",null);
				DexClassLoader classLoader = PluginLayoutHelper.createClassLoader(filePath, PluginFileUtil.getOptimizedDir(launcher, "com.nd.hilauncherdev.plugin.navigation"), PluginFileUtil.getLibDir(launcher, "com.nd.hilauncherdev.plugin.navigation"), null);
				PluginLayoutHelper mHelper = new PluginLayoutHelper(launcher, 0, filePath, "com.nd.hilauncherdev.plugin.navigation", classLoader);
				Class<?> pluginClass = classLoader.loadClass("com.nd.hilauncherdev.plugin.navigation.widget.NavigationView");
				Constructor<?> constructor = pluginClass.getConstructor(Context.class);
				return (View)constructor.newInstance(mHelper);
			}catch (Exception e2){
				e2.printStackTrace();
			}
		}
		return null;
	}

	public void notifyPluginShowing(){
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				pluginClass.getMethod("onShowingNavigationView").invoke(pluginView);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void notifyPluginLeaving(){
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				pluginClass.getMethod("onLeavingNavigation").invoke(pluginView);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private static final String key_pending_child = "key_pending_child";

	/** The page to open on the next resume, or -1. */
	public static int getPendingChild(Context context){
		// Opened with MODE_MULTI_PROCESS so values written by another process of the app are read
		// back.
		return context.getSharedPreferences("navigation_sp_multi_process", Context.MODE_MULTI_PROCESS).getInt(key_pending_child, -1);
	}

	public static void setPendingChild(Context context, int child){
		// commit() writes synchronously, so the value is stored by the time this returns.
		context.getSharedPreferences("navigation_sp_multi_process", Context.MODE_MULTI_PROCESS).edit().putInt(key_pending_child, child).commit();
	}

	private boolean platformSupported = false;
	private int currentIndex = 0;

	public void setPlatformFlag(boolean supported){
		platformSupported = supported;
	}

	/** Search opens only on a supported platform once the plugin's view is in. */
	public boolean canEnterSearch(){
		return platformSupported && pluginView != null && !dismissed;
	}

	public void enterSearch(){
		// Tells the plugin first, then switches the launcher to its search screen when the host
		// activity is a Launcher.
		notifyPluginShowing();
		if (mActivity instanceof Launcher) {
			((Launcher) mActivity).onEnterSearchScreen();
		}
	}

	public void exitSearch(){
		if (mActivity instanceof Launcher) {
			Launcher launcher = (Launcher) mActivity;
			// searchBar may be null, so it is hidden only when present, before the launcher leaves
			// search.
			if (launcher.searchBar != null) {
				launcher.searchBar.hide();
			}
			launcher.onExitSearchScreen();
		}
	}

	/** Records the page the indicator shows without moving the plugin. */
	public void setCurrentIndex(int index){
		currentIndex = index;
	}

	public void snapToPage(int index){
		// Only a change of page reaches the plugin. With currentIndex 2, snapToPage(2) does
		// nothing, while snapToPage(3) records 3 and calls jumpToPage(3).
		if (index != currentIndex) {
			currentIndex = index;
			jumpToPluginPage(index);
		}
	}

	private static final String key_theme_thoose_via_guide = "key_theme_thoose_via_guide";

	public static void saveThemeChoice(Context context,int choice){
		// Uses the same multi-process file as the pending page under its own key; getThemeChoice
		// returns -1 when nothing is stored.
		context.getSharedPreferences("navigation_sp_multi_process", Context.MODE_MULTI_PROCESS).edit().putInt(key_theme_thoose_via_guide, choice).commit();
	}

	public static int getThemeChoice(Context context){
		return context.getSharedPreferences("navigation_sp_multi_process", Context.MODE_MULTI_PROCESS).getInt(key_theme_thoose_via_guide, -1);
	}

	@Override
	public void onUpdate() {
	}



	// Unlike invokePluginMethod, this catches Throwable, so errors such as NoClassDefFoundError
	// from the plugin are swallowed too.
	public void invokePluginMethodSafely(String methodName){
		try{
			Class<?> pluginClass = loadPluginClass();
			if(pluginClass != null){
				pluginClass.getMethod(methodName).invoke(pluginView);
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	public void onLauncherPause(){
		invokePluginMethodSafely("handleNavigationWhenLauncherOnPause");
	}
	public void onLauncherResume(){
		invokePluginMethodSafely("handleNavigationWhenLauncherOnResume");
	}
	public void dispatchBackKeyToPlugin(){
		invokePluginMethodSafely("handleBackKeyToNavigation");
	}

	public static boolean isSupported() {
		return PlatformChecks.isSupported();
	}

	public static boolean isNavigationEnabled() {
		return LauncherSettings.getInstance().isNavigationEnabled();
	}

	public static void setNavigationEnabled(boolean enabled) {
		// Updates the stored setting and the icon layout first, then refreshes the launcher's
		// search bar and light bar when the launcher and each bar exist.
		LauncherSettings.getInstance().setNavigationEnabled(enabled);
		IconLayoutManager.getInstance().setNavigationEnabled(enabled);
		Launcher launcher = LauncherState.getLauncher();
		if (launcher != null && launcher.searchBar != null) {
			launcher.searchBar.refresh();
		}
		if (launcher != null && launcher.lineLightBar != null) {
			launcher.lineLightBar.reloadSettings();
		}
	}

	public static String getPackageBaseDir(Context context) {
		return context.getResources().getString(R.string.pkg_base_dir);
	}
}
