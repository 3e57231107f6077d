/*
 * Manages recommended-app placeholder entries on the home screen. RecommendLoader reads a
 * recommend_list XML from assets, turns each valid entry into a RecommendMeta, adds one optional
 * entry, and copies APKs and icons out of assets. importToDatabase or storeRecommends write those
 * entries into the recommend table of the launcher database, and importToDatabase also places a
 * shortcut for each one in the favorites table. Later, findRecommend matches a tapped component
 * against the list, loading it from the recommend table unless an import already filled it.
 * openRecommend then acts on the entry's apk_path src value by showing install dialogs, starting
 * downloads or opening a URL.
 */
package com.nd.hilauncherdev.recommend;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.baidu.dx.personalize.theme.shop.util.ShopUtil;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.SdkUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.xml.XmlElement;
import com.nd.hilauncherdev.launcher.CellLayoutHelper;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.data.db.LauncherDbHelper;
import com.nd.hilauncherdev.launcher.feature.LauncherFeatures;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 推荐拼图信息管理类
 */
public class RecommendManager {

	/**
	 * Guards creation of the singleton in getInstance; cacheLock separately guards the one-time
	 * table load in findRecommend.
	 */
	private static final Object LOCK = new Object();
    private static final Object cacheLock = new Object();
    private static RecommendManager instance = null;

    /**
     * Shared between the import methods, which replace it with the XML result, and findRecommend,
     * which fills it from the recommend table; it can be null after an import whose XML yielded no
     * list.
     */
    private ArrayList<RecommendMeta> recommends;
    /**
     * Once true, findRecommend skips its table query, so an import in the same process makes
     * lookups use the freshly parsed list instead.
     */
    private boolean loaded = false;

    private RecommendManager(){};

    /**
     * Lazily creates the single instance under LOCK, so concurrent first calls still share one
     * object and one cached list.
     */
    public static RecommendManager getInstance(){
        synchronized(LOCK){
	        if(instance == null){
	            instance = new RecommendManager();
	        }
	        return instance;
        }
    }

    /**
     * Creates the list on first use so findRecommend can append rows without a null check;
     * synchronized on the instance, not on cacheLock.
     */
    private synchronized ArrayList<RecommendMeta> getRecommends(){
        if(this.recommends != null){
            return this.recommends;
        }
        this.recommends = new ArrayList<RecommendMeta>();
        return this.recommends;
    }

	/**
	 * 推荐应用导入数据库，并添加到桌面
	 */
	public void importToDatabase(Context context, SQLiteDatabase db){

		// Runs only while RecommendLoader.enabled is false; a loadRecommends call that reaches its
		// end sets it true, so later calls do nothing, but a load that returns null early leaves
		// it false and a later call retries.
		if(!RecommendLoader.enabled){
			recommends = RecommendLoader.loadRecommends(context);
			loaded = true;

			// A null result means the XML had no recommend_list children; either way there is
			// nothing to insert into the recommend table or the favorites table.
			if(recommends == null || recommends.isEmpty()){
				return ;
			}

			// One insert statement per entry, with the seven text columns in the same order that
			// findRecommend reads them back.
			String[] sqls = new String[recommends.size()];
			for(int i = 0; i < recommends.size(); i++) {
				RecommendMeta r = recommends.get(i);
				sqls[i] = String.format("insert into recommend" +
						"(packageName,mainActivity,applicationName,applicationEnName,applicationIcon,apkPath,apkPathSrc) " +
						"values('%s','%s','%s','%s','%s','%s','%s')" ,
						r.packageName,
						r.mainActivity,
						r.applicationName,
						r.applicationEnName,
						r.applicationIcon,
						r.apkPath,
						r.apkPathSrc
				);
			}

			// A separate helper handles the recommend table and is closed before the favorites
			// inserts, which go through the caller's db instead.
			LauncherDbHelper launcherDb = openLauncherDb(context);
			// Favorites rows are added only when the batch reports success, so a shortcut is never
			// placed for an entry that findRecommend could not later find in the table.
			boolean stored = sqls.length > 0 && launcherDb.execBatchSQL(sqls, true);
			launcherDb.close();
			if(stored) {
				for(int i=0; i<recommends.size(); i++) {
					RecommendMeta meta = recommends.get(i);

					ContentValues values = new ContentValues();
					// The title follows the current locale: the Chinese name when isChineseLocale
					// is true, otherwise the English name, which validate does not require and may
					// be null.
					if (ThemeDataManager.isChineseLocale())
						values.put("title", meta.applicationName);
					else
						values.put("title", meta.applicationEnName);
					values.put("container", -100);
					values.put("itemType", 0);
					// The stored intent is the launcher intent from toIntent, so a tap on the
					// shortcut resolves to packageName/mainActivity, the same pair findRecommend
					// matches on.
					values.put("intent", meta.toIntent().toUri(0));
					values.put("screen", meta.screen);
					// Writes the cell position and span computed by fillLayoutInfo, including any
					// row offsets applied there.
					CellLayoutHelper.putCellInfo(values, meta.posX, meta.posY, meta.spanX, meta.spanY);
					db.insert(LauncherProvider.TABLE_FAVORITES, null, values);
				}
			}
		}
	}

