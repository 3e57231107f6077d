/*
 * One page of the online ring tabs. Types 0 and 1 show paged song lists from the given url, and
 * type 2 shows a category list from a fixed request. loadNextPage runs LoadSongsThread on a
 * ThreadUtil worker, which calls loadCategories or loadSongs (buildPageUrl, requestJson,
 * parseSongs) and posts the parsed items to the main thread. It then sends handler 102 on success,
 * -100 on failure with data already shown, or -1 otherwise. Song tabs share one PlaybackController
 * with the other tabs, and a broadcast receiver registered in the constructor and removed in
 * onDestroy resets this list when it is the current tab.
 */
package com.baidu.dx.personalize.ring.online;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.data.CategoryInfo;
import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingCache;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.framework.http.HttpRequester;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线铃声列表
 */
public class RingListView extends CommonAppView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    Context context;
    View netErrorView;
    LinearLayout waitLayout;
    View emptyView;
    View loadingView;
    private Button refreshButton;

    ListView listView;
    OnLineSongListAdapter adapter;
    CategoryAdapter categoryAdapter;

    private View contentView;
    /**
     * 2 for the category tab, 0 for type 0 and 1 for any other type; it becomes the list's tag and
     * is compared with RingTabView.currentTab.
     */
    private int listType;
    int type;
    /**
     * Base address for song pages; buildPageUrl appends the page number. The category tab does not
     * use it.
     */
    String url;

    /**
     * One-based, and advanced on the worker after any successful load, category loads included.
     */
    private int pageIndex = 1;
    private boolean atLastPage;
    boolean loadingMore;
    /**
     * Holds only the most recently parsed page, assigned on the main thread.
     */
    List songs;
    private List categories;
    List cachedSongs;
    /**
     * Collects every parsed song across pages; onItemClick hands it to the shared controller.
     */
    RingDataSet songListModel;
    /**
     * 用于保存缓存数据
     */
    HashMap cache = new HashMap();
    /**
     * True until a load succeeds and set again by a retry click; while it is true, hideLoading
     * leaves the error view visible.
     */
    private boolean firstLoad = true;

    private int lastVisiblePos = 0;

    /**
     * Static, so every instance shares one toast, built on the application context.
     */
    private static Toast sToast;

    private PlaybackController playbackController;

    public RingListView(Context context, String url, int type, PlaybackController controller) {
        super(context);
        this.context = context;
        this.url = url;
        this.type = type;
        playbackController = controller;
        // Lists and the adapter are created before the views because initViews attaches the
        // adapter to the list.
        initState();
        addView(contentView);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.android.pandahome2.refresh.online");
        this.context.registerReceiver(refreshReceiver, filter);
    }

    private void initState() {
        initLists();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver is not registered, so the call is
            // wrapped to let the destroy finish.
            context.unregisterReceiver(refreshReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (adapter != null) {
            adapter.unregisterReceiver();
            // With the adapter cleared, a 102 that arrives late is dropped by the null check in
            // handler.
            adapter = null;
        }
    }

    private void initLists() {
        songs = new ArrayList();
        this.categories = new ArrayList();

        // Only song tabs get an OnLineSongListAdapter; for type 2 adapter stays null and the
        // category branches never touch it.
        if (type != 2 && adapter == null) {
            adapter = new OnLineSongListAdapter(context);
        }

        songListModel = new RingDataSet();
    }

    private void initViews() {
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        contentView = (RelativeLayout) inflater.inflate(R.layout.ring_myphone_ring_detail, null);
        listView = (ListView) contentView.findViewById(R.id.ring_list);
        netErrorView = contentView.findViewById(R.id.neterror_layout);
        waitLayout = (LinearLayout) contentView.findViewById(R.id.wait_layout2);
        refreshButton = (Button) contentView.findViewById(R.id.framework_viewfactory_refresh_btn);

        // The category list gets no item-click listener, so onItemClick only ever runs for song
        // tabs.
        if (type == 2) {
            listType = 2;
            categoryAdapter = new CategoryAdapter(context, categories, listView);
            listView.setAdapter(categoryAdapter);
        } else {
            if (type == 0) {
                listType = 0;
            } else {
                listType = 1;
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        listView.setTag(listType);

        listView.setOnScrollListener(this);
        emptyView = DialogUtils.createStateView(context, contentView, 3);
        emptyView.setVisibility(View.GONE);
        loadingView = DialogUtils.createStateView(context, contentView, 1);
        loadingView.setLayoutParams(layoutParams);
        contentView.setLayoutParams(layoutParams);

        // The empty state view carries its retry button as its tag.
        Button emptyRefreshButton = (Button) emptyView.getTag();
        emptyRefreshButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For either type, a retry resets firstLoad, hides the state views and requests the
            // next page. hideLoading leaves the error view visible until the reply arrives.
            firstLoad = true;
            if (type != 2) {
                hideLoading();
                loadingMore = true;
                loadNextPage();
            } else {
                hideLoading();
                loadingMore = true;
                loadNextPage();
            }
        }
    };

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void loadNextPage() {
        if (!BuildUtils.isNetworkAvailable(context)) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    loadingMore = false;
                    waitLayout.setVisibility(View.GONE);
                    if (songs != null && songs.size() > 0) {
                    } else {
                        netErrorView.setVisibility(View.VISIBLE);
                    }
                    showToast(context.getString(R.string.myphone_download_net_available));
                }
            }, 50);
        } else {
            // Only the run() of LoadSongsThread is used, through ThreadUtil.
            ThreadUtil.execute(new LoadSongsThread());
        }
    }

    /**
     * Runs on a worker thread. The category URL is fixed here, so the url given to the constructor
     * is not used for type 2. Parsed items replace the contents of categories on the main thread.
     */
    private boolean loadCategories() {
        // Runs on the worker thread, so the network request below never blocks the UI.
        cache = RingCache.load(context, "3");
        String rsp = null;

        String staticUrl = "http://ring.example/ring/app/cat.aspx?mt=4&act=513&iv=5&pid=6" + RingUtil.getUrlParams(context);
        rsp = new HttpRequester(staticUrl, "UTF-8").getResponse(new HashMap());

        try {
            // A null or non-JSON response throws inside the try, and the method returns false.
            JSONObject jsonObject = new JSONObject(rsp);
            int code = jsonObject.getInt("Code");
            if (code != 0) {
                return false;
            }
            JSONArray result = jsonObject.getJSONArray("Result");

            final List loaded = new ArrayList();
            for (int i = 0; i < result.length(); i++) {
                CategoryInfo cat = new CategoryInfo();
                JSONObject obj = result.getJSONObject(i);
                cat.setName(obj.getString("name"));
                cat.setCid(obj.getInt("cid"));
                cat.setCount(obj.getInt("count"));
                cat.setIcon(obj.getString("icon"));
                cat.setSummary(obj.getString("summary"));
                cat.setUrl(obj.getString("url"));
                loaded.add(cat);
            }
            // The list is swapped on the main thread. This post is queued ahead of the 102 that
            // run sends afterwards, so the adapter sees the new categories.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    categories.clear();
                    categories.addAll(loaded);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 下载网络列表
     */
    boolean loadSongs() {
        // Returns false when the page URL is empty, the request yields no usable JSON, or parsing
        // fails.
        boolean rst = false;
        String pageUrl = buildPageUrl(url);
        if (!StringUtils.isEmpty(new String[]{pageUrl})) {
            JSONObject jsonObject = requestJson(pageUrl);
            if (jsonObject != null) {
                rst = parseSongs(jsonObject);
            }
        }
        return rst;
    }

    /**
     * Returns null for an empty body, a nonzero Code or unparseable text; parse exceptions are
     * swallowed.
     */
    JSONObject requestJson(String url) {
        String json = new HttpRequester(url, "UTF-8").getResponse(new HashMap());
        if (StringUtils.isEmpty(new String[]{json})) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("Code");
            if (code != 0)
                return null;
            return jsonObject;
        } catch (Exception e) {
        }
        return null;
    }

    String buildPageUrl(String url) {
        // For example, with pageIndex 3 the result is url + "&pi=3".
        return url + "&pi=" + (pageIndex);
    }

    boolean parseSongs(JSONObject jsonObject) {
        boolean rst;
        try {
            JSONObject result = jsonObject.getJSONObject("Result");
            // The flag is set before the items are read, so it is updated even if a later item
            // fails to parse.
            atLastPage = result.getBoolean("atLastPage");
            JSONArray items = result.getJSONArray("items");

            final List pageSongs = new ArrayList();

            for (int i = 0; i < items.length(); i++) {
                RingItem item = new RingItem();
                JSONObject jsonObj = items.getJSONObject(i);
                item.setId(jsonObj.getInt("resId"));
                item.setPath(jsonObj.getString("detailUrl"));
                item.setAuthor(jsonObj.getString("author"));
                item.setDownloadUrl(jsonObj.getString("downloadUrl"));
                item.setName(RingUtil.formatName(jsonObj.getString("name")));
                item.setDownloadCount(jsonObj.getString("downloadNumber"));
                item.setSizeText(RingUtil.formatSize(jsonObj.getString("size")));
                pageSongs.add(item);
                // Items enter songListModel as they are parsed, so if a later item throws, this
                // page's earlier items stay there while songs is left unchanged.
                songListModel.addRing(item);
            }
            // Queued on the same handler before the 102 message, so songs holds this page when the
            // adapter appends it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    songs = pageSongs;
                }
            });

            rst = true;
        } catch (Exception e) {
            e.printStackTrace();
            rst = false;
        }
        return rst;
    }

    private class LoadSongsThread extends Thread {

        public LoadSongsThread() {
        }

        @Override
        public void run() {
            boolean loaded = false;
            if (type == 2) {
                loaded = loadCategories();
            } else {
                loaded = loadSongs();
            }

            // pageIndex and firstLoad change on the worker before 102 is sent, so a failed load
            // leaves both as they were.
            if (loaded) {
                pageIndex++;
                firstLoad = false;
                handler.sendEmptyMessage(102);
            } else if (songs.size() > 0 || categories.size() > 0) {
                handler.sendEmptyMessage(-100);
            } else {
                handler.sendEmptyMessage(-1);
            }
        }
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -100:
                case 30:
                case 40:
                    // Ends the loading state; the error view appears only when neither songs nor
                    // categories has rows.
                    loadingMore = false;
                    if (songs != null && songs.size() > 0 || categories != null && categories.size() > 0) {
                        waitLayout.setVisibility(View.GONE);
                    } else {
                        netErrorView.setVisibility(View.VISIBLE);
                        waitLayout.setVisibility(View.GONE);
                    }
                    break;
                case -1:
                    // After a failure with no data, hideLoading shows the error view.
                    hideLoading();
                    break;
                case 102:
                    // Song tabs append the posted page; the category tab only refreshes, because
                    // categories was replaced in place.
                    if (type != 2) {
                        if (adapter == null) {
                            break;
                        }
                        adapter.addSongs(songs);
                        adapter.notifyDataSetChanged();
                        loadingMore = false;
                    } else {
                        categoryAdapter.notifyDataSetChanged();
                    }
                    // firstLoad is now false and data is present, so this call hides the error
                    // view.
                    hideLoading();
                    break;
            }
        }
    };

    /**
     * netErrorView stays visible unless songs or categories has rows and firstLoad is false.
     */
    final void hideLoading() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);

        if ((songs != null && songs.size() > 0 || categories != null && categories.size() > 0) && (!firstLoad)) {
            netErrorView.setVisibility(View.GONE);
        } else {
            netErrorView.setVisibility(View.VISIBLE);
        }

        // The wait row is hidden in every case.
        waitLayout.setVisibility(View.GONE);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without an SD card the hosting Activity is closed; context must be an Activity for this
        // cast.
        if (!BuildUtils.isSdCardAvailable()) {
            ((Activity) context).finish();
            return;
        }

        // The tag is this list's listType, set in initViews.
        int tag = (Integer) parent.getTag();
        if (tag == RingTabView.currentTab) {
            // On the row marked firstIndex, playback stops if the row is also lastIndex and
            // otherwise toggles between stop and play; any other row starts playing.
            if (position == adapter.firstIndex) {
                if (position == adapter.lastIndex) {
                    playbackController.stop();
                } else if (playbackController.isPlaying()) {
                    playbackController.stop();
                } else {
                    playbackController.play(position);
                }
            } else {
                playbackController.play(position);
            }
        } else {
            // The adapter the controller played from before is reset and redrawn, so that tab's
            // rows drop their playing marks.
            if (playbackController.getAdapter() != null) {
                playbackController.getAdapter().reset();
                playbackController.getAdapter().notifyDataSetChanged();
            }

            clearAndRefresh();
            RingTabView.currentTab = tag;
            // The adapter and data set are switched before play, so the position indexes this
            // tab's songListModel.
            playbackController.setAdapter(this.adapter);
            playbackController.setDataSet(this.songListModel);
            playbackController.play(position);
        }
    }

    public void clearAndRefresh() {
        // Called only where adapter is set: from song-tab clicks, and from the receiver when this
        // tab is current.
        adapter.reset();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!loadingMore) {
            // For the category tab, a scroll only sets loadingMore; no further page is requested.
            if (type == 2) {
                int count = this.categoryAdapter.getCount();
                int lastIndex = count - 1;
                loadingMore = true;
            } else {
                int count = this.adapter.getCount();
                int lastIndex = count - 1;
                if (!atLastPage) {
                    // With 20 rows, loading starts only when the last visible position is 19.
                    if (lastIndex == lastVisiblePos) {//到了最后一个
                        waitLayout.setVisibility(View.VISIBLE);
                        // Cleared here so that hideLoading, after a later page, hides the error
                        // view once rows exist.
                        firstLoad = false;
                        loadingMore = true;
                        loadNextPage();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with firstVisibleItem 10 and 8 rows visible, the last visible position is
        // 17.
        lastVisiblePos = firstVisibleItem + visibleItemCount - 1;
    }

    public void showToast(String content) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(content);
        }
        sToast.show();
    }

    /**
     * LocalRingHandler sends this action; only the tab matching currentTab resets its rows.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listType == RingTabView.currentTab) {
                clearAndRefresh();
            }
        }
    };
}
