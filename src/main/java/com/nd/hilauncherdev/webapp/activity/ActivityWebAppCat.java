/*
 * Shows the web apps of one category in a list whose category id and name arrive as intent extras.
 * onCreate builds the screen first and then starts a background thread that is given this
 * activity. The list, three state views (loading, empty, error) and the adapter over webApps are
 * all set up before that thread starts. showOnlyView switches which of those four views is on
 * screen. The scroll listener tells the adapter whether a touch scroll or fling is in progress,
 * and refreshes it when scrolling stops.
 */
package com.nd.hilauncherdev.webapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogUtils;
import com.nd.hilauncherdev.webapp.data.WebAppAdapter;

import java.util.ArrayList;

public class ActivityWebAppCat extends Activity {
	
	//分类Id
	int catId = 0;
	//分类名称
	private String catName;
	//分类Id基数
	int catBaseId = 81001;
	//网页应用分类列表显示当前第几页数据
	int pageNumber = 1;
	//网页应用分类列表显示条数限制
	int pageSizeLimit = 10000000;
	
	//应用分类列表
	ListView listView;
	//已加载的列表项
	ArrayList loadedItems = new ArrayList();
	//应用列表数据
	ArrayList webApps = new ArrayList();
	//应用列表适配器
	WebAppAdapter adapter;
	
	/**
	 * These state views are created in initViews, and showOnlyView keeps at most one of them or
	 * the list visible at a time.
	 */
	View loadingView;
	View emptyView;
	View errorView;
	
	//滚动及自动更新图标逻辑处理
	private boolean isScrolledDown = false;
	
	Handler uiHandler = new CatHandler(this);
	/**
	 * 状态框显示的Context容器
	 */
	private RelativeLayout contentLayout;
	/**
	 * 标题栏
	 */
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		 
		
		Intent intent = getIntent();
		// -1 is the value used when the caller passed no category id.
		catId = intent.getIntExtra("extra_web_catid", -1);		
		catName = intent.getStringExtra("extra_web_catname");
		// initViews must run before loadWebApps, because the views, the adapter and webApps must
		// exist before the loading thread gets this activity.
		initViews();
		loadWebApps();
	}
	
	private void initViews(){
		this.setContentView(R.layout.layout_webapp_tab2_detail);
		
		contentLayout = (RelativeLayout) findViewById(R.id.rl_data_main);
		titleView = (TextView)findViewById(R.id.titleContext);	
		titleView.setText(this.catName);
		
		listView =  (ListView)findViewById(R.id.lv_main_list);
		/**
		 * 状态处理
		 */
		//显示中...
		loadingView = DialogUtils.createStateView(this, contentLayout, 1);
		//显示没有数据
		emptyView = DialogUtils.createStateView(this, contentLayout, 4);
		//显示错误
		errorView = DialogUtils.createStateView(this, contentLayout, 2);		
		/**
		 * 按钮事件处理
		 */
		findViewById(R.id.backImageView).setOnClickListener(new BackButtonListener(this));
		/**
		 * 加载数据处理
		 */
		adapter = new WebAppAdapter(this, webApps);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener());
		// The list starts hidden, so only the loading state is visible until another state is
		// chosen.
		showOnlyView(loadingView);
	}
	
	/**
	 * 加载数据
	 */
	private void loadWebApps(){
		LoadWebAppsThread thread = new LoadWebAppsThread(this);
		thread.start();
	}
	
	private class ScrollListener implements OnScrollListener{
		/**
		 * -1 means no scroll-state callback has arrived yet, so onScroll calls made during the
		 * first layout count as not scrolling.
		 */
		private int lastScrollState = -1;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        	// The flag is true only while the last state was touch scroll or fling. It is false at
        	// idle and before any state change, for example while lastScrollState is still -1.
        	if (lastScrollState != OnScrollListener.SCROLL_STATE_IDLE
        			&& lastScrollState != -1){
        		isScrolledDown = true;
        	}else{
        		isScrolledDown = false;
        	}
        	
        	adapter.setScrolledDown(isScrolledDown);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            lastScrollState = scrollState;            
            // When scrolling stops, the flag is cleared before notifyDataSetChanged, so the
            // visible rows are rebound with the flag already false.
            if (lastScrollState == OnScrollListener.SCROLL_STATE_IDLE){
            	isScrolledDown = false;
            	adapter.setScrolledDown(isScrolledDown);
            	adapter.notifyDataSetChanged();
            }
        }
	}
	
	
	/**
	 * Hides all four views, then shows the one that is identical by reference to show. With null,
	 * or with a view that is not one of the four, everything stays hidden.
	 */
	final void showOnlyView(View show) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        if (show != null) {
        	if (loadingView == show)
        		loadingView.setVisibility(View.VISIBLE);
        	if (emptyView == show)
        		emptyView.setVisibility(View.VISIBLE);
        	if (errorView == show)
        		errorView.setVisibility(View.VISIBLE);
        	if (listView == show)
        		listView.setVisibility(View.VISIBLE);
        }
    }
	
}