	/**
	 * 推荐应用导入数据库
	 */
	public void storeRecommends(Context context){
        // Same loading and recommend-table insert as importToDatabase, but without adding
        // favorites rows to the home screen.
        if(!RecommendLoader.enabled){
            recommends = RecommendLoader.loadRecommends(context);
            loaded = true;

            if(recommends == null || recommends.isEmpty()){
                return ;
            }

            String[] sqls = new String[recommends.size()];
            for(int i = 0; i < recommends.size(); i++) {
                RecommendMeta r = recommends.get(i);
                sqls[i] = String.format("insert into recommend" +
                        "(packageName,mainActivity,applicationName,applicationEnName,applicationIcon,apkPath,apkPathSrc) " +
                        "values('%s','%s','%s','%s','%s','%s','%s')" ,
                        r.packageName,
                        r.mainActivity,
			            r.applicationName,
			            r.applicationEnName,
                        r.applicationIcon,
                        r.apkPath,
                        r.apkPathSrc
                        );
            }

            // Always true here because the empty list returned above; the database is opened only
            // when there are statements.
            if(sqls.length > 0){
	            LauncherDbHelper launcherDb = openLauncherDb(context);
	            launcherDb.execBatchSQL(sqls, true);
	            launcherDb.close();
            }
        }
    }

	/**
	 * 查找拼图数据
	 */
    public RecommendMeta findRecommend(Context context, ComponentName componentName) {
        // A null component or one with null parts returns null without touching the cache.
        if(componentName!= null &&
                componentName.getPackageName() != null && componentName.getClassName() != null){
        	
            // The load is done under cacheLock so two concurrent first lookups do not both query
            // the table and append duplicate rows.
            synchronized(cacheLock) {
                if (!loaded) {
		            LauncherDbHelper launcherDb = null;
                    Cursor cs = null;
	                try {
		                launcherDb = this.openLauncherDb(context);
		                cs = launcherDb.query(
                                "select packageName,mainActivity,applicationName,applicationEnName,applicationIcon,apkPath,apkPathSrc from recommend");
                        // Columns are read by position and must match the select list above; each
                        // row is appended through getRecommends so the list exists even if it was
                        // null.
                        while (cs.moveToNext()) {
                            RecommendMeta r = new RecommendMeta();
                            r.packageName = cs.getString(0);
                            r.mainActivity = cs.getString(1);
                            r.applicationName = cs.getString(2);
                            r.applicationEnName = cs.getString(3);
                            r.applicationIcon = cs.getString(4);
                            r.apkPath = cs.getString(5);
                            r.apkPathSrc = cs.getString(6);
                            getRecommends().add(r);
                        }
	                } catch (Exception e) {
		                // A failed query is only logged; loaded is still set below, so the table
		                // is not queried again in this process and lookups see whatever rows were
		                // read.
		                e.printStackTrace();
	                } finally {
                        if (cs != null) {
                            cs.close();
                        }
		                if (launcherDb != null) {
		                	launcherDb.close();
		                }
	                }
                    loaded = true;
                }
            }

	        // Reads the shared list outside cacheLock; an empty or null list means no entry
	        // matches.
	        if (recommends == null || recommends.isEmpty()) {
		        return null;
	        }
            // Linear search returning the first entry whose package and main activity both equal
            // the component's, e.g. package "a.b" with class "a.b.Main".
            for(int i = 0;i < recommends.size();i++){
                RecommendMeta r = recommends.get(i);
                if(r != null && r.packageName.equals(componentName.getPackageName())
                        && r.mainActivity.equals(componentName.getClassName())) {
                    return r;
                }
            }
        }

        return null;
    }

