/*
 * Shows the sub-themes of one series theme as pages in a cascading pager, with controls to apply,
 * delete or read tips. onCreate closes the screen at once when the series id is missing or
 * unknown, then builds the pages and registers a receiver for local theme removals. Each removal
 * drops the matching page. When no pages remain, the series and its download record are removed, a
 * refresh broadcast is sent for the theme list and the screen finishes. onDestroy releases the
 * dialog, receiver and image cache, each only if it was created.
 */
package com.baidu.dx.personalize.theme.localtheme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.assit.LiveThemeHelper;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.AsyncDrawableLoader;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeSeriesTips;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeApplier;
import com.baidu.dx.personalize.theme.shop.util.ShopFlags;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.ViewPageCascade;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地系列主题详情
 */

public class LocalThemeSeriesDetailActivity extends Activity implements View.OnClickListener {

    Context context;
    String seriesId;

    /**
     * Series entry from the repository; its seriesIds string lists the member theme ids separated
     * by "|".
     */
    ThemeInfo seriesTheme;
    /**
     * Zero-based page index; the label shows currentIndex + 1, so the first page reads as day 1.
     */
    int currentIndex = 0;
    /**
     * Guards against opening the tips more than once per instance, since focus changes can repeat
     * before the stored flag is read.
     */
    boolean tipsShown = false;

    // viewpager
    ViewPageCascade viewPage;

    
    TextView markText;
    /**
     * Themes belonging to this series, as returned by the repository; pages are built only for
     * those whose id appears in seriesIds.
     */
    private List seriesThemes;
    private View deleteButton;

