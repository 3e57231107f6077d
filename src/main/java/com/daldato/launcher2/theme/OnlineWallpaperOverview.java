/*
 * Lists online wallpapers of one category in a ListView whose rows each show three thumbnails,
 * loading the list page by page through ThemeService with loadHandler's callback. Pages may come
 * back in any order; addPage holds early ones in pendingPages and appends them to themes only in
 * start-offset order. Each cell is tagged with its flat index, row times three plus column, and a
 * tap opens OnlineWallpaperPreview with that theme and the whole list. Cells get a downloaded or
 * current badge, thumbnails can be cached as PNG files, and an error view can take the content's
 * place.
 */
package com.daldato.launcher2.theme;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.data.Wallpaper;
import com.daldato.launcher2.theme.service.ThemeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class OnlineWallpaperOverview extends Activity implements View.OnClickListener {

    private static final String SOURCE = OnlineWallpaperOverview.class.getName();

    /**
     * Maps category id 1 to a pair of classes, a preview activity and a row class; this class puts
     * in no other entry.
     */
    static final HashMap categoryActivities = new HashMap();

    static {
        categoryActivities.put(1, new
                Object[] { OnlineThemePreview.class, ListItemWallpaperOverview.class });
    }

    ThemeListAdapter adapter;

    /**
     * Raw list of OnlineThemeBase entries in list order; onClick passes it as a parcelable list
     * extra, so its elements must be Parcelable.
     */
    ArrayList themes = new ArrayList();

    private ThemeService themeService = null;

    /**
     * Offset of the next theme addPage expects; it grows by each page's size as pages are
     * appended.
     */
    int nextPageStart = 0;

    boolean moreAvailable = true;

    private View footerMoreView;

    View titleView;

    boolean requesting = false;

    /**
     * Theme to list index, filled by loadThemeAt before each detail request.
     */
    HashMap themePositions = new HashMap();

    ViewStub errorStub;

    ListView mList;

    LayoutInflater mInflater;

    private View contentView;

    /**
     * One slot per column of a row, reset to a null bitmap and index -1 in onCreate and
     * releaseResources.
     */
    Bitmap[] previewBitmaps = new Bitmap[3];

    int[] previewIndices = new int[3];

    /**
     * Compared by identity: a cell showing this bitmap gets no badge.
     */
    Bitmap placeholderBitmap = null;

    int category = -1;

    View errorView = null;

    AlertDialog dialog = null;

    private AbsListView.OnScrollListener scrollListener = new OnlineWallpaperScrollListener(this);

    /**
     * Pages that arrived ahead of nextPageStart, keyed by their start offset.
     */
    private HashMap pendingPages = new HashMap();

    /**
     * Callback target for the list and detail requests; onDestroy drops its messages 0 and 1.
     */
    TaskCallback loadHandler = new WallpaperOverviewCallback(this);

    private View.OnClickListener mOnClickListener = new WallpaperOverviewClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_online_theme_overview);

        themeService = ThemeService.getInstance(this);

        errorStub = (ViewStub) findViewById(R.id.theme_error_stub);
        contentView = (ViewGroup) findViewById(R.id.theme_content);

        category = getIntent().getIntExtra("category", -1);

        mInflater = LayoutInflater.from(getApplicationContext());

        View more = mInflater.inflate(R.layout.theme_list_footer_more_item, null);
        footerMoreView = more.findViewById(R.id.theme_list_footer_more);

        View title = mInflater.inflate(R.layout.theme_list_title, null);

        View emptyList = mInflater.inflate(R.layout.theme_list_item_no_res, null);

        // titleView comes from the no-results footer, not from the header, and is hidden further
        // down in onCreate.
        titleView = emptyList.findViewById(R.id.theme_title);

        mList = (ListView) findViewById(android.R.id.list);
        // Header and footers are added before setAdapter, which older ListView versions require.
        mList.addHeaderView(title);
        mList.addFooterView(emptyList);
        mList.addFooterView(more);

        adapter = new ThemeListAdapter(this, themes);
        mList.setAdapter(adapter);
        mList.setOnScrollListener(scrollListener);

        TextView titleText = (TextView) findViewById(R.id.theme_titlebar);
        titleText.setText(R.string.theme_online_wallpaper);

        for (int i = 0; i < 3; i++) {
            previewIndices[i] = -1;
            previewBitmaps[i] = null;
        }

        titleView.setVisibility(View.GONE);

        // Message 0 starts loading; onResume sends it again, so on a fresh start it is posted
        // twice.
        loadHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHandler.sendEmptyMessage(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Data and bitmaps are released only when the activity is finishing.
        if (this.isFinishing()) {
            themeService.setLocale(SOURCE);

            releaseResources();
        }
    }

    /**
     * Empties the theme list and position map, recycles the placeholder, then recycles each column
     * bitmap that is non-null and not yet recycled and resets its index to -1.
     */
    private void releaseResources() {
        themes.clear();
        themePositions.clear();

        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }

        for (int i = 0; i < 3; i++) {
            previewIndices[i] = -1;
            if (previewBitmaps[i] != null && previewBitmaps[i] != placeholderBitmap
                    && !previewBitmaps[i].isRecycled()) {
                previewBitmaps[i].recycle();
            }

            previewBitmaps[i] = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued messages 1 and 0 so neither reaches the activity after destruction.
        loadHandler.removeMessages(1);
        loadHandler.removeMessages(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Every cell shares this id, so the tag holding the flat theme index tells them apart;
            // a missing or out-of-range tag does nothing.
            case R.id.theme_id_holder:
                Intent intent = new Intent(this, OnlineWallpaperPreview.class);
                Integer position = (Integer) v.getTag();
                if (position != null && position >= 0 && position < themes.size()) {
                    OnlineThemeBase theme = (OnlineThemeBase) themes.get(position);
                    intent.putExtra("theme", theme);
                    // getPositionType derives a value from the theme's place in the list; it
                    // travels as pos next to theme_index.
                    intent.putExtra("pos", ThemeUtils.getPositionType(theme, themes));
                    intent.putParcelableArrayListExtra("theme_list", themes);
                    intent.putExtra("theme_index", position);
                    intent.putExtra("category", category);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    final boolean hasMore() {
        return moreAvailable;
    }

    final void hideFooterMore() {
        footerMoreView.setVisibility(View.GONE);
    }

    final void showFooterMore() {
        // Visibility is written only when it changes.
        if (!isFooterMoreVisible()) {
            footerMoreView.setVisibility(View.VISIBLE);
        }
    }

    final boolean isFooterMoreVisible() {
        return footerMoreView.getVisibility() == View.VISIBLE;
    }

    protected void requestPage(int pageStart, int pageSize) {
        // Results go to loadHandler's callback; the request carries the category from the
        // launching intent, -1 when absent, and the locale from Utils.
        themeService.requestThemeList(SOURCE, loadHandler.getCallback(), pageStart, pageSize, category,
                Utils.getLocale(this));
    }

    /**
     * Requests the theme at the given index.
     */
    protected void loadThemeAt(int index) {
        OnlineThemeBase theme = null;

        // An index outside themes leaves theme null and nothing is requested; otherwise the index
        // is recorded in themePositions before the detail request goes out.
        if (index >= 0 && index < themes.size()) {
            theme = (OnlineThemeBase) themes.get(index);
        }

        if (theme != null) {
            themePositions.put(theme, index);
            themeService.requestThemeDetail(SOURCE, loadHandler.getCallback(), theme);
        }
    }

    /**
     * Stores the page under its start offset, then drains pendingPages from nextPageStart.
     * Example: with nextPageStart 0, a page at 20 of size 20 only waits; when the page at 0 of
     * size 20 arrives it is appended, nextPageStart becomes 20, the waiting page is appended, and
     * nextPageStart ends at 40. A page with the same start replaces the waiting one; an empty page
     * at nextPageStart is removed without moving the offset, and the loop ends.
     */
    void addPage(ArrayList page, int start) {
        pendingPages.put(start, page);
        ArrayList list = null;
        while (true) {
            list = (ArrayList) pendingPages.get(nextPageStart);
            if (list == null) {
                break;
            } else {
                themes.addAll(list);
                pendingPages.remove(nextPageStart);
                nextPageStart = nextPageStart + list.size();
            }
        }
    }

    final void bindItem(ListItemWallpaperOverview item, int position, int index,
            Bitmap bm, OnlineThemeBase theme) {
        // Flat index of the cell: row 4, column 2 gives 14, the theme's place in themes. An index
        // other than 0, 1 or 2 binds no cell, and its badge lookup finds nothing.
        final int themeIndex = position * 3 + index;

        if (index == 0) {
            item.setLeftBitmap(bm);
            item.setLeftClickListener(this);
            item.getLeftLayout().setId(R.id.theme_id_holder);
            item.getLeftLayout().setTag(themeIndex);
            item.getLeftImage().setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (index == 1) {
            item.setMidBitmap(bm);
            item.setMidClickListener(this);
            item.getMidLayout().setId(R.id.theme_id_holder);
            item.getMidLayout().setTag(themeIndex);
            item.getMidImage().setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (index == 2) {
            item.setRightBitmap(bm);
            item.setRightClickListener(this);
            item.getRightLayout().setId(R.id.theme_id_holder);
            item.getRightLayout().setTag(themeIndex);
            item.getRightImage().setScaleType(ImageView.ScaleType.FIT_XY);
        }

        updateItemBadges(item, bm, theme, index);
    }

    private void updateItemBadges(ListItemWallpaperOverview item, Bitmap bm,
            OnlineThemeBase theme, int index) {
        ImageView badge = null;

        if (index == 0) {
            badge = item.getLeftStatusTag();
        } else if (index == 1) {
            badge = item.getMidStatusTag();
        } else if (index == 2) {
            badge = item.getRightStatusTag();
        }

        // Package of the current wallpaper theme from preferences, falling back to the default
        // theme name.
        String currentPkg = Utils.getPreferenceString(this,
                "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", ThemePaths.defaultThemeName);

        if (badge != null) {
            // The badge is hidden first so a reused row never keeps an old badge.
            badge.setVisibility(View.GONE);

            // bm must be non-null unless it is the placeholder itself, and theme must be non-null
            // past this point because getPackageName is called on it. The current-theme icon is
            // set after the downloaded one, so it wins when both apply.
            if (bm != placeholderBitmap && !bm.isRecycled()) {
                if (isDownloaded(theme)) {
                    badge.setImageResource(R.drawable.theme_downloaded_item);
                    badge.setVisibility(View.VISIBLE);
                }

                if (currentPkg.equals(theme.getPackageName())) {
                    badge.setImageResource(R.drawable.theme_current_item);
                    badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    void onItemBitmapLoaded(Bitmap bm, int themeIndex) {
        // Do nothing.
    }

    /**
     * Writes bm as PNG to the theme's overview path after replaceThemePath, creating parent
     * directories as needed; PNG is lossless, so the quality argument 0 has no effect. A null
     * bitmap writes nothing, and I/O errors are logged, not thrown.
     */
    void saveThumbnail(OnlineThemeBase theme, Bitmap bm) {
        if (bm == null) {
            return;
        }

        try {
            String path = ThemeUtils.replaceThemePath(theme.getOverviewPath());
            File f = new File(path);
            if (f != null) {
                File dir = f.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(f);
                bm.compress(Bitmap.CompressFormat.PNG, 0, fos);
                fos.close();
            }
        } catch (IOException e) {
            Utils.logException(e);
        }
    }

    /**
     * Decodes the file saveThumbnail writes; BitmapFactory.decodeFile returns null when the file
     * is missing or cannot be decoded.
     */
    final Bitmap loadThumbnail(OnlineThemeBase theme) {
        String path = ThemeUtils.replaceThemePath(theme.getOverviewPath());
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Does nothing until errorView is set; otherwise it swaps the content for the error view and
     * binds both buttons to mOnClickListener on each call.
     */
    final void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            errorView.findViewById(R.id.theme_button1).setOnClickListener(mOnClickListener);
            errorView.findViewById(R.id.theme_button2).setOnClickListener(mOnClickListener);
        }
    }

    final void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloaded means the theme directory exists and the installed Wallpaper's version matches
     * the online one, both null or equal strings. Example: installed version 2 and online version
     * 3 gives false. Any exception while reading the wallpaper is logged and counts as not
     * downloaded.
     */
    private boolean isDownloaded(OnlineThemeBase theme) {
        if (theme == null) {
            return false;
        }
        String path = theme.getThemeDir();
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }

        try {
            String packageName = theme.getPackageName();
            Wallpaper wallpaper = new Wallpaper(packageName, category, theme.getType());
            String existedVersion = wallpaper.getVersion();
            String currentVersion = theme.getVersion();
            if (existedVersion == null && currentVersion == null) {
                return true;
            } else if (existedVersion != null && existedVersion.equals(currentVersion)) {
                return true;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        return false;
    }

}
