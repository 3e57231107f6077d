package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.theme.app.AppInfo;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.hotword.HotWordBoxView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * The search screen before anything is typed: the hot word box (a tap searches the word, opens its
 * site or downloads its app; a new load shows the next page of words) above the searched words,
 * whose last row clears them.
 */
public class NavigationHotWordAndHistoryView extends LinearLayout {

    final Context context;
    final NavigationSearchView searchView;
    final WebHistoryAdapter historyAdapter;
    final View clearHistoryView;
    final HotWordBoxView hotWordBox;
    private final ListView historyList;

    public NavigationHotWordAndHistoryView(Context context, NavigationSearchView searchView) {
        super(context);
        this.context = context;
        this.searchView = searchView;
        setOrientation(VERTICAL);

        hotWordBox = new HotWordBoxView(context);
        int padding = DisplayUtils.dipToPx(context, 8);
        hotWordBox.setPadding(padding, padding, padding, padding);
        hotWordBox.setDataSource(new HotWordDataProvider(this));
        hotWordBox.setOnHotWordClickListener(new HotWordClickListener(this));
        addView(hotWordBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        historyList = new ListView(context);
        TextView clear = new TextView(context);
        clear.setText(R.string.navigation_search_clear_search_history);
        clear.setGravity(Gravity.CENTER);
        clear.setPadding(padding, padding * 2, padding, padding * 2);
        clearHistoryView = clear;
        historyList.addFooterView(clearHistoryView);
        historyAdapter = new WebHistoryAdapter(context);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        addView(historyList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Shows the searched words as they are now. */
    public void refresh() {
        refreshHistory();
    }

    final void refreshHistory() {
        historyAdapter.reload();
        historyAdapter.notifyDataSetChanged();
    }

    /** Loads the next page of hot words in the background and shows them. */
    public void loadHotWords() {
        hotWordBox.refresh();
    }

    /** Downloads a hot word's app into the launcher's download folder. */
    void startDownload(AppInfo app) {
        String pkg = app.getPackageName();
        BaseDownloadInfo info = new BaseDownloadInfo(pkg, DownloadFileType.FILE_APK.getId(), app.getDownloadUrl(),
                app.getName() != null ? app.getName() : pkg, LauncherPaths.DOWNLOAD_DIR, pkg + ".apk", app.getIconUrl());
        new DownloadInfoManager(context).addTask(info);
    }
}
