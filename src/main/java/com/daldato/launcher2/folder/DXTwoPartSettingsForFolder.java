/*
 * Lets the user choose which apps belong to a drawer folder, using two grids: apps outside the
 * folder, and a single-row, horizontally scrolled grid of apps inside it. onCreate reads the start
 * mode, folder id and title from the intent, builds the views, fills both adapters from
 * LauncherModel when all apps are loaded, then refreshes the count labels. Tapping an app moves it
 * between the two backing lists. When a target point is known, the move is deferred: draggedItem,
 * pendingAction and bottomInsertIndex hold it until onAnimationEnd applies it. OK writes the
 * folder through the model, as a new folder or as changed items and title, then finishes; cancel
 * only finishes.
 */
package com.daldato.launcher2.folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.animation.AnimationCallback;
import com.daldato.launcher2.animation.DragAnimator;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.DrawerUserFolderInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves as listener for both buttons and both grids, and is passed to DragAnimator as its
 * AnimationCallback.
 */
public class DXTwoPartSettingsForFolder extends Activity implements OnClickListener,
        OnItemClickListener, AnimationCallback {

	// 默认文件夹标题
	public static String defaultTitle;

	/**
	 * -1 means the display density has not been read yet; initDensity fills it once.
	 */
	float density = -1;

	/**
	 * Backing lists of the two adapters. Moves change these lists directly and then call
	 * notifyDataSetChanged, since both adapters have notifyOnChange turned off.
	 */
	ArrayList unlockedApps = null;
	ArrayList lockedApps = null;

	// 未加入文件夹的应用适配器
	FolderAppAdapter unlockedAdapter;
	// 加入文件夹的应用适配器
	FolderAppAdapter lockedAdapter;
	LauncherModel model;

	Button okButton;
	Button cancelButton;
	TextView topTextView;
	TextView bottomTextView;
	TextView nullTextView;

	TextView titleView;
	EditText titleEditor;
	ImageView editImage;
	ImageView saveButton;

	GridView unlockedGrid; // 未加入文件夹的应用Grid
	GridView lockedGrid; // 加入文件夹的应用Grid

	/**
	 * Position in unlockedApps where an app leaving the folder will be inserted; kept between
	 * onItemClick and onAnimationEnd.
	 */
	int bottomInsertIndex;
	HorizontalScrollView lockedScrollView;
	ImageView removeAllLayout;
	LinearLayout lockedLinearView;

	/**
	 * 拖动开始时，记录lockedGrid中第一个item的坐标。 这个坐标将在用户将图标拖回到lockedGrid时几起作用。
	 */
	static int savedX = -1, savedY = -1;

	/**
	 * With no intent, startFunction stays COMPATIBLE and OK only calls notifyLoadFinished; with an
	 * intent lacking the extra, it becomes NEW_FOLDER.
	 */
	private static final int START_FUNCTION_COMPATIBLE = 1;
	private static final int START_FUNCTION_NEW_FOLDER = 2;
	private static final int START_FUNCTION_PORTRAIT_ADD_TO_FOLDER = 5;

	/**
	 * 默认的启动方式
	 */
	int startFunction = START_FUNCTION_COMPATIBLE;

	int folderId = -1;

	/**
	 * Values for folderStartType; these are kept apart from the startFunction values even where
	 * the numbers match.
	 */
	private static final int FOLDER_START_FROM_FOLDER = 4;
	private static final int FOLDER_START_CREATE_FOLDER = 3;
	private static final int FOLDER_START_PORTRAIT_CREATE_FOLDER = 5;

	int folderStartType = -1;
	String folderTitle = null;

	/**
	 * While true, any grid tap or button click saves the title first.
	 */
	boolean editingTitle = false;

	/**
	 * 用户正在拖动的item
	 */
	ShortcutInfo draggedItem = null;

	/**
	 * 1:将draggedItem添加到lockedGrid中; -1:将draggedItem添加到unlockedAdapter中;
	 */
	int pendingAction = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		defaultTitle = getString(R.string.default_folder_title);

		initDensity();

		setContentView(R.layout.drawer_two_part_choose);

		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		model = ((LauncherApplication) getApplication()).getModel();
		Intent startIntent = getIntent();

		if (startIntent != null) {
			startFunction = startIntent.getIntExtra("start_function",
					START_FUNCTION_NEW_FOLDER);

			if (startFunction == START_FUNCTION_NEW_FOLDER) {
				folderId = startIntent.getIntExtra("folder_id", -1);
				folderStartType = startIntent.getIntExtra("folder_start_type",
						FOLDER_START_FROM_FOLDER);

				// In NEW_FOLDER mode only an existing folder takes its title from the intent; the
				// create modes fall back to defaultTitle.
				if (folderStartType == FOLDER_START_FROM_FOLDER) {
					folderTitle = startIntent.getStringExtra("folder_title");
				}

				if (folderTitle == null) {
					folderTitle = defaultTitle;
				}

				initViews();

				// updateCounts skips its work without both adapters, which are created only when
				// model.allAppsLoaded is true.
				initLockedGrid();
				initUnlockedGrid();

				updateCounts();
			}else if (startFunction == START_FUNCTION_PORTRAIT_ADD_TO_FOLDER) {
				folderId = startIntent.getIntExtra("folder_id", -1);
				folderStartType = startIntent.getIntExtra("folder_start_type",
						FOLDER_START_FROM_FOLDER);

				if (folderStartType == FOLDER_START_FROM_FOLDER
						|| folderStartType == FOLDER_START_PORTRAIT_CREATE_FOLDER) {
					folderTitle = startIntent.getStringExtra("folder_title");
				}

				if (folderTitle == null) {
					folderTitle = defaultTitle;
				}

				initViews();

				initLockedGrid();
				initUnlockedGrid();

				updateCounts();
				
				showTitleEditor();
			}
		} else {
			// New Folder
			folderStartType = FOLDER_START_CREATE_FOLDER;
			folderTitle = defaultTitle;

			initViews();

			initLockedGrid();
			initUnlockedGrid();

			updateCounts();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// 让unlockedGrid获得焦点
		if (unlockedGrid != null) {
			unlockedGrid.setFocusable(true);
			unlockedGrid.requestFocus();
			unlockedGrid.setFocusableInTouchMode(true);
		}
	}

	private void initViews() {
		lockedScrollView = (HorizontalScrollView) findViewById(R.id.locked_app_view);
		removeAllLayout = (ImageView)findViewById(R.id.remove_all_layout);
		// The remove-all image and the top text are hidden and never shown again by this class.
		removeAllLayout.setVisibility(View.INVISIBLE);
		nullTextView = (TextView)findViewById(R.id.null_text);
		topTextView = (TextView)findViewById(R.id.top_text_layout);
		topTextView.setVisibility(View.INVISIBLE);
		bottomTextView = (TextView)findViewById(R.id.bottom_text);

		editImage = (ImageView)findViewById(R.id.folder_edit_image);
		titleEditor = (EditText) findViewById(R.id.folder_title_editor);
		saveButton = (ImageView)findViewById(R.id.folder_save_button);
		titleView = (TextView)findViewById(R.id.folder_title);

		titleView.setClickable(false);
		titleView.setPressed(false);

		
		titleEditor.setText(folderTitle);
		

		// Editing an existing folder leaves the title widgets as the layout sets them; both create
		// modes start with the editor shown.
		if (folderStartType == FOLDER_START_FROM_FOLDER) {
			editingTitle = false;
		} else if (folderStartType == FOLDER_START_CREATE_FOLDER) {
			editingTitle = true;

			titleEditor.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.INVISIBLE);
			editImage.setVisibility(View.INVISIBLE);
		}else if (folderStartType == FOLDER_START_PORTRAIT_CREATE_FOLDER) {
			editingTitle = true;

			titleEditor.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.INVISIBLE);
			editImage.setVisibility(View.INVISIBLE);
		}

		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTitleEditor();
			}
		};

		editImage.setOnClickListener(l);

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTitle();
			}
		});
	}

	/**
	 * Swaps the title label for the editor, reloads the editor from folderTitle (dropping any
	 * unsaved typing) and asks for the soft keyboard.
	 */
	final void showTitleEditor() {
		editingTitle = true;

		titleEditor.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.INVISIBLE);
		editImage.setVisibility(View.INVISIBLE);

		titleEditor.setText(folderTitle);
		titleEditor.setFocusable(true);
		titleEditor.setFocusableInTouchMode(true);

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(titleEditor, 0);
		titleEditor.requestFocus();
	}

	private void updateCounts() {
		// Adapters exist only when the model had loaded all apps; without them there is nothing to
		// count.
		if (lockedAdapter == null || unlockedAdapter == null) {
			return;
		}

		// 更新编辑区标题
		Resources res = getResources();
		String raw = res.getString(R.string.apps_in_folder);
		// The folder count is formatted into the resource string and appended directly after the
		// title, so the label reads title plus count.
		String finalStr = String.format(raw, lockedAdapter.getCount());

		titleView.setText(folderTitle + finalStr);

		// 更新未加入文件夹的App列表标题
		String unfinalStr = getResources().getString(R.string.apps_not_in_folder);
		bottomTextView.setText(String.format(unfinalStr, unlockedAdapter.getCount()));
		
		// The empty-folder hint is shown only while the folder holds no apps.
		int childCount = lockedAdapter.getCount();
		if (childCount > 0) {
			nullTextView.setVisibility(View.GONE);
		} else {
			nullTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存标题并关闭输入法
	 */
	final void saveTitle() {
		// The raw editor text is kept untrimmed here; the OK path compares against a trimmed copy.
		folderTitle = titleEditor.getText().toString();

		titleView.setText(folderTitle);

		titleEditor.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.VISIBLE);
		editImage.setVisibility(View.VISIBLE);

		// Replaces the plain title set just above with the title plus count.
		updateCounts();

		// Only an existing folder has its title written at once; a new folder gets its title when
		// OK calls addDrawerFolder.
		if (folderId != -1) {
			LauncherModel.updateDrawerTitle(this, folderId, folderTitle);
		}

		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleEditor.getWindowToken(), 0);

	}

	/**
	 * 初始化未加入文件夹的应用Grid，应用按LauncherModel的比较器排序
	 */
	private void initUnlockedGrid() {
		unlockedGrid = (GridView) findViewById(R.id.unlocked_app);
		unlockedGrid.setOnItemClickListener(this);

		// If apps are not loaded yet, no adapter is set and unlockedApps stays null.
		if (model.allAppsLoaded) {
			unlockedApps = model.getAllAppsNotInFolder();
			// The list must stay sorted by titleComparator, because onItemClick finds insert
			// positions with a binary search over it.
			Collections.sort(unlockedApps, LauncherModel.titleComparator);

			unlockedAdapter = new FolderAppAdapter(this, unlockedApps);
			unlockedAdapter.setNotifyOnChange(false);
			unlockedGrid.setAdapter(unlockedAdapter);
			unlockedGrid
					.setSelector(R.drawable.pressed_application_background);
		}
	}

	private void initLockedGrid() {
		lockedGrid = (GridView) findViewById(R.id.locked_app);
		lockedGrid.setVerticalScrollBarEnabled(false);
		lockedGrid.setOnItemClickListener(this);
		lockedLinearView = (LinearLayout)findViewById(R.id.locked_linear_view);

		if (model.allAppsLoaded) {
			// folderId -1 means a new folder, which starts empty.
			if (folderId == -1) {
				// TODO: from scratch
				lockedApps = new ArrayList();
			} else {
				lockedApps = model.loadDrawerFolderApps(this, folderId);
				Collections.sort(lockedApps, LauncherModel.titleComparator);
			}
			lockedAdapter = new FolderAppAdapter(this, lockedApps);
			
			lockedAdapter.setNotifyOnChange(false);
			lockedGrid.setAdapter(lockedAdapter);
			lockedGrid.setSelector(R.drawable.pressed_application_background);
			// One column per app makes the grid a single row; the container width is set to match
			// so lockedScrollView can scroll it sideways.
			int childCount = lockedAdapter.getCount();
			setLockedGridWidth(childCount);
			lockedGrid.setNumColumns(childCount);
			
		}
		
		if (lockedAdapter != null && lockedAdapter.getCount() > 0) {
			nullTextView.setVisibility(View.GONE);
		} else {
			nullTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据child的个数设置lockedLinearView的宽度
	 */
	private void setLockedGridWidth(int childCount) {
		// 每个child宽78dip
		int childWidthInPixel = (int) (density * 78);
		int allChildWidthInPixel = childWidthInPixel * childCount;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				allChildWidthInPixel, FrameLayout.LayoutParams.FILL_PARENT);
		lockedLinearView.setLayoutParams(params);
	}

	/**
	 * 初始化屏幕密度
	 */
	public void initDensity() {
		if (density == -1) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			d.getMetrics(dm);
			density = dm.density;
		}
	}

	/**
	 * 点击一个图标时，将它移到另一个Grid中，能播放飞行动画时先播放动画。
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A pending title edit is committed before any move.
		if (editingTitle) {
			saveTitle();
		}

		boolean needAnimation = false;
		// Captures the first locked slot's screen position, which is the landing point for apps
		// flying into the folder.
		recordGridOrigin();

		if (parent == unlockedGrid) {
			draggedItem = unlockedAdapter.getItem(position);

			// The app leaves the outer list at once; it joins the folder either after the
			// animation or directly below.
			unlockedApps.remove(draggedItem);
			unlockedAdapter.notifyDataSetChanged();

			needAnimation = true;

			DXTwoPartSettingsBase.animateChildrenIn(lockedGrid);

			/**
			 * 当lockedGrid.getChildCount()>0时，savedX和savedY是有意义的。
			 */
			if (savedX != -1) {
				pendingAction = 1;

				// 执行从unlockedGrid到lockedGrid的飞行动画
				new DragAnimator(this, view, this, unlockedGrid).start(savedX,
						savedY);
			} else {
				// 没有动画时，直接添加到lockedGrid
				addLockedApp(draggedItem);
				needAnimation = false;
			}
		} else if (parent == lockedGrid) {
			draggedItem = lockedAdapter.getItem(position);

			// binarySearch returns -(insertionPoint) - 1 when the app is absent. For example, -3
			// becomes index 2.
			bottomInsertIndex = Collections.binarySearch(unlockedApps,
					draggedItem, LauncherModel.titleComparator);

			if (bottomInsertIndex < 0) {
				bottomInsertIndex = -(bottomInsertIndex + 1);
			}

			lockedApps.remove(draggedItem);
			lockedAdapter.notifyDataSetChanged();

			// 未加入文件夹（openedGrid)的当前窗口，第一个item对应的Adapter index
			int firstVisible = unlockedGrid.getFirstVisiblePosition();

			// 未加入文件夹（openedGrid)的当前窗口，最后一个item对应的Adapter index
			int lastVisible = unlockedGrid.getLastVisiblePosition();

			if (ServerEnvironment.debugEnabled) {
				Log.i("DXTwoPartSettingsForFolder", "mBottomInsertIndex="
						+ bottomInsertIndex + ",firstVisible=" + firstVisible
						+ ",lastVisible=" + lastVisible
						+ ",mBottomGrid.getChildCount()="
						+ unlockedGrid.getChildCount()
						+ ",mBottomGrid.getCount()="
						+ unlockedGrid.getCount());
			}

			int endX, endY;

			// Four cases pick the flight target: above the visible window, the top edge of the
			// grid; inside it, the child now at that index; equal to the child count, a direct
			// add; otherwise, the bottom edge.
			if (bottomInsertIndex < firstVisible) {
				pendingAction = -1;

				// A fixed four columns sets the x offset. For example, a 480 px wide grid and
				// index 6 give 6 % 4 = 2, so 480 * 2 / 4 = 240.
				int columns = 4;

				endX = unlockedGrid.getWidth() * (bottomInsertIndex % columns)
						/ columns;
				endY = unlockedGrid.getTop();

				needAnimation = true;
			} else if (bottomInsertIndex <= lastVisible) {
				pendingAction = -1;

				int[] arr = new int[2];

				// Child views are indexed from the first visible position, so the adapter index is
				// shifted by firstVisible.
				unlockedGrid.getChildAt(bottomInsertIndex - firstVisible)
						.getLocationOnScreen(arr);

				endX = arr[0];
				endY = arr[1];

				needAnimation = true;
			} else if (bottomInsertIndex == unlockedGrid.getChildCount()) {
				// 直接添加
				addUnlockedApp(draggedItem, bottomInsertIndex);
				needAnimation = false;
				endX = endY = 0;
			} else {
				// bottomInsertIndex > lastVisible，动画终点在unlockedGrid底部
				pendingAction = -1;

				int columns = 4;

				endX = unlockedGrid.getWidth() * (bottomInsertIndex % columns)
						/ columns;
				// Aims half an icon above the grid's bottom edge.
				endY = unlockedGrid.getBottom() - view.getHeight() / 2;

				needAnimation = true;
			}

			if (needAnimation) {
				// 执行从lockedGrid到unlockedGrid的飞行动画
				new DragAnimator(this, view, this, lockedGrid)
						.start(endX, endY);
			}
		}

		// When an animation is running, counts are refreshed in onAnimationEnd instead.
		if (!needAnimation) {
			updateCounts();
		}
	}

	/**
	 * 将item添加到未加入Grid的appIndex处
	 */
	public void addUnlockedApp(ShortcutInfo item, int appIndex) {
		// The contains check keeps an app from appearing twice; appIndex must lie between 0 and
		// the list size.
		if (!unlockedApps.contains(item)) {
			unlockedApps.add(appIndex, item);
			unlockedAdapter.notifyDataSetChanged();
			
			// The folder row shrank, so its width and column count are recomputed.
			int childCount = lockedAdapter.getCount();
			setLockedGridWidth(childCount);
			lockedGrid.setNumColumns(childCount);
		}
	}

	public void addLockedApp(ShortcutInfo item) {
		if (!lockedApps.contains(item)) {
			// New folder apps go to the front, so after the initial sort the folder list is in
			// insertion order; the scroll to 0 brings the new app into view.
			lockedApps.add(0, item);
			lockedAdapter.notifyDataSetChanged();
			
			int childCount = lockedAdapter.getCount();
			setLockedGridWidth(childCount);
			lockedGrid.setNumColumns(childCount);
			
			lockedScrollView.scrollTo(0, 0);
		}
	}

	/**
	 * 找到lockedGrid的当前窗口中的第一个item，并记录它的坐标。
	 */
	private void recordGridOrigin() {
		// savedX and savedY are static, so once recorded they are reused by later taps and later
		// instances in the same process.
		if ((savedX != -1) || (lockedGrid.getChildCount() <= 0))
			return;

		int[] arr = new int[2];

		lockedGrid.getChildAt(0).getLocationOnScreen(arr);
		savedX = arr[0];
		savedY = arr[1];
	}

	@Override
	public void onClick(View view) {
		// Commits a pending title edit so folderTitle holds the editor text before it is written.
		if (editingTitle) {
			saveTitle();
		}

		if (view == okButton) {
			if (startFunction == START_FUNCTION_NEW_FOLDER) {
				// A new folder is created from the chosen apps; the other start types update the
				// existing folder by id.
				if (folderStartType == FOLDER_START_CREATE_FOLDER) {
					DrawerUserFolderInfo folderInfo = new DrawerUserFolderInfo();
					folderInfo.title = folderTitle;

					model.addDrawerFolder(folderInfo, lockedApps);
				} else {
					// Editing Folder
					String title = titleEditor.getText().toString().trim();
					if (!title.equals(folderTitle)) {
						folderTitle = title;

						/**
						 * 保存标题
						 */
						LauncherModel.updateDrawerTitle(this, folderId, folderTitle);
					}

					model.notifyFolderItemsChanged(folderId, lockedApps, folderTitle);
				}

				model.notifyLoadFinished();
			}else if (startFunction == START_FUNCTION_PORTRAIT_ADD_TO_FOLDER) {
				// PORTRAIT_CREATE_FOLDER without a folder id is handled as a new folder; with an
				// id, it edits that folder.
				if (folderStartType == FOLDER_START_CREATE_FOLDER
						|| (folderStartType == FOLDER_START_PORTRAIT_CREATE_FOLDER && folderId == -1)) {
					DrawerUserFolderInfo folderInfo = new DrawerUserFolderInfo();

					folderInfo.title = folderTitle;

					model.addDrawerFolder(folderInfo, lockedApps);
				} else {
					// Editing Folder
					String title = titleEditor.getText().toString().trim();
					if (!title.equals(folderTitle)) {
						folderTitle = title;

						/**
						 * 保存标题
						 */
						LauncherModel.updateDrawerTitle(this, folderId, folderTitle);
					}

					model.notifyFolderItemsChanged(folderId, lockedApps, folderTitle);
				}

				model.notifyLoadFinished();
			} else {
				model.notifyLoadFinished();
			}

			finish();
		}

		if (view == cancelButton) {
			if (startFunction == START_FUNCTION_NEW_FOLDER) {
			}

			finish();
		}
	}

	@Override
	public void onAnimationStart() {
	}

	@Override
	public void onAnimationEnd() {
		// Applies the move that onItemClick deferred: 1 adds to the folder, -1 puts the app back
		// into the outer list at bottomInsertIndex.
		if (pendingAction == 1) {
			addLockedApp(draggedItem);
		} else if (pendingAction == -1) {
			addUnlockedApp(draggedItem, bottomInsertIndex);
		}

		// 飞行动画完成后，立即更新App以及Folder的计数
		updateCounts();
	}

	// ---- OK and cancel as listeners (FolderConfirmListener, FolderCancelListener) ----

	/** Cleared by the cancel listener: closing then keeps nothing. */
	boolean saveOnClose = true;

	/** The OK button's work: the chosen apps and title are kept, and the screen closes. */
	void applySettings() {
		// Goes through onClick, so the title save and the start-mode branches run exactly as for a
		// tap on OK.
		onClick(okButton);
	}

	/** Closes the screen, keeping the choices unless cancel cleared saveOnClose. */
	void closeSettings() {
		// Picks which button branch of onClick runs: saving and closing, or closing only.
		onClick(saveOnClose ? okButton : cancelButton);
	}
}
