/*
 * Hosts two tabs in a single content frame, with buttons to switch between them and a title bar.
 * Tab ids are registered with null placeholders, and each tab view is built on its first switch
 * and then cached in tabViews. switchToTab updates the buttons and title, replaces the frame's
 * only child, and calls goBack when the tab that is already shown is chosen again. The back key
 * first asks the current tab to go back; otherwise it starts a press-twice-to-exit sequence backed
 * by a timer. Through ValueHolder, other code can read or replace the title text.
 */
package com.nd.hilauncherdev.webapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.theme.shop.shop3.ValueHolder;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsAgent;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.webapp.view.ViewWebAppTab1;
import com.nd.hilauncherdev.webapp.view.ViewWebAppTab2;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityWebAppMain extends Activity implements OnClickListener,ValueHolder{
	private FrameLayout contentFrame;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 应用分类
	 */
	private RelativeLayout categoryButton;
	/**
	 * 搜索
	 */
	private RelativeLayout searchButton;
	
	/**
	 * -1 means no tab is shown yet. On the first switch, updateTabButtons therefore passes -1 to
	 * setTabButtonSelected, which matches no case and does nothing.
	 */
	private  int currentTab = -1;
	/**
	 * Keys are Integer tab ids. A key maps to null until switchToTab creates the view and caches
	 * it.
	 */
	private LinkedHashMap tabViews = new LinkedHashMap();
	
	boolean exitPending = false;
	boolean exitScheduled = false;
	/**
	 * exitTask is a single TimerTask instance, and java.util.Timer throws IllegalStateException if
	 * the same task is scheduled twice. exitScheduled is checked before each schedule call for
	 * that reason.
	 */
	Timer exitTimer = new Timer();
	TimerTask exitTask = new ExitTimerTask(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsReporter.submitEventLabel(this, 14071201, "1");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// initViews must come before switchToTab, which uses contentFrame, the tab buttons and the
		// title view.
		initViews();
		switchToTab(1);	
		ThreadUtil.execute(new InitTask(this));
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		// Only non-null intents are passed on to the superclass.
		if(intent != null)
			super.onNewIntent(intent);
	}
	
	private void initViews(){
		this.setContentView(R.layout.layout_webapp_main);
		contentFrame = (FrameLayout)findViewById(R.id.contentFrame);		
		titleView = (TextView)findViewById(R.id.titleContext);		
		categoryButton = (RelativeLayout)findViewById(R.id.categoryButton);
		searchButton = (RelativeLayout)findViewById(R.id.searchButton);
		registerTab(1);
		registerTab(2);
		bindClick(categoryButton);
		bindClick(searchButton);
		findViewById(R.id.backImageView).setOnClickListener(new MainBackListener(this));
	}
	
	/**
	 * 注册TAB
	 * @param tabId
	 */
	private final void registerTab(int tabId) {
        // LinkedHashMap keeps the tabs in the order they were registered. The null value marks a
        // tab whose view is not built yet.
        tabViews.put(Integer.valueOf(tabId), null);
    }
	/**
	 * 点击事件绑定
	 * @param v
	 */
	private final void bindClick(View v) {
        v.setOnClickListener(this);
    }
	
	/**
	 * 切换TAB
	 * @param tabId
	 */
	private void switchToTab(final int tabId) {
        // Example: on the first press of searchButton, id 2 maps to null, so a ViewWebAppTab2 is
        // created and cached. Tab 1's view is in the frame, so it is replaced and currentTab
        // becomes 2. Pressing searchButton again finds the same view, leaves the frame alone and
        // calls goBack on it.
        CommonAppView view = (CommonAppView) tabViews.get(Integer.valueOf(tabId));
        if (view == null) {
            view = createTabView(tabId);
            tabViews.put(Integer.valueOf(tabId), view);
        }
        // This must run before currentTab is updated, because updateTabButtons reads the old id to
        // deselect the previous tab's button.
        updateTabButtons(tabId);
        setTitleForTab(tabId);        
        CommonAppView current = getCurrentTabView();
        if (current == null || current != view) {
            currentTab = tabId;
            contentFrame.removeAllViews();
            contentFrame.addView(view);
        }
        if (current != null && current == view) {
            current.goBack();
        }
        onTabChanged(tabId);
    }
	
	/**
	 * 创建TAB视图
	 * @param tabId
	 * @return
	 */
	private CommonAppView createTabView(int tabId) {
        CommonAppView view = null;
        // Ids other than 1 and 2 return null.
        switch (tabId) {
        	case 1:
        		view = new ViewWebAppTab1(this);
        		break;
        	case 2:
        		view = new ViewWebAppTab2(this);
        		break;
        }
        return view;
    }
	
	/**
	 * 更新按钮状态
	 * @param tabId 当前点击的按钮所对应的TabId
	 */
	private void updateTabButtons(int tabId) {
        setTabButtonSelected(getCurrentTabId(), false);
        setTabButtonSelected(tabId, true);
    }
	/**
	 * TAB切换后的处理
	 * @param tabId
	 */
	private void onTabChanged(int tabId) {
    }
	
	/**
	 * 获取当前显示的Tab
	 * @return
	 */
	public CommonAppView getCurrentTabView(){
		// Returns null before any tab is attached, or when the frame's first child is not a
		// CommonAppView.
		if(contentFrame == null || contentFrame.getChildCount() <= 0)
			return null;
		
		View child = contentFrame.getChildAt(0);
        if (child instanceof CommonAppView)
            return (CommonAppView) child;
        else
            return null;
	}
	
	/**
	 * 当前显示的TabId
	 * @return
	 */
	public int getCurrentTabId(){
		return this.currentTab;
	}
	
	/**
	 * 设置标题字体颜色
	 * @param layout
	 * @param isSelected
	 */
	public void setTabTextColors(RelativeLayout layout,boolean isSelected){
		// Only direct TextView children are changed, and both branches apply Color.BLACK, so the
		// text color is the same whether the tab is selected or not.
		if(layout != null){
			for(int i = 0;i < layout.getChildCount();i++){
				View vi = layout.getChildAt(i);
				if(vi instanceof TextView){
					TextView tv = (TextView)vi;
					if(isSelected)
						tv.setTextColor(android.graphics.Color.BLACK);
					else
						tv.setTextColor(android.graphics.Color.BLACK);
				}				
			}
		}
	}
	
	/**
	 * 设置标题栏
	 * @param tabId
	 * @param isSelected
	 */
	private void setTabButtonSelected(int tabId,boolean isSelected){
		switch(tabId){
			case 1:
				categoryButton.setSelected(isSelected);
				setTabTextColors(categoryButton,isSelected);
				break;
			case 2:
				searchButton.setSelected(isSelected);
				setTabTextColors(searchButton,isSelected);
				break;
		}
	}
	
	/**
	 * 设置页面标题
	 * @param tabId
	 */
	public void setTitleForTab(int tabId){
		// Tabs 1 and 2 share the market label, and any other id gets the default name.
		switch(tabId){
			case 1:
				this.titleView.setText(R.string.webapp_market_label);
				break;
			case 2:
				this.titleView.setText(R.string.webapp_market_label);
				break;
			default:
				this.titleView.setText(R.string.web_app_default_name);
				break;
		}
	}
	
	@Override
	public void setValue(String text) {
		// Part of ValueHolder: other code can replace the title shown, and the next switchToTab
		// resets it.
		this.titleView.setText(text);
    }
	@Override
	public String getValue() {
		return this.titleView.getText().toString();
	}
	
	@Override
	public void onClick(View v) {
		int tabId = getTabIdForView(v);
        if (tabId != -1){
            switchToTab(tabId);
        }
	}
	
	private int getTabIdForView(View v) {
        // The value starts at 1, so a view whose id matches neither button is also mapped to tab
        // 1.
        int tabId = 1;
        switch (v.getId()) {
        	case R.id.categoryButton:
        		tabId = 1;
        		break;
        	case  R.id.searchButton:
        		tabId = 2;
        		break;
        }
        return tabId;
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the current tab's goBack returns true, the key press is consumed. Otherwise the first
		// press sets exitPending, shows a toast, schedules exitTask for 2000 ms and is consumed. A
		// further press while exitPending is still true calls exitApp, then falls through to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonAppView currentTabView = getCurrentTabView();
			if(currentTabView != null && currentTabView.goBack()){
				return true;
			}
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, R.string.web_app_back_exit, Toast.LENGTH_SHORT).show();
				if (!exitScheduled) {
					exitTimer.schedule(exitTask, 2000);
				}
				return true;
			} else {
				exitApp();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void exitApp() {
		// Drops the tab views and the cache, opens the Launcher activity, finishes, and then
		// System.exit(0) ends the whole process.
		contentFrame.removeAllViews();
		tabViews.clear();
		Intent intent = new Intent(this, Launcher.class);
		startActivity(intent);
		this.finish();
		System.exit(0);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsAgent.onStart(getBaseContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending exitTask from running after destruction and ends the Timer's
		// thread.
		exitTimer.cancel();
	}
}