	/**
	 * 点击确定
	 */
    public void openRecommend(Context context, RecommendMeta r) {
        // Entries whose src is not one of the six values accepted by isValidSrc are ignored
        // silently.
        if(r == null) {
	        return;
        }
        if (!r.isValidSrc()) {
	        return;
        }
        // Local entries are tried in order: an APK packed in assets, then the copy on external
        // storage made by copyApkFromAssets, then a toast when neither is found.
        if ("local".equals(r.apkPathSrc)) {

            boolean assetApkExists = false;
            InputStream fileIn = null;
            try{
                // Opening the asset is only an existence probe; the stream is closed right away
                // and AssetInstallListener gets the entry to act on after confirmation.
                fileIn = context.getAssets().open(r.apkPath);
                if(fileIn != null){
	                assetApkExists = true;
                }
            }catch(Exception e){
                Log.i("RecommendWrapper", "install local apk err,not found " + r.apkPath + " in assets.");
            }finally{
                try{
                    if(fileIn != null){
                    	fileIn.close();
                    }
                }catch(Exception e){
                	// nothing
                }
            }
            if(assetApkExists){
                StatisticsReporter.submitEventLabel(context, 14079901, "zmtj");

                DialogHelper.createConfirmDialog(context, context.getString(R.string.recommend_install_tip_title),
                        context.getString(R.string.recommend_install_tip_summary, r.applicationName),
                        new AssetInstallListener(this, context, r))
                        .show();
	            // Returning here keeps the external-storage copy below from running when the asset
	            // exists.
	            return ;
            }

            BufferedInputStream bufferedIn = null;
            BufferedOutputStream bufferedOut = null;
            boolean idcardApkExists = false;
            try {
                // Copies assetDir + apkPath into the app's private files under the same name
                // before the user confirms, so SdcardInstallListener has a local file ready.
                bufferedIn = new BufferedInputStream(new FileInputStream(new File(RecommendLoader.assetDir + r.apkPath)));
                bufferedOut = new BufferedOutputStream(context.openFileOutput(r.apkPath, Context.MODE_WORLD_READABLE));
                int _byte;
                byte[] bys = new byte[1024];
                // Streams in 1024-byte chunks, writing only the number of bytes each read returned
                // so the last partial chunk is not padded.
                while ((_byte = bufferedIn.read(bys)) != -1) {
                    bufferedOut.write(bys,0,_byte);
                }
                bufferedOut.flush();
                // Set only after every byte was written and flushed; any exception, such as the
                // external file being absent, leaves it false.
                idcardApkExists = true;
            } catch (Exception e) {
                Log.i("RecommendWrapper", "install sdcard apk err,not found " + r.apkPath + " in " + RecommendLoader.assetDir);
            } finally {
                if (bufferedOut != null) {
                    try {
                        bufferedOut.close();
                    } catch (IOException e) {
                        // nothing
                    }
                }
                if (bufferedIn != null) {
                    try {
                        bufferedIn.close();
                    } catch (IOException e) {
                        // nothing
                    }
                }
            }
            if(idcardApkExists){
                StatisticsReporter.submitEventLabel(context, 14079901, "zmtj");

                DialogHelper.createConfirmDialog(context, context.getString(R.string.recommend_install_tip_title),
                        context.getString(R.string.recommend_install_tip_summary, r.applicationName),
                        new SdcardInstallListener(this, context, r))
                        .show();
	            return ;
            }

            // Shown when neither source could be read; the later src checks do not match a "local"
            // entry, so the method ends here.
            ActivityHelper.showToast(context, com.baidu.dx.notify.R.string.activity_not_found);
        }
        if ("http".equals(r.apkPathSrc)) {
            // If WifiPreloadManager already holds this package, its own install dialog is used and
            // no download starts.
            WifiPreloadManager prelaodManager = WifiPreloadManager.getInstance();
            if (prelaodManager.isPreloaded(r.packageName)){
                String name = context.getResources().getString(R.string.panda_widget_bdweishi);
                String description = context.getResources().getString(R.string.hint_download_bdweishi_msg);
                prelaodManager.showInstallDialog(context, r.packageName, name, description, "icon");
                return;
            }

            PreloadAnalytics.logPreInstall(context, r.packageName, "icon");

            // The target path matches the file name used by startDownload, so an APK fetched
            // earlier is found here and offered for install instead of downloaded again.
            File bdFile = new File(LauncherPaths.DOWNLOAD_DIR, r.packageName + ".apk");
            if (ApkInstaller2.isValidApk(context, bdFile.getPath())) {
                DialogHelper.createCommonDialog(context,
                        -1,
                                context.getString(com.baidu.dx.notify.R.string.common_tip),
                                context.getString(R.string.recommend_install_tip_summary, r.applicationName),
                                context.getString(com.baidu.dx.notify.R.string.common_install_now),
                                context.getString(com.baidu.dx.notify.R.string.common_button_cancel),
                                new HttpInstallListener(this, context, bdFile, r),
                                new HttpCancelListener(this)
                            ).show();
                return;
            } else {

                Drawable drawable;
                String typeName = "";
                long typeSize = 0l;
                Bitmap bitmap = null;
                //网络异常，不可下载。
                if (!BuildUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, "网络异常，请稍后下载...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
	                String packageName = r.packageName;
	                // For five hard-coded package names the configured apkPath is replaced by a
	                // URL from DownloadPathManager, and the dialog gets a description, a size and
	                // an icon from resources; other packages keep their apkPath with an empty
	                // description, size 0 and no icon.
	                if (packageName.equals("cn.opda.a.phonoalbumshoushou")){
		                r.apkPath = DownloadPathManager.getDownloadUrl(context, r.packageName, null, 110);
		                typeName = context.getResources().getString(R.string.hint_download_bdweishi_msg);
		                // The size resources must hold plain integer text, since Long.parseLong
		                // throws on anything else.
		                typeSize = Long.parseLong(context.getResources().getString(R.string.hint_download_bdweishi_size));
		                drawable = context.getResources().getDrawable(R.drawable.recommend_baidu_weishi);
		                bitmap = BitmapUtils.drawableToBitmap(drawable);
	                } else if (packageName.equals("com.meitu.meiyancamera")){
		                r.apkPath = DownloadPathManager.getDownloadUrl(context, r.packageName, null, 110);
		                typeName = context.getResources().getString(R.string.hint_download_meiyan_camera_msg);
		                typeSize = Long.parseLong(context.getResources().getString(R.string.hint_download_meiyan_camera_size));
		                drawable = context.getResources().getDrawable(R.drawable.recommend_meiyan_camera);
		                bitmap = BitmapUtils.drawableToBitmap(drawable);
	                } else if (packageName.equals("com.felink.youbao")){
                        r.apkPath = DownloadPathManager.getDownloadUrl(context, r.packageName, null, 110);
                        typeName = context.getResources().getString(R.string.hint_download_youbao_msg);
                        typeSize = Long.parseLong(context.getResources().getString(R.string.hint_download_youbao_size));
                        drawable = context.getResources().getDrawable(R.drawable.com_dxweb_yyyb);
                        bitmap = BitmapUtils.drawableToBitmap(drawable);
                    } else if (packageName.equals("com.ss.android.article.news")){
                        r.apkPath = DownloadPathManager.getDownloadUrl(context, r.packageName, null, 110);
		                typeName = context.getResources().getString(R.string.hint_download_jrtoutiao_msg);
		                typeSize = Long.parseLong(context.getResources().getString(R.string.hint_download_jrtoutiao_size));
                        drawable = context.getResources().getDrawable(R.drawable.recommend_app_today);
                        bitmap = BitmapUtils.drawableToBitmap(drawable);
                    } else if (packageName.equals("com.eoemobile.netmarket")){
		                r.apkPath = DownloadPathManager.getDownloadUrl(context, r.packageName, null, 110);
		                typeName = context.getResources().getString(R.string.hint_download_youyi_market_msg);
		                typeSize = Long.parseLong(context.getResources().getString(R.string.hint_download_youyi_market_size));
		                drawable = context.getResources().getDrawable(R.drawable.recommend_youyi_market);
		                bitmap = BitmapUtils.drawableToBitmap(drawable);
	                }

                    //统计下载升级入口
                    StatisticsReporter.submitEventLabel(context, 14079901, "zmtj");

                    DownloadListener dl = new DownloadListener(this, context, r);
                    // When ShopUtil reports direct download, the dialog is skipped and the
                    // download starts at once; the listener built above is then unused.
                    if(ShopUtil.isDirectDownload(context)) {
                        startDownload(context, r);
                    }else {
                        LauncherUtil.showDownloadDialog(context, r.applicationName, typeName, typeSize, bitmap,
                                dl, null);
                    }
                }
            }
        }

        // Forward entries only show a confirm dialog; what happens after confirmation lies with
        // ForwardDownloadListener.
        if ("forward_http".equals(r.apkPathSrc)) {

            StatisticsReporter.submitEventLabel(context, 14079901, "zmtj");

            DialogHelper.createConfirmDialog(context, context.getString(R.string.drawer_common_download),
                    context.getString(R.string.drawer_download_widget_tip, r.applicationName),
		            new ForwardDownloadListener(this, context, r))
                    .show();
            return;
        }

        if ("view_http".equals(r.apkPathSrc)) {
            // For view_http the apkPath field holds a URL opened directly, with no dialog.
            String url = r.apkPath;
            ActivityHelper.openUrl(context, url);
            return;
        }

        if("sp_download".equals(r.apkPathSrc)){
            downloadApk(context, r);
            return;
        }

    }

