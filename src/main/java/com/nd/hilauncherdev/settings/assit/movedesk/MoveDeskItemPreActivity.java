/*
 * Runs a step-by-step desktop migration wizard. It lists source desktops, previews the chosen
 * desktop's screens so a main screen can be picked, then shows a post-migration preview, a backup
 * page and a success page. The `state` field chooses which page `updateViews` shows, while
 * `MoveDeskBackupManager` (`controller`), the shared `MoveDeskListener`, `MoveDeskHandler` and the
 * click listeners move the flow along. `preparePreview` turns a per-screen item map into one cell
 * layout and one clickable thumbnail per screen. `onActivityResult` counts returned requests
 * against the static `pendingCount` and signals the preview is ready once all have arrived, and
 * `onDestroy` releases views and bitmaps and restarts the launcher after a successful move.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.commonview.FooterView;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.kitset.util.ActivityStyleUtil;
import com.nd.hilauncherdev.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoveDeskItemPreActivity extends Activity {
	Context context;

	/*** 桌面迁移的界面状态START **/
	final int stateHomeList = 10000; // 源手机桌面列表状态
	final int stateSelectMainScreen = 10001; // 选择主屏状态
	final int stateMoveEndPreview = 10002; // 新主题预览状态
	final int stateBeginMove = 10003; // 开始迁移状态
	final int stateSuccess = 10004; // 迁移成功状态
	/**
	 * -1 matches none of the `updateViews` cases, so before the first real state is set that
	 * method only rewrites the "next" button text.
	 */
	int state = -1; // 状态标识值
	/*** 桌面迁移的界面状态END **/

	MoveDeskDataSource moveTask; // 获取桌面数据的任务接口
	/**
	 * Per-screen data keyed by screen index 0..size-1; `hasUnmovableItems` reads each value as a
	 * List of `MoveDeskItemData` entries, some of which may be null.
	 */
	Map datas;

	private MyphoneContainer container; // 界面主容器
	private View contentView; // 迁移主题界面本身

	FooterView bottomFooter; // 界面底部操作区

	/**
	 * Read from the launch intent; it chooses the task type, whether screen thumbnails react to
	 * clicks, and whether Back asks for confirmation.
	 */
	boolean isFirstMove = false; // 是否第一次迁移桌面
	private View homeListPage; // 源手机桌面列表
	private ListView homeListView; // 源手机桌面的ListView
	List items; // 源手机桌面清单列表
	MoveDeskItemPreAdapter adapter; // homeListView的适配器

	private View previewPage; // 桌面预览界面
	private MoveDeskItemPreWorkspace previewWorkspace; // 预览用工作桌面
	MoveDeskItemPreScaleWorkspace scaleWorkspace; // 底部桌面缩展便捷切换区
	/**
	 * -1 means no screen is highlighted; a first move starts at -1, otherwise the current main
	 * screen index from `LauncherPrefs` is preselected.
	 */
	int selectedIndex = -1; // 选中的桌面索引
	boolean selectionChanged = false;
	private MoveDeskItemPreScaleCellView selectedView = null; // 选中的桌面便捷缩略View
	TextView previewTitle; // 桌面迁移结果预览标题信息
	private TextView previewTitleTip;

	private View backUpPage; // 数据备份界面

	private View moveSuccessPage; // 迁移成功界面
	private FooterView sucFaceFooter; // 迁移成功界面的底部按钮
	private Drawable normalBackground, pressedBackground;// 缩略View的普通、选中背景

	List cellLayouts = new ArrayList(); // 桌面内容容器
	List scaleCellViews = new ArrayList(); // 底部桌面切换区域容器

	private Bitmap wallpaper; // 背景图片

	private Launcher launcher;

	/**
	 * `onActivityResult` compares this counter with the static `pendingCount`; being static,
	 * `pendingCount` and `needRefresh` are shared by every instance of this activity.
	 */
	private int activityResultCount = 0; // 本次处理Launcher的请求次数
	public static int pendingCount = 0; // 需要请求Launcher的次数
	// 是否需要刷新界面
	public static boolean needRefresh = true;

	ProgressDialog progressDialog = null;
	Message message = null;
	/**
	 * Set to false by `showLoading` when the progress dialog is shown.
	 */
	boolean isLoaded = true;

	MoveDeskDataLoader dataLoader;

	protected void onCreate(Bundle savedInstanceState) {
		ActivityStyleUtil.applyStyle(this);
		super.onCreate(savedInstanceState);
		context = this;

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(
				context.getResources().getString(com.baidu.dx.notify.R.string.myphone_hint_loading));
		// Not cancelable, so the user cannot dismiss it while data is loading; `onPause` dismisses
		// it.
		progressDialog.setCancelable(false);

		isFirstMove = getIntent().getBooleanExtra("extra_is_fisrt_move_desk", false);
		normalBackground = getResources().getDrawable(R.drawable.move_desk_item_pre_scale_cell_bg_normal);
		pressedBackground = getResources().getDrawable(R.drawable.move_desk_item_pre_scale_cell_bg_pressed);

		launcher = ThemeDataManager.getLauncher();

		// 初始化
		pendingCount = 0;
		activityResultCount = 0;
		needRefresh = true;
		// 初始化界面
		initViews();

		// A first move begins with nothing selected; a normal move uses the main screen stored in
		// preferences.
		if (isFirstMove) {
			moveTask = new FirstMoveTask(context);
			selectedIndex = -1;
		}
		else {
			moveTask = new NormalMoveTask(context);
			selectedIndex = LauncherPrefs.getInstance().getMainScreenIndex();
		}
		// The listener is attached and the wallpaper decoded before `start2`, so callbacks from
		// the start are received and thumbnails built in `buildPreview` can use the wallpaper.
		controller = new MoveDeskBackupManager(context, moveTask);
		controller.setListener(listener);
		wallpaper = loadWallpaper();
		controller.start2();
	}

	/**
	 * `controller` is assigned in `onCreate`, but `listener` and `handler` are field initializers,
	 * so they already exist when `onCreate` runs.
	 */
	MoveDeskBackupManager controller;
	MoveDeskListener listener = new MoveDeskStateListener(this);

	public void showLoading() {
		isLoaded = false;
		progressDialog.show();
	}

	/**
	 * Sends an empty message; `MoveDeskHandler` decides what the loaded-data signal does when it
	 * handles it.
	 */
	public void notifyDataLoaded() {
		message = handler.obtainMessage();
		handler.sendMessage(message);
	}

	Handler handler = new MoveDeskHandler(this);

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// The inflated content is wrapped in a `MyphoneContainer` with the migration title, and
		// the container's own bottom bar is hidden because `bottomFooter` supplies the buttons.
		container = new MyphoneContainer(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.move_desk_item_pre_activity, null);
		container.initContainer(getString(R.string.settings_advanced_move_home), contentView, 0);
		container.setBottomVisibility(View.GONE);
		setContentView(container);

		previewWorkspace = (MoveDeskItemPreWorkspace) findViewById(R.id.move_desk_pre_workspace);
		scaleWorkspace = (MoveDeskItemPreScaleWorkspace) findViewById(R.id.move_desk_pre_scale_workspace);
		bottomFooter = (FooterView) findViewById(R.id.bottom_oper_area);

		homeListPage = findViewById(R.id.moveable_home_list_page);
		homeListView = (ListView) findViewById(R.id.lv_home_list);
		previewPage = findViewById(R.id.preview_page);
		previewTitle = (TextView) findViewById(R.id.pre_view_title);
		previewTitleTip = (TextView) findViewById(R.id.pre_view_title_tip);
		backUpPage = findViewById(R.id.back_up_page);
		moveSuccessPage = findViewById(R.id.move_success_page);
		sucFaceFooter = (FooterView) findViewById(R.id.suc_face_bottom);

		// Button index 0 is "previous" and index 1 is "next"; `updateViews` and
		// `ScreenClickListener` address them by these indexes.
		bottomFooter.setButtons(new String[]{
				context.getString(R.string.settings_advanced_move_previous),
				context.getString(R.string.settings_advanced_move_next)},
				null, new View.OnClickListener[]{
				//上一步
				new PreviousClickListener(this),
				//下一步
				new NextClickListener(this)}
		);
		sucFaceFooter.setButton(context.getString(com.baidu.dx.notify.R.string.common_button_confirm), 0,
				new SuccessConfirmClickListener(this));

		container.setContainerListener(new ContainerBackListener(this));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 counts toward `pendingCount`; results for any other code never
		// advance the counter.
		if (requestCode == 1) {
			activityResultCount++;
		}
		if (resultCode == RESULT_CANCELED) {
			// 这里如果需要的话可以做一些处理
		} else if (resultCode == RESULT_OK) {// 成功执行

			switch (requestCode) {
				case 1:
					int appWidgetId;
					if (data != null) {
						appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
					} else
						appWidgetId = -1;

					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
					// With no widget id in the result, `launcher.screenIndex` is used as the id
					// when it is not -1.
					if (appWidgetId == -1) {// 异常情况下，需要处理下INTENT
						if (launcher.screenIndex != -1) {
							intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, launcher.screenIndex);
						}
					} else {
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					}
					break;
			}
		}
		// Example: with `pendingCount` 2, the second code-1 result resets both counters and fires
		// `onPreviewReady`; with `pendingCount` 0, the first result of any code does so.
		if (activityResultCount >= pendingCount) {// 所有的都处理好了
			pendingCount = 0;
			activityResultCount = 0;

			needRefresh = false;
			// 可以刷新界面了
			listener.onPreviewReady();
		}
	}

	final void initHomeList() {
		// Nothing is bound until the home item list has been supplied.
		if (items == null) {
			return;
		}
		adapter = new MoveDeskItemPreAdapter(items, context);
		homeListView.setAdapter(adapter);
		homeListView.setOnItemClickListener(new HomeItemClickListener(this));
	}

	public void onBackPressed() {
		// A normal move, or a first move that already succeeded, closes at once (`onDestroy`
		// restarts the launcher after success); otherwise the user must confirm leaving.
		if (!isFirstMove) {// 非首次迁移桌面
			finish();
			return;
		}
		if (state == stateSuccess) {// 迁移成功，准备重启Launcher
			finish();
			return;
		}
		DialogHelper.createCommonDialog(this, -1, context.getString(com.baidu.dx.notify.R.string.common_tip),
						context.getString(R.string.settings_advanced_move_home_del),
						context.getString(com.baidu.dx.notify.R.string.common_button_confirm),
						context.getString(com.baidu.dx.notify.R.string.common_button_cancel),
						new QuitConfirmListener(this),
						new QuitCancelListener(this)).show();
	}

	/**
	 * 预览前的闭合操作
	 */
	final boolean preparePreview(Map datas, int columns, int rows) {
		// `datas` is stored before building so `hasUnmovableItems` and the fill task see the new
		// map; any exception is logged, shown as a toast, and reported as false.
		try {
			this.datas = datas;
			buildPreview(columns, rows);
		} catch (Exception e) {
			Log.e("com.nd.hilauncherdev", "preview datas failed!", e);
			ToastUtil.show(context, "预览失败!");
			return false;
		}
		return true;
	}

	private void buildPreview(int columns, int rows) throws Exception {
		// Removes every child after index 0, so the workspace's first child survives each rebuild
		// while old screens are dropped.
		previewWorkspace.removeViews(1, previewWorkspace.getChildCount() - 1);
		scaleWorkspace.removeAllViews();
		cellLayouts.clear();
		scaleCellViews.clear();
		System.gc();

		// One cell layout and one thumbnail are created per map entry, in index order.
		int size = datas.size();

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < size; i++) {

			MoveDeskItemPreCellLayout cell = new MoveDeskItemPreCellLayout(context);
			cell.setGrid(columns, rows);

			previewWorkspace.addView(cell, lp);
			cellLayouts.add(cell);

			MoveDeskItemPreScaleCellView v = new MoveDeskItemPreScaleCellView(context);
			v.setWallpaper(wallpaper);
			// The thumbnail matching `selectedIndex` gets the pressed background and becomes
			// `selectedView`; with -1, none is highlighted.
			if (selectedIndex == i) {// 默认选中的
				v.setCellBackground(pressedBackground);
				v.setSelectedState(true);
				selectedView = v;
			} else {
				v.setCellBackground(normalBackground);
				v.setSelectedState(false);
			}
			v.setClickable(true);
			// Each thumbnail's listener carries its own screen index.
			v.setOnClickListener(new ScreenClickListener(i));
			scaleWorkspace.addView(v, lp);
			scaleCellViews.add(v);
		}

		//自动填充桌面
		final FillDesktopTask loadingTask = new FillDesktopTask(this);
		// The fill runs only when `dataLoader` is set, posted 20 ms later on the current thread's
		// looper so the new views are added first.
		if (dataLoader != null) {
			Handler handler = new Handler();
			handler.postDelayed(new DelayedFillRunnable(this, loadingTask), 20L);
		}
	}

	/**
	 * Returns true as soon as any item has type 4 or spans more than one cell either way; null
	 * entries are skipped. Example: a 2x1 item on screen 0 stops both loops and returns true.
	 */
	private boolean hasUnmovableItems() {
		boolean result = false;
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				// The int index is boxed to an Integer key, so screen keys must be exactly
				// 0..size-1.
				List softList = (List) datas.get(i);
				for (Object obj : softList) {
					if (obj != null) {
						MoveDeskItemData itemData = (MoveDeskItemData) obj;
						int cellhSpan = itemData.getCellHSpan();
						int cellvSpan = itemData.getCellVSpan();
						if (itemData.getItemType() == 4) {
							result = true;
							break;
						} else {
							if (cellhSpan > 1 || cellvSpan > 1) {
								result = true;
								break;
							}
						}
					}
				}
				if (result) {
					break;
				}
			}
		}
		return result;
	}

	final void updateViews() {
		String nextTxt = context.getString(R.string.settings_advanced_move_next);

		// Each state shows its own page and footer setup; `nextTxt` starts as "next" and some
		// cases replace it.
		switch (state) {
			case stateHomeList:// 显示桌面列表
				previewPage.setVisibility(View.GONE);
				homeListPage.setVisibility(View.VISIBLE);
				bottomFooter.setVisibility(View.VISIBLE);
				backUpPage.setVisibility(View.GONE);
				moveSuccessPage.setVisibility(View.GONE);
				//桌面列表界面不显示“上一步”按钮
				bottomFooter.setButtonVisibility(0, View.GONE);

				//用户已选择桌面时，“下一步”按钮可点击
				if (currentHome != null) {
					bottomFooter.setButtonEnabled(1, true);
				}

				break;

			case stateSelectMainScreen:// 显示选中桌面（整体预览）;
				homeListPage.setVisibility(View.GONE);
				previewPage.setVisibility(View.VISIBLE);
				bottomFooter.setVisibility(View.VISIBLE);
				backUpPage.setVisibility(View.GONE);
				moveSuccessPage.setVisibility(View.GONE);

				// "Previous" is shown only when there is more than one source desktop to return
				// to.
				if (items.size() > 1) {
					bottomFooter.setButtonVisibility(0, View.VISIBLE);
				} else {
					bottomFooter.setButtonVisibility(0, View.GONE);
				}

				String titleText, tipText;

				if (isFirstMove) {
					titleText = context.getString(R.string.settings_advanced_move_home_select_main_screen_title, currentHome.name);
				} else {
					titleText = context.getString(R.string.settings_advanced_move_home_src_home_preview, currentHome.name);
				}

				// On a first move, any format specifier in the tip resource is filled with the
				// widget warning prefixed by ".", or with an empty string; a normal move replaces
				// the tip outright.
				tipText = "(" + context.getString(R.string.settings_advanced_move_home_select_main_screen_tip) + ")";

				if (hasUnmovableItems()) {// 包含不可迁移的组件，提示文字中增加提示内容
					if (isFirstMove) {
						tipText = String.format(tipText, "." + context.getString(R.string.settings_advanced_move_home_widget_not_move));
					} else {
						tipText = "(" + context.getString(R.string.settings_advanced_move_home_widget_not_move) + ")";
					}
				} else {
					if (isFirstMove) {
						tipText = String.format(tipText, "");
					} else {
						tipText = "";
					}
				}

				SpannableString span = new SpannableString(titleText);
				int color = Color.parseColor("#FB6318");
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
				// Colors from the first double quote through the last one. Example: title `Move
				// "Home" now` colors indices 5 to 10, since the end index is `lastIndexOf` + 1.
				if (titleText.indexOf("\"") != -1) {
					span.setSpan(colorSpan, titleText.indexOf("\""), titleText.lastIndexOf("\"") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				previewTitle.setText(span);
				previewTitleTip.setText(tipText);

				break;

			case stateMoveEndPreview:// 显示选中桌面（迁移后的预览）
				homeListPage.setVisibility(View.GONE);
				previewPage.setVisibility(View.VISIBLE);
				bottomFooter.setVisibility(View.VISIBLE);
				bottomFooter.setButtonVisibility(0, View.VISIBLE);

				backUpPage.setVisibility(View.GONE);
				moveSuccessPage.setVisibility(View.GONE);
				// 整体预览（迁移后）
				titleText = context.getString(R.string.settings_advanced_move_home_move_end_preview);
				tipText = "(" + context.getString(R.string.settings_advanced_move_home_move_end_preview_tip) + ")";

				previewTitle.setText(titleText);
				previewTitleTip.setText(tipText);

				// 源手机桌面第一次进入还有“开始迁移”
				if (isFirstMove) {
					// A first move turns "next" into "begin move" already at this preview step.
					nextTxt = context.getString(R.string.settings_advanced_move_begin_move);
				}
				break;

			case stateBeginMove:// 显示选中桌面（开始迁移前:历史UI的备份）
				homeListPage.setVisibility(View.GONE);
				previewPage.setVisibility(View.GONE);
				backUpPage.setVisibility(View.VISIBLE);
				bottomFooter.setVisibility(View.VISIBLE);
				//最后一步，放上“开始迁移”
				nextTxt = context.getString(R.string.settings_advanced_move_begin_move);
				break;

			case stateSuccess://成功
				homeListPage.setVisibility(View.GONE);
				previewPage.setVisibility(View.GONE);
				backUpPage.setVisibility(View.GONE);
				bottomFooter.setVisibility(View.GONE);

				moveSuccessPage.setVisibility(View.VISIBLE);
				break;
		}
		//“下一步”按钮
		bottomFooter.setButtonText(1, nextTxt);
	}

	protected void onResume() {
		super.onResume();
		// The controller's work is paused and resumed together with the activity.
		controller.resume();
	}

	protected void onPause() {
		super.onPause();
		controller.pause();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Teardown stops at the first exception in this block, but recycling the wallpaper and the
		// launcher restart below still run.
		try {
			controller.onDone();
			previewWorkspace.removeAllViews();
			scaleWorkspace.removeAllViews();

			// Clears the drawable callbacks so the backgrounds no longer point at the views.
			normalBackground.setCallback(null);
			pressedBackground.setCallback(null);
			cellLayouts.clear();
			scaleCellViews.clear();
			dataLoader.release();
			if (items != null) {
				for (Object obj : items) {
					if (obj != null) {
						HomeItem homeItem = (HomeItem) obj;
						if (homeItem.recommendApp != null) {
							homeItem.recommendApp.setCallback(null);
						}
					}
				}
				items.clear();
				items = null;
			}
		} catch (Exception ignored) {

		}
		if (wallpaper != null) {
			wallpaper.recycle();
		}
		System.gc();

		// 重启Launcher
		if (state == stateSuccess) {
			// Only a completed migration clears the stored move state to -1 and restarts the
			// launcher.
			LauncherPrefs.getInstance().setMoveDeskState(-1L);
			LauncherUtil.restartLauncher(context);
		}
	}

	/**
	 * 获取桌面壁纸（取中间一半）
	 */
	private Bitmap loadWallpaper() {
		// Decodes at half resolution, retries at full size if the width is 0, and crops the middle
		// half horizontally. Example: a decoded width of 540 keeps x 135..404 at full height.
		// Returns null on any exception, and the decoded source is recycled in `finally`.
		Bitmap bgBitmap = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			bgBitmap = BitmapFactory.decodeResource(getResources(), com.baidu.dx.notify.R.drawable.wallpaper, options);
			if (bgBitmap.getWidth() == 0) {
				bgBitmap = BitmapFactory.decodeResource(getResources(), com.baidu.dx.notify.R.drawable.wallpaper);
			}

			return Bitmap.createBitmap(bgBitmap, bgBitmap.getWidth() / 4, 0,
					bgBitmap.getWidth() / 2, bgBitmap.getHeight(), null, true);

		} catch (Exception e) {
			// 加载失败时返回null
		} finally {
			if (bgBitmap != null) {
				BitmapUtils.recycle(bgBitmap);
				System.gc();
			}
		}
		return null;
	}

	HomeItem currentHome;

	/**
	 * Handles taps on bottom thumbnails, moving the highlight and telling the controller about the
	 * new main screen.
	 */
	private class ScreenClickListener implements View.OnClickListener {// 点击切换桌面

		private int index = -1;

		public ScreenClickListener(int index) {
			this.index = index;
		}

		public void onClick(View v) {
			v.invalidate();

			// Selection changes only on a first move, outside the post-migration preview, and only
			// when a different screen is tapped.
			if (selectedIndex != index
					&& state != stateMoveEndPreview
					&& isFirstMove) {
				if (selectedIndex != index) {
					selectionChanged = false;
				}
				selectedIndex = index;

				if (selectedView != null) {
					selectedView.setCellBackground(normalBackground);
					selectedView.setSelectedState(false);
					selectedView.invalidate();
				}
				((MoveDeskItemPreScaleCellView) v).setCellBackground(pressedBackground);

				selectedView = (MoveDeskItemPreScaleCellView) v;
				selectedView.setSelectedState(true);
				selectedView.invalidate();

				// After the controller records the new screen, "next" is enabled because a main
				// screen is now chosen.
				controller.selectScreen(selectedIndex);
				bottomFooter.setButtonEnabled(1, true);
			}
		}
	}

	/**
	 * Lifecycle callbacks of the migration; the instance here is a `MoveDeskStateListener`, which
	 * is given to the controller and also called directly from `onActivityResult`.
	 */
	public interface MoveDeskListener {

		/**
		 * 开始预览相关数据
		 */
		public void onPreviewStart();

		/**
		 * 相关预览数据加载完成
		 */
		public void onPreviewReady();

		/**
		 * 开始迁移
		 */
		public void onMoveStart();

		/**
		 * 迁移完成
		 */
		public void onMoveEnd();

		/**
		 * 迁移成功
		 */
		public void onFinish();
	}

	/**
	 * Binds the source desktop list, showing each item's recommended icon and name, with one
	 * position marked as selected.
	 */
	class MoveDeskItemPreAdapter extends BaseAdapter {
		private List data;
		/**
		 * -1 means no selection; `getSelectedItem` then returns null.
		 */
		private int selectedPosition = -1;
		private LayoutInflater inflater;

		public MoveDeskItemPreAdapter(List data, Context context) {
			this.data = data;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setSelectedPosition(int pos) {
			selectedPosition = pos;
		}

		public HomeItem getSelectedItem() {
			return selectedPosition != -1 ? (HomeItem) data.get(selectedPosition) : null;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			HomeItem homeItem = (HomeItem) data.get(position);
			// A new row is inflated and styled once, then reused through the `ViewHolder` stored
			// in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.settings_advanced_move_desk_list_item, null);
				holder.icon = (ImageView) convertView.findViewById(com.baidu.dx.notify.R.id.icon);
				holder.text = (TextView) convertView.findViewById(com.baidu.dx.notify.R.id.text1);

				holder.icon.setPadding(10, 10, 10, 10);
				holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ViewGroup.LayoutParams lp = holder.text.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				holder.text.setLayoutParams(lp);
				holder.text.setGravity(Gravity.CENTER);
				holder.text.setTextColor(Color.BLACK);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.icon.setImageDrawable(homeItem.recommendApp);
			holder.text.setText(homeItem.name);
			// The background is set on every bind because a recycled row may still carry the
			// selected background from another position.
			if (position == selectedPosition) {
				convertView.setBackgroundResource(R.drawable.move_desk_item_home_list_item_bg_pressed);
			} else {
				convertView.setBackgroundResource(R.drawable.move_desk_item_home_list_selector);
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView icon;
			public TextView text;
		}
	}
}