    private TextView descText;
    private TextView titleText;
    private Button applyButton;
    private ConfirmDialog applyDialog;
    private AsyncDrawableLoader drawableLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_theme_series_detail_activity);

        context = this;

        seriesId = getIntent().getStringExtra("seriesId");
        // Both early exits finish before initViews and before the receiver is registered, which is
        // why onDestroy null-checks everything it releases.
        if (TextUtils.isEmpty(seriesId)) {
            finish();
            return;
        }

        seriesTheme = ThemeRepository.findThemeById(seriesId);
        if (seriesTheme == null) {
            finish();
            return;
        }

        // Builds the pages before the receiver is registered, so a removal broadcast always finds
        // viewPage set.
        initViews();

        // Listens only for LOCAL_THEME_REMOVED; unregistered in onDestroy.
        removedReceiver = new SeriesThemeRemovedReceiver();
        IntentFilter localRemoveFilter = new IntentFilter(ThemeBroadcasts.LOCAL_THEME_REMOVED);
        registerReceiver(removedReceiver, localRemoveFilter);

        StatisticsReporter.submitEventLabel(context, 14071305,
                "BD");

    }

    private SeriesThemeRemovedReceiver removedReceiver;

    private void initViews() {

        ((ImageView) findViewById(R.id.help)).setOnClickListener(this);

        ViewGroup scroll = (ViewGroup) findViewById(R.id.scroll);

        viewPage = (ViewPageCascade) findViewById(R.id.local_theme_gallery);
        viewPage.setScrollParent(scroll);

        // 注册Gallery滚动事件
        viewPage.setPageListener(new GalleryScrollListener(this));

        seriesThemes = ThemeRepository.getSeriesThemes(seriesId);

        // 获取系列主题中所包含的所有子主题
        List previewItems = new ArrayList();
        // Page order follows seriesIds, not the repository order. For example, "b|a" puts theme b
        // first. Empty ids are skipped; String.split drops trailing empty strings anyway.
        if (!TextUtils.isEmpty(seriesTheme.seriesIds)) {
            String[] ids = seriesTheme.seriesIds.split("\\|");
            if (ids != null) {
                for (int j = 0; j < ids.length; j++) {
                    if (!TextUtils.isEmpty(ids[j])) {
                        // Every repository theme with a matching id gets a page, so duplicate
                        // entries produce duplicate pages.
                        for (int k = 0; k < seriesThemes.size(); k++) {
                            ThemeInfo theme = (ThemeInfo) seriesThemes.get(k);

                            if (theme != null && !TextUtils.isEmpty(theme.id)
                                    && ids[j].equals(theme.id)) {
                                SeriesPreviewItem item = new SeriesPreviewItem();
                                item.themeId = theme.id;
                                item.title = theme.name;
                                // Preview images are read from the theme's directory under the
                                // themes folder, file preview0.b.
                                item.previewPath = LauncherPaths.THEMES_DIR + theme.dirName
                                        + "preview0.b";
                                previewItems.add(item);
                            }
                        }
                    }
                }
            }
        }

        // Page size is 210 by 375 dp, converted to pixels for the current screen density.
        viewPage.setItemSize(DisplayUtils.dipToPx(context, 210.0F),
                DisplayUtils.dipToPx(context, 375.0F));

        drawableLoader = new AsyncDrawableLoader();

        // 将子主题添加到viewpager中
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < previewItems.size(); i++) {
            SeriesPreviewItem item = (SeriesPreviewItem) previewItems.get(i);

            View v = inflater.inflate(R.layout.theme_shop_v6_theme_series_detail_image_item, null);

            viewPage.addView(v);

            ImageView thumb = (ImageView) v.findViewById(R.id.largePreImg);
            TextView title = (TextView) v.findViewById(R.id.name);
            TextView currency = (TextView) v.findViewById(R.id.price);

            // The page's tag holds its item, so the removal receiver can map a page back to a
            // theme id.
            v.setTag(item);

            String previewPath = item.previewPath;
            // The image view's tag records the preview path it is showing.
            thumb.setTag(previewPath);

            title.setText(item.title);

            currency.setVisibility(View.GONE);

            // A null result means no image is available right now, so the placeholder is shown;
            // the callback is handed the image once it loads.
            Drawable d = drawableLoader.loadDrawable(previewPath, new ImageLoadCallback(this));

            if (d == null) {
                thumb.setImageResource(R.drawable.personalize_no_find_small);
            } else {
                thumb.setImageDrawable(d);
            }

        }

        findViewById(R.id.back).setOnClickListener(this);

        deleteButton = findViewById(R.id.local_theme_series_detail_delete);
        applyButton = (Button) findViewById(R.id.btn_apply);
        deleteButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.local_theme_series_detail_title);

        descText = (TextView) findViewById(R.id.theme_series_desc);
        markText = (TextView) findViewById(R.id.theme_series_mark);

        descText.setText(seriesTheme.description);
        // Shows the series name followed by the day label for currentIndex + 1; the receiver
        // updates it when the last page is removed.
        markText.setText(seriesTheme.name
                + getString(R.string.theme_series_mark_day, currentIndex + 1));

        // 当前使用的主题属于该系列时隐藏删除按钮
        String usingTheme = ThemeConfig.getInstance(context).getCurrentThemeId();
        // Delete is hidden only when the current theme id is not "0", starts with "series#" and
        // occurs as a substring of this series' id list.
        if (!"0".equals(usingTheme) && usingTheme.startsWith(
                "series#") && seriesTheme.seriesIds.contains(usingTheme)) {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (applyDialog != null) {
                if (applyDialog.isShowing())
                    applyDialog.dismiss();
                applyDialog = null;
            }

            // Null when onCreate finished early; unregistering a receiver that was never
            // registered would throw.
            if (removedReceiver != null) {
                unregisterReceiver(removedReceiver);
                removedReceiver = null;
            }

            // Clears loaded preview images; the loader is null if initViews never ran.
            if (drawableLoader != null) {
                drawableLoader.clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        final int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.btn_apply) {
            applySeries();
        } else if (viewId == R.id.local_theme_series_detail_delete) {
            deleteSeries();
        } else if (viewId == R.id.help) {
            openTips();
        }
    }

    public void openTips() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(getApplicationContext(), ThemeSeriesTips.class);
        startActivity(intent);
    }

    /**
     * 使用系列主题
     */
    private void applySeries() {
        applyDialog = LiveThemeHelper.buildApplyDialog(context, true, seriesId,
                true, true);
    }

    /**
     * 删除系列主题
     */
    private void deleteSeries() {
        // The page count at the moment of the tap is passed twice into the confirmation text;
        // DeleteConfirmListener handles the confirm.
        final int count = viewPage.getChildCount();
        DialogHelper.createConfirmDialog(context,
                context.getString(R.string.delete_theme_series),
                context.getString(R.string.theme_series_delete_msg, seriesTheme.name, count, count),
                new DeleteConfirmListener(this)).show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Opens the tips on the first focus change, only if the local guard and ShopFlags both say
        // they have not been shown. Both flags are set before opening, so returning from the tips
        // does not open them again.
        if (!tipsShown
                && !ShopFlags
                        .isTipsShown(this)) {
            tipsShown = true;
            ShopFlags
                    .setTipsShown(this, true);
            openTips();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    // 记录键值对，组装成viewpager中的key-value
    class SeriesPreviewItem {
        public String themeId;
        public String previewPath;
        public String title;

        private SeriesPreviewItem() {
        }
    }


    /**
     * Removes the page of the theme named in the "themeid" extra. Empty ids and other actions are
     * ignored.
     */
    class SeriesThemeRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null)
                return;

            if (ThemeBroadcasts.LOCAL_THEME_REMOVED
                    .equals(intent.getAction())) {
                String id = intent.getStringExtra("themeid");
                if (TextUtils.isEmpty(id))
                    return;

                if (viewPage == null)
                    return;
                try {
                    // Pages are scanned by index, and the loop breaks after the first match, so
                    // only one page is removed per broadcast.
                    for (int i = 0; i < viewPage.getChildCount(); i++) {
                        SeriesPreviewItem item = (SeriesPreviewItem) viewPage.getChildAt(i)
                                .getTag();
                        // The cast assumes every page's tag is a SeriesPreviewItem; any exception
                        // is caught and only printed.
                        if (id.equals(item.themeId)) {
                            viewPage.removeViewAt(i);
                            // When the removed page was the last one, i equals the new count, and
                            // the index moves to the new last page. For example, with 3 pages and
                            // index 2 removed, the count becomes 2, currentIndex becomes 1 and the
                            // label reads day 2.
                            if (viewPage.getChildCount() > 0 && i == viewPage.getChildCount()) {
                                currentIndex = viewPage.getChildCount() - 1;
                                markText.setText(seriesTheme.name
                                        + getString(R.string.theme_series_mark_day, currentIndex + 1));
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With no pages left, the series itself is removed. Download-log errors are caught
                // so the refresh broadcast and finish still run.
                if (viewPage.getChildCount() <= 0) {
                    ThemeManager.getInstance().removeSeriesTheme(LocalThemeSeriesDetailActivity.this.context, seriesId);
                    try {
                        ThemeApplier.getInstance(LocalThemeSeriesDetailActivity.this.context)
                                .deleteDownloadLog(LocalThemeSeriesDetailActivity.this.context, seriesId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 发送刷新本地主题
                    sendBroadcast(new Intent(ThemeBroadcasts.REFRESH_ACTION));
                    // Closes the screen because it has nothing left to show; the refresh broadcast
                    // lets the local theme list reload.
                    finish();
                }
            }
        }
    }
}