	/**
	 * 直接后台下载推荐应用
	 */
    final void startDownload(Context context, RecommendMeta r) {
        // The toast is shown on the calling thread before the background task is queued.
        Toast.makeText(context, context.getString(R.string.drawer_before_download_widget_tip, r.applicationName),
                Toast.LENGTH_SHORT).show();

        // Uses the package name as the download identifier and packageName + ".apk" in
        // DOWNLOAD_DIR as the target, the file openRecommend checks with isValidApk.
        BaseDownloadInfo downItem = new BaseDownloadInfo(r.packageName, DownloadFileType.FILE_APK.getId(),
		        r.apkPath, r.applicationName,
                LauncherPaths.DOWNLOAD_DIR, r.packageName + ".apk", null);
        // The same value 110 passed to getDownloadUrl in openRecommend is stored as text under
        // this key.
        downItem.putExtra("app_analysis_key_flag", String.valueOf(110));
        // The download task runs off the calling thread with the manager, context, entry and
        // download info.
        ThreadUtil.runInBackground(new IconCacheRetryDownloadTask(this, context, r, downItem));
    }

    //弹出去看看下载
    public void downloadApk(Context context, RecommendMeta r) {
        
        // Checks the same DOWNLOAD_DIR/packageName.apk path as the http branch, so a finished
        // download leads straight to the install dialog.
        File bdFile = new File(LauncherPaths.DOWNLOAD_DIR, r.packageName + ".apk");
        boolean apkDownload = ApkInstaller2.isValidApk(context, bdFile.getPath());
        if(apkDownload) {
            DialogHelper.createCommonDialog(context,
                    -1,
                            context.getString(com.baidu.dx.notify.R.string.common_tip),
                            context.getString(R.string.recommend_install_tip_summary, r.applicationName),
                            context.getString(com.baidu.dx.notify.R.string.common_install_now),
                            context.getString(com.baidu.dx.notify.R.string.common_button_cancel),
                            new SpInstallListener(this, context, bdFile, r),
                            new SpCancelListener(this)
                    ).show();
        } else if (BuildUtils.isWifiConnected(context)) {

            // On Wi-Fi the URL comes from DownloadPathManager with 109, and the configured apkPath
            // is not used as a URL.
            String url = DownloadPathManager.getDownloadUrl(context, r.packageName, null, 109);

            Toast.makeText(context, context.getString(R.string.drawer_before_download_widget_tip, r.applicationName),
                    Toast.LENGTH_SHORT).show();

            BaseDownloadInfo downItem = new BaseDownloadInfo(r.packageName, DownloadFileType.FILE_APK.getId(),
                    url, r.applicationName,
                    LauncherPaths.DOWNLOAD_DIR, r.packageName + ".apk", null);
            // Tags the download with 109, matching the value used for the URL above.
            downItem.putExtra("app_analysis_key_flag", String.valueOf(109));

            ThreadUtil.runInBackground(new IconCacheDownloadTask(this, context, r, downItem));
        } else {

            String typeName = "";
            long typeSize = 0l;
            Bitmap bitmap = null;

            // apk_path 格式为 大小|描述 或 描述
            String [] nameAndSize = r.apkPath.split("[|]");
            if (nameAndSize == null) {
                typeName = "";
            } else if (nameAndSize.length == 2) {
                // A non-numeric size part makes Long.parseLong throw out of this method.
                typeSize = Long.parseLong(nameAndSize[0]);
                typeName = nameAndSize[1];
            } else if (nameAndSize.length == 1) {
                typeName = nameAndSize[0];
            }

            InputStream inputStream = null;
            try {
                // The icon is read from assets only; on failure the bitmap stays null and the
                // dialog is still shown.
                inputStream = context.getAssets().open(r.applicationIcon);
                //decodeStream直接拿过来就是Bitmap了
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            //统计下载升级入口
            StatisticsReporter.submitEventLabel(context, 14079901, "zmtj");

            // The download dialog is only shown off Wi-Fi when no valid APK exists; acting on it
            // is left to ShowDownloadListener.
            ShowDownloadListener dl = new ShowDownloadListener(this, context, r);
            LauncherUtil.showDownloadDialog(context, r.applicationName, typeName, typeSize, bitmap, dl, null);
        }
    }

    /**
     * 从assets或data目录里加载推荐窗图标
     */
    public Bitmap loadIcon(Context context, RecommendMeta r){
        // A missing or empty icon name returns null without any file access.
        if(r == null || r.applicationIcon == null || r.applicationIcon.equals("")){
	        return null;
        }
        InputStream in = null;

        Bitmap bitmap = null;
        try{
            in = context.getAssets().open(r.applicationIcon);
            if(in != null){
                bitmap = BitmapFactory.decodeStream(in);
            }
        }catch(Exception e){
            Log.i("RecommendWrapper", "load assets dir recommand icon error.",e);
        }finally{
            try{
                if(in != null){
                    in.close();
                }
            }catch(Exception e){
            	// nothing
            }
        }
        // The fallback reads the private file copyIconFromAssets writes under the same name; if
        // both reads fail, null is returned.
        if(bitmap == null){
            try{
                in = context.openFileInput(r.applicationIcon);
                if(in != null){
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }catch(Exception e){
                Log.i("RecommendWrapper", "load data/file dir recommand icon error.",e);
            }finally {
                try{
                    if(in != null){
                    	in.close();
                    }
                }catch(Exception e){
                	// nothing
                }
            }
        }
        return bitmap;

    }

    /**
     * 拼图数据配置信息，对应配置文件中的一个 recommend 节点：
     *
     * <recommend>
     *     <apk>
     *         <package_name/> <main_activity/> <app_name/> <app_enname/> <app_icon/>
     *         <apk_path src="local|http|dynamic_http|forward_http|view_http|sp_download"/>
     *     </apk>
     *     <launcher>
     *         <screen/> <x/> <y/> <span_x/> <span_y/>
     *     </launcher>
     * </recommend>
     */
    public static class RecommendMeta {
        public String packageName;
        public String mainActivity;
        public String applicationName;
        public String applicationEnName;
        public String applicationIcon;
        public String apkPath;
        public String apkPathSrc;
        public int screen;
        public int posX;
        public int posY;
        public int spanX;
        public int spanY;
        /**
         * Accumulates validation messages; an empty buffer after validate marks the entry as
         * valid.
         */
        public StringBuffer errors = new StringBuffer();

        /**
         * Appends one message per failed rule with no separator; applicationEnName, spanX and
         * spanY are not checked, and a screen of 1 to 5 and x, y of 0 or more are required.
         */
        public void validate(){
            if(packageName == null || packageName.equals("")){
	            errors.append("-<package_name> is required");
            }
            if(mainActivity == null || mainActivity.equals("")){
	            errors.append("-<main_activity> is required");
            }
            if(applicationName == null || applicationName.equals("")){
	            errors.append("-<app_name> is required");
            }
            if(applicationIcon == null || applicationIcon.equals("")){
	            errors.append("-<app_icon> is required");
            }
            if(apkPath == null || apkPath.equals("")){
	            errors.append("-<apk_path> is required");
            }
            if(!isValidSrc()){
	            errors.append("-<apk_path src> options:local|http|dhttp");
            }
            // The "-1" default from fillLayoutInfo fails this check, so an entry without a screen
            // element is dropped.
            if(screen <= 0 || screen > 5){
	            errors.append("-<screen> options:1~5");
            }
            if(posX < 0){
	            errors.append("-<x> value must gt -1");
            }
            if(posY < 0){
	            errors.append("-<y> value must gt -1");
            }

        }

        /**
         * Accepts exactly six src values; openRecommend branches on all of them but dynamic_http.
         */
        public boolean isValidSrc(){
        	return "local".equals(apkPathSrc)
			        || "http".equals(apkPathSrc)
			        || "dynamic_http".equals(apkPathSrc)
        			|| "forward_http".equals(apkPathSrc)
        			|| "view_http".equals(apkPathSrc)
			        || "sp_download".equals(apkPathSrc);
        }

        /**
         * Builds a launcher intent for the explicit component, the same form stored in the
         * favorites intent column by importToDatabase.
         */
        public Intent toIntent(){
            //应用的入口activity，对应于RecommendMeta里的mainActivity字段
            ComponentName compName = new ComponentName(packageName, mainActivity);

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(compName);
            // NEW_TASK is needed because the intent may be started from a non-activity context;
            // RESET_TASK_IF_NEEDED resets an existing task of that app when it is brought forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            return intent;
        }

        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            sb.append("RecommendMeta[");
                    sb.append("packageName:").append(packageName);
                    sb.append(",mainActivity:").append(mainActivity);
                    sb.append(",applicationName:").append(applicationName);
                    sb.append(",applicationEnName:").append(applicationEnName);
                    sb.append(",applicationIcon:").append(applicationIcon);
                    sb.append(",apkPath:").append(apkPath);
                    sb.append(",apkPathSrc:").append(apkPathSrc);
                    sb.append(",screen:").append(screen);
                    sb.append(",x:").append(posX);
                    sb.append(",y:").append(posY);
                    sb.append(",spanX:").append(spanX);
                    sb.append(",spanY:").append(spanY);
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * 拼图信息加载类
     */
    static class RecommendLoader{
        /**
         * Directory on external storage where copyApkFromAssets places local APKs and where
         * openRecommend's second local path reads them.
         */
        public static final String assetDir = LauncherPaths.getBaseDir() + "/recommend/";

        /**
         * Set true only at the end of a loadRecommends call that found a recommend_list; the
         * import methods run only while it is false.
         */
        public static boolean enabled = false;

        /**
         * Computed once when the class loads, so a later change in the wide-screen state does not
         * affect adjustRow.
         */
        private static boolean isOffsetColumns = DisplayUtils.isWideScreen();

        /**
         * Reads the layout-specific XML, keeps each valid entry, appends at most one optional
         * entry, copies files out of assets and returns the list, or null when the XML has no
         * recommend_list children.
         */
        public static ArrayList loadRecommends(Context context){
            BufferedReader r = null;
            StringBuilder sb = new StringBuilder();
            try {
            	//5x5
                if(DisplayUtils.isLargeDisplay() || DisplayUtils.isTablet()) {
                    if (PlatformChecks.isYouyiChannel()) {
		                r = new BufferedReader(new InputStreamReader(context.getAssets().open("channel_recommend_5x5_youyi.xml")));
                    } else {
		                r = new BufferedReader(new InputStreamReader(context.getAssets().open("channel_recommend_5x5.xml")));
	                }
                } else {
                    if (PlatformChecks.isYouyiChannel()) {
		                r = new BufferedReader(new InputStreamReader(context.getAssets().open("channel_recommend_youyi.xml")));
                    } else {
		                r = new BufferedReader(new InputStreamReader(context.getAssets().open("channel_recommend.xml")));
	                }
                }

                String line = null;
                // Lines are joined without line breaks; a read error leaves whatever was read so
                // far, possibly nothing, for the parser.
                while ((line = r.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                Log.i("RecommendWrapper", "load assets/channel_recommend.xml ioException.");
            } finally {
                try {
                    if (r != null) {
	                    r.close();
                    }
                } catch (IOException e) {
                	// nothing
                }
            }

            String txt = sb.toString();

		    XmlElement root = XmlElement.parse(txt, (Hashtable) null);
            if(root != null){
                root = root.getChild("recommend_list");
            }

            // Returning here leaves enabled false, so a later import call tries loading again.
            if(root == null || root.getChildren() == null){
            	return null;
            }

            Vector list = root.getChildren();
            XmlElement obj;

            ArrayList<RecommendMeta> result = new ArrayList<RecommendMeta>();

            for(int i = 0;i < list.size();i++){
                obj = (XmlElement)list.get(i);
                if(obj == null){
                	continue;
                }
                RecommendMeta meta = new RecommendMeta();

                fillApkInfo(meta, obj.getChild("apk"));

                fillLayoutInfo(context, meta, obj.getChild("launcher"));

                meta.validate();
                // Invalid entries are logged with their 1-based position, e.g. the third child as
                // "load 3", and skipped.
                if(meta.errors.length() > 0){
                    Log.i("RecommendWrapper", "load " + (i+1) + " recommend error:" + meta.errors.toString());
                }else{
                    result.add(meta);
                }
            }

	        Vector vector = SdkUtil.getOptionalRecommends(context);
	        // With three optional entries, two are removed so one remains; removals go from the
	        // higher index down so the lower index is still valid after the first removal.
	        if (vector.size() == 3 && vector.size() != 0) {
		        // When the first checked package is missing, entries 2 and 1 are removed and entry
		        // 0 is kept.
		        if (!IntentUtils.isAppInstalled(context, "com.ss.android.article.news")) {
			        vector.remove(2);
			        vector.remove(1);
		        } else if (IntentUtils.isAppInstalled(context, "cn.opda.a.phonoalbumshoushou") &&
				        (!IntentUtils.isAppInstalled(context, "com.ss.android.article.news")
						        || !IntentUtils.isAppInstalled(context, "cn.opda.a.phonoalbumshoushou") ||
						        !IntentUtils.isAppInstalled(context, "com.meitu.meiyancamera"))) {
			        vector.remove(1);
			        vector.remove(0);
		        } else {
			        // In the remaining cases entries 2 and 0 are removed and entry 1 is kept.
			        vector.remove(2);
			        vector.remove(0);
		        }
		        obj = (XmlElement) vector.get(0);
		        RecommendMeta meta = new RecommendMeta();

		        fillApkInfo(meta, obj.getChild("apk"));

		        fillLayoutInfo(context, meta, obj.getChild("launcher"));

		        meta.validate();
		        // The optional entry is added only when it passes validate; unlike the main loop,
		        // a failure is not logged.
		        if (meta.errors.length() == 0) {
			        result.add(meta);
		        }
	        } else {
		        // When the vector does not hold exactly three entries, its first element is taken
		        // as the optional entry.
		        obj = (XmlElement) vector.get(0);
		        RecommendMeta meta = new RecommendMeta();

		        fillApkInfo(meta, obj.getChild("apk"));

		        fillLayoutInfo(context, meta, obj.getChild("launcher"));

		        meta.validate();

		        if (meta.errors.length() == 0) {
			        result.add(meta);
		        }
	        }

            // Copies run on the final list, so only entries that passed validation get their APK
            // and icon extracted.
            prepareLocalApks(context, result);

            enabled = true;
            return result;
        }

        /**
         * 设置包名、入口Activity、拼法列表显示名称、拼法列表图标名称、apk文件名
         */
        private static void fillApkInfo(RecommendMeta meta, XmlElement apkObj){
            // A recommend without an apk child leaves these fields null, and validate then rejects
            // it.
            if(apkObj == null){
	            return;
            }
            meta.packageName = apkObj.getChildText("package_name",null);//包名
            meta.mainActivity = apkObj.getChildText("main_activity",null);//入口
            meta.applicationName = apkObj.getChildText("app_name",null);//显示在拼图名字
            meta.applicationEnName = apkObj.getChildText("app_enname",null);//英文显示名字
            meta.applicationIcon = apkObj.getChildText("app_icon",null);//显示在拼图中图标
            XmlElement pathObj = apkObj.getChild("apk_path");
            if(pathObj != null){
                // The text of apk_path is a file name, a URL or a size and description depending
                // on the src attribute read next.
                meta.apkPath = pathObj.getText();
                meta.apkPathSrc = pathObj.getAttribute("src");//apk来源例如：从assets中来
            }
        }

        /**
         * 设置桌面布局位置信息
         */
        private static void fillLayoutInfo(Context context, RecommendMeta meta, XmlElement layoutObj){
            // Without a launcher child all positions stay 0, so validate rejects the entry for
            // screen 0.
            if(layoutObj == null){
            	return;
            }
            try{
	            // Missing children default to "-1"; a non-integer value throws and stops parsing,
	            // leaving the later fields at 0.
	            meta.screen = Integer.parseInt(layoutObj.getChildText("screen", "-1"));// 在第几页
	            meta.posX   = adjustColumn(Integer.parseInt(layoutObj.getChildText("x", "-1")));// 最左边/列
	            // Row offsets can stack: with a wide screen and needsRowOffset true, y = 2 becomes
	            // 3 in adjustRow and 4 below, and a missing y of -1 ends up as 1 and passes
	            // validation.
	            meta.posY   = adjustRow(Integer.parseInt(layoutObj.getChildText("y", "-1")));// 最上边/行

                meta.spanX  = Integer.parseInt(layoutObj.getChildText("span_x", "-1"));// 单元列数
                meta.spanY  = Integer.parseInt(layoutObj.getChildText("span_y", "-1"));// 单元行数

	            // 需要时行再+1
                if (LauncherFeatures.needsRowOffset(context)) {
	                meta.posY++;
                }
            }catch(Exception e){
	            e.printStackTrace();
            }

        }

        /**
         * 列不需要调整
         */
        public static int adjustColumn(int x){
	          // Returns the column unchanged.
	          return x;
        }

        /**
         * 需要时行+1
         */
        public static int adjustRow(int y){
            // Adds one row on wide screens, based on the value cached at class load.
            if(isOffsetColumns){
	            return y + 1;
            }else{
	            return y;
            }
        }

	    /**
	     * 从assets拷贝apk和图标
	     */
	    private static void prepareLocalApks(Context context, ArrayList<RecommendMeta> result){
            if(result == null || result.isEmpty()){
	            return;
            }
            RecommendMeta r;
            for(int i = 0;i < result.size();i++){
                r = result.get(i);
                if(r == null){
	                continue;
                }
                // apkPathSrc is non-null here because validate rejected entries with an invalid
                // src.
                if(r.apkPathSrc.equals("local")){
                    copyApkFromAssets(context, r);
                }

	            // Every kept entry gets its icon copied, whatever its src, so loadIcon's fallback
	            // can find it.
	            copyIconFromAssets(context, r);
            }
        }

        private static void copyApkFromAssets(Context context, RecommendMeta r){
            //文件目录准备
            if(!BuildUtils.isSdCardAvailable()){
            	return;
            }
            FileUtil.makeDirs(assetDir);
            // The old copy is deleted first so the file on external storage reflects the current
            // asset; a failed copy is ignored.
            FileUtil.deleteFile(assetDir + r.apkPath);

            InputStream in = null;
            try {
                in = context.getAssets().open(r.apkPath);
                FileUtil.copyStreamToFile(in, assetDir + r.apkPath);
            } catch (IOException e) {
                // nothing
            } finally{
                try {
	                if (in != null) {
		                in.close();
	                }
                } catch (IOException e) {
                	// nothing
                }
            }
        }

	    private static void copyIconFromAssets(Context context, RecommendMeta r) {
		    InputStream inputStream = null;
		    FileOutputStream outputStream = null;
		    try {
			    inputStream = context.getAssets().open(r.applicationIcon);
			    // Writes to the app's private files under the same name as the asset, overwriting
			    // any earlier copy; IO errors are ignored.
			    outputStream = context.openFileOutput(r.applicationIcon, Context.MODE_WORLD_READABLE);
			    int len;
			    byte[] bytes = new byte[1024];
			    while ((len = inputStream.read(bytes)) != -1) {
				    outputStream.write(bytes, 0, len);
			    }
			    outputStream.flush();
		    } catch (IOException e) {
			    // nothing
		    } finally {
			    if (inputStream != null) {
				    try {
					    inputStream.close();
				    } catch (IOException e) {
				    	//nothing
				    }
			    }
			    if (outputStream != null) {
				    try {
					    outputStream.close();
				    } catch (IOException e) {
					    //nothing
				    }
			    }
		    }
	    }


    }

	/**
	 * 获取桌面数据库Helper
	 */
    private LauncherDbHelper openLauncherDb(Context context){
		// Each call opens a new helper, and every caller here closes it after use.
		return LauncherDbHelper.open(context);
    }
}
