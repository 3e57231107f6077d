/*
 * Shows one shop theme's details and lets the user download it or, once a local copy is recorded,
 * apply it. onCreate finds the views, binds listeners, reads the theme id, type and analytics
 * entry from the intent, then loadDetail hands a ThemeLoadRunnable to a worker thread. loadTheme
 * fetches and trims the detail into themeDetail, refreshView fills the screen from it, and
 * preloadImages starts loading related themes. A LargeImageAdapter feeds the preview gallery and
 * lightbar, and a SameThemeAdapter feeds the related-themes grid. The click handler and
 * DownloadReceiver share localId, themeDetail and lastCancelTime, turning clicks and download or
 * install broadcasts into download, progress or apply states.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.page.track.PageTracker;
import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.common.FormatUtils;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeApplier;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.data.ThemeLoadResult;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;
import com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView;
import com.baidu.dx.personalize.theme.shop.shop3.customview.AdImageView;
import com.baidu.dx.personalize.theme.shop.shop3.customview.BorderScrollView;
import com.baidu.dx.personalize.theme.shop.shop3.data.DownloadBroadcaster;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadNotifier;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.baidu.dx.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.baidu.dx.personalize.theme.shop.shop3.entity.PageInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.util.ShopUserUtil;
import com.nd.hilauncherdev.analysis.AnalysisConstants.AnalyticsTracker;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings ({"deprecation", "rawtypes"})
public class ThemeShopV2ThemeDetailNewActivity extends HiActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    Context context;

    // Registered in bindListeners and unregistered in onDestroy; holding one instance in a field
    // lets the same object be unregistered.
    private DownloadReceiver downloadReceiver = new DownloadReceiver();

    /**
     * 下载取消后忽略下载进度广播的时间（毫秒）
     */
    private final int timeoutMs = 2000;

    // Time of the last cancel click; DownloadReceiver drops progress broadcasts below 100 percent
    // that arrive within timeoutMs of it. Starting at 0 puts that window long in the past before
    // any cancel.
    private long lastCancelTime = 0;

    private Gallery previewGallery;

    private TextView titleView;

    private TextView authorView;

    private TextView descView;

    private GridView likeGrid;

    private TextView downloadButton;

    private ProgressDialog2 loadingDialog;

    private View cancelButton;

    private ProgressBar progressBar;

    private TextView progressStateText;

    private View progressLayout;

    private View likeZone;

    boolean downloading = false;

    // Local id of the downloaded copy of this theme; when set, the download button takes the apply
    // path. Filled from DownloadTaskDao in initFromIntent and from install broadcasts in
    // DownloadReceiver.
    String localId;

    private CommonLightbar lightbar;

    String themeId;

    // Category read from the intent's type extra; when present its index is passed to
    // ThemeDownloader.
    private ShopCategory themeType;

    BorderScrollView scrollView;

    Handler handler = new ThemeDetailHandler(this);

    private View detailContent;

    boolean loaded;

    // Detail set by loadTheme; while null, refreshView returns at once, the download button does
    // nothing and DownloadReceiver ignores every broadcast.
    ThemeInfo themeDetail;

    PageInfo pageInfo;

    // Static, so it outlives this activity instance; onDestroy dismisses it and sets it back to
    // null.
    public static ProgressDialog2 dialog;

    LoadingStateView loadingView;

    AdImageView adImageView;

    FrameLayout adLayout;

    ThemeAppSoftsView appSoftsView;

    // Passed to ThemeDownloader as its analytics listener; stays null unless the intent's
    // extra_entry is an AnalyticsTracker.
    AnalyticsTracker entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        PageTracker.onPageStart(this, 41010002);
        StatisticsReporter.submitEventLabel(context, 14071305, "XQ");
        setContentView(R.layout.theme_shop_detail_new);
        ThemeShopHelper.init(getApplicationContext(), this);
        findViews();
        bindListeners();
        initFromIntent();
        loadDetail();

    }

    private void initFromIntent() {
        themeId = getIntent().getStringExtra("themeid");
        // A non-empty result means a downloaded copy is recorded for this server theme id.
        localId = DownloadTaskDao.getInstance(this).getLocalThemeId(themeId);
        // A missing type extra passes -1 to ShopCategory.fromIndex.
        themeType = ShopCategory.fromIndex(getIntent().getIntExtra("type", -1));
        if (!StringUtils.isEmpty(localId)) { // 主题已下载，直接显示“应用”
            downloadButton.setText(R.string.theme_shop_theme_apply);
        }
        Serializable s = getIntent().getSerializableExtra("extra_entry");
        if (s != null && s instanceof AnalyticsTracker) {
            entry = (AnalyticsTracker) s;
        }
    }

    private void bindListeners() {
        downloadButton.setOnClickListener(this);
        previewGallery.setOnItemClickListener(this);
        previewGallery.setOnItemSelectedListener(this);
        likeGrid.setOnItemClickListener(this);
        // The placeholder item gives the gallery one empty frame while the detail loads; setTheme
        // replaces it later.
        LargeImageAdapter galleryAdapter = new LargeImageAdapter(previewGallery);
        galleryAdapter.initPlaceholder();
        previewGallery.setAdapter(galleryAdapter);

        // One receiver takes both download progress broadcasts and install responses;
        // DownloadReceiver tells them apart by action.
        IntentFilter itFilter = new IntentFilter("com.daldato.dxhome.theme.download");
        itFilter.addAction("com.daldato.dxhome.response.theme.apt.install");
        registerReceiver(downloadReceiver, itFilter);
        SameThemeAdapter likeAdapter = new SameThemeAdapter(likeGrid);
        likeGrid.setAdapter(likeAdapter);
    }

    private void findViews() {
        detailContent = findViewById(R.id.themedetailContent);
        findViewById(R.id.smart_back).setOnClickListener(this);
        previewGallery = (Gallery) findViewById(R.id.detail_preview_img);
        titleView = (TextView) findViewById(R.id.detail_title);
        authorView = (TextView) findViewById(R.id.detail_author);
        descView = (TextView) findViewById(R.id.detail_desc);
        likeGrid = (GridView) findViewById(R.id.detail_like_list);
        downloadButton = (TextView) findViewById(R.id.detail_download_btn);
        scrollView = (BorderScrollView) findViewById(R.id.detail_scroll_content);
        scrollView.setSmoothScrollingEnabled(false);
        scrollView.setScrollListener(new ScrollStateListener(this));
        lightbar = ((CommonLightbar) findViewById(R.id.detail_lightbar));
        lightbar.setNormalLighter(getResources().getDrawable(R.drawable.theme_shop_v2_theme_detail_gally_guide_normal));
        lightbar.setSelectedLighter(getResources().getDrawable(R.drawable.theme_shop_v2_theme_detail_gally_guide_focused));
        lightbar.setGap(DisplayUtils.dipToPx(this, 4.0f));
        progressLayout = findViewById(R.id.progress_layout);
        cancelButton = findViewById(R.id.detail_cancle_btn);
        cancelButton.setVisibility(View.GONE);
        progressStateText = (TextView) findViewById(R.id.progres_state_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Tapping the progress bar or its layout opens the download manager through onClick.
        progressBar.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        likeZone = findViewById(R.id.like_zone);
        loadingView = (LoadingStateView) findViewById(R.id.loading);
        loadingView.setOnRetryListener(new LoadingRetryListener(this));
        appSoftsView = (ThemeAppSoftsView) findViewById(R.id.theme_app_soft);
        appSoftsView.setTitleVisible(false);
        appSoftsView.setCollapsed(true);
        appSoftsView.setAnchorView(detailContent);

        adLayout = (FrameLayout) findViewById(R.id.taobao_ads_layout);
        adImageView = (AdImageView) findViewById(R.id.taobao_ads_image);
        adImageView.setAdPosition("ztxq");
        adImageView.setAdContainer(adLayout);
    }

    final void loadDetail() {
        // Shows the loading state, then moves the detail fetch off the UI thread.
        loadingView.setState(LoadingStateView.LoadingState.Loading);
        ThreadUtil.execute(new ThemeLoadRunnable(this));
    }

    // Fetches the detail through ThemeDataLoader, keeps at most five preview URLs, stores the
    // result in themeDetail and returns it; a null result.data leaves themeDetail null.
    ThemeInfo loadTheme(String themeId) {
        ThemeLoadResult result = ThemeDataLoader.loadThemeDetail(this, themeId);
        //只取前5个元素
        if (result.data != null && ((ThemeInfo) result.data).getPreviewUrls() != null) {
            int index = 0;

            // Counts while iterating and removes every entry after the fifth; with seven URLs,
            // entries 6 and 7 are removed and 1 to 5 remain.
            for (Iterator iterator = ((ThemeInfo) result.data).getPreviewUrls().iterator(); iterator.hasNext(); ) {
                index++;
                iterator.next();

                if (index > 5) {
                    iterator.remove();
                }
            }
        }

        themeDetail = (ThemeInfo) result.data;
        return themeDetail;
    }

    // Resets the download controls to the idle state, hands the loaded theme to the gallery, fills
    // title, author line and description, and labels the button apply or download depending on
    // localId.
    final void refreshView() {
        if (themeDetail == null)
            return;
        downloadButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        progressBar.setProgress(0);
        progressBar.setIndeterminate(false);
        // notifyDataSetChanged on this adapter also runs adjustGalleryMargin before the gallery
        // redraws.
        LargeImageAdapter galleryAdapter = (LargeImageAdapter) previewGallery.getAdapter();
        galleryAdapter.setTheme(themeDetail);
        galleryAdapter.notifyDataSetChanged();
        titleView.setText(themeDetail.getName());
        // Author and formatted size are joined into one line with a separator; the size string is
        // parsed as a long before formatting.
        authorView.setText(getString(R.string.theme_shop_v2_theme_detail_author_text, themeDetail.getAuthor()) + "  |  " +
                getString(R.string.theme_shop_v2_theme_detail_author_size, FormatUtils.formatFileSize(Long.parseLong(themeDetail.getSize()))));
        descView.setText(themeDetail.getDescription());
        if (!StringUtils.isEmpty(localId)) {
            downloadButton.setText(R.string.theme_shop_theme_apply);
        } else {
            downloadButton.setText(R.string.common_download_now);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            if (themeDetail == null)
                return;
            // Apply path: reads the stored task for this theme and sends its local theme id to the
            // launcher; any exception from the lookup or send is printed and nothing else happens.
            if (localId != null) // apply
            {
                StatisticsReporter.submitEventLabel(this, 14071304, "1");
                try {
                    DownloadTask task = DownloadTaskDao.getInstance(this).getTask(themeDetail.getId());
                    ThemeShopV3LauncherExAPI.sendApplyTheme(this, task.localThemeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else // download
            {

                // Nothing happens when ShopUserUtil reports a restriction; otherwise the button is
                // swapped for a progress bar at 0 and the download starts with the type and
                // analytics entry set.
                if (!ShopUserUtil.isRestricted()) {
                    ThemeDownloader td = new ThemeDownloader();

                    if (themeType != null) {
                        td.setThemeType(themeType.getIndex());
                    }
                    downloadButton.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    td.setAnalyticsListener(entry);
                    td.startDownload(this, themeDetail);
                    StatisticsReporter.submitEventLabel(this, 14071301, "1");
                }

            }
        } else if (v == cancelButton) {
            try {
                // Stops the service download by the task URL, removes its notification using the
                // theme id parsed as the notification id, and saves the task with state 5; a
                // missing task returns before any UI change.
                DownloadTask info = DownloadTaskDao.getInstance(this).getTask(themeDetail.getId());
                if (info == null)
                    return;
                DownloadService.stopDownload(info.downloadUrl);
                DownloadNotifier.cancelNotification(this, Integer.valueOf(themeDetail.getId()));
                info.state = 5;
                DownloadTaskDao.getInstance(this).updateTask(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadBroadcaster.sendInstalled(this, themeDetail.getId());
            // Opens the timeoutMs window in DownloadReceiver; a 40 percent broadcast 1500 ms after
            // this click is dropped, one at 2500 ms is shown.
            lastCancelTime = System.currentTimeMillis();
            downloadButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.smart_back) {
            finish();
        } else if (v.getId() == R.id.progress_bar || v.getId() == R.id.progress_layout) {
            openDownloadManager();
        }
    }

    // Asks for the download manager screen filtered to theme files; an exception from
    // startActivity, such as no matching activity, is printed.
    private void openDownloadManager() {
        try {
            Intent intent = new Intent("com.daldato.dxhome.downloadmanager.SHOW");
            intent.putExtra("SHOW_TYPE", DownloadFileType.FILE_THEME.ordinal());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Caches the preview ImageView of a gallery item so a reused view skips findViewById.
    private class ViewHolder {
        public ViewHolder(View v) {
            image = (ImageView) v.findViewById(R.id.largePreImg);
        }

        public ImageView image;
    }

    // Backs the preview gallery. While loading is true it holds one placeholder item and getView
    // binds nothing; setTheme swaps in the preview URLs and turns loading off.
    class LargeImageAdapter extends BaseAdapter {
        Gallery gallery;

        private int screenWidth;

        @Override
        public void notifyDataSetChanged() {
            adjustGalleryMargin(gallery, this);
            super.notifyDataSetChanged();
        }

        LargeImageAdapter(Gallery gallery) {

            this.gallery = gallery;
            this.loader = new AsyncDrawableLoader();
            inflater = LayoutInflater.from(ThemeShopV2ThemeDetailNewActivity.this.getBaseContext());
            screenWidth = DisplayUtils.getScreenWidth(ThemeShopV2ThemeDetailNewActivity.this.getBaseContext());
        }

        private AsyncDrawableLoader loader;

        private int count;

        private LayoutInflater inflater;

        private ThemeInfo theme;

        private List items = new ArrayList();

        /**
         * True from construction and initPlaceholder until setTheme; it decides both getCount and
         * whether getView binds images.
         */
        private boolean loading = true;

        public void initPlaceholder() {
            loading = true;
            items.add("init");
        }

        /**
         * Replaces items with the theme's preview URLs and resets gallery and lightbar to the
         * first image. The lightbar gets at most five dots, so eight URLs give count 5; with no
         * URLs neither gallery nor lightbar is touched.
         */
        public void setTheme(ThemeInfo theme) {
            loading = false;
            this.theme = theme;
            items.clear();
            items.addAll(this.theme.getPreviewUrls());
            count = getCount();
            if (count > 5)
                count = 5;

            if (count != 0) {
                if (gallery != null)
                    gallery.setSelection(0);
                if (lightbar != null)
                    lightbar.refresh(count, 0);
            }
        }

        @Override
        public int getCount() {
            if (!loading && theme == null)
                return 0;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.theme_shop_v2_theme_detail_large_image_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (loading || theme != null) {
                if (!loading) {
                    String imagePath = position < items.size() ? (String) items.get(position) : "";
                    imagePath = ThemeApplyUtil.encodeThemePath(imagePath);
                    // 以图片地址作为标记，供异步加载完成后查找对应的视图
                    holder.image.setTag(imagePath);
                    // A null result shows the fallback image; ThemeAdapterImageCallback receives
                    // the image loaded later and finds the view by the path tag.
                    Drawable d = loader.loadDrawable(imagePath, new ThemeAdapterImageCallback(this));
                    if (d == null) {
                        holder.image.setImageResource(R.drawable.personalize_no_find_small);
                    } else {
                        holder.image.setImageDrawable(d);
                    }
                    convertView.setTag(theme);
                }

            }

            return convertView;
        }

        /**
         * Drops the gallery reference, the items and the loader cache; called from onDestroy.
         */
        public void release() {
            gallery = null;
            items.clear();
            loader.clearCache();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        lightbar.update(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        PageTracker.onPageEnd(this, 41010002);

        LargeImageAdapter adapter = (LargeImageAdapter) previewGallery.getAdapter();
        if (adapter != null)
            adapter.release();

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        if (appSoftsView != null && appSoftsView.isLoaded()) {
            appSoftsView.release();
        }

        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Updates the download area from broadcasts for the shown theme only. After the
    // action-specific mapping below, state 0 shows progress, 2 restores the download button, 3
    // switches to apply, and 6 matches no case and is ignored.
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }

            int state = intent.getIntExtra("state", 6);
            String themeId = null;
            // An install response always counts as installed (state 3). Of DownloadService's states
            // 3 (progress) is read as 0 and 4 (failed) as 2; the others (2 downloaded) wait for it.
            if ("com.daldato.dxhome.response.theme.apt.install".equals(intent.getAction())) {
                themeId = intent.getStringExtra("serverThemeID");
                intent.getStringExtra("themeid");
                state = 3;
            } else {
                themeId = intent.getStringExtra("themeId");
                state = state == 3 ? 0 : state == 4 ? 2 : 6;
            }
            // Broadcasts for other themes, or any arriving before the detail has loaded, are
            // ignored.
            if (themeId == null || themeDetail == null || !themeId.equals(themeDetail.getId())) {
                return;
            }

            switch (state) {
                case 0: // 下载进度
                    int percent = intent.getIntExtra("progress", 0);
                    // Inside the window after a cancel only a 100 percent broadcast gets through;
                    // with lastCancelTime still 0 the check never drops anything.
                    if ((System.currentTimeMillis() - lastCancelTime) < timeoutMs && percent != 100) {
                        return;
                    }
                    progressLayout.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.INVISIBLE);
                    // At 100 percent the bar turns indeterminate with the installing text;
                    // otherwise the percent string is formatted into the template and a %
                    // appended, so 42 gives the template text followed by 42%.
                    if (percent == 100) {
                        progressBar.setIndeterminate(true);
                        progressStateText.setText(R.string.theme_shop_v2_theme_detail_installing_txt);
                    } else {
                        progressBar.setIndeterminate(false);
                        String downloadStateTxt = String
                                .format(getString(R.string.theme_shop_v6_download_percent), percent + "");
                        progressStateText.setText(downloadStateTxt + "%");
                    }
                    // Set in both branches, so the bar value reads 100 once installing starts.
                    progressBar.setProgress(percent);
                    break;
                case 1:
                case 2:
                case 7:
                    // Back to the idle download button.
                    progressLayout.setVisibility(View.INVISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText(getString(R.string.common_download_now));
                    progressStateText.setText(getString(R.string.theme_shop_theme_downloading));
                    break;
                case 3:
                    // Records the theme as installed so the next button click takes the apply
                    // path.
                    localId = themeId;
                    downloadButton.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.INVISIBLE);
                    downloadButton.setText(R.string.theme_shop_theme_apply);
                    break;
            }
        }

    }

    // Measures once, guarded by firstLayout, and only when the adapter has items. The first item
    // view is measured unconstrained, and the gallery's left and right margins change only when
    // the gallery is measured wider than that item; firstLayout stays true if no item view comes
    // back.
    private void adjustGalleryMargin(Gallery gallery, BaseAdapter adapter) {
        if (adapter == null || gallery == null || adapter.getCount() == 0) {
            return;
        }
        if (firstLayout) {
            int galleryWidth;
            int itemWidth;
            int spacing;
            View item = adapter.getView(0, null, gallery);
            if (item != null) {
                Resources res = getResources();
                spacing = res.getDimensionPixelSize(R.dimen.theme_shop_v6_theme_detail_gallery_spacing);
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                firstLayout = false;

                galleryWidth = gallery.getMeasuredWidth();
                itemWidth = item.getMeasuredWidth();
                if (galleryWidth > itemWidth) {
                    int galleryItemSpace = itemWidth - galleryWidth - galleryWidth / 2;
                    int rightMargin = (galleryItemSpace) / 2;
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
                    margin.setMargins(galleryItemSpace, margin.topMargin, rightMargin, margin.bottomMargin);
                }
            }
        }
    }

    // Cleared after the first measurement so later notifyDataSetChanged calls leave the margins
    // alone.
    private boolean firstLayout = true;

    // Backs the related-themes grid; each entry of themes is a ThemeItem whose thumbnail is loaded
    // asynchronously and tagged with its URL.
    class SameThemeAdapter extends BaseAdapter {

        GridView gridView;

        SameThemeAdapter(GridView gridView) {
            this.gridView = gridView;
            this.loader = new AsyncDrawableLoader();
            inflater = LayoutInflater.from(gridView.getContext());
        }

        private List themes = new ArrayList();

        private AsyncDrawableLoader loader;

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return themes.size();
        }

        @Override
        public Object getItem(int position) {
            return themes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.theme_shop_v2_theme_detail_sametheme_gallery_item, null);
            }

            ImageView img = (ImageView) (convertView.findViewById(R.id.imgTheme));
            ViewGroup.LayoutParams lp = img.getLayoutParams();

            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Half the screen width minus 5dp, divided by 0.6; a 1080 px screen at 3x density
            // gives (540 - 15) / 0.6 = 875 px.
            lp.height = (int) ((DisplayUtils.getDisplayMetrics().widthPixels / 2 - DisplayUtils.dipToPx(
                    ThemeShopV2ThemeDetailNewActivity.this.getBaseContext(), 5.0f)) / 0.6);

            img.setLayoutParams(lp);
            ThemeItem item = (ThemeItem) (themes.get(position));

            String imgUrl = item.getThumbUrl();

            img.setTag(imgUrl);
            // A null drawable shows the fallback until ThemeBannerImageCallback gets the loaded
            // image, matched by the URL tag.
            Drawable d = loader.loadDrawable(imgUrl, new ThemeBannerImageCallback(this));
            if (d == null) {
                img.setImageResource(R.drawable.personalize_no_find_small);
            } else {
                img.setImageDrawable(d);
            }
            convertView.setTag(item);
            return convertView;
        }
    }

    // Starts RelatedThemesLoader on a worker thread for the given detail; a null detail does
    // nothing.
    void preloadImages(final ThemeInfo detail) {
        if (detail != null)
            ThreadUtil.execute(new RelatedThemesLoader(this, detail));
    }

    private Runnable refreshTask = new ScrollToTopRunnable(this);

}
