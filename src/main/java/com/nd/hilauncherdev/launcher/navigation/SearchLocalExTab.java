/*
 * SearchLocalExTab is a lazily built local search tab that shows results in an expandable list.
 * Nothing is built until the first search: ensureInitialized then creates a data source from the
 * installed app list with folders grouped, two adapters and both lists. Empty or whitespace-only
 * input shows recent items with a footer tip. Other input hides the recent items and starts a
 * LocalExSearchTask with an id from SearchIdGenerator. Clicks from either list end in
 * handleResultClick, which acts according to the result type and always saves the title to
 * history.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.datamodel.AppDataHolder;
import com.nd.hilauncherdev.drawer.webapp.WebAppIntentFactory;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchDataSource;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchResultExpandableListView;
import com.nd.hilauncherdev.drawer.view.searchbox.helper.SearchHistoryHelper;
import com.nd.hilauncherdev.drawer.view.searchbox.helper.SearchIdGenerator;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.LauncherHost;
import com.nd.hilauncherdev.launcher.model.FolderItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;
import com.nd.hilauncherdev.myphone.common.util.PhoneActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 本地搜索页，搜索结果以可展开列表显示
 * */
public class SearchLocalExTab extends FrameLayout implements SearchInputCallback {

    SearchDataSource searchDataSource; // 搜索使用的数据
    private LinearLayout listContainer;
    RelativeLayout footerLayout;

    /**
     * Guards the one-time build in ensureInitialized; it is never cleared, so the data source is
     * built from the app list only once per tab.
     */
    private boolean initialized = false;
    private LauncherHost launcherHost;
    /**
     * Both adapters read this value when ensureInitialized runs, so setActivity has to be called
     * before the first search for them to receive it.
     */
    private Activity activity;

    SearchResultExpandableListView expandableResultList;
    ExpandableResultAdapter expandableAdapter;

    ResultListAdapter listAdapter;

    /**
     * Does no setup; every view and the data source are created later in ensureInitialized.
     */
    public SearchLocalExTab(Context ctx) {
        super(ctx);
    }

