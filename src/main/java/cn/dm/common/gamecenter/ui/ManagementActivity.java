/*
 * Hosts a two-page pager, with download management at position 0 and game updates at position 1,
 * under two tab labels and a sliding cursor image. onCreate inflates the layout and runs
 * initViews, which shows the update badge and then builds the pages, the pager and the tabs before
 * sizing the cursor. Tab clicks, page changes and page callbacks are handled by separate listener
 * classes built with this activity. They reach its private state only through the static accessors
 * at the end, such as setSelectedIndex, moveCursor and getViewPager.
 */
package cn.dm.common.gamecenter.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dm.common.gamecenter.viewpager.CustomViewPager;
import cn.dm.networktool.util.deviceutils.DeviceInfo;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DownloadManagerPage;
import com.daldato.launcher.exported.DownloadPageCallback;
import com.daldato.launcher.exported.UpdatePageCallback;
import com.daldato.launcher.exported.UpdatePageLoadCallback;
import com.daldato.launcher.exported.TabClickListener;
import com.daldato.launcher.exported.ManagementPageChangeListener;
import com.daldato.launcher.exported.UpdateGamesPage;
import com.daldato.launcher.exported.PreferencesHelper;
import com.daldato.launcher.exported.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManagementActivity extends AbstractActivity{
	private Context context;
	private CustomViewPager viewPager;// 管理页面的Viewpager

	private TextView titleText;
	private LinearLayout backLayout;

	private TextView downloadTab, updateTab;

	/**
	 * Nothing in this class assigns this field, so it stays 0. The cursor therefore starts at x =
	 * 0 and moveCursor steps by exactly halfScreenWidth.
	 */
	private int currentIndex = 0;// 游标起始偏移量
	/**
	 * moveCursor reads this as the animation's starting page, so it must still hold the old page
	 * when moveCursor runs with a new target.
	 */
	private int selectedIndex = 0;// 当前选中的viewpager位置
	private int halfScreenWidth;
	private TextView downloadNumText, updateNumText;

	private ImageView cursorImage;// 动画图片
	private View downloadView, updateView;
	private DownloadManagerPage downloadPage;
	private UpdateGamesPage updatePage;
	/**
	 * Holds the two tab TextViews in pager order: download at 0, update at 1.
	 */
	private ArrayList tabViews;//所有标签页
	
	/**
	 * Written only through setUpdateLoaded and read through isUpdateLoaded.
	 */
	private boolean updateLoaded;//更新标签是否加载完成
	
	/**
	 * One listener instance is shared by both tab labels.
	 */
	View.OnClickListener tabClickListener = new TabClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.management_main);
		// Stored so the page constructors and setupCursor receive this activity as their Context.
		context = this;
		initViews();
	}

	private void initViews() {
		viewPager = (CustomViewPager) findViewById(R.id.management_customViewPager);
		titleText = (TextView) findViewById(R.id.more_activity_title_tv_content);
		titleText.setText("管理");
		backLayout = (LinearLayout) findViewById(R.id.more_activity_title_ll_back);
		backLayout.setOnClickListener(backClickListener);

		downloadNumText = (TextView) findViewById(R.id.download_notice_num);
		updateNumText = (TextView) findViewById(R.id.update_notice_num);
		
		// A missing key reads as 0 and hides the badge. A stored 3 shows the text "3".
		int num = PreferencesHelper.getInstance(this).getInt("num", 0);
		if (num == 0) {
			updateNumText.setVisibility(View.GONE);
		} else {
			updateNumText.setVisibility(View.VISIBLE);
			updateNumText.setText(num + "");
		}

		setupTabs();
		setupCursor(context);
	}

	/**
	 * 初始化 下载 页面
	 */
	private void createDownloadPage() {
		// Unlike createUpdatePage there is no null check, so each call builds a fresh download
		// page and view.
		downloadPage = new DownloadManagerPage(context);
		downloadPage.setCallback(new DownloadPageCallback(this));
		downloadView = downloadPage.getView();
	}

	/**
	 * 初始化 更新页面
	 */
	private void createUpdatePage() {
		// The null check lets initUpdatePage run any number of times without replacing the page
		// view that setupTabs already placed in the pager.
		if (updatePage == null) {
			updatePage = new UpdateGamesPage(context);
			updatePage.setCallback(new UpdatePageCallback(this));
			updateView = updatePage.getView();
			updatePage.setLoadCallback(new UpdatePageLoadCallback(this));
		}
	}

	/**
	 * 初始化Viewpager相关页面
	 */
	private void setupTabs() {
		createDownloadPage();
		createUpdatePage();
		// List order fixes the pager positions: 0 is download and 1 is update. This matches
		// tabViews and the index arithmetic in moveCursor.
		List<View> views = new ArrayList<View>();

		views.add(downloadView);
		views.add(updateView);

		viewPager.setAdapter(new ViewPagerAdapter(views));
		// Starts on the download page, in step with the initial selectedIndex of 0.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ManagementPageChangeListener(this));

		downloadTab = (TextView) findViewById(R.id.tv_download_management);
		downloadTab.setOnClickListener(tabClickListener);
		updateTab = (TextView) findViewById(R.id.tv_update_games);
		updateTab.setOnClickListener(tabClickListener);

		tabViews = new ArrayList();
		tabViews.add(downloadTab);
		tabViews.add(updateTab);
	}

	/**
	 * 初始化动画游标
	 */
	private void setupCursor(Context context) {
		cursorImage = (ImageView) findViewById(R.id.management_titlebar_iv_cursor);
		int screenWidth = DeviceInfo.getRealScreenWidth(context);
		halfScreenWidth = screenWidth / 2;

		LinearLayout.LayoutParams para;
		// The cursor spans half the screen because there are two tabs, and it is 8 pixels tall. On
		// a 1080-pixel screen it is 540 wide.
		para = new LinearLayout.LayoutParams(screenWidth / 2, 8);
		cursorImage.setLayoutParams(para);

		Matrix matrix = new Matrix();
		matrix.postTranslate(currentIndex, 0);
		cursorImage.setImageMatrix(matrix);
	}

	/**
	 * 动画图片偏移，-1 表示停留在当前位置
	 */
	private void moveCursor(int selectIndex) {
		// Passing -1 makes the start and end the same, so the cursor is redrawn in place.
		if (selectIndex == -1) {
			selectIndex = this.selectedIndex;
		}
		// Each page index is offset by halfScreenWidth + 2 * currentIndex. With a 1080 screen and
		// currentIndex 0, moving from page 0 to page 1 animates x from 0 to 540.
		TranslateAnimation animation = new TranslateAnimation(selectedIndex
				* (halfScreenWidth + currentIndex * 2),
				selectIndex * (halfScreenWidth + currentIndex * 2), 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursorImage.startAnimation(animation);// 开始动画
	}

	/**
	 * These static accessors give the external listener and callback classes access to private
	 * fields and methods of a given activity instance.
	 */
	public static TextView getDownloadNumText(ManagementActivity instance) {
		return instance.downloadNumText;
	}

	public static void moveCursor(ManagementActivity instance, int selectIndex) {
		instance.moveCursor(selectIndex);
	}

	/**
	 * Stores the flag and returns the value just stored.
	 */
	public static boolean setUpdateLoaded(ManagementActivity instance, boolean booleaValue) {
		instance.updateLoaded = booleaValue;
		return instance.updateLoaded;
	}

	public static int setSelectedIndex(ManagementActivity instance, int selectedIndex) {
		instance.selectedIndex = selectedIndex;
		return instance.selectedIndex;
	}

	public static TextView getUpdateNumText(ManagementActivity instance) {
		return instance.updateNumText;
	}

	public static CustomViewPager getViewPager(ManagementActivity instance) {
		return instance.viewPager;
	}

	public static ArrayList getTabViews(ManagementActivity instance) {
		return instance.tabViews;
	}

	public static TextView getDownloadTab(ManagementActivity instance) {
		return instance.downloadTab;
	}

	public static boolean isUpdateLoaded(ManagementActivity instance) {
		return instance.updateLoaded;
	}

	public static DownloadManagerPage getDownloadPage(ManagementActivity instance) {
		return instance.downloadPage;
	}

	/**
	 * Delegates to the null-checked createUpdatePage, so an existing update page is kept.
	 */
	public static void initUpdatePage(ManagementActivity instance) {
		instance.createUpdatePage();
	}
}
