/*
 * Shows a chooser of apps for a dial, SMS, contacts or browser request, or skips it and starts an
 * app at once. onCreate reduces the incoming intent to a source key, builds launchIntent from it
 * and registers two receivers that keep the list adapter current. It then either opens
 * BrowserActivity or calls resolveAndLaunch. resolveAndLaunch starts a saved default app or the
 * only candidate without showing the list, and onItemClick handles a pick from the list. Browser
 * launches always get a fresh ACTION_VIEW intent that carries the url extra or the configured
 * default URL.
 */
package com.nd.hilauncherdev.app.activity;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.ResolveListAdapter;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.IntentDataUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.navigation.NavigationStat;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.settings.assit.DefaultAppAssit;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;

import java.io.File;

/**
 * 应用选择打开页面<br>
 * 根据Dock调用与桌面入口调用，显示不同的界面或直接跳转
 * 
 */
public class AppResolverSelectActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Registered in onCreate before any early finish, so onDestroy must always unregister it.
	 */
	private DownloadStateReceiver downloadReceiver;
	private PackageAddedReceiver packageReceiver;
	private Context activityContext;
	private ListView appListView;
	private ResolveListAdapter appAdapter;

	/**
	 * When true, the saved default app is ignored and the list is always offered.
	 */
	private boolean isAlwaysSelect = false;// 是否总是询问
	/**
	 * In this mode a click saves the default and returns RESULT_OK without starting anything.
	 */
	private boolean isSetDefaultMode = false; // 是否处于设置默认应用模式

	private String defaultAppType; // 默认应用类型名称
	private String sourceType; // 拨打方式：拨号、短信、联系人、浏览器

	/**
	 * Copy of the incoming intent, altered per source type. The adapter resolves against it, and
	 * the package receiver rebuilds the adapter from it.
	 */
	private Intent launchIntent;
	
	private String url = null;
	TextView clearDefaultHint;
	private CheckBox setDefaultCheckBox;
	private TextView titleView;

	private boolean isJumpToBrowser = true;
	
	private String fromSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		// toUri(0) flattens action, data and extras into one string, so the key can be matched by
		// substring.
		sourceType = normalizeSourceType(getIntent().toUri(0));
		defaultAppType = getDefaultAppType(sourceType);
		// setFlags replaces every existing flag. It runs before the copy so that launchIntent
		// carries only NEW_TASK.
		getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent = new Intent(getIntent());

		isAlwaysSelect = launchIntent.getBooleanExtra("is_always_select", false);
		isSetDefaultMode = launchIntent.getBooleanExtra("is_set_default_mode", false);
		isJumpToBrowser  =launchIntent.getBooleanExtra("is_jump_to_browser", true);
		url = launchIntent.getStringExtra("url");
		// May be from_dock, from_nav or null. A null value becomes from_dock only for the browser
		// source.
		fromSource = launchIntent.getStringExtra("from");
		downloadReceiver = new DownloadStateReceiver();
		IntentFilter filter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");
		registerReceiver(downloadReceiver, filter);
		packageReceiver = new PackageAddedReceiver();
		IntentFilter packageAddedFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a package: URI, and the filter matches them only with
		// this scheme.
		packageAddedFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageAddedFilter);
		
		if ("http://www.google.com".equals(sourceType)){
			launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			if (ThemeDataManager.isBrowserDataEnabled()) {
				launchIntent.setData(Uri.parse(LauncherSettings.getInstance().getDefaultUrl()));
			}
			launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			
			if(null ==fromSource ){
				fromSource = "from_dock";
			}
			
		} else if ("content://mms-sms/".equals(sourceType)) {
			launchIntent.setType("vnd.android-dir/mms-sms");
		}
		// Clears any fixed target so the copy is defined only by action, data, type and
		// categories.
		launchIntent.setComponent(null);
		
		// The browser middle page opens only when every condition holds, including API level
		// HONEYCOMB or higher. If any one fails, the chooser layout is used.
		if ("http://www.google.com"
				.equals(sourceType)
				&& "from_dock".equals(fromSource)
				&& !isSetDefaultMode
				&& BrowserPluginLoader
						.isNeedShowMiddlePage(activityContext)
				&& isJumpToBrowser
				&& ThemeDataManager.isBrowserMiddlePageEnabled(activityContext)
				&& BuildUtils.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			
			Intent intent = new Intent();
			intent.setClass(this, BrowserActivity.class);
			startActivitySafely(activityContext,intent);
			finish();
		} else{
			setContentView(R.layout.app_resolver_select_activity);
			resolveAndLaunch();
		}

	}

	/**
	 * Starts the given intent, showing a toast instead of failing when it
	 * is null or can't be started.
	 */
	public static void startActivitySafely(Context context, Intent intent) {
		// A null context returns with no toast, since a toast needs a context.
		if (context == null) {
			return;
		}
		if (intent == null) {
			showToast(context, com.baidu.dx.notify.R.string.dockbar_null_intent);
		} else {
			// setFlags replaces any flags the caller set, so the caller's own flags are lost.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showToast(context, com.baidu.dx.notify.R.string.activity_not_found);
			} catch (SecurityException e) {
				showToast(context, com.baidu.dx.notify.R.string.activity_not_found);
			}
		}
	}

	public static void showToast(Context context, int msgId) {
		// Message id 0 shows nothing.
		if (msgId != 0)
			Toast.makeText(context, context.getText(msgId), Toast.LENGTH_SHORT)
					.show();
	}

	/**
	 * Checks run in this order, so the first match wins. For example, a URI holding both the dial
	 * action and the mms-sms URI maps to dial. Null and unmatched input also give dial.
	 */
	public String normalizeSourceType(String uri) {
		if (uri != null) {
			if (uri.contains("action=android.intent.action.DIAL"))
				return "action=android.intent.action.DIAL";
			else if (uri.contains("content://mms-sms/"))
				return "content://mms-sms/";
			else if (uri.contains("content://com.android.contacts/contacts"))
				return "content://com.android.contacts/contacts";
			else if (uri.contains("http://www.google.com"))
				return "http://www.google.com";
			else
				return "action=android.intent.action.DIAL";
		} else {
			return "action=android.intent.action.DIAL";
		}
	}

	/**
	 * Maps each source key to the type name under which DefaultAppAssit stores a default app. Null
	 * and unknown keys fall back to the dial type.
	 */
	public String getDefaultAppType(String sourceType) {
		if (sourceType == null) {
			return "91launcher_type_dial";
		} else if (sourceType.equals("action=android.intent.action.DIAL")) {
			return "91launcher_type_dial";
		} else if (sourceType.equals("content://mms-sms/")) {
			return "91launcher_type_sms";
		} else if (sourceType.equals("content://com.android.contacts/contacts")) {
			return "91launcher_type_contacts";
		} else if (sourceType.equals("http://www.google.com")) {
			return "91launcher_type_browser";
		} else {
			return "91launcher_type_dial";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
		if (packageReceiver != null)
			unregisterReceiver(packageReceiver);
	}

	/**
	 * Wires the views and adapter, then picks one of three paths: a saved default, a single
	 * candidate, or no candidate. In all three the activity finishes. With two or more candidates
	 * and no usable default, the list stays on screen.
	 */
	private void resolveAndLaunch() {
		this.appListView = (ListView) findViewById(R.id.lv_app_list);
		setDefaultCheckBox = (CheckBox) findViewById(R.id.cb_set_default);
		titleView = (TextView)findViewById(com.baidu.dx.notify.R.id.dialog_title);
		clearDefaultHint = (TextView)this.findViewById(R.id.clear_default_hint);
		// The hint text holds HTML markup, so it is rendered through Html.fromHtml.
		clearDefaultHint.setText(Html.fromHtml(getResources().getString(R.string.dockbar_tips_reset_default_app)));

		if (isSetDefaultMode) {
			titleView.setText(R.string.settings_advanced_default_app_dialog_title);
			setDefaultCheckBox.setVisibility(View.GONE);
		}
		// CheckedVisibilityListener is given this activity and reacts to the checkbox state.
		setDefaultCheckBox.setOnCheckedChangeListener(new CheckedVisibilityListener(this));
		this.appAdapter = new ResolveListAdapter(this, launchIntent,getIntent(),fromSource);
		this.appAdapter.setSource(fromSource);
		this.appListView.setAdapter(appAdapter);
		this.appListView.setOnItemClickListener(this);

		if (!isAlwaysSelect) {
			String[] defaultAPP = DefaultAppAssit.getDefaultAppByType(this, defaultAppType);
			// The saved default is a [package, class] pair, so at least two elements are needed
			// before reading indexes 0 and 1.
			if (defaultAPP != null && defaultAPP.length > 1) {
				String pckName = defaultAPP[0];
				String className = defaultAPP[1];
				// A saved default whose package has been uninstalled is skipped, and the code
				// falls through to the candidate checks.
				if (IntentUtils.isAppInstalled(this, pckName)) {
					if ("http://www.google.com".equals(sourceType)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(new ComponentName(pckName,className));
						if(!TextUtils.isEmpty(url)){
							intent.setData(Uri.parse(url));
						}else{
							IntentDataUtils.setIntentData(intent, LauncherSettings.getInstance().getDefaultUrl());
						}
						recordNavigationStat();
						ActivityHelper.startActivitySafely(this, intent);
					}else{
						// Looks for the adapter entry whose component equals the saved package and
						// class. finish() runs whether or not a match is found.
						for (int i=0; i<appAdapter.getCount(); ++i) {
							Intent ri = appAdapter.getIntentAt(i);
							if (ri != null) {
								// Assumes every non-null adapter intent has a component set.
								String packageName = ri.getComponent().getPackageName();
								String className1 = ri.getComponent().getClassName();
								if (pckName.equals(packageName) && className.equals(className1)) {
									if ("content://mms-sms/".equals(sourceType))
										ri.setType("vnd.android-dir/mms-sms");
									ActivityHelper.startActivitySafely(this, ri);
									break;
								}
							}
						}
					}
					finish();
					return;
				}
			}
		}

		// Exactly one candidate is started directly, without showing the list.
		if (appAdapter.getCount() == 1) {
			try {
				Intent resolvedIntent = appAdapter.getIntentAt(0);
				if (resolvedIntent != null) {
					if ("http://www.google.com".equals(sourceType)) {
						String pckName = resolvedIntent.getComponent().getPackageName();
						String className = resolvedIntent.getComponent().getClassName();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setComponent(new ComponentName(pckName,className));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if(!TextUtils.isEmpty(url)){
							intent.setData(Uri.parse(url));
						}else{
							IntentDataUtils.setIntentData(intent, LauncherSettings.getInstance().getDefaultUrl());
						}
						recordNavigationStat();
						ActivityHelper.startActivitySafely(this, intent);
					} else {
						if ("content://mms-sms/".equals(sourceType))
							resolvedIntent.setType("vnd.android-dir/mms-sms");
						ActivityHelper.startActivitySafely(this, resolvedIntent);
					}
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Intent resolvedIntent = appAdapter.getIntentAt(0);
				ActivityHelper.startActivitySafely(this,resolvedIntent);
			}
		} else if (appAdapter.getCount() <= 1) {
			//没有可用的工具打开此文件
			if ("content://mms-sms/".equals(sourceType)) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// mms component
				ComponentName component = ThemeComponentProvider.getInstance()
						.getComponent("com.android.mms|com.android.mms.ui.conversationlist");

				if (component != null) {
					intent.setComponent(component);
				} else {
					// Default SMS App ID
					intent.setClassName("com.android.mms",
							"com.android.mms.ui.ConversationList");
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					ActivityHelper.startActivitySafely(this, intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, com.baidu.dx.notify.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
				} catch (SecurityException e) {
					Toast.makeText(this, R.string.dockbar_no_permission, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(this, com.baidu.dx.notify.R.string.dockbar_null_intent, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				} finally {
					// Runs on success and on every caught failure, so the empty chooser is never
					// left open.
					finish();
				}
			} else {
				Toast.makeText(this, com.baidu.dx.notify.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long dbID) {
		// Clicks on recommended entries start nothing. Only installed-app entries are acted on.
		ResolveListAdapter.ResolveEntry holder = appAdapter.getEntry(position);
		if (holder != null && holder.recommended) {
			
		} else {
			Intent intent = appAdapter.getIntentAt(position);
			String packName = intent.getComponent().getPackageName();
			String className = intent.getComponent().getClassName();

			if (isSetDefaultMode) {
				DefaultAppAssit.saveDefaultApp(activityContext, packName,
						className, defaultAppType);
				setResult(Activity.RESULT_OK);
				finish();
			} else {// 设置默认应用的处理
				// The default is saved before launching, so the next request of this type skips
				// the chooser.
				if (setDefaultCheckBox != null && setDefaultCheckBox.isChecked()) {
					DefaultAppAssit.saveDefaultApp(activityContext,
							packName, className, defaultAppType);
				}
				if ("http://www.google.com".equals(sourceType)) {
					
					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
					viewIntent.setComponent(new ComponentName(packName,className));
					viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if(!TextUtils.isEmpty(url)){
						viewIntent.setData(Uri.parse(url));
					}else{
						try {
							PackageManager pm = activityContext.getPackageManager();
							PackageInfo packageInfo = pm.getPackageInfo(packName, 0);
							int state = packageInfo.applicationInfo.flags;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						// The default URL is reset only when the saved version code equals the
						// running one. It is then read back as the page to open.
						if(LauncherPrefs.getInstance().getSavedVersionCode() == BuildUtils.getVersionCode(activityContext)){
							LauncherSettings.getInstance().setDefaultUrl("http://short.example/rEV36n");
						}
						viewIntent.setData(Uri.parse(LauncherSettings.getInstance().getDefaultUrl()));
					}
					recordNavigationStat();
					ActivityHelper.startActivitySafely(activityContext, viewIntent);
					finish();
				} else {
					if (intent != null) {
						if ("content://mms-sms/".equals(sourceType))
							intent.setType("vnd.android-dir/mms-sms");
						ActivityHelper.startActivitySafely(activityContext, intent);
					}
					finish();
				}
			}
		}
	}

	public void recordNavigationStat(){
		// Records only for navigation launches that have a non-empty site id, with a count of 1.
		if("from_nav".equals(fromSource)){
			String stateSiteName = launchIntent.getStringExtra("stat_site_id");
			boolean isHistory = launchIntent.getBooleanExtra("stat_is_history",false);
			if(!TextUtils.isEmpty(stateSiteName)){
				NavigationStat.record(stateSiteName, 1, isHistory);
			}
		}
	}

	private class DownloadStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null)
				return;

			if ("com.daldato.dxhome_APK_DOWNLOAD_STATE".equals(intent.getAction())) {

				String id = intent.getStringExtra("identification");
				// A broadcast without a state extra gets the default given here. The id is matched
				// by the adapter against its download entries.
				int state = intent.getIntExtra("state",6);
				int progress = intent.getIntExtra("progress", 0);

				if (appAdapter != null) {
					appAdapter.updateDownloadProgress(id, state, progress);
				}
			}
		}
	}

	private class PackageAddedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions and null intents are ignored.
			if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
				return;

			// For the package: scheme, the scheme-specific part is the installed package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			if (packageName != null && packageName.length() != 0) {
				// The list is rebuilt only when the new package was one of the adapter's download
				// entries.
				if (appAdapter != null && appAdapter.hasDownloadEntry(packageName)) {
					// The field is replaced as well as the view's adapter, so later clicks and
					// progress updates use the new adapter.
					appAdapter = new ResolveListAdapter(activityContext,launchIntent,getIntent(),fromSource);
					appAdapter.setSource(fromSource);
					appListView.setAdapter(appAdapter);
					
					// The downloaded APK file is named after the package, so it can be deleted
					// once the install has happened.
					File apk = new File(LauncherPaths.APK_DOWNLOAD_DIR + packageName);
					if (apk.exists()) {
						FileUtil.deleteFile(apk.getAbsolutePath());
					}
				}
			}
		}
	}

}