    /**
     * Unlike SearchLayout, there is no page check here, so a true argument always reloads recent
     * items under the same "zero_scr_local" key.
     */
    private void showLocalResults(boolean showResult) {
        if (showResult) { //空串搜索时显示
            listContainer.setVisibility(View.VISIBLE);
            expandableResultList.setVisibility(View.GONE);

            ArrayList result = searchDataSource.getRecentItems("zero_scr_local");
            TextView tip = (TextView) footerLayout.findViewById(R.id.empty_tip);
            ImageView icon = (ImageView) footerLayout.findViewById(R.id.empty_icon);

            // A null or empty result hides the icon and shows the no-apps tip; the adapter still
            // receives the list, even when it is null.
            if (result == null || result.size() == 0) {
                icon.setVisibility(View.GONE);
                tip.setText(getContext().getString(R.string.search_no_installed_app));

            } else {
                icon.setVisibility(View.VISIBLE);
                tip.setText(getContext().getString(R.string.search_view_installed_app));
            }

            listAdapter.setItems(result);

        } else {
            listContainer.setVisibility(View.GONE);
            expandableResultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: the data source must exist before the adapters that receive it, and the
     * footer is added before setAdapter because older ListView versions require footers first.
     */
    public void ensureInitialized(String word) {
        if (!initialized) {
            searchDataSource = new SearchDataSource(getContext(), buildSlidingPages());
            // Fills the parent's width and wraps its height.
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            launcherHost = (LauncherHost) AppDataHolder.getLauncherHost();

            listContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_local_result_tab, null);

            footerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.localer_result_footer_item, null);

            expandableResultList = (SearchResultExpandableListView) LayoutInflater.from(getContext()).inflate(R.layout.search_result_expandable_listview, null);
            expandableAdapter = new ExpandableResultAdapter(getContext(), searchDataSource, launcherHost, activity);
            expandableResultList.setResultAdapter(expandableAdapter);
            expandableResultList.setGroupClickListener(new ExpandableGroupListener(this));
            expandableResultList.setChildClickListener(new ExpandableChildListener(this));

            ListView listView = (ListView) listContainer.findViewById(R.id.result_listview);
            listView.addFooterView(footerLayout);
            listAdapter = new ResultListAdapter(getContext(), searchDataSource, launcherHost, activity);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new ExItemClickListener(this));

            // In the FrameLayout the container is added last and so draws above the expandable
            // list; showLocalResults keeps only one of them visible.
            addView(expandableResultList);
            addView(listContainer);

            // Sets the first visibility from the word; search repeats the choice right after, so
            // both paths agree.
            showLocalResults(StringUtils.isEmpty(word));

            initialized = true;
        }
    }

    /**
     * Null or empty input shows recent items. Other input runs a task for target 0. Its id key
     * names SearchLocalTab and differs from the key used by SearchLocalTab itself.
     */
    public void search(String word) {
        ensureInitialized(word);	//延迟加载
        if (!TextUtils.isEmpty(word)) {
            showLocalResults(false);
            new LocalExSearchTask(this, word, 0, SearchIdGenerator.nextId("com.nd.hilauncherdev.launcher.navigation.SearchLocalTab")).execute();
        } else {
            showLocalResults(true);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trims before searching, so " a " searches "a" and "   " becomes "", which search treats
        // as empty.
        String src = TextUtils.isEmpty(s) ? null : s.toString().trim();
        search(src);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns false, so key events are never consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Wraps all grouped items into a single grid page and returns a one-element list for
     * SearchDataSource.
     */
    private List buildSlidingPages() {
        CommonSlidingItem slidePage = new GridLayoutConfig(0, 0, 4, 4, new ArrayList());

        List folderItems = AppListManager.getInstance().loadApps(getContext(), true, false);
        folderItems = groupFolderItems(folderItems);
        slidePage.getDataList().addAll(folderItems);

        List pages = new ArrayList();
        pages.add(slidePage);

        return pages;
    }

    /**
     * Uses a single pass, so a child is kept only if its folder came earlier. For example, [folder
     * 7, app A in 7, app B at top level, folder 9] becomes [folder 7 holding A, B]. Folder 9 is
     * dropped as empty, and items with itemType 1 are skipped.
     */
    private List groupFolderItems(List items) {
        List itemList = new ArrayList();

        HashMap map = new HashMap();

        for (SlidingItem item : (List<SlidingItem>) items) {
            ShortcutItemInfo sItem = (ShortcutItemInfo) item;

            if (sItem.itemType != 1) {
                if (sItem.container == 0) {
                    if (sItem.isFolder()) {
                        FolderItemInfo fItem = new FolderItemInfo();
                        fItem.id = sItem.id;
                        fItem.title = sItem.title;
                        fItem.container = sItem.container;
                        fItem.icon = sItem.icon;
                        // A folder is marked openable only when FolderManager reports type 2 for
                        // its id.
                        if (FolderManager.getInstance().isFolderOfType(sItem.id, 2)) {
                            fItem.openable = true;
                        }

                        itemList.add(fItem);
                        map.put(sItem.id, fItem);
                    } else {
                        itemList.add(sItem);
                    }
                } else {
                    // A child whose folder is not yet in the map, or is not a top-level folder, is
                    // silently dropped.
                    FolderItemInfo fItem = (FolderItemInfo) map.get(sItem.container);
                    if (fItem != null) {
                        fItem.contents.add(sItem);
                    }
                }
            }
        }

        // 去掉没有内容的文件夹
        Iterator<Long> mapIters = map.keySet().iterator();
        while (mapIters.hasNext()) {
            long id = mapIters.next();
            FolderItemInfo fItem = (FolderItemInfo) map.get(id);
            // remove(Object) takes out that exact folder object, so a folder with no children
            // never reaches the data source.
            if (fItem != null && fItem.contents.size() == 0) {
                itemList.remove(fItem);
            }
        }

        return itemList;
    }

    /**
     * The title is read before the switch, so history is saved for every type, including unknown
     * ones. The method always returns false.
     */
    final boolean handleResultClick(View view, SearchResultItem sItem) {

        String word = sItem.getTitle();
        switch (sItem.type) {
            case 1:
            case 2:
                ActivityUtils.startActivitySafely(getContext(), sItem.getIntent());
                // Only types 1, 2, 3, 10 and 12 are added to recent items; type 16 launches
                // without being recorded.
                searchDataSource.addRecentItem(sItem, "zero_scr_local");
                break;
            case 3:
            case 10:
                ActivityUtils.startActivitySafely(getContext(), sItem.getIntent());
                searchDataSource.addRecentItem(sItem, "zero_scr_local");
                break;
            // 在线搜索
            case 4:
                // The online search passes mode 0 in alternate mode and 3 otherwise.
                if (AppDataHolder.isAlternateMode()) {
                    searchDataSource.searchOnline(sItem
                            .getTitle(), 0);
                } else {
                    searchDataSource.searchOnline(sItem
                            .getTitle(), 3);
                }
                break;
            case 12:
                ActivityUtils.startActivitySafely(getContext(), sItem.getIntent());
                searchDataSource.addRecentItem(sItem, "zero_scr_local");
                break;
            case 13:
                // Types 13 to 15 expect data to be a String; any other object fails the cast.
                PhoneActions.showContact(getContext(), (String) sItem.data);
                break;
            case 14:
                PhoneActions.showMessages(getContext(), (String) sItem.data);
                break;
            case 15:
                PhoneActions.showCallLog(getContext(), (String) sItem.data);
                break;
            case 16:
                ActivityUtils.startActivitySafely(getContext(), sItem.getIntent());
                break;
            case 18:
                // Launches only when the web app id extra is non-empty and the factory returns an
                // intent; otherwise nothing opens, but history is still saved.
                String webAppId = sItem.getIntent().getStringExtra("extra_webapp_id");
                if (!StringUtils.isEmpty(webAppId)) {
                    Intent webAppIntent = WebAppIntentFactory.createIntent(webAppId);
                    if (webAppIntent != null) {
                        ActivityUtils.startActivitySafely(getContext(), webAppIntent);
                    }
                }
                break;
            default:
                break;
        }
        SearchHistoryHelper.saveHistory(getContext(), word, 1, 1);
        return false;
    }
}
