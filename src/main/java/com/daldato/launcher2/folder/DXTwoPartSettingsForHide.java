/*
 * Shows two grids of launcher items: a one-row, horizontally scrolling strip of hidden ("locked")
 * items and a grid of visible ("unlocked") items. A click moves an item to the other grid. When a
 * target cell can be found, the move runs through a DragAnimator, and onAnimationEnd finishes it
 * by using the shared selectedItem, insertIndex and animationAction. OK writes each item's hidden
 * flag, reloads the model and saves the locked list; Cancel just closes. Both grids are built only
 * when the model has finished loading, and relocateItem needs both grids set up.
 */
package com.daldato.launcher2.folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.animation.AnimationCallback;
import com.daldato.launcher2.animation.DragAnimator;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own click, grid-click and animation callback, so all moves pass through this one
 * object's state.
 */
public class DXTwoPartSettingsForHide extends Activity
    	implements View.OnClickListener, AdapterView.OnItemClickListener, AnimationCallback {
	TextView topText;

	TextView bottomText;

	HorizontalScrollView lockedScroll;

	ImageView editButton;

	ImageView saveButton;

	ImageView removeAllView;

	TextView null_text;

	TextView titleText;

	EditText titleEditor;

	Button okButton;

	Button cancelButton;

	/**
	 * Each "unlocked" list holds the visible items. The combined list puts every folder first and
	 * then the shortcuts, and the unlocked adapter displays it.
	 */
	ArrayList unlockedFolders;

	ArrayList unlockedShortcuts;

	ArrayList unlockedItems = null;

	/**
	 * Same layout as the unlocked lists, for hidden items. lockedItems stays null until the model
	 * is loaded, which is what onClick checks before saving.
	 */
	ArrayList lockedFolders;

	ArrayList lockedShortcuts;

	ArrayList lockedItems = null;

	GridView unlockedGrid;

	GridView lockedGrid;

	LauncherModel launcherModel;

	FolderItemAdapter unlockedAdapter;

	FolderItemAdapter lockedAdapter;

	LinearLayout lockedContainer;

	/**
	 * Index within unlockedShortcuts or unlockedFolders, not within the combined list.
	 * relocateItem sets it and onAnimationEnd reads it.
	 */
	int insertIndex;

	/**
	 * -1 means not yet read, so initDensity queries the display only once.
	 */
	float density = -1;

	// 1: custom launcher operation, 2: drawer folder operation
	int startFunction = 1;
	public static String defaultFolderTitle;

	int selectedIndex = -1;

	int pendingIndex = -1;

	String pendingTag = null;

	boolean isEditingTitle = false;

	/**
	 * Static, so the first locked cell's screen position is kept across instances of this screen
	 * once it has been captured.
	 */
	static int savedX = -1;

	static int savedY = -1;

	private ItemInfo selectedItem;

	private IconCache mIconCache = null;

	// 0: none, 1: move into the locked grid, -1: move back into the unlocked grid
	int animationAction = 0;

	boolean isAnimating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		defaultFolderTitle = getString(R.string.default_folder_title);

		initDensity();

		setContentView(R.layout.drawer_two_part_choose);

		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		LauncherApplication app = (LauncherApplication) getApplication();

		launcherModel = app.getModel();
		mIconCache = IconCache.getInstance(app);

		Intent intent = getIntent();
		// With no intent, the views are built too, so only an explicit value of 2 leaves them
		// unset.
		if (intent != null) {
			// A missing extra gives 1, which builds the views. Only 2 skips them.
			startFunction = intent.getIntExtra("start_function",
			        1);
			if (startFunction != 2) {
				initViews();
				setupLockedGrid();
				setupUnlockedGrid();
			}
		} else {
			initViews();
			setupLockedGrid();
			setupUnlockedGrid();
		}
	}

	private void initViews() {
		removeAllView = (ImageView) findViewById(R.id.remove_all_layout);
		lockedScroll = (HorizontalScrollView) findViewById(R.id.locked_app_view);
		editButton = (ImageView) findViewById(R.id.folder_edit_image);
		titleEditor = (EditText) findViewById(R.id.folder_title_editor);
		saveButton = (ImageView) findViewById(R.id.folder_save_button);
		titleText = (TextView) findViewById(R.id.folder_title);
		topText = (TextView) findViewById(R.id.top_text_layout);
		bottomText = (TextView) findViewById(R.id.bottom_text);
		null_text = (TextView) findViewById(R.id.null_text);

		editButton.setVisibility(View.GONE);
		titleEditor.setVisibility(View.GONE);
		saveButton.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);

		removeAllView.setOnClickListener(new HideAllClickListener(this));
	}

	/**
	 * Returns a locked item to the unlocked grid at its sorted place, animating it toward that
	 * cell's on-screen position when it can.
	 */
	final void relocateItem(ItemInfo item, boolean animate, View itemView) {
		int totalBottomIndex = insertIndex;
		if (item instanceof ShortcutInfo) {
			ShortcutInfo info = (ShortcutInfo) item;
			// The shortcut list was sorted with this same comparator in setupUnlockedGrid, so the
			// binary search is valid. A miss returns -(point)-1, so -3 becomes insertion point 2.
			insertIndex = Collections.binarySearch(unlockedShortcuts, info,
			        LauncherModel.SHORTCUT_COMPARATOR);
			if (insertIndex < 0) {
				insertIndex = -(insertIndex + 1);
			}
			// Shortcuts follow every folder in the combined grid. With 5 folders and insertion
			// point 2, the grid position is 7.
			totalBottomIndex = insertIndex + unlockedFolders.size();
			lockedShortcuts.remove(item);
			lockedItems.remove(item);
		} else if (item instanceof AppInfo) {
			AppInfo info = (AppInfo) item;
			insertIndex = Collections.binarySearch(unlockedFolders, info,
			        LauncherModel.FOLDER_COMPARATOR);
			if (insertIndex < 0) {
				insertIndex = -(insertIndex + 1);
			}
			totalBottomIndex = insertIndex;
			lockedFolders.remove(item);
			lockedItems.remove(item);
		}
		lockedAdapter.notifyDataSetChanged();
		if (animate) {
			insertItem(item, insertIndex);
		} else {
			int firstVisible = unlockedGrid.getFirstVisiblePosition();
			int lastVisible = unlockedGrid.getLastVisiblePosition();

			if (ServerEnvironment.debugEnabled) {
				Log.i("DXTwoPartSettingsForHide", "totalBottomIndex=" + totalBottomIndex + ",firstVisible="
				        + firstVisible + ",lastVisible=" + lastVisible
				        + ",mBottomGrid.getChildCount()=" + unlockedGrid.getChildCount()
				        + ",mBottomGrid.getCount()=" + unlockedGrid.getCount()
				        + ",mBottomInsertIndex=" + insertIndex
				        + ",mNoHideDrawerFolders.size()=" + unlockedFolders.size());
			}
			boolean needAnimation = false;
			int xTo = 0;
			int yTo = 0;
			// The target row is scrolled above the view. The column is assumed to be one of 4: in
			// a 400px-wide grid, position 7 gives 7 % 4 = 3 and x = 300, with y pinned to the grid
			// top.
			if (totalBottomIndex < firstVisible) {
				animationAction = -1;
				needAnimation = true;
				xTo = unlockedGrid.getWidth() * (totalBottomIndex % 4) / 4;
				yTo = unlockedGrid.getTop();
			} else if (totalBottomIndex <= lastVisible) {
				animationAction = -1;
				needAnimation = true;
				View itemViewTo = unlockedGrid.getChildAt(totalBottomIndex
				        - firstVisible);
				int[] location = new int[2];
				itemViewTo.getLocationOnScreen(location);
				xTo = location[0];
				yTo = location[1];
			} else if (totalBottomIndex == unlockedGrid.getChildCount()) {
				insertItem(selectedItem, insertIndex);
			} else {
				// The target lies below the visible rows, so the item is aimed at the grid's
				// bottom edge, half an item height up.
				animationAction = -1;
				needAnimation = true;
				xTo = unlockedGrid.getWidth() * (totalBottomIndex % 4) / 4;
				yTo = unlockedGrid.getBottom() - itemView.getHeight() / 2;
			}
			// With an animation, the actual insert is deferred to onAnimationEnd through
			// animationAction -1.
			if (needAnimation) {
				DragAnimator animator = new DragAnimator(this, itemView, this,
				        lockedGrid);
				animator.start(xTo, yTo);
			} else {
				refreshCounts();
			}
		}
	}

	/**
	 * Moves the editor's text into the title label and swaps the editor and save button for the
	 * label and edit button.
	 */
	private void commitTitleEdit() {
		titleText.setText(titleEditor.getText().toString());
		titleEditor.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.VISIBLE);
	}

	private void setupLockedGrid() {
		lockedGrid = (GridView) findViewById(R.id.locked_app);
		lockedGrid.setVerticalScrollBarEnabled(false);
		lockedGrid.setOnItemClickListener(this);

		lockedContainer = (LinearLayout) findViewById(R.id.locked_linear_view);

		// When the model has not loaded, no adapter is created, the count text is left unset and
		// the empty-state text is shown.
		if (launcherModel.loaded == true) {
			lockedShortcuts = launcherModel.getHiddenShortcuts();
			Collections.sort(lockedShortcuts, LauncherModel.HIDDEN_SHORTCUT_COMPARATOR);

			lockedFolders = launcherModel.getFolderLevelApps();
			launcherModel.prepareFolders(this, lockedFolders);

			lockedItems = new ArrayList();

			// Folders go into the combined list before shortcuts. Each shortcut's icon is fetched
			// from the icon cache before display.
			int nUserFolders = lockedFolders.size();
			for (int i = 0; i < nUserFolders; i++) {
				lockedItems.add(lockedFolders.get(i));
			}
			int nItems = lockedShortcuts.size();
			for (int i = 0; i < nItems; i++) {
				ShortcutInfo item = (ShortcutInfo) lockedShortcuts.get(i);
				if (item != null) {
					item.getIcon(mIconCache);
				}
				lockedItems.add(item);
			}

			// The adapter gets the same list that the move methods later edit directly and follow
			// with notifyDataSetChanged.
			lockedAdapter = new FolderItemAdapter(this, lockedItems);
			lockedAdapter.setNotifyOnChange(false);
			lockedGrid.setAdapter(lockedAdapter);
			lockedGrid.setSelector(R.drawable.shortcut_selector);

			int count = lockedAdapter.getCount();
			resizeLockedGrid(count);
			// One column per item keeps the locked grid in a single row, and the horizontal scroll
			// view pans it.
			lockedGrid.setNumColumns(count);

		}
		if (lockedAdapter != null) {
			String text = getResources().getString(R.string.hide_app_text);
			topText.setText(String.format(text, lockedAdapter.getCount()));
		}
		if (lockedAdapter != null && lockedAdapter.getCount() > 0) {
			null_text.setVisibility(View.GONE);
		} else {
			null_text.setVisibility(View.VISIBLE);
		}
	}

	private void setupUnlockedGrid() {
		unlockedGrid = (GridView) findViewById(R.id.unlocked_app);
		unlockedGrid.setOnItemClickListener(this);

		if (launcherModel.loaded) {
			unlockedShortcuts = launcherModel.getVisibleShortcuts();
			Collections.sort(unlockedShortcuts, LauncherModel.SHORTCUT_COMPARATOR);

			unlockedFolders = launcherModel.getDesktopApps();

			unlockedItems = new ArrayList();
			int nUserFolders = unlockedFolders.size();
			for (int i = 0; i < nUserFolders; i++) {
				unlockedItems.add(unlockedFolders.get(i));
			}

			int nItems = unlockedShortcuts.size();
			for (int i = 0; i < nItems; i++) {
				Object item = unlockedShortcuts.get(i);
				unlockedItems.add(item);
			}

			unlockedAdapter = new FolderItemAdapter(this, unlockedItems);
			unlockedAdapter.setNotifyOnChange(false);

			unlockedGrid.setAdapter(unlockedAdapter);
			unlockedGrid.setSelector(R.drawable.shortcut_selector);

			String text = getResources().getString(R.string.unhide_app_text);
			bottomText.setText(String.format(text, unlockedAdapter.getCount()));

		}
	}

	/**
	 * Both adapters must exist, so this is only reached after both grids were built from a loaded
	 * model.
	 */
	final void refreshCounts() {
		String text = getResources().getString(R.string.hide_app_text);
		topText.setText(String.format(text, lockedAdapter.getCount()));
		text = getResources().getString(R.string.unhide_app_text);
		bottomText.setText(String.format(text, unlockedAdapter.getCount()));
		if (lockedAdapter.getCount() > 0) {
			null_text.setVisibility(View.GONE);
		} else {
			null_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each column is 78 dp wide. At density 2 with 5 items, the container becomes 156 * 5 = 780 px
	 * wide.
	 */
	private void resizeLockedGrid(int width) {
		int widthPx = (int) (78 * density);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx
		        * width, FrameLayout.LayoutParams.MATCH_PARENT);
		lockedContainer.setLayoutParams(params);
	}

	public void initDensity() {
		if (density == -1) {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) getSystemService(Context.WINDOW_SERVICE))
			        .getDefaultDisplay().getMetrics(metrics);
			density = metrics.density;
		}
	}

	/**
     * Moves the clicked item from one grid to the other.
     */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A pending title edit is committed before any move. Clicks made during an animation are
		// then dropped, so a second move cannot overwrite selectedItem mid-flight.
		if (isEditingTitle == true) {
			commitTitleEdit();
		}

		if (isAnimating) {
			return;
		}

		// Must run before the item is added, because it records where locked cell 0 is, and new
		// locked items are placed there.
		captureSavedPosition();

		if (parent == unlockedGrid) {
			selectedItem = (ItemInfo) unlockedAdapter.getItem(position);
			if (selectedItem instanceof ShortcutInfo) {
				unlockedShortcuts.remove(selectedItem);
				unlockedItems.remove(selectedItem);
			} else if (selectedItem instanceof AppInfo) {
				unlockedFolders.remove(selectedItem);
				unlockedItems.remove(selectedItem);
			}
			unlockedAdapter.notifyDataSetChanged();

			DXTwoPartSettingsBase.animateChildrenIn(lockedGrid);

			boolean needAnimation = false;
			// If the locked grid had no children when the position was first needed, savedX stays
			// -1 and the item is added directly without animation.
			if (savedX != -1) {
				animationAction = 1;
				DragAnimator animator = new DragAnimator(this, view, this, unlockedGrid);
				animator.start(savedX, savedY);
				needAnimation = true;
			} else {
				addToLocked(selectedItem);
			}
			if (needAnimation == false) {
				refreshCounts();
			}
		} else if (parent == lockedGrid) {
			// Locked-to-unlocked moves always take relocateItem's position-based path, with the
			// tapped view as the animated view.
			selectedItem = (ItemInfo) lockedAdapter.getItem(position);
			relocateItem(selectedItem, false, view);
		}
	}

	/**
	 * For a shortcut, the combined-list index is offset by the folder count. For a folder, the two
	 * indexes match because folders come first. The locked grid is resized afterward because
	 * relocateItem has already removed the item from it.
	 */
	public void insertItem(ItemInfo item, int insertIndex) {
		if (item instanceof ShortcutInfo) {
			unlockedShortcuts.add(insertIndex, (ShortcutInfo) item);
			unlockedItems.add(unlockedFolders.size() + insertIndex, item);
		} else if (item instanceof AppInfo) {
			unlockedFolders.add(insertIndex, (AppInfo) item);
			unlockedItems.add(insertIndex, item);
		}
		unlockedAdapter.notifyDataSetChanged();

		int count = lockedAdapter.getCount();
		resizeLockedGrid(count);
		lockedGrid.setNumColumns(count);
	}

	/**
	 * Shortcuts are appended to the typed list but shown first in the combined list. Scrolling to
	 * 0 brings that new first cell into view.
	 */
	private void addToLocked(ItemInfo item) {
		if (item instanceof ShortcutInfo) {
			lockedShortcuts.add((ShortcutInfo) item);
			lockedItems.add(0, item);
		} else if (item instanceof AppInfo) {
			lockedFolders.add((AppInfo) item);
			lockedItems.add(0, item);
		}
		lockedAdapter.notifyDataSetChanged();
		int count = lockedAdapter.getCount();
		resizeLockedGrid(count);
		lockedGrid.setNumColumns(count);
		lockedScroll.scrollTo(0, 0);
	}

	/**
	 * Only the first capture counts, since savedX is static and is never reset to -1 here.
	 */
	private void captureSavedPosition() {
		if (savedX == -1 && lockedGrid.getChildCount() > 0) {
			View view = lockedGrid.getChildAt(0);
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			savedX = location[0];
			savedY = location[1];
		}
	}

	@Override
	public void onClick(final View v) {
		if (isEditingTitle == true) {
			commitTitleEdit();
		}
		if (v == okButton) {
			if (startFunction == 2) {

			} else if (startFunction == 1 && lockedItems != null && unlockedItems != null) {
				// Hidden flags are written first, then the model reloads, and only after that is
				// the locked list saved.
				saveFolderState();

				launcherModel.reloadHiddenApps();
				launcherModel.reloadItems();
				LauncherModel.saveHiddenItems(getApplicationContext(), lockedItems);
			}
			finish();
		}
		if (v == cancelButton) {
			if (startFunction == 2) {
			} else if (startFunction == 1) {
			}
			finish();
		}
	}

	/**
	 * Every item ends with an explicit flag taken from the list it sits in, so items that never
	 * moved are rewritten too.
	 */
	private void saveFolderState() {
		int nItems = unlockedShortcuts.size();
		for (int i = 0; i < nItems; i++) {
			ShortcutInfo item = (ShortcutInfo) unlockedShortcuts.get(i);
			item.setHidden(false);
		}

		nItems = lockedShortcuts.size();
		for (int i = 0; i < nItems; i++) {
			ShortcutInfo item = (ShortcutInfo) lockedShortcuts.get(i);
			item.setHidden(true);
		}

		nItems = unlockedFolders.size();
		for (int i = 0; i < nItems; i++) {
			AppInfo item = (AppInfo) unlockedFolders.get(i);
			item.setHidden(false);
		}

		nItems = lockedFolders.size();
		for (int i = 0; i < nItems; i++) {
			AppInfo item = (AppInfo) lockedFolders.get(i);
			item.setHidden(true);
		}
	}

	@Override
	public void onAnimationStart() {
		// Blocks onItemClick until onAnimationEnd clears it.
		isAnimating = true;
	}

	@Override
	public void onAnimationEnd() {
		// Finishes the deferred move: 1 adds to the locked strip and -1 inserts into the unlocked
		// grid at insertIndex.
		if (animationAction == 1) {
			addToLocked(selectedItem);
		} else if (animationAction == -1) {
			insertItem(selectedItem, insertIndex);
		}
		refreshCounts();
		isAnimating = false;
	}

}
