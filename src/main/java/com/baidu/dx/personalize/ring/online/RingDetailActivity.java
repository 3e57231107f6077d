/*
 * Shows one paged online ring list whose address comes from the "Url" extra. A click plays an
 * item, and scrolling to the last row loads the next page. loadSongs checks the network, then runs
 * fetchPage on a ThreadUtil worker. fetchPage parses one page into RingItems, adds them to
 * songListModel, posts them into songs and sends SUCCESS or FAILURE to handler. On SUCCESS the
 * handler appends songs to the adapter and advances page. loadingMore and atLastPage gate further
 * loads, and the PlaybackController shares the adapter and the cumulative songListModel.
 */
package com.baidu.dx.personalize.ring.online;

import com.nd.hilauncherdev.kitset.util.BuildUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.config.RingPaths;
import com.baidu.dx.personalize.ring.model.RingDataSet;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.framework.http.HttpRequester;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingDetailActivity extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    ListView songList;
    OnLineSongListAdapter adapter;
    /**
     * Holds only the most recently fetched page, replaced on the main thread, not the whole list.
     */
    List songs;
    /**
     * Collects the items of every fetched page; it is handed to the playback controller after each
     * page.
     */
    private RingDataSet songListModel;
    private PlaybackController playbackController;
    View netErrorLayout;
    LinearLayout waitLayout;
    View emptyView;
    View loadingView;
    /**
     * True while a scroll-triggered load is pending; it keeps onScrollStateChanged from starting
     * another.
     */
    boolean loadingMore;
    private HeaderView headerView;
    private Button refreshButton;

    private HttpRequester httpClient;
    /**
     * Set from the last parsed response; once true, scrolling requests no more pages.
     */
    private boolean atLastPage = false;
    /**
     * One-based page number sent as "&pi="; it advances only when SUCCESS is handled.
     */
    int page = 1;    //页码
    /**
     * initViews replaces this with the "Url" extra before any request; fetchPage appends "&pi="
     * and page.
     */
    private String baseUrl = "http://ring.example/ring/app/list.aspx?mt=4&act=510&iv=5&pid=6";

    private Toast toast;
    private int lastVisibleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ring_myphone_ring_main);

        // Without an SD card, initViews never runs, so adapter and playbackController stay null;
        // onDestroy and onResume check for that.
        if (!BuildUtils.isSdCardAvailable()) {
            Toast.makeText(RingDetailActivity.this, getString(R.string.myphone_sd_isnot_exsit_title), Toast.LENGTH_SHORT).show();
        } else {
            initViews();
        }
    }

    private void initViews() {
        songListModel = new RingDataSet();

        Intent intent = getIntent();
        initHeader(intent);

        baseUrl = intent.getStringExtra("Url");
        // The requester starts on page 1; fetchPage resets its URL before each request.
        httpClient = new HttpRequester(baseUrl + "&pi=" + page, "UTF-8");

        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.singListLayout);
        songList = (ListView) findViewById(R.id.singList);
        netErrorLayout = findViewById(R.id.neterror_layout);
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout2);
        refreshButton = (Button) findViewById(R.id.framework_viewfactory_refresh_btn);

        emptyView = DialogUtils.createStateView(this, contentLayout, 3);
        emptyView.setVisibility(View.GONE);
        loadingView = DialogUtils.createStateView(this, contentLayout,
                1);

        // The empty state view carries its retry button as its tag.
        Button emptyRetryButton = (Button) emptyView.getTag();
        emptyRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry asks for the current page again, because page was not advanced after the
                // failure.
                loadSongs();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSongs();
            }

        });

        songs = new ArrayList<RingItem>();
        adapter = new OnLineSongListAdapter(this);
        adapter.setHotThreshold(100000);
        songList.setAdapter(adapter);
        songList.setOnScrollListener(this);
        songList.setOnItemClickListener(this);
        // The controller is built after the adapter so it can drive the rows being shown.
        playbackController = new PlaybackController(this, adapter);
        loadSongs();
    }

    private void initHeader(Intent aIntent) {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setTitle(aIntent.getStringExtra("title"));

        headerView.setGoBackListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        headerView.setMenuVisibility(View.INVISIBLE);
    }

    final void loadSongs() {
        if (!BuildUtils.isNetworkAvailable(this)) {
            // Without a network, the runnable clears the loading state on the main thread and
            // shows the error layout only when no page has been loaded yet.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    waitLayout.setVisibility(View.GONE);
                    loadingMore = false;
                    if (songs != null && songs.size() > 0) {
                    } else {
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }
                    showToast(getString(R.string.myphone_download_net_available));
                }
            }, 1000);
        } else {
            // The request runs off the main thread; only its result code reaches handler.
            ThreadUtil.execute(new Runnable() {
                public void run() {
                    int result = fetchPage();
                    handler.sendEmptyMessage(result);
                }
            });
        }

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == RingPaths.SUCCESS) {
                // songs already holds the new page: fetchPage posted that assignment to this same
                // handler before sending this message, and the queue keeps that order.
                adapter.addSongs(songs);
                adapter.notifyDataSetChanged();
                loadingMore = false;
                waitLayout.setVisibility(View.GONE);

                // A successful but empty first page still shows the error layout, because the
                // adapter has no rows.
                if (adapter.getCount() < 1) {
                    netErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    netErrorLayout.setVisibility(View.GONE);
                }

                // page advances only here, so a failed page is requested again on the next load.
                page++;
            } else if (what == RingPaths.FAILURE) {
                loadingMore = false;
                // A failure after earlier pages keeps the list and hides only the wait row.
                if (songs != null && songs.size() > 0) {
                    waitLayout.setVisibility(View.GONE);
                } else {
                    netErrorLayout.setVisibility(View.VISIBLE);
                    waitLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Runs on a worker thread. It returns FAILURE for a nonzero Code, and for any exception such
     * as a missing field or a response that is not JSON.
     */
    final int fetchPage() {
        httpClient.setUrl(baseUrl + "&pi=" + page);
        String json = httpClient.getResponse(new HashMap<String, String>());
        int rst = RingPaths.FAILURE;
        try {
            JSONObject jsonObject = new JSONObject(json);

            int code = jsonObject.getInt("Code");
            if (code != 0)
                return RingPaths.FAILURE;

            JSONObject result = jsonObject.getJSONObject("Result");
            // Written on the worker thread and read on the main thread in onScrollStateChanged.
            atLastPage = result.getBoolean("atLastPage");
            JSONArray items = result.getJSONArray("items");

            final List<RingItem> pageSongs = new ArrayList<RingItem>();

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
                // Items go into songListModel as they are parsed, so if a later item throws, this
                // page's earlier items stay there while songs is left unchanged.
                songListModel.addRing(item);
            }
            // The controller gets the cumulative set, so a play position indexes across all loaded
            // pages.
            playbackController.setDataSet(this.songListModel);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    songs = pageSongs;
                }
            });

            rst = RingPaths.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            rst = RingPaths.FAILURE;
        }

        return rst;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with firstVisibleItem 10 and 8 rows visible, the last visible index is 17.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 rows, lastIndex is 19, so any scroll-state change while row 19 is visible starts
        // the next load.
        int lastIndex = adapter.getCount() - 1;
        if (!loadingMore && !atLastPage) {
            if (lastIndex == lastVisibleIndex) {  //到了最后一个
                waitLayout.setVisibility(View.VISIBLE);
                loadingMore = true;
                loadSongs();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // On the row marked firstIndex, playback stops if the row is also lastIndex and otherwise
        // toggles between stop and play; any other row starts playing.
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These checks cover the case where initViews was skipped for lack of an SD card.
        if (this.playbackController != null) {
            playbackController.release();
        }

        if (adapter != null) {
            adapter.unregisterReceiver();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showToast(String content) {
        // A single Toast is reused, so repeated messages replace its text instead of queueing new
        // toasts.
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }
}
