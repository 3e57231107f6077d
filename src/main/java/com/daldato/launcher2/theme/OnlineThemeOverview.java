/*
 * Lists online themes of one category in a paged ListView, which has a title header, an
 * empty-result footer and a "more" footer. themeHandler is posted message 0 in onCreate and
 * onResume, and requestThemes and requestThemeDetail send their service requests with its
 * callback. addPage merges pages that may arrive out of order into themes by their start index.
 * Row badges show whether a theme is downloaded or current, checked against installed packages, or
 * against the icon background directory for category 4. Thumbnails are stored as PNG files at the
 * theme's overview path, and onActivityResult refreshes the badge of a returned package's row.
 */
package com.daldato.launcher2.theme;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.IconBkgTheme;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.service.ThemeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class OnlineThemeOverview extends Activity {

    private static final String SOURCE = OnlineThemeOverview.class.getName();

    /**
     * Maps each type key (0, 3 or 4, the same values used for category) to an array of a preview
     * activity class and a list item class.
     */
    final static HashMap typeToClasses;
    static {
        typeToClasses = new HashMap();
        typeToClasses.put(0, new Object[] {
                OnlineThemePreview.class, ListItemThemeOverview.class
        });
        typeToClasses.put(3, new Object[] {
                OnlineWallpaperPreview.class, ListItemThemeIcon.class
        });
        typeToClasses.put(4, new Object[] {
                OnlineThemeIconBkgPreview.class, ListItemThemeIcon.class
        });
    }

    ListView mList;
    LayoutInflater mInflater;
    ArrayList themes = new ArrayList();

    private ThemeService themeService = null;

    /**
     * Number of themes merged into themes so far, which is also the start index of the next page
     * addPage waits for.
     */
    int loadedCount = 0;

    boolean hasMoreFlag = true;
    boolean unusedFlag = false;

    /**
     * Maps each theme to its index in themes at the time requestThemeDetail was called.
     */
    HashMap detailIndexMap = new HashMap();

    Bitmap pendingThumbnail = null;

    int category = -1;

    View errorView = null;

    private View contentView;

    ViewStub errorStub;

    AlertDialog alertDialog = null;

    private HashSet installedPackages = new HashSet();

    OnlineThemeAdapter adapter;

    private AdapterView.OnItemClickListener mOnItemClickListener = new OnlineThemeItemClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new OnlineThemeScrollListener(this);

    /**
     * Pages keyed by start index, held until every earlier page has been merged.
     */
    private HashMap pendingPages = new HashMap();

    TaskCallback themeHandler = new OnlineThemeOverviewCallback(this);

    View emptyTitle;
    private View moreFooter;

    private View.OnClickListener mOnClickListener = new OnlineThemeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_online_theme_overview);
        themeService = ThemeService.getInstance(this);

        ThemeUtils.init(this);

        errorStub = (ViewStub)findViewById(R.id.theme_error_stub);
        contentView = (ViewGroup)findViewById(R.id.theme_content);

        category = getIntent().getIntExtra("category", -1);

        mInflater = LayoutInflater.from(getApplicationContext());

        View more = mInflater.inflate(R.layout.theme_list_footer_more_item, null);
        moreFooter = more.findViewById(R.id.theme_list_footer_more);

        View title = mInflater.inflate(R.layout.theme_list_title, null);

        View empty = mInflater.inflate(R.layout.theme_list_item_no_res, null);
        emptyTitle = empty.findViewById(R.id.theme_title);

        mList = (ListView)findViewById(android.R.id.list);
        // The header and footers are added before setAdapter, which older Android versions
        // require.
        mList.addHeaderView(title);
        mList.addFooterView(empty);
        mList.addFooterView(more);

        adapter = new OnlineThemeAdapter(this, themes);
        mList.setAdapter(adapter);

        mList.setOnItemClickListener(mOnItemClickListener);
        mList.setOnScrollListener(scrollListener);

        TextView titlebar = (TextView)findViewById(R.id.theme_titlebar);
        // Other category values keep the layout's default title.
        if (category == 0) {
            titlebar.setText(R.string.theme_online_theme_style);
        } else if (category == 3) {
            titlebar.setText(R.string.theme_online_icon_style);
        } else if (category == 4) {
            titlebar.setText(R.string.theme_online_iconbkg_style);
        }

        emptyTitle.setVisibility(View.GONE);

        themeHandler.sendEmptyMessage(0);

        installedPackages = getInstalledThemePackages(this, 1);
    }

    /**
     * Collects the distinct package names of activities that answer the theme action, and returns
     * an empty set when none do.
     */
    public static HashSet getInstalledThemePackages(Context context, int matchFlag) {
        Intent i = new Intent("com.daldato.theme.apk_action");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> ris = pm.queryIntentActivities(i, 0);

        HashSet map = new HashSet();

        if (ris != null && ris.size() > 0) {
            for (ResolveInfo ri : ris) {
                if (!map.contains(ri.activityInfo.packageName)) {
                    map.add(ri.activityInfo.packageName);
                }
            }
        }

        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs again on every resume, and the adapter refresh redraws rows so their badges reflect
        // packages installed or removed elsewhere.
        themeHandler.sendEmptyMessage(0);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            themeService.setLocale(SOURCE);
            clearThemes();
        }
    }

    private void clearThemes() {
        themes.clear();

        detailIndexMap.clear();

        adapter.notifyDataSetChanged();

        if (pendingThumbnail != null && !pendingThumbnail.isRecycled()) {
            pendingThumbnail.recycle();
            pendingThumbnail = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending messages 0 and 1 so they are not handled after destruction.
        themeHandler.removeMessages(0);
        themeHandler.removeMessages(1);
    }

    final boolean hasMore() {
        return hasMoreFlag;

    }

    final void hideFooter() {
        moreFooter.setVisibility(View.GONE);
    }

    final void showFooter() {
        // Visibility is changed only when the footer is not already visible.
        if (!isFooterVisible()) {
            moreFooter.setVisibility(View.VISIBLE);
        }
    }

    final boolean isFooterVisible() {
        return moreFooter.getVisibility() == View.VISIBLE;
    }

    protected void requestThemes(int fromIndex, int size) {
        // Requests size themes starting at fromIndex for this category and the device locale, with
        // the reply going to themeHandler's callback.
        themeService.requestThemeList(SOURCE, themeHandler.getCallback(), fromIndex, size, category,
                Utils.getLocale(this));
    }

    protected void requestThemeDetail(int index) {
        OnlineThemeBase theme = null;

        // An out-of-range index leaves theme null, so no request is sent.
        if (index >= 0 && index < themes.size()) {
            theme = (OnlineThemeBase)themes.get(index);
        }

        if (theme != null) {
            detailIndexMap.put(theme, Integer.valueOf(index));
            themeService.requestThemeDetail(SOURCE, themeHandler.getCallback(), theme);
        }

    }

    /**
     * With loadedCount 0, a page starting at 20 is only stored; when a 20-item page at 0 arrives,
     * it is appended, loadedCount becomes 20, and the stored page is then appended, giving 40. A
     * second page with the same key replaces the earlier one.
     */
    void addPage(ArrayList data, int page) {
        pendingPages.put(page, data);

        data = (ArrayList)pendingPages.get(loadedCount);
        while (data != null) {
            themes.addAll(data);
            pendingPages.remove(loadedCount);
            loadedCount = loadedCount + data.size();
            data = (ArrayList)pendingPages.get(loadedCount);
        }

    }

    final void updateItemBadge(ListItemImage item, Bitmap thumbnail, OnlineThemeBase theme) {
        ImageView badge = item.getStatusTag();

        // The preference key depends on the theme's position, and the default theme name is used
        // when nothing is stored.
        String tag = "CURRENT_THEME_PKG";
        if (theme.getPosition() == 3) {
            tag = "CURRENT_THEME_PKG_ICON";
        } else if (theme.getPosition() == 4) {
            tag = "CURRENT_THEME_PKG_ICONBKG";
        }

        String currentPkg = Utils.getPreferenceString(this, tag, ThemePaths.defaultThemeName);

        if (badge != null) {
            badge.setVisibility(View.GONE);

            if (isThemeDownloaded(theme)) {
                badge.setImageResource(R.drawable.theme_downloaded_item);
                badge.setVisibility(View.VISIBLE);
            }

            // The current badge is set after the downloaded badge, so it wins when both apply.
            if (currentPkg.equals(theme.getPackageName())) {
                badge.setImageResource(R.drawable.theme_current_item);
                badge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Synchronized so that two writes through this instance do not interleave; missing parent
     * directories are created, and any failure is logged rather than thrown. PNG is lossless, so
     * the quality argument has no effect.
     */
    final synchronized void saveThumbnail(OnlineThemeBase theme, Bitmap thumbnail) {
        if (thumbnail != null) {
            try {
                String path = theme.getOverviewPath();
                path = ThemeUtils.replaceThemePath(path);

                File file = new File(path);
                if (file != null) {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }

                    FileOutputStream out = new FileOutputStream(file);
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 0, out);

                    out.close();
                }
            } catch (IOException e) {
                Utils.logException(e);
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    final Bitmap loadThumbnail(OnlineThemeBase theme) {
        String path = theme.getOverviewPath();
        path = ThemeUtils.replaceThemePath(path);

        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    final void showErrorView() {
        // Does nothing while errorView is null; otherwise it replaces the content with the error
        // view and wires both buttons to the shared click listener.
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

            View view = errorView.findViewById(R.id.theme_button1);
            view.setOnClickListener(mOnClickListener);

            view = errorView.findViewById(R.id.theme_button2);
            view.setOnClickListener(mOnClickListener);
        }
    }

    final void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isThemeDownloaded(OnlineThemeBase theme) {
        if (theme == null) {
            return false;
        } else {
            String packageName = theme.getPackageName();

            // Category 4 scans the external icon background directory, while other categories
            // query the package manager on every call, which also refreshes installedPackages.
            if (category == 4) {
                ArrayList themes = ThemeUtils.listIconBkgThemes(this, ThemePaths.externalIconBkgDir, 1);
                for (Object obj : themes) {
                    IconBkgTheme iconBkgTheme = (IconBkgTheme)obj;
                    String pkg = iconBkgTheme.getPackageName();
                    if (pkg.equals(packageName)) {
                        return true;
                    }
                }

                return false;
            } else {
                // in this case, we can use raw package manager apis.
                installedPackages = OnlineThemeOverview
                        .getInstalledThemePackages(this, 1);
                return installedPackages.contains(packageName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 1 carries the package name in the "pkg" extra, and only the first theme with
        // that package is updated.
        if (resultCode == 1) {
            String packageName = data.getStringExtra("pkg");

            OnlineThemeBase theme = null;

            if (packageName != null) {
                Iterator iter = themes.iterator();
                while (iter.hasNext()) {
                    OnlineThemeBase tmp = (OnlineThemeBase)iter.next();
                    if (packageName.equals(tmp.getPackageName())) {
                        theme = tmp;
                        break;
                    }
                }
            }

            if (theme != null) {
                int index = themes.indexOf(theme);
                if (index >= 0) {
                    // ListView children cover only the visible rows, so the adapter index is
                    // shifted by the headers and the first visible position; for example, index 5
                    // with one header and first visible 3 gives child 3. A row scrolled off screen
                    // gives null and is skipped.
                    ListItemImage item = (ListItemImage)mList.getChildAt(
                            index + mList.getHeaderViewsCount() - mList.getFirstVisiblePosition());
                    if (item != null) {
                        updateItemBadge(item, null, theme);
                    }
                }
            }
        }
    }
}
