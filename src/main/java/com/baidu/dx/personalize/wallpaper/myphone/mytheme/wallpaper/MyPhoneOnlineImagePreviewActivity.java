/*
 * Shows a swipeable gallery of online wallpapers passed in the launching intent, with a bottom bar
 * whose buttons follow the download state of the chosen wallpaper. onCreate reads the list, builds
 * the gallery and buttons, and sets button visibility. That visibility comes from whether the file
 * already exists at its local path, or else from a stored download record. It then registers a
 * receiver for download-state broadcasts. Delete runs OnlineWallpaperDeleter, which reads back
 * getLocalPath, wallpaper, context, handler and dismissProgress. Stored records, broadcasts and
 * the deleter all use the key MYPHONE_MYWALLPAPER_ID_ plus wallpaper.id.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.crop.CropWallpaperActivity;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPhoneOnlineImagePreviewActivity extends Activity implements
        View.OnClickListener {

    private LayoutInflater layoutInflater;

    /**
     * Set to this activity in loadIntentData; the gallery adapter and the delete task read it.
     */
    Context context;

    /**
     * WallpaperItem parcelables from the listResult extra; the gallery's URL list is built in the
     * same order, so gallery position i matches item i.
     */
    List wallpaperList;

    /**
     * The item at currentIndex when the screen opens. The title, the local path, the button state,
     * the receiver's key and the delete task all derive from it.
     */
    WallpaperItem wallpaper;

    private int previewType = 0;

    HeaderView headerView;

    /**
     * Shared by delete and apply; applyWallpaper replaces it with a new non-cancelable dialog, and
     * dismissProgress closes whichever one is current.
     */
    private ProgressDialog progressDialog;

    private Gallery gallery;

    private ImageGalleryAdapter imageAdapter;

    //当前显示的图片位置
    int currentIndex = 0;

    private LinearLayout applyLayout;

    private LinearLayout downloadLayout;

    private LinearLayout editLayout;

    private LinearLayout deleteLayout;

    private LinearLayout bottomInfoLayout;

    private LinearLayout bottomDownloadingLayout;

    private TextView downloadingText;

    private TextView progressText;

    private ProgressBar progressBar;

    private View loadingView;

    private View errorView;

    private DownloadProgressReceiver progressReceiver;

    public static HashMap thumbnailCache = new HashMap();

    /**
     * Created while the activity is constructed on the main thread, so background tasks such as
     * OnlineWallpaperDeleter post their UI work through it.
     */
    Handler handler = new Handler();

    /**
     * Filled by parseDownloadJson from a stored record's extra info. In updateButtonState, state 4
     * shows the waiting text, 3 shows the download button, and any other state shows this
     * progress.
     */
    private int downloadProgress = 0;
    private int downloadState = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wallpaper_myphone_wp_imagepreview);

        // Everything, including the early finish on bad input, happens in loadIntentData.
        loadIntentData();
    }

    //初始化
    private void loadIntentData() {
        context = this;

        // used to load view
        layoutInflater = getLayoutInflater();

        // 当前所选图片
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("currentImageIndex", 0);

        wallpaperList = new ArrayList();

        // 预览类型
        previewType = intent.getIntExtra("type", 0);

        // 在线预览模式
        wallpaperList = intent.getParcelableArrayListExtra("listResult");
        // A null or empty list, or an index past the end, shows a toast and finishes before any
        // view is touched. For example, index 5 with 5 items fails because the last index is 4.
        // Later methods therefore assume wallpaper is non-null.
        if (wallpaperList==null || wallpaperList.size() == 0 || currentIndex>wallpaperList.size()-1) {
            Toast.makeText(this, getResources().getString(R.string.myphone_loading_fail),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // initViews needs wallpaper for the title, and bindButtons must look up the bottom views
        // before updateButtonState sets their visibility.
        wallpaper = (WallpaperItem) wallpaperList.get(currentIndex);
        // 初始化界面元素
        initViews();
        // 注册按钮响应
        bindButtons();
        // 根据下载状态确定按钮显示
        updateButtonState();

        // Registered last, after the views exist, because onReceive writes to the bottom-bar
        // views.
        registerProgressReceiver();
    }

    //初始化view
    private void initViews() {
        // initialize the progress dialog
        progressDialog = new ProgressDialog(this);
        // The back key can cancel the dialog, but touches outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        //标题设置
        headerView = (HeaderView) this.findViewById(R.id.headerView);
        headerView.setMenuImageResource(R.drawable.wallpaper_common_setting);
        headerView.setTitle(getTitleText());
        headerView.setMenuListener(new HeaderMenuListener(this));

        //初始化图片
        gallery = (Gallery) findViewById(R.id.detail_image_large);

        // The gallery gets only preview URLs, in list order.
        ArrayList<String> urlList = new ArrayList<String>();
        for (WallpaperItem item : (List<WallpaperItem>) wallpaperList) {
            urlList.add(item.previewUrl);
        }
        imageAdapter = new ImageGalleryAdapter(gallery);
        imageAdapter.addItems(urlList);

        gallery.setAdapter(imageAdapter);
        // Opens on the item the caller chose rather than the first one.
        gallery.setSelection(currentIndex);
        gallery.setOnItemSelectedListener(new gallerySelect(this));

        RelativeLayout previewLayout = (RelativeLayout) findViewById(R.id.previewLayout);
        // 初始化加载View
        loadingView = DialogUtils.createStateView(this, previewLayout, 1);
        // The state views start hidden.
        loadingView.setVisibility(View.GONE);

        // 初始化获取失败View
        errorView = DialogHelper.createErrorView(this, previewLayout, 4);
        errorView.setVisibility(View.GONE);
    }

    //底部按钮
    private void bindButtons() {
        applyLayout = (LinearLayout) findViewById(R.id.applyLayout);
        downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
        deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        bottomInfoLayout = (LinearLayout) findViewById(R.id.buttom_info);
        bottomDownloadingLayout = (LinearLayout) findViewById(R.id.buttom_downloading);
        downloadingText = (TextView) findViewById(R.id.downloading_text);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressBar = (ProgressBar) findViewById(R.id.downloading_progressBar);

        // Max 100, so broadcast and stored progress values are used directly as percentages.
        progressBar.setMax(100);

        applyLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        bottomDownloadingLayout.setOnClickListener(this);
    }

    /**
     * Returns an empty string when BuildUtils says titles are hidden. Otherwise it returns the
     * wallpaper name, falling back to the no-wallpaper string when the name is null or blank; a
     * name of "  " gives the fallback.
     */
    final String getTitleText() {
        String name = "";
        if (!BuildUtils.isTitleVisible(this)) {
            return name;
        }
        name = context.getResources().getString(R.string.myphone_online_no_wallpaper);
        if (wallpaper != null) {
            name = wallpaper.name;
            if(name == null || name.trim().length() == 0){
                name = context.getResources().getString(R.string.myphone_online_no_wallpaper);
            }
        }
        return name;
    }

    /**
     * Builds the on-disk path from the download URL through ShopUtils.getCachePath under the
     * wallpaper dir, then appends .jpg. Whether a file exists at this path is how the screen
     * decides the wallpaper is downloaded, and the delete task removes this same path.
     */
    final String getLocalPath() {
        return ShopUtils.getCachePath(wallpaper.downloadUrl.toString(),WallpaperUtils.getWallpaperDirPath()+"/")+".jpg";
    }

    // start download
    private void startDownload(final boolean doApply) {
        try {
            // Switches the bar to the progress view at 0% before the background download starts;
            // progress broadcasts are then shown by DownloadProgressReceiver.
            bottomInfoLayout.setVisibility(View.GONE);
            bottomDownloadingLayout.setVisibility(View.VISIBLE);
            downloadingText.setText(getString(R.string.font_waiting_for));

            downloadingText.setText(getString(R.string.font_downloading));
            progressBar.setProgress(0);
            progressText.setText("0%");

            String url = wallpaper.downloadUrl.toString();
            ThreadUtil.execute(new DownloadThreadHandler(this, url));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除壁纸
    private void deleteWallpaper() {
        // The dialog is shown only if it is not already up, so repeated taps reuse one dialog; on
        // failure the deleter closes it through dismissProgress.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(getResources().getString(R.string.myphone_hint_deleteing));
            progressDialog.show();
        }

        ThreadUtil.execute(new OnlineWallpaperDeleter(this));
    }

    private void openCropper(String path) {

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, CropWallpaperActivity.class);
        // The cropper gets the local file path as image_path.
        intent.putExtra("image_path", path);
        startActivity(intent);
    }

    //应用壁纸
    private void applyWallpaper(String path) {
        // A new non-cancelable dialog replaces the field, so dismissProgress and onDestroy act on
        // this one.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.wallpaper_apply_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // If the file is missing, the dialog closes at once with a toast and no task runs.
        if (!new File(path).exists()) {
            Toast.makeText(getApplicationContext(),context.getResources().getString(R.string.myphone_online_no_wallpaper), Toast.LENGTH_SHORT).show();
            dismissProgress();
            return;
        }

        ThreadUtil.execute(new SetWallpaperTask(this, path));
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();

        // Download and apply first submit a statistics event. Apply and edit both use
        // getLocalPath, and updateButtonState shows apply only when that file exists.
        if (clickId == R.id.downloadLayout) {
            StatisticsReporter.submitEventLabel(context, 14071301, "3");
            startDownload(false);
        } else if (clickId == R.id.applyLayout) {
            StatisticsReporter.submitEventLabel(context, 14071304, "3");
            applyWallpaper(getLocalPath());
        } else if (clickId == R.id.deleteLayout) {
            deleteWallpaper();
        } else if (clickId == R.id.editLayout) {
            openCropper(getLocalPath());
        } else if (clickId == R.id.buttom_downloading) {
            // Opens the download manager screen, passing SHOW_TYPE 3.
            Intent intent = new Intent("com.daldato.dxhome.downloadmanager.SHOW");
            intent.putExtra("SHOW_TYPE", 3);
            startActivity(intent);
        }

    }

    /**
     * Does nothing when there is no dialog or it is already hidden, so onDestroy and failed tasks
     * can both call it.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Picks the bottom bar layout. If the local file exists, it shows apply and delete. Otherwise
     * it reads the download record for the id key and uses the state and progress parsed from its
     * JSON extra info. No record, empty extra info or any exception all lead to the download
     * button.
     */
    final void updateButtonState() {
        if (wallpaper == null) {
            return;
        }

        File wallpaperFile = new File(getLocalPath());
        if (wallpaperFile != null && wallpaperFile.exists()) {
            bottomInfoLayout.setVisibility(View.VISIBLE);
            bottomDownloadingLayout.setVisibility(View.GONE);
            applyLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.INVISIBLE);

        } else {
            DownloadInfoManager downloadInfoManager = new DownloadInfoManager(context);
            BaseDownloadInfo downloadInfo = null;
            String key = "MYPHONE_MYWALLPAPER_ID_" + wallpaper.id;
            // The lookup is skipped when the manager reports it is unavailable, and downloadInfo
            // then stays null.
            if (downloadInfoManager != null && downloadInfoManager.isAvailable()) {
                downloadInfo = downloadInfoManager.getDownloadInfo(key);
            }
            // 在队列展示，显示数据
            if (downloadInfo != null) {
                try {
                    String downloadInfoStr = "";
                    if (downloadInfo.getExtraInfo() != null) {
                        downloadInfoStr = "" + downloadInfo.getExtraInfo();
                    }
                    if (downloadInfoStr != null && !"".equals(downloadInfoStr)) {
                        // A key missing from the JSON leaves its field unchanged. For example,
                        // {"progress":40} with no state keeps downloadState at 0, which takes the
                        // last branch and shows downloading 40%.
                        parseDownloadJson(downloadInfoStr);
                        bottomInfoLayout.setVisibility(View.GONE);
                        bottomDownloadingLayout.setVisibility(View.VISIBLE);
                        if (downloadState == 4) {
                            downloadingText.setText(getString(R.string.font_waiting_for));
                        } else if (downloadState == 3) {
                            bottomInfoLayout.setVisibility(View.VISIBLE);
                            bottomDownloadingLayout.setVisibility(View.GONE);
                            applyLayout.setVisibility(View.GONE);
                            downloadLayout.setVisibility(View.VISIBLE);
                            deleteLayout.setVisibility(View.INVISIBLE);
                            editLayout.setVisibility(View.INVISIBLE);
                        } else {
                            downloadingText.setText(getString(R.string.font_downloading));
                            progressBar.setProgress(downloadProgress);
                            progressText.setText(downloadProgress + "%");
                        }
                    } else {// 不在下载队列，显示下载按钮
                        bottomInfoLayout.setVisibility(View.VISIBLE);
                        bottomDownloadingLayout.setVisibility(View.GONE);
                        applyLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setVisibility(View.INVISIBLE);
                        editLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) { // 出现异常，显示下载按钮
                    bottomInfoLayout.setVisibility(View.VISIBLE);
                    bottomDownloadingLayout.setVisibility(View.GONE);
                    applyLayout.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.INVISIBLE);
                    editLayout.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            } else {
                bottomInfoLayout.setVisibility(View.VISIBLE);
                bottomDownloadingLayout.setVisibility(View.GONE);
                applyLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.INVISIBLE);
                editLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Copies only the keys that are present. Malformed JSON is printed and leaves both fields as
     * they were, so earlier values (0 at start) drive the UI.
     */
    private void parseDownloadJson(String downloadInfoStr) {
        try {
            JSONObject json = new JSONObject(downloadInfoStr);
            if (json != null) {
                if (json.has("state")) { // 下载状态
                    downloadState = json.getInt("state");
                }
                if (json.has("progress")) {// 下载进度
                    downloadProgress = json.getInt("progress");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If loadIntentData finished early, imageAdapter and progressReceiver are still null, so
        // both cleanup steps are skipped.
        dismissProgress();
        if(imageAdapter != null){
            imageAdapter.release();
        }
        unregisterProgressReceiver();
    }

    private void registerProgressReceiver() {
        try {
            // Reuses an existing receiver instance. A registration failure is only printed, and
            // the screen then gets no live progress.
            if (progressReceiver == null) {
                progressReceiver = new DownloadProgressReceiver();
            }

            IntentFilter intentFilter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");
            registerReceiver(progressReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterProgressReceiver() {
        try {
            if (progressReceiver != null) {
                unregisterReceiver(progressReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // receiver
    public class DownloadProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other downloads are ignored by comparing the identification extra
            // with this wallpaper's key; a missing extra throws and is logged. State 0 below 100%
            // updates the bar, while 100% is skipped and completion is left to state 3, which
            // shows apply and delete. State 2 shows download, and a missing state defaults to 6
            // and changes nothing.
            try {
                String mIntentKey = intent.getStringExtra("identification");
                String currentKey = "MYPHONE_MYWALLPAPER_ID_" + wallpaper.id;
                if (mIntentKey.equals(currentKey)) {
                    // 下载状态
                    int state = intent.getIntExtra("state", 6);
                    if (state == 0) {
                        // 下载中
                        int percent = intent.getIntExtra("progress", 0);
                        if (percent != 100) {
                            downloadingText.setText(getString(R.string.font_downloading));
                            progressBar.setProgress(percent);
                            progressText.setText(percent + "%");
                        }
                    } else if (state == 3) {
                        // 完成
                        bottomInfoLayout.setVisibility(View.VISIBLE);
                        bottomDownloadingLayout.setVisibility(View.GONE);
                        applyLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.INVISIBLE);
                    } else if (state == 2) {
                        bottomInfoLayout.setVisibility(View.VISIBLE);
                        bottomDownloadingLayout.setVisibility(View.GONE);
                        applyLayout.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        deleteLayout.setVisibility(View.INVISIBLE);
                        editLayout.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception ex) {
                Log.w("FontOnlineAdapter", "DownloadReceiver.onReceive exception:" + ex.toString());
            }
        }
    }

    /**
     * Holds preview URLs for the gallery and loads each one through ThumbnailLoader, showing a
     * placeholder image when loadDrawable returns null.
     */
    class ImageGalleryAdapter extends BaseAdapter {

        private com.baidu.dx.personalize.wallpaper.myphone.mytheme.image.ThumbnailLoader loader;

        private List items = new ArrayList();

        Gallery gallery;

        public ImageGalleryAdapter(Gallery gallery) {
            this.gallery = gallery;
            loader = new com.baidu.dx.personalize.wallpaper.myphone.mytheme.image.ThumbnailLoader();
        }

        public void addItems(ArrayList itemList) {
            if (itemList != null) {
                items.addAll(itemList);
            }
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position itself, not the URL.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ImageViewHolder holder;

            // New rows are sized to full screen width and half screen height, so 1080x1920 gives
            // 1080x960. Recycled rows reuse the holder stored in the view's tag.
            if (convertView == null) {
                view = layoutInflater.inflate(R.layout.wallpaper_mywallpaper_theme_gallery_image_item, null);

                holder = new ImageViewHolder(view);

                ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                params.width = DisplayUtils.getScreenWidth(context);
                params.height = DisplayUtils.getScreenHeight(context)/2;
                holder.image.setLayoutParams(params);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ImageViewHolder) view.getTag();
            }

            String url = (String) items.get(position);
            // The view is tagged with its current URL because recycled views move between
            // positions. The load asks for half screen height, then full width, the same size set
            // on new rows.
            holder.image.setTag(url);
            Drawable d = loader.loadDrawable(context, url,
                    new OnlineImageCallback(this), DisplayUtils.getScreenHeight(context)/2, DisplayUtils.getScreenWidth(context));

            if (d == null) {
                holder.image.setImageResource(R.drawable.personalize_no_find_small);
            } else {
                holder.image.setImageDrawable(d);
            }

            return view;
        }

        /**
         * Drops the gallery reference, clears the URLs so getCount becomes 0, and releases the
         * loader; onDestroy calls it.
         */
        public void release() {
            gallery = null;
            items.clear();
            loader.release();
        }

        private class ImageViewHolder {
            public ImageView image;

            public ImageViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.largePreImg);
            }
        }
    }

}
