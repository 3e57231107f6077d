package com.nd.hilauncherdev.launcher.edit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.theme.assit.LiveThemeHelper;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.daldato.dxhome.R;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.data.widget.DrawerDXWidgetInfo;
import com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetInfo;
import com.nd.hilauncherdev.drawer.data.widget.DrawerWidgetLoader;
import com.nd.hilauncherdev.drawer.data.widget.PluginWidgetLoader;
import com.nd.hilauncherdev.dxwidget.DXWidgetManager;
import com.nd.hilauncherdev.dxwidget.DXWidgetProviderInfo;
import com.nd.hilauncherdev.dxwidget.model.DXWidgetItemInfo;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.crop.CropHelper;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ReflectUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.CellFinder;
import com.nd.hilauncherdev.launcher.CellLayoutHelper;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.IconTypedItem;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherProvider;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.WorkspaceHelper;
import com.nd.hilauncherdev.launcher.config.CellLayoutConfig;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.edit.data.EditItemFactory;
import com.nd.hilauncherdev.launcher.edit.data.model.EditAppItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditCommonItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditEffectEntryItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditEffectItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditThemeItem;
import com.nd.hilauncherdev.launcher.edit.data.model.EditWallpaperItem;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.framework.view.BaseLineLightBar;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconCacheManager;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.myphone.entry.MyPhoneAppFinder;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeResources;
import com.nd.hilauncherdev.wallpaper.WallpaperChangeService;
import com.nd.hilauncherdev.wallpaper.autochange.WallpaperSettingActivity;
import com.nd.hilauncherdev.wallpaper.photowallpaper.PhotoImageActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LauncherEditView extends RelativeLayout implements
		CommonSlidingView.OnItemClickListener {
	public static List sItems = new ArrayList();
	/**
	 * Static and shared by every instance; hideEditor and showTopLayout both reset it to false.
	 */
	public static boolean sEditing = false;
	/**
	 * List passed to mainAdapter's constructor; clearAllItems empties it together with the
	 * adapter's data list.
	 */
	private List pageItems = new ArrayList();
	/**
	 * Shared adapter reused by every sub page except the app and effect tabs; each build method
	 * overwrites its cell size, grid, entries and tag, so only one page backed by it can be on
	 * screen at a time.
	 */
	private GridLayoutConfig mainAdapter;
	/**
	 * Cached app tab page, built on first use by buildAppPage and never rebuilt.
	 */
	private GridLayoutConfig appAdapter;
	/**
	 * Full wallpaper list for the open tab; the page shows only its first part and the "more"
	 * entry (id 2) appends further slices from it.
	 */
	private List wallpaperItems = new ArrayList();
	/**
	 * Full theme list for the open tab, paged in the same way as wallpaperItems through the entry
	 * with id 2.
	 */
	private List themeItems = new ArrayList();
	/**
	 * Cached effect tab page, built once with cells four icons wide.
	 */
	private GridLayoutConfig effectAdapter;
	/**
	 * Source list paged in eight at a time when an effect item of type 3 is tapped.
	 */
	private List filterItems = new ArrayList();

	/**
	 * Pager that shows the current page; every show method leaves exactly one page in its data
	 * list.
	 */
	LauncherEditSlidingView slidingView;
	private CommonLightbar lightbar;
	public LinearLayout topLayout;
	private LinearLayout widgetTopLayout;
	private CheckedTextView headerText;
	private ImageView widgetBackButton;

	private LinearLayout progressWrapper;
	private ProgressBar progressBar;

	CheckedTextView addButton;
	CheckedTextView wallpaperButton;
	CheckedTextView themeButton;
	CheckedTextView effectButton;

	/**
	 * Set while addItemToScreen or addFolderToScreen is placing an item, so a second request
	 * during the 500 ms edit-mode exit is refused.
	 */
	boolean animating = false;
	private View contentArea;

	/**
	 * Launcher icon size in pixels, read in initAdapters; page builders size their cells as
	 * multiples of it.
	 */
	private int iconSize;

	/**
	 * Column and row counts for the regular and widget grids, read from integer resources in
	 * onFinishInflate.
	 */
	private int cellCol;
	private int cellRow;
	private int widgetCellCol;
	private int widgetCellRow;

	private BaseMagicDockbar dockbar;
	private BaseLineLightBar lineLightBar;

	/**
	 * Optional bitmap drawn in onDraw on top of the normal layout, scaled into bounds.
	 */
	private Bitmap backgroundBitmap;
	private Rect bounds = new Rect();

	Launcher launcher;
	/**
	 * Non-null while a wallpaper apply is in progress; its dismiss listener sets it back to null,
	 * which allows the next apply.
	 */
	ProgressDialog applyDialog;
	/**
	 * Created lazily by buildItemPage on its first call, which needs launcher to be set.
	 */
	private EditItemLoader shortcutHelper;
	/**
	 * Folder that APPINFOLDER items are added to or removed from; removeEmptyFolder deletes it
	 * from the screen if it ends up empty.
	 */
	FolderIconTextView folderIcon;

	List pendingItems = new ArrayList();

	public LauncherEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LauncherEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LauncherEditView(Context context) {
		super(context);
	}

	public LinearLayout getWidgetTopLayout() {
		return this.widgetTopLayout;
	}

	/**
	 * Looks up the child views, wires the listeners and reads the grid sizes. The lightbar must
	 * exist before slidingView.setLightbar, and cellCol and cellRow must be read before
	 * initAdapters builds mainAdapter from them. resetTabs runs here before setLauncher, which is
	 * why it checks launcher for null.
	 */
	@Override
	protected void onFinishInflate() {
		addButton = (CheckedTextView) findViewById(R.id.launcher_edit_add_btn);
		wallpaperButton = (CheckedTextView) findViewById(R.id.launcher_edit_wallpaper_btn);
		themeButton = (CheckedTextView) findViewById(R.id.launcher_edit_theme_btn);
		effectButton = (PromptCheckedTextView) findViewById(R.id.launcher_edit_effect_btn);
		// Tag attached to the effect button view; the class reads nothing back from it.
		effectButton.setTag("editor_tab_effect");
		initLightbar(getContext());

		slidingView = (LauncherEditSlidingView) findViewById(R.id.launcher_edit_sliding_view);
		slidingView.setEndlessScrolling(false);
		slidingView.setLightbar(lightbar);
		slidingView.setOnItemClickListener(this);
		slidingView.setEditView(this);
		topLayout = (LinearLayout) findViewById(R.id.launcher_edit_top_layout);
		widgetTopLayout = (LinearLayout) findViewById(R.id.launcher_edit_widget_top_layout);
		progressWrapper = (LinearLayout) findViewById(R.id.circleProgressBarWrapper);
		progressBar = (ProgressBar) findViewById(R.id.circleProgressBar);
		headerText = (CheckedTextView) findViewById(R.id.launcher_edit_widget_top_btn);
		widgetBackButton = (ImageView) findViewById(R.id.launcher_edit_widget_back_btn);

		contentArea = findViewById(R.id.content_area);

		widgetTopLayout.setOnClickListener(widgetTopClickListener);
		addButton.setOnClickListener(tabClickListener);
		wallpaperButton.setOnClickListener(tabClickListener);
		themeButton.setOnClickListener(tabClickListener);
		effectButton.setOnClickListener(tabClickListener);

		// Grid sizes for regular pages; showWidgetPage and buildWidgetPage use the separate widget
		// grid below.
		cellCol = getContext().getResources().getInteger(
				R.integer.launcher_edit_cell_col);
		cellRow = getContext().getResources().getInteger(
				R.integer.launcher_edit_cell_row);

		widgetCellCol = getContext().getResources().getInteger(
				R.integer.launcher_edit_widget_cell_col);
		widgetCellRow = getContext().getResources().getInteger(
				R.integer.launcher_edit_widget_cell_row);

		// Starts with no tab checked and an empty page list; a tab is picked when slideIn or
		// showTab runs.
		resetTabs();
		initAdapters();
	}

	View.OnClickListener widgetTopClickListener = new WidgetTopClickListener();

	// Header back button: returns to the page the sub page was opened from
	private class WidgetTopClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			restoreSelection();
		}

	}

	private View.OnClickListener tabClickListener = new TabClickListener();

	/**
	 * Routes each of the four tab buttons to its page method by comparing the clicked view against
	 * the button fields.
	 */
	private class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == addButton) {
				showAppPage();
			} else if (v == wallpaperButton) {
				showWallpaperPage();
			} else if (v == themeButton) {
				showThemePage();
			} else if (v == effectButton) {
				showEffectPage();
			}
		}
	}

	/**
	 * Closes the wallpaper apply dialog when WallpaperChangeService broadcasts that it finished;
	 * the 7 s delayed dismiss in onItemClick covers the case where that broadcast never arrives.
	 */
	private BroadcastReceiver wallpaperFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (applyDialog != null && applyDialog.isShowing()) {
				applyDialog.dismiss();
			}
		}

	};

	/**
	 * Sub page with the shortcut91 list; called from the common item with id 3 once a free cell
	 * exists.
	 */
	private void addShortcut91() {
		showTabHeader("shortcut91");
		showItemPage(EditAppItem.Type.SHORTCUT91);
	}

	private void addMyPhone() {
		// myphone shortcut
		showTabHeader("myphone");
		showItemPage(EditAppItem.Type.MYPHONE);
	}

	/**
	 * Replaces whatever page is shown with the item list for type, creating the page list when the
	 * sliding view has none; all three branches end with exactly one page.
	 */
	public void showItemPage(EditAppItem.Type type) {
		headerText.setChecked(true);

		if (slidingView.getDataList() == null) {
			List pages = new ArrayList();
			pages.add(buildItemPage(type));
			slidingView.setDataList(pages);
		} else if (slidingView.getDataList().size() == 0) {
			slidingView.getDataList()
					.add(buildItemPage(type));
		} else {
			slidingView.getDataList().clear();
			slidingView.getDataList()
					.add(buildItemPage(type));
		}
		refreshEditor();
	}

	/**
	 * Sets the header before calling resetTabs, so the widget page shows under the header with no
	 * tab checked. The data list is handed back to setDataList before reLayout so the pager
	 * rebinds to the page that was just rebuilt.
	 */
	public void showWidgetPage() {
		showTabHeader("widget");
		resetTabs();
		if (slidingView.getDataList() == null) {
			List pages = new ArrayList();
			pages.add(buildWidgetPage());
			slidingView.setDataList(pages);
		} else if (slidingView.getDataList().size() == 0) {
			slidingView.getDataList().add(
					buildWidgetPage());
		} else {
			slidingView.getDataList().clear();
			slidingView.getDataList().add(
					buildWidgetPage());
		}
		slidingView.setDataList(slidingView
				.getDataList());
		slidingView.reLayout();
		lightbar.update(0);
	}

	/**
	 * Common reset before a page switch: shows the content area, clears the launcher's
	 * edit-animating flag, scrolls the pager to its first page and unchecks all four tabs.
	 */
	private void resetTabs() {
		contentArea.setVisibility(View.VISIBLE);
		if (launcher != null) {
			launcher.setEditAnimating(false);
		}
		slidingView.scrollToStart();
		addButton.setChecked(false);
		wallpaperButton.setChecked(false);
		themeButton.setChecked(false);
		effectButton.setChecked(false);
	}

	/**
	 * Gives the sliding view an empty, mutable page list; the show methods rely on it, since they
	 * clear and add to getDataList() without checking for null.
	 */
	private void initAdapters() {
		List pages = new ArrayList();
		slidingView.setDataList(pages);
		iconSize = getContext().getResources().getDimensionPixelSize(
				com.baidu.dx.notify.R.dimen.app_icon_size);
		mainAdapter = new GridLayoutConfig(iconSize, iconSize, cellCol,
				cellRow, pageItems);
	}

	/**
	 * Each tab method runs showTopLayout to hide the header, unchecks every tab through resetTabs,
	 * checks its own button and then installs one page.
	 */
	final void showAppPage() {
		showTopLayout();
		resetTabs();
		addButton.setChecked(true);
		slidingView.getDataList().clear();
		slidingView.getDataList().add(buildAppPage());
		refreshEditor();
	}

	final void showWallpaperPage() {
		showTopLayout();
		resetTabs();
		wallpaperButton.setChecked(true);
		slidingView.getDataList().clear();
		slidingView.getDataList().add(buildWallpaperPage());
		refreshEditor();
	}

	final void showThemePage() {
		showTopLayout();
		resetTabs();
		themeButton.setChecked(true);
		// Refreshes the theme repository before buildThemePage reads the theme list from
		// EditItemFactory.
		ThemeRepository.refresh(launcher);
		slidingView.getDataList().clear();
		slidingView.getDataList().add(buildThemePage());
		refreshEditor();
	}

	final void showEffectPage() {
		showTopLayout();
		resetTabs();
		effectButton.setChecked(true);
		slidingView.getDataList().clear();
		CommonSlidingItem item = buildEffectPage();
		slidingView.getDataList().add(item);
		refreshEditor();
	}

	/**
	 * Shows the screen-transition effect list under its own header and reuses mainAdapter sized
	 * like the wallpaper page.
	 */
	private void showSlideEffectPage() {
		showTabHeader("slide_screen_effect");
		resetTabs();
		slidingView.getDataList().clear();
		CommonSlidingItem item = buildSlideEffectPage();
		slidingView.getDataList().add(item);
		int itemSize = item.getDataList().size();
		for (int j = 0; j < itemSize; ++j) {
			EditItem page = (EditItem) item.getDataList().get(j);
			if (LauncherSettings.getInstance().getScreenEffect() == page.id) {
				break;
			}
		}
		refreshEditor();
	}

	private void showFilterPage() {
		showTabHeader("filter");
		resetTabs();
		slidingView.getDataList().clear();
		CommonSlidingItem item = buildFilterPage();
		slidingView.getDataList().add(item);
		refreshEditor();
	}

	// add a dx panda widget page
	private void showDxPandaWidgetPage() {
		showTabHeader("dx_panda_widget");
		resetTabs();
		slidingView.getDataList().clear();
		CommonSlidingItem item = buildDxPandaWidgetPage();
		slidingView.getDataList().add(item);
		refreshEditor();
	}

	/**
	 * Built once and cached, so later visits reuse the same entries. Cells are twice the screen
	 * icon size, and the tag is empty.
	 */
	private CommonSlidingItem buildAppPage() {
		if (appAdapter != null) {
			return appAdapter;
		}
		List entries = new ArrayList();
		entries.addAll(EditItemFactory.getCommonItems(getContext()));

		int screenIconSize = getContext().getResources().getDimensionPixelSize(
				com.baidu.dx.notify.R.dimen.app_icon_size);

		appAdapter = new GridLayoutConfig(screenIconSize * 2,
				screenIconSize * 2,
				getContext().getResources().getInteger(R.integer.launcher_edit_cell_col),
				getContext().getResources().getInteger(R.integer.launcher_edit_cell_row),
				entries);
		appAdapter.setTag("");
		return appAdapter;
	}

	/**
	 * Fills mainAdapter with at most sixteen cells: with 20 wallpapers it shows 15 followed by a
	 * "more" entry, and with exactly 16 it shows all of them and no "more".
	 */
	private CommonSlidingItem buildWallpaperPage() {
		int cellSize = iconSize * 2;
		mainAdapter.setChildViewWidth(cellSize);
		mainAdapter.setChildViewHeight(cellSize);
		mainAdapter.setColumnNum(cellCol);
		mainAdapter.setRowNum(cellRow);
		mainAdapter.getDataList().clear();

		wallpaperItems.clear();
		wallpaperItems.addAll(EditItemFactory.getWallpaperItems(getContext()));

		List firstPage = mainAdapter.getDataList();
		firstPage.addAll(wallpaperItems.subList(0,
				wallpaperItems.size() > 16 ? 15 : wallpaperItems.size()));

		// The "more" entry is added only when items were held back, and the id 2 handler in
		// onItemClick swaps it for the next slice.
		if (wallpaperItems.size() > firstPage.size()) {
			firstPage.add(EditWallpaperItem.createMoreItem(getContext()));
		}

		mainAdapter.setTag("wallpaper");
		return mainAdapter;
	}

	/**
	 * Same paging as the wallpaper page, over the theme list from EditItemFactory.
	 */
	private CommonSlidingItem buildThemePage() {
		int cellSize = iconSize * 2;
		mainAdapter.setChildViewWidth(cellSize);
		mainAdapter.setChildViewHeight(cellSize);
		mainAdapter.setColumnNum(cellCol);
		mainAdapter.setRowNum(cellRow);
		mainAdapter.getDataList().clear();
		themeItems.clear();
		themeItems.addAll(EditItemFactory.getThemeItems(getContext()));

		List firstPage = mainAdapter.getDataList();
		firstPage.addAll(themeItems.subList(0, themeItems.size() > 16 ? 15
				: themeItems.size()));

		if (themeItems.size() > firstPage.size()) {
			firstPage.add(EditThemeItem.createMoreItem(getContext()));
		}

		mainAdapter.setTag("theme");
		return mainAdapter;
	}

	/**
	 * Cached after its first build, like the app page; cells are four icons square.
	 */
	private CommonSlidingItem buildEffectPage() {
		if (this.effectAdapter != null) {
			return this.effectAdapter;
		}
		List entries = new ArrayList();
		entries.addAll(EditItemFactory.getEffectItems(getContext()));
		this.effectAdapter = new GridLayoutConfig(iconSize * 4, iconSize * 4,
				cellCol, cellRow, entries);
		this.effectAdapter.setTag("effect");
		return this.effectAdapter;
	}

	/**
	 * Rebuilds mainAdapter with the effect items at double icon size, tagged slide_screen_effect.
	 */
	private CommonSlidingItem buildSlideEffectPage() {
		mainAdapter.setChildViewWidth(iconSize * 2);
		mainAdapter.setChildViewHeight(iconSize * 2);
		mainAdapter.setColumnNum(cellCol);
		mainAdapter.setRowNum(cellRow);
		mainAdapter.getDataList().clear();
		mainAdapter.getDataList().addAll(
				EditItemFactory.getEffectItems(getContext()));
		mainAdapter.setTag("slide_screen_effect");
		return mainAdapter;
	}

	/**
	 * Rebuilds mainAdapter with the wallpaper filter items at double icon size; restoreSelection
	 * goes back to the wallpaper page from here.
	 */
	private CommonSlidingItem buildFilterPage() {
		mainAdapter.setChildViewWidth(iconSize * 2);
		mainAdapter.setChildViewHeight(iconSize * 2);
		mainAdapter.setColumnNum(cellCol);
		mainAdapter.setRowNum(cellRow);
		mainAdapter.getDataList().clear();
		mainAdapter.getDataList().addAll(
				EditItemFactory.getFilterItems(getContext()));
		mainAdapter.setTag("filter");
		return mainAdapter;
	}

	/**
	 * Sets the normal and selected dot drawables for the page indicator used by slidingView.
	 */
	private void initLightbar(Context context) {
		lightbar = (CommonLightbar) findViewById(R.id.launcher_edit_lightbar);
		lightbar.setNormalLighter(context.getResources().getDrawable(
				R.drawable.launcher_light_point_normal));
		lightbar.setSelectedLighter(context.getResources().getDrawable(
				R.drawable.launcher_light_point_selected));
	}

	/**
	 * Slides the panel up only when it is not already visible. The tab page is built in
	 * onAnimationEnd, so page content appears after the slide has finished.
	 */
	public void slideIn(final String toselect) {
		if (getVisibility() != VISIBLE) {
			Animation in = AnimationUtils.loadAnimation(getContext(),
					com.baidu.dx.notify.R.anim.push_bottom_in);
			in.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					showTab(toselect);
				}
			});
			startAnimation(in);
		}
	}

	/**
	 * If the panel is already hidden no animation runs and only the dockbar and light bar come
	 * back; otherwise hideEditor restores them when the slide-out ends.
	 */
	public void slideOut() {
		if (getVisibility() == VISIBLE) {
			Animation out = AnimationUtils.loadAnimation(getContext(),
					com.baidu.dx.notify.R.anim.push_bottom_out);
			out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					hideEditor();
				}
			});
			startAnimation(out);
		} else {
			dockbar.setVisibility(View.VISIBLE);
			lineLightBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Makes the panel visible, hides the dockbar and light bar, and opens the named page; any
	 * unknown name falls back to the widget page.
	 */
	public void showTab(String tab) {
		this.setVisibility(View.VISIBLE);
		// An empty folder left over from a folder sub page is shrunk away before the new page
		// replaces it.
		removeEmptyFolder();
		dockbar.setVisibility(View.GONE);
		lineLightBar.setVisibility(View.GONE);

		if ("wallpaper".equals(tab)) {
			showWallpaperPage();
		} else if ("theme".equals(tab)) {
			showThemePage();
		} else if ("effect".equals(tab)) {
			showEffectPage();
		} else if ("widget".equals(tab)) {
			showWidgetPage();
		} else if ("widget_category".equals(tab)) {
			// Below API 16 the platform widget picker is launched on top of the widget page, with
			// touch restored one second later by pickAppWidget; on newer systems the in-panel
			// system widget list is shown.
			if (Build.VERSION.SDK_INT < 16) {
				showWidgetPage();
				pickAppWidget(launcher);
				Toast.makeText(getContext(), com.baidu.dx.notify.R.string.common_loading,
						Toast.LENGTH_SHORT).show();
			} else {
				showWidgetSystem(0);
			}
		} else if ("add".equals(tab)) {
			showAppPage();
		} else {
			showWidgetPage();
		}
	}

	/**
	 * Works only while the header is on screen, and decides where to return by comparing the
	 * header text with known titles: effect sub pages go to the effect tab, a single package's
	 * widgets go back to the system widget list, the filter page goes to wallpapers, and
	 * everything else goes to the add tab.
	 */
	public void restoreSelection() {
		String currentTab = headerText.getText().toString();
		if (headerText.isShown()) {
			if (launcher.getResources()
					.getString(R.string.launcher_edit_slide_effect)
					.equals(currentTab)
					|| launcher.getResources()
							.getString(R.string.launcher_edit_particle_effect)
							.equals(currentTab)) {
				showEffectPage();
			} else if (widgetSystemMode) {
				// When the header already shows the system widget list title nothing happens;
				// otherwise the list reopens on the page saved in pendingPosition.
				if (headerText.isShown() && !launcher.getResources()
						.getString(R.string.launcher_edit_add_system_widget)
						.equals(currentTab)) {
					showWidgetSystem(pendingPosition);
				}
			} else if (launcher.getResources()
					.getString(R.string.launcher_edit_wallpaper_filter)
					.equals(currentTab)) {
				showWallpaperPage();
			} else {
				showTab("add");
			}
		}
	}

	/**
	 * Hides the panel, brings back the dockbar and light bar, and drops all cached lists so the
	 * next opening reloads them.
	 */
	final void hideEditor() {
		this.setVisibility(GONE);
		this.dockbar.setVisibility(View.VISIBLE);
		this.lineLightBar.setVisibility(View.VISIBLE);
		clearAllItems();
		LauncherEditView.sEditing = false;
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void setDockbar(BaseMagicDockbar dockbar) {
		this.dockbar = dockbar;
	}

	public void setLineLightBar(BaseLineLightBar lineLight) {
		this.lineLightBar = lineLight;
	}

	/**
	 * Ignores taps while the panel's own slide animation runs, and taps whose position falls
	 * outside the page's entries.
	 */
	@Override
	public void onItemClick(View view, int pos, int row, int col,
			final CommonSlidingItem item) {
		if (!isAnimationDone() || item == null
				|| item.getDataList() == null
				|| pos > item.getDataList().size() - 1
				|| item.getDataList().size() == 0) {
			return;
		}

		SlidingItem clickedItem = (SlidingItem) item.getDataList().get(pos);

		// Drawer widget entries and editor items are handled separately; any other entry class is
		// ignored.
		if (clickedItem instanceof EditItem
				|| clickedItem instanceof DrawerWidgetInfo) {

			// Touch is turned off while an icon is flying to the workspace or a picker is
			// starting, so repeated taps cannot queue a second placement.
			if (isTouchEnabled()) {
				if (clickedItem instanceof DrawerWidgetInfo) {
					DrawerWidgetInfo widgetItem = (DrawerWidgetInfo) clickedItem;
					// Entries of type 1006 show one package's widgets; the tapped column is saved
					// so restoreSelection can return to that spot of the package list.
					if (widgetItem.getWidgetType() == 1006 && Build.VERSION.SDK_INT > 15) {
						pendingPosition = col;
						showWidgetPanel(view, widgetItem.getTitle(),
								widgetItem.getPackageName());
					} else if (widgetItem.getWidgetType() == 1007) {
						List entries = item.getDataList();
						int start = entries.size() - 1;
						int end = start + 6;
						SlidingItem last = (SlidingItem) entries
								.get(entries.size() - 1);
						entries.remove(last);
						entries.addAll(drawerWidgets.subList(start,
								(drawerWidgets.size() <= end ? drawerWidgets
										.size() : end)));
						if (drawerWidgets.size() > entries.size()) {
							entries.add(last);
						}
						slidingView.reLayout();
					} else if (widgetItem.getWidgetType() == 1008) {
						List entries = item.getDataList();
						int start = entries.size() - 1;
						int end = start + 6;
						SlidingItem last = (SlidingItem) entries
								.get(entries.size() - 1);
						entries.remove(last);
						entries.addAll(systemWidgets.subList(start,
								(systemWidgets.size() <= end ? systemWidgets
										.size() : end)));
						if (systemWidgets.size() > entries.size()) {
							entries.add(last);
						}
						slidingView.reLayout();
					} else if (widgetItem.getWidgetType() == 1000 && Build.VERSION.SDK_INT > 15) {
						addAppWidget(view, widgetItem);
					} else if (1004 == widgetItem.getWidgetType()) {
						addDrawerWidget(view, widgetItem);
					} else if (widgetItem.itemType == 2023) {
						addSystemWidgetEntry(view, widgetItem, 0);
					} else if (widgetItem.getWidgetType() == 1003) {
						DXWidgetItemInfo info = ((DrawerDXWidgetInfo) widgetItem).widgetInfo;
						pendingWidget = info;
						try {
							info.widgetId = info.appWidgetId = DXWidgetManager
									.getInstance().allocateAppWidgetId();
							if (!DXWidgetManager.getInstance().bindAppWidgetId(
									info.appWidgetId, info.providerName)) {
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}

						DXWidgetProviderInfo providerInfo = DXWidgetManager
								.getInstance().getAppWidgetInfo(info.appWidgetId);
						if (providerInfo != null) {
							info.providerInfo = providerInfo;
							// A provider with a configure activity is placed later: the view is
							// saved in pendingView and the activity result with request 2009
							// reaches handlePickedWidget.
							if (providerInfo.configure != null) {
								pendingView = view;
								// Widgets reporting a version below 3 get the DX configure action,
								// and newer ones get the standard configure action; both use the
								// same request code.
								if (DXWidgetManager.getInstance().getWidgetVersion(
										info.appWidgetId) < 3) {
									Intent configureIntent = new Intent(
											"android.appwidget.action.DXAPPWIDGET_CONFIGURE");
									configureIntent.setComponent(providerInfo.configure);
									configureIntent.putExtra("appWidgetId",
											info.appWidgetId);
									ActivityHelper.startActivityForResultSafely(launcher, configureIntent, 2009);
								} else {
									Intent configureIntent = new Intent(
											"android.appwidget.action.APPWIDGET_CONFIGURE");
									configureIntent.setComponent(providerInfo.configure);
									configureIntent.putExtra("appWidgetId",
											info.appWidgetId);
									ActivityHelper.startActivityForResultSafely(launcher, configureIntent, 2009);
								}
							} else {
								// Without a configure activity the widget is placed immediately
								// under its own title.
								addWidgetInfo(view, info, info.title);
							}
						}
					} else {
						// An entry that names an activity class opens that activity instead of
						// placing anything.
						if (widgetItem.getActivityClass() != null) {
							Intent intent = new Intent(ThemeDataManager.getContext(),
									widgetItem.getActivityClass());
							intent.putExtra("fromLauncherEditView", true);
							ActivityHelper.startActivitySafely(launcher, intent);
						} else {
							// For an item of type 2035, the workspace database is searched first;
							// if a screen already holds one, the workspace moves there and a toast
							// shows the screen number counting from 1 (screen index 2 shows "3"),
							// and nothing new is placed.
							if (widgetItem.getWidgetType() == 2035) {
								SQLiteDatabase db = null;
								try {
									LauncherProvider.DatabaseHelper openHelper = new LauncherProvider.DatabaseHelper(
											launcher);
									db = openHelper.getReadableDatabase();
									int cellID = CellLayoutHelper.findScreenByItemType(db, 2035);
									if (cellID != -1) {
										launcher.getWorkspace().snapToScreen(cellID);
										String header = getResources()
												.getString(
														R.string.widget_carousel_add_hint);
										header = String.format(header,
												Integer.toString(cellID + 1));
										Toast.makeText(launcher, header,
												Toast.LENGTH_SHORT).show();
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// The database is closed in finally, so it is also released on
									// the early return after the toast.
									if (db != null) {
										db.close();
									}
								}
							}

							addWidgetInfo(view, WorkspaceHelper.createWidgetInfo(launcher, widgetItem),
									widgetItem.getTitle());
						}

						StatisticsReporter.submitEventLabel(launcher, 14010501, "3");
					}
				} else {
					// Editor items are handled by their class, and within each class by their id.
					EditItem powerEditorItem = (EditItem) clickedItem;
					if (powerEditorItem instanceof EditCommonItem) {
						// Workspace state is reset before any add action starts.
						launcher.workspace.resetState();
						// The choosers for ids 0 and 1 open only if the current workspace has a
						// free cell; otherwise the tap does nothing.
						if (powerEditorItem.id == 0) {
							if (CellFinder.findFreeCell(launcher) != null) {
								openAppChooser(powerEditorItem.id);
								StatisticsReporter.submitEventLabel(launcher, 14010502, "1");
							}

						} else if (powerEditorItem.id == 1) {
							if (CellFinder.findFreeCell(launcher) != null) {
								openAppChooser(powerEditorItem.id);
								StatisticsReporter.submitEventLabel(launcher, 14010502, "2");
							}

						} else if (powerEditorItem.id == 12) {
							if (CellFinder.findFreeCell(launcher) != null) {
								addMyPhone();
							}

						} else if (powerEditorItem.id == 3) {
							if (CellFinder.findFreeCell(launcher) != null) {
								addShortcut91();
								StatisticsReporter.submitEventLabel(launcher, 14010502, "4");
							}

						} else if (powerEditorItem.id == 4) {
							if (CellFinder.findFreeCell(launcher) != null) {
								// Touch stays off while the shortcut picker starts; pickShortcut
								// turns it back on after two seconds.
								this.setTouchEnabled(false);
								Toast.makeText(getContext(), com.baidu.dx.notify.R.string.common_loading,
										Toast.LENGTH_SHORT).show();
								pickShortcut(launcher);
								StatisticsReporter.submitEventLabel(launcher, 14010502, "3");
							}

						} else if (powerEditorItem.id == 5) {
							// Ids 5 and 6 place a live folder that differs only in iconType and
							// icon; addItemToScreen finds the cell itself when the flight ends.
							IconTypedItem info = new IconTypedItem();
							info.itemType = 5;
							info.iconType = IconTypedItem.ICON_TYPE_1;
							addCustomFolder(view,
									ThemeResources.getInstance().getDrawable(
											"latest_install_app_live_folder"),
									info, 1);
							StatisticsReporter.submitEventLabel(launcher, 14010502, "6");

						} else if (powerEditorItem.id == 6) {
							IconTypedItem info = new IconTypedItem();
							info.itemType = 5;
							info.iconType = IconTypedItem.ICON_TYPE_2;
							addCustomFolder(view,
									ThemeResources.getInstance().getDrawable(
											"often_used_live_folder"), info, 1);
							StatisticsReporter.submitEventLabel(launcher, 14010502, "7");

						} else if (powerEditorItem.id == 7) {
							showWidgetPage();

						} else if (powerEditorItem.id == 11) {
							String title = launcher.getText(
									com.baidu.dx.notify.R.string.myphone_app_store).toString();
							addNamedItem(view, ThemeResources.getInstance()
									.getDrawable("myphone_app_store"), title, 1);
							StatisticsReporter.submitEventLabel(launcher, 14010502, "5");

						} else if (powerEditorItem.id == 9) {
							String title = launcher.getText(
									R.string.app_market_one_key_play).toString();
							addNamedItem(view, ThemeResources.getInstance()
									.getDrawable("app_market_app_icon_play"), title, 1);
							StatisticsReporter.submitEventLabel(launcher, 14010502, "6");

						} else if (powerEditorItem.id == 2) {
							// Below API 16 the platform widget picker opens and pickAppWidget
							// restores touch after one second; otherwise the in-panel system list
							// opens and touch is restored at once.
							if (CellFinder.findFreeCell(launcher) != null) {
								this.setTouchEnabled(false);
								if (Build.VERSION.SDK_INT < 16) {
									pickAppWidget(launcher);
									Toast.makeText(getContext(), com.baidu.dx.notify.R.string.common_loading,
											Toast.LENGTH_SHORT).show();
								} else {
									showWidgetSystem(0);
									this.setTouchEnabled(true);
								}
								StatisticsReporter.submitEventLabel(launcher, 14010501, "1");
							}

						} else if (powerEditorItem.id == 13) {
							showDxPandaWidgetPage();

						} else if (powerEditorItem.id == 15) {
							// Id 15 builds a myphone shortcut on the spot and flies it to the
							// workspace like an app item.
							ShortcutInfo shortcut = MyPhoneAppFinder.createMyPhoneShortcut(getContext());
							EditAppItem appItem = new EditAppItem();
							appItem.title = shortcut.title.toString();
							appItem.icon = new BitmapDrawable(launcher.getResources(), shortcut.iconBitmap);
							appItem.shortcut = shortcut;
							appItem.type = EditAppItem.Type.MYPHONE;
							addMyPhoneItem(view, appItem);
						} else if (powerEditorItem.id == 16) {
							// Ids 16 and 17 create dock shortcuts named after string resources and
							// place them as shortcut91 items with fixed icons.
							EditAppItem appItem = new EditAppItem();
							ShortcutInfo shortcut = DockItems.createDockItem(getContext(),
									getContext().getString(R.string.sys_dianxin_xiaomi));
							appItem.type = EditAppItem.Type.SHORTCUT91;
							appItem.title = getContext().getString(R.string.sys_dianxin_xiaomi);
							appItem.icon = getContext().getResources().getDrawable(R.drawable.dockbar_dianxinxiaomi);
							appItem.shortcut = shortcut;
							addShortcutItem(view, appItem, 1);
							StatisticsReporter.submitEventLabel(getContext(), 14070102, "1");
						} else if (powerEditorItem.id == 17) {
							EditAppItem appItem = new EditAppItem();
							ShortcutInfo shortcut = DockItems.createDockItem(getContext(),
									getContext().getString(R.string.t9_icon_name));
							appItem.type = EditAppItem.Type.SHORTCUT91;
							appItem.title = getContext().getString(R.string.t9_icon_name);
							appItem.icon = getContext().getResources().getDrawable(R.drawable.icon_t9);
							appItem.shortcut = shortcut;
							addShortcutItem(view, appItem, 1);
						}

					} else if (powerEditorItem instanceof EditWallpaperItem) {
						EditWallpaperItem commonItem = (EditWallpaperItem) powerEditorItem;

						if (commonItem.id == 0) {
							Intent intent = new Intent(getContext(),
									PersonalizeActivityGroup.class);
							intent.putExtra("PERSONALIZE_TAB", 1);
							launcher.getWorkspace().startActivityFromEditor(intent);
							StatisticsReporter.submitEventLabel(launcher, 14042507, "");

						} else if (commonItem.id == 5) {
							// The online wallpaper screen needs external storage, so a toast is
							// shown instead when no SD card is available.
							if (!BuildUtils.isSdCardAvailable()) {
								ToastUtil.show(getContext(),
										com.baidu.dx.notify.R.string.myphone_sd_isnot_exsit_title);
							} else {
								Intent intent = new Intent();
								intent.setClassName(getContext(),
										"com.nd.hilauncherdev.myphone.mywallpaper.online.OnlineWallPaperActivity");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ActivityHelper.startActivitySafely(getContext(), intent);
							}

						} else if (commonItem.id == 8) {
							showFilterPage();
							StatisticsReporter.submitEventLabel(launcher, 14042507, "");

						} else if (commonItem.id == 6) {
							Intent intent = new Intent(
									"android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
							ActivityHelper.startActivitySafely(getContext(), intent);
						} else if (commonItem.id == 10) {
							// Id 10 saves the no_filter setting and clears the launcher's filter;
							// id 9 saves the item's path as the filter name and applies it.
							LauncherSettings.getInstance().setFilterEffect("no_filter");
							clearLauncherFilter();
						} else if (commonItem.id == 9) {
							String filterName = commonItem.path;
							LauncherSettings.getInstance().setFilterEffect(filterName);
							notifyLauncherFilter(filterName);
						} else if (commonItem.id == 11) {
							Intent intent = new Intent();
							intent.setClassName(getContext(),
									"com.nd.hilauncherdev.myphone.mytheme.filter.FilterWallPaperActivity");
							ActivityHelper.startActivitySafely(getContext(), intent);
							// Starts the filter wallpaper activity, then rebuilds the wallpaper
							// page behind it.
							showWallpaperPage();
						} else if (commonItem.id == 1) {

							// A new apply starts only when no dialog is open, so taps made while
							// an apply runs are dropped.
							if (applyDialog == null) {
								applyDialog = new ProgressDialog(getContext());

								applyDialog
										.setOnDismissListener(new DialogInterface.OnDismissListener() {
											@Override
											public void onDismiss(
													DialogInterface dialog) {
												applyDialog = null;
											}
										});

								applyDialog.setMessage(getResources().getString(
										com.baidu.dx.notify.R.string.wallpaper_apply_loading));
								applyDialog.setCancelable(false);
								applyDialog.show();

								Intent serviceIntent = new Intent(getContext(),
										WallpaperChangeService.class);
								// Passes the item's path to WallpaperChangeService, which applies
								// the wallpaper in the background.
								serviceIntent.putExtra("command", 2);
								serviceIntent.putExtra("path", commonItem.path);
								getContext().startService(serviceIntent);

								// Picking the file ending in dx_single.jpg turns rolling wallpaper
								// off, and the one ending in dx_roll.jpg turns it on; each change
								// is stored and broadcast.
								if (commonItem.path.endsWith("dx_single.jpg")) {
									DataStateChecker.setRollingWallpaperEnabled(getContext(), false);

									Intent intent = new Intent(
											"com.nd.android.pandahome.wallpaper_edit");
									intent.putExtra("isWallpaperRolling", false);
									getContext().sendBroadcast(intent);
								} else if (commonItem.path.endsWith("dx_roll.jpg")) {
									DataStateChecker.setRollingWallpaperEnabled(getContext(), true);

									Intent intent = new Intent(
											"com.nd.android.pandahome.wallpaper_edit");
									intent.putExtra("isWallpaperRolling", true);
									getContext().sendBroadcast(intent);
								}

								slidingView.reLayout();

								// Fallback that closes the dialog after seven seconds if the
								// finish broadcast has not arrived.
								postDelayed(new Runnable() {
									@Override
									public void run() {
										if (applyDialog != null) {
											applyDialog.dismiss();
										}
									}
								}, 7000L);

							}

							StatisticsReporter.submitEventLabel(launcher, 14042507, "yy");

						} else if (commonItem.id == 2) {
							// Pages in sixteen more wallpapers: with 20 wallpapers and 16 entries
							// shown, start is 15 and end 31, items 15 to 19 are appended for 20
							// entries, and since 20 is not more than 20 the "more" entry is not
							// put back.
							List entries = item.getDataList();
							int start = entries.size() - 1;
							int end = start + 16;
							SlidingItem last = (SlidingItem) entries
									.get(entries.size() - 1);
							entries.remove(last);
							entries.addAll(wallpaperItems.subList(start,
									(wallpaperItems.size() <= end ? wallpaperItems
											.size() : end)));
							if (wallpaperItems.size() > entries.size()) {
								entries.add(last);
							}
							slidingView.reLayout();

						} else if (commonItem.id == 3) {
							// Opens the crop flow with request code 13 and closes the edit panel.
							CropHelper.startCrop(launcher, 13);
							launcher.getWorkspace().closeEditPanel();
							StatisticsReporter.submitEventLabel(launcher, 14042507, "");

						} else if (commonItem.id == 4) {
							// Toggles rolling wallpaper and updates the check mark of the tapped
							// cell to match the new state.
							boolean hasRolled = DataStateChecker.isRollingWallpaperEnabled(launcher);
							DataStateChecker.setRollingWallpaperEnabled(launcher, !hasRolled);
							if (!hasRolled) {
								setItemSelected(slidingView, item, pos, true);
							} else {
								setItemSelected(slidingView, item, pos, false);
							}

							// The current screen effect is captured now and set again before the
							// snap back.
							final int currentEffectID = LauncherSettings.getInstance()
									.getScreenEffect();

							final Workspace workspace = launcher.getWorkspace();
							final int destScreenIndex = workspace.getCurrentScreen();

							// Plays the transition by moving to a neighbouring screen (the next
							// one from the first screen, the previous one otherwise) and returning
							// to the original screen after 800 ms.
							if (destScreenIndex == 0) {
								workspace.snapToScreen(destScreenIndex + 1, 500,
										false, false, false);
								postDelayed(new Runnable() {
									@Override
									public void run() {
										LauncherSettings.getInstance()
												.setScreenEffect(currentEffectID);
										workspace.snapToScreen(destScreenIndex, 500,
												false, false, false);
									}
								}, 800L);
							} else {
								workspace.snapToScreen(destScreenIndex - 1, 500,
										false, false, false);
								postDelayed(new Runnable() {
									@Override
									public void run() {
										LauncherSettings.getInstance()
												.setScreenEffect(currentEffectID);
										workspace.snapToScreen(destScreenIndex, 500,
												false, false, false);
									}
								}, 800L);
							}

							StatisticsReporter.submitEventLabel(launcher, 14042507, "jj");

						} else if (commonItem.id == 7) {
							Intent intent = new Intent();
							intent.setClassName(getContext(),
									"com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper.WallPaperOneKeyListActivity");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ActivityHelper.startActivitySafely(getContext(), intent);

						} else if (commonItem.id == 12) {
							Intent intent = new Intent(getContext(),
									WallpaperSettingActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							launcher.getWorkspace().startActivityFromEditor(intent);
							StatisticsReporter.submitEventLabel(launcher, 14080001, "1");

						} else if (commonItem.id == 13) {
							if (!BuildUtils.isSdCardAvailable()) {
								Toast.makeText(getContext(),
										R.string.editor_wallpaper_no_SDcard,
										Toast.LENGTH_SHORT).show();
							} else {
								StatisticsReporter.submitEvent(getContext(), 15010501);

								Intent intent = new Intent(getContext(),
										PhotoImageActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								launcher.getWorkspace().startActivityFromEditor(intent);
							}

						}
					} else if (powerEditorItem instanceof EditEffectItem) {
						EditEffectItem effectItem = (EditEffectItem) powerEditorItem;

						// The effect entry with id 0 opens the slide effect sub page instead of
						// applying anything.
						if (powerEditorItem instanceof EditEffectEntryItem
								&& effectItem.id == 0) {
							StatisticsReporter.submitEventLabel(launcher, 14010504, "2");
							showSlideEffectPage();
						} else {
							// The pager's page offset holds the position of the currently selected
							// effect; the old cell loses its mark and the tapped one gains it.
							int curpos = slidingView.getPageOffset();

							slidingView.setPageOffset(pos);
							setItemSelected(slidingView, item, curpos, false);
							setItemSelected(slidingView, item, pos, true);

							// Type 0 items are screen effects: the effect is saved, then previewed
							// by moving one screen away and back after 800 ms.
							if (effectItem.getType() == 0) {
								LauncherSettings.getInstance().setScreenEffect(effectItem.id);
								final Workspace workspace = launcher.getWorkspace();
								final int destScreenIndex = workspace.getCurrentScreen();
								if (destScreenIndex == 0) {
									workspace.snapToScreen(destScreenIndex + 1, 500,
											false, false, false);
									postDelayed(new Runnable() {
										@Override
										public void run() {
											workspace.snapToScreen(destScreenIndex, 500,
													false, false, false);
										}
									}, 800L);
								} else {
									workspace.snapToScreen(destScreenIndex - 1, 500,
											false, false, false);
									postDelayed(new Runnable() {
										@Override
										public void run() {
											workspace.snapToScreen(destScreenIndex, 500,
													false, false, false);
										}
									}, 800L);
								}

							} else if (effectItem.getType() == 3) {
								List entries = item.getDataList();
								int start = entries.size() - 1;
								int end = start + 8;
								SlidingItem last = (SlidingItem) entries
										.get(entries.size() - 1);
								entries.remove(last);
								entries.addAll(filterItems.subList(start,
										(filterItems.size() <= end ? filterItems
												.size() : end)));
								if (filterItems.size() > entries.size()) {
									entries.add(last);
								}
								slidingView.reLayout();
							}
						}

					} else if (powerEditorItem instanceof EditThemeItem) {
						EditThemeItem themeItem = (EditThemeItem) powerEditorItem;

						// Id 0 applies a local theme: the selection mark moves to the tapped cell,
						// then the apply dialog is chosen by package kind, with theme type 3
						// getting its own dialog variant.
						if (themeItem.id == 0) {
							launcher.getWorkspace().resetState();

							int curpos = slidingView.getPageIndex();
							slidingView.setPageIndex(pos);
							setItemSelected(slidingView, item, curpos, false);
							setItemSelected(slidingView, item, pos, true);

							String themePath = themeItem.themeId;
							if (ThemeFileManager.isPandoraPackage(themePath)) {
								LiveThemeHelper.buildApplyDialogWithHandler(
										getContext(), getHandler(), false,
										themePath, true);
								StatisticsReporter.submitEventLabel(getContext(), 14071304, "2");
							} else if (3 == themeItem.themeType) {
								LiveThemeHelper.buildApplyDialog(getContext(),
										false, themeItem.themeId, false, true);
							} else {
								LiveThemeHelper.buildApplyDialogWithHandler(
										getContext(), getHandler(), false,
										themePath, true);
								StatisticsReporter.submitEventLabel(getContext(), 14071304, "1");
							}

						} else if (themeItem.id == 5) {
							// Id 5 opens the online detail screen for the item's theme id and
							// closes the edit panel.
							Intent intentTheme = new Intent();
							intentTheme.setClass(getContext(),
									ThemeShopV2ThemeDetailNewActivity.class);
							intentTheme.putExtra("themeid", themeItem.onlineThemeId);
							intentTheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getContext().startActivity(intentTheme);
							launcher.getWorkspace().closeEditPanel();

						} else if (themeItem.id == 1) {
							// Opens the local theme manager, choosing the newer personalize screen
							// when the theme shop reports it is available; if starting fails, the
							// theme shop package is downloaded and installed instead.
							try {
								Intent intentTheme = new Intent();
								if (ThemeShopV3LauncherExAPI.isThemeShopV3Available(getContext()))
									intentTheme.setClass(getContext(),
											PersonalizeActivityGroup.class);
								else
									intentTheme.setClass(getContext(),
											ThemeShopMainActivity.class);
								intentTheme.putExtra("isLocalTheme", true);
								intentTheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								launcher.getWorkspace().startActivityFromEditor(intentTheme);
							} catch (Exception e) {
								ApkInstaller2.downloadAndInstall(getContext(),
										"com.nd.hilauncherdev.shop3",
										getContext().getResources()
												.getString(R.string.theme_online));
							}

							StatisticsReporter.submitEvent(getContext(), 14020505);

						} else if (themeItem.id == 3) {
							try {
								Intent intentTheme = new Intent();
								if (ThemeShopV3LauncherExAPI.isThemeShopV3Available(getContext()))
									intentTheme.setClass(getContext(),
											PersonalizeActivityGroup.class);
								else
									intentTheme.setClass(getContext(),
											ThemeShopMainActivity.class);
								intentTheme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								launcher.getWorkspace().startActivityFromEditor(intentTheme);
							} catch (Exception e) {
								ApkInstaller2.downloadAndInstall(getContext(),
										"com.nd.hilauncherdev.shop3",
										getContext().getResources()
												.getString(R.string.theme_online));
							}
							StatisticsReporter.submitEvent(getContext(), 14020506);

						} else if (themeItem.id == 2) {
							// Pages in sixteen more themes, in the same way as wallpaper id 2.
							List entries = item.getDataList();
							int start = entries.size() - 1;
							int end = start + 16;
							SlidingItem last = (SlidingItem) entries
									.get(entries.size() - 1);
							entries.remove(last);
							entries.addAll(themeItems.subList(start,
									(themeItems.size() <= end ? themeItems
											.size() : end)));
							if (themeItems.size() > entries.size()) {
								entries.add(last);
							}
							slidingView.reLayout();
						}
					} else if (powerEditorItem instanceof EditAppItem) {
						// App entries are placed according to their type: folder entries are
						// toggled into folderIcon, and the other types fly to a free cell.
						EditAppItem commonItem = (EditAppItem) powerEditorItem;
						if (commonItem.type == EditAppItem.Type.APPINFOLDER) {
							toggleFolderItem(view, commonItem, pos, item, 1);
						} else if (commonItem.type == EditAppItem.Type.APP) {
							addAppItem(view, commonItem, 1);
						} else if (commonItem.type == EditAppItem.Type.MYPHONE) {
							addMyPhoneItem(view, commonItem);
						} else if (commonItem.type == EditAppItem.Type.SHORTCUT91) {
							addShortcutItem(view, commonItem, 1);
						}
					}
				}
			}
		}
	}

	/**
	 * 弹出添加快捷方式的app选择
	 */
	private void openAppChooser(int type) {
		if (type == 1) {
			Intent intent = new Intent();
			intent.setClass(getContext(), AppChooseDialogActivity.class);
			String title = getContext().getString(R.string.folder_name);
			intent.putExtra("title", title);
			ActivityHelper.startActivityForResultSafely(launcher, intent, 2003);
		} else if (type == 0) {
			launcher.chooseAppsForEdit();
		}
	}

	/**
	 * Opens the shortcut picker with request code 7 and turns touch back on two seconds later,
	 * whatever the picker result.
	 */
	public void pickShortcut(Launcher launcher) {
		Intent intent = new Intent();
		intent.setClass(launcher, PickShortcutActivity.class);
		launcher.startActivityForResult(intent, 7);
		postEnableTouch(true, 2000L);
	}

	/**
	 * Allocates a widget id from the launcher's host and passes it to the platform picker with
	 * request code 9; touch returns after one second.
	 */
	public void pickAppWidget(Launcher launcher) {
		int appWidgetId = launcher.getAppWidgetHost().allocateAppWidgetId();
		Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		launcher.startActivityForResult(pickIntent, 9);
		postEnableTouch(true, 1000L);
	}

	/**
	 * Selecting an entry flies its icon into folderIcon and adds the shortcut when the flight
	 * ends; deselecting removes the matching shortcut by intent and refreshes the folder at once.
	 * With no folder icon, selecting only shows the check mark.
	 */
	private void toggleFolderItem(View view, final EditAppItem item, int pos,
			CommonSlidingItem slidingItem, int clickType) {
		this.setTouchEnabled(false);
		if (!item.selected) {
			item.selected = !item.selected;
			setItemSelected(slidingView, slidingItem, pos, true);

			if (folderIcon == null) {
				this.setTouchEnabled(true);
			} else {
				// Target point starts at the folder cell's top-left in pixels, for example cell
				// (2, 1) with 100 by 120 cells gives (200, 120), then gets the cell top margin and
				// is converted to screen coordinates.
				final int[] position = {
						folderIcon.getFolderInfo().cellX * launcher.workspace.getCurrentCellLayout().getCellWidth(),
						folderIcon.getFolderInfo().cellY * launcher.workspace.getCurrentCellLayout().getCellHeight() };
				position[1] += CellLayout.getCellTopMargin();
				CellFinder.toScreenLocation(position);
				int appIconSize = getResources().getDimensionPixelSize(
						com.baidu.dx.notify.R.dimen.app_icon_size);
				float scale = launcher.workspace.getScaleX();

				// Centres the icon horizontally in the scaled cell: with cell width 100, scale 0.8
				// and icon size 60, x moves by 40 − 24 = 16.
				position[0] = (int) (position[0]
						+ launcher.workspace.getCurrentCellLayout().getCellWidth() * scale / 2.0F
						- (int) (appIconSize * scale) / 2);
				int w = launcher.workspace.getCurrentCellLayout().getCellWidth();
				int h = launcher.workspace.getCurrentCellLayout().getCellHeight();
				IconCacheManager.IconInfo drawableInfo = IconCacheManager
						.getInstance().getIconInfo(w, h);
				// Without cached icon layout the target is the cell's vertical centre; with it,
				// the offset is half of (half the icon height plus the icon's top) times scale,
				// for example (30 + 10) × 0.8 / 2 = 16.
				if (drawableInfo == null) {
					position[1] = (int) (position[1] + launcher.workspace
							.getCurrentCellLayout().getCellHeight() * scale / 2.0F);
				} else {
					int top = drawableInfo.iconLayout.iconRect.top;
					position[1] = (int) ((drawableInfo.iconLayout.iconRect
							.height() / 2 + top) * scale / 2.0F + position[1]);
				}

				int[] location = getScreenLocation(view);
				final View itemView = createFlyingView(
						new BitmapDrawable(launcher.getResources(), item.shortcut.iconBitmap),
						location, view, null, clickType);

				animateFlight(position, location, itemView,
						new PlacementAnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								super.onAnimationEnd(animation);
								itemView.setVisibility(View.GONE);
								// The shortcut joins the folder only after the flight, and touch
								// is re-enabled in the same callback.
								folderIcon.getFolderInfo().addItem(item.shortcut);
								setTouchEnabled(true);
							}
						});
			}
		} else {
			item.selected = !item.selected;
			ShortcutInfo shortcutInfo = folderIcon.findShortcut(item.shortcut.intent);
			if (shortcutInfo != null) {
				folderIcon.getFolderInfo().removeItem(shortcutInfo);
				folderIcon.refresh();
			}
			// The workspace is refreshed after a 100 ms delay so the folder icon reflects the
			// removal.
			launcher.delayRefreshWorkspace(100);

			setItemSelected(slidingView, slidingItem, pos, false);

			setTouchEnabled(true);
		}
	}

	/**
	 * Flies the shortcut icon to a free cell on the current screen; animateIconToCell stores that
	 * cell in the listener, and the shortcut is added there when the flight ends.
	 */
	private void addAppItem(View view, final EditAppItem item, int clickType) {
		animateIconToCell(view,
				new BitmapDrawable(launcher.getResources(), item.shortcut.iconBitmap),
				new PlacementAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						getView().setVisibility(View.GONE);
						EditItemAdder.addShortcut(launcher, getPosition(), item.shortcut);
						setTouchEnabled(true);
					}
				}, null, clickType);
	}

	/**
	 * Myphone entries are placed exactly like app entries.
	 */
	private void addMyPhoneItem(View view, EditAppItem item) {
		addAppItem(view, item, 1);
	}

	private void addShortcutItem(View view, final EditAppItem item, int clickType) {
		animateIconToCell(view,
				new BitmapDrawable(launcher.getResources(), item.shortcut.iconBitmap),
				new PlacementAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						getView().setVisibility(View.GONE);
						EditItemAdder.addShortcut(launcher, getPosition(), item.shortcut);
						setTouchEnabled(true);
					}
				}, null, clickType);
	}

	/**
	 * The flight only provides the visual; addItemToScreen looks up its own free cell when the
	 * flight ends.
	 */
	private void addCustomFolder(View view, Drawable icon,
			final IconTypedItem info, int clickType) {
		animateIconToCell(view, icon, new PlacementAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				getView().setVisibility(View.GONE);
				addItemToScreen(info);
				setTouchEnabled(true);
			}
		}, null, clickType);
	}

	/**
	 * Flies the icon and then places a named item through addFolderToScreen, which also looks up
	 * its own cell.
	 */
	private void addNamedItem(View view, Drawable icon, final String title,
			int clickType) {
		animateIconToCell(view, icon, new PlacementAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				getView().setVisibility(View.GONE);
				addFolderToScreen(title);
				setTouchEnabled(true);
			}
		}, null, clickType);
	}

	/**
	 * Does nothing when no free cell exists. Otherwise edit mode is left, a cell-sized copy of the
	 * widget preview flies to the screen position derived from cellXY, and the widget is added at
	 * cellXY when the flight ends.
	 */
	private void addSystemWidgetEntry(View view, final DrawerWidgetInfo widgetItem, int clickType) {
		final int[] cellXY = CellFinder.findFreeCell(launcher);
		if (cellXY != null) {
			this.setTouchEnabled(false);
			if (launcher.workspace.isEditMode()) {
				launcher.workspace.exitEditMode();
			}

			ImageView iconImageView = (ImageView) view
					.findViewById(R.id.widget_image_view);
			int[] cellLocation = getScreenLocation(iconImageView);
			int[] size = { launcher.workspace.getCurrentCellLayout().getCellWidth(),
					launcher.workspace.getCurrentCellLayout().getCellHeight() };

			View itemView = createFlyingView(iconImageView.getDrawable(),
					cellLocation, iconImageView, size, 0);
			PlacementAnimationListener listener = new PlacementAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					getView().setVisibility(View.GONE);
					EditItemAdder.addSystemWidget(launcher, cellXY, widgetItem);
					setTouchEnabled(true);
				}
			};
			listener.setView(itemView);
			int[] target = { cellXY[0], cellXY[1] + CellLayout.getCellTopMargin() };
			CellFinder.toScreenLocation(target);
			animateFlight(target, cellLocation, itemView, listener);
		}
	}

	/**
	 * Works only on the current screen: when it has no free 1×1 cell an out-of-space toast is
	 * shown and touch is left unchanged; otherwise the flight targets the centre of the icon in
	 * that cell.
	 */
	private void animateIconToCell(View view, Drawable icon,
			PlacementAnimationListener listener, int[] size, int clickType) {

		int currentScreenIndex = launcher.workspace.getCurrentScreen();
		CellLayout cellLayout = launcher.workspace.getCellLayout(currentScreenIndex);
		int[] cellPosition = { 0, 0 };

		int[] cellXY = findEmptyCell(cellLayout);
		if (cellXY == null) {
			Toast.makeText(launcher, launcher.getString(com.baidu.dx.notify.R.string.out_of_space),
					Toast.LENGTH_SHORT).show();
		} else {
			// Converts the cell indices to a pixel point, then centres the scaled icon
			// horizontally inside the scaled cell.
			CellFinder.cellToPoint(cellXY[0], cellXY[1], cellPosition);
			int w = launcher.workspace.getCurrentCellLayout().getCellWidth();
			int appIconSize = getResources().getDimensionPixelSize(
					com.baidu.dx.notify.R.dimen.app_icon_size);
			float scale = launcher.workspace.getScaleX();
			cellPosition[0] = (int) (w * scale / 2.0F + cellPosition[0]
					- (int) (appIconSize * scale) / 2);
			w = launcher.workspace.getCurrentCellLayout().getCellWidth();
			int h = launcher.workspace.getCurrentCellLayout().getCellHeight();
			IconCacheManager.IconInfo drawableInfo = IconCacheManager
					.getInstance().getIconInfo(w, h);
			if (drawableInfo == null) {
				cellPosition[1] = (int) (cellPosition[1] + launcher.workspace
						.getCurrentCellLayout().getCellHeight() * scale / 2.0F);
			} else {
				int top = drawableInfo.iconLayout.iconRect.top;

				cellPosition[1] = (int) ((drawableInfo.iconLayout.iconRect
						.height() / 2 + top) * scale / 2.0F + cellPosition[1]);
			}

			// Touch is turned off only after a target is found, and the PlacementAnimationListener
			// subclasses turn it back on in onAnimationEnd.
			this.setTouchEnabled(false);
			if (launcher.workspace.isEditMode()) {
				launcher.workspace.exitEditMode();
			}
			int[] location = getScreenLocation(view);
			View itemView = createFlyingView(icon, location, view, size,
					clickType);

			// The listener keeps the cell indices, not pixels, so the adder places the item in
			// that cell.
			listener.setPosition(cellXY);
			listener.setView(itemView);

			animateFlight(cellPosition, location, itemView, listener);
		}
	}

	/**
	 * Finds a free area of spanX by spanY cells for the widget and stores its cell indices in info
	 * before the same array is turned into pixels: cell (2, 1) with 120 by 150 cells and a 20 px
	 * top margin becomes (240, 170) before conversion to screen coordinates.
	 */
	private void addWidgetInfo(View view, final WidgetInfo info,
			final String title) {
		int[] cellXY = CellFinder.findFreeCellAt(launcher, info.spanX,
				info.spanY, info);
		if (cellXY != null) {
			this.setTouchEnabled(false);
			if (launcher.workspace.isEditMode()) {
				launcher.workspace.exitEditMode();
			}

			info.cellX = cellXY[0];
			info.cellY = cellXY[1];

			cellXY[0] *= launcher.workspace.getCurrentCellLayout().getCellWidth();
			cellXY[1] *= launcher.workspace.getCurrentCellLayout().getCellHeight();
			cellXY[1] += CellLayout.getCellTopMargin();

			CellFinder.toScreenLocation(cellXY);

			ImageView iconImageView = (ImageView) view
					.findViewById(R.id.widget_image_view);
			// The flight and the final add run only when the tapped view contains a widget image.
			if (iconImageView != null) {
				int[] location = getScreenLocation(iconImageView);
				// The flying copy is sized to the widget's full span so it lands covering its
				// area.
				int[] size = new int[] {
						launcher.workspace.getCurrentCellLayout().getCellWidth() * info.spanX,
						launcher.workspace.getCurrentCellLayout().getCellHeight() * info.spanY };

				View itemView = createFlyingView(iconImageView.getDrawable(),
						location, iconImageView, size, 0);
				PlacementAnimationListener listener = new PlacementAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						getView().setVisibility(View.GONE);
						EditItemAdder.addWidget(launcher, info, title);
						setTouchEnabled(true);
					}
				};
				listener.setView(itemView);

				animateFlight(cellXY, location, itemView, listener);
			}
		}
	}

	/**
	 * Same placement flow as addWidgetInfo for drawer widgets, with the WidgetInfo built up front
	 * from the drawer entry.
	 */
	private void addDrawerWidget(View view, final DrawerWidgetInfo widgetItem) {
		final WidgetInfo widgetProviderInfo = WorkspaceHelper
				.createWidgetInfo(launcher, widgetItem);
		int[] cellXY = CellFinder.findFreeCellAt(launcher,
				widgetProviderInfo.spanX, widgetProviderInfo.spanY,
				widgetProviderInfo);
		if (cellXY != null) {
			this.setTouchEnabled(false);
			if (launcher.workspace.isEditMode()) {
				launcher.workspace.exitEditMode();
			}

			widgetProviderInfo.cellX = cellXY[0];
			widgetProviderInfo.cellY = cellXY[1];

			cellXY[0] *= launcher.workspace.getCurrentCellLayout().getCellWidth();
			cellXY[1] *= launcher.workspace.getCurrentCellLayout().getCellHeight();
			cellXY[1] += CellLayout.getCellTopMargin();

			CellFinder.toScreenLocation(cellXY);

			ImageView iconImageView = (ImageView) view
					.findViewById(R.id.widget_image_view);
			int[] location = getScreenLocation(iconImageView);
			int[] size = new int[] {
					launcher.workspace.getCurrentCellLayout().getCellWidth()
							* widgetProviderInfo.spanX,
					launcher.workspace.getCurrentCellLayout().getCellHeight()
							* widgetProviderInfo.spanY };

			View itemView = createFlyingView(iconImageView.getDrawable(),
					location, iconImageView, size, 0);
			PlacementAnimationListener listener = new PlacementAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					getView().setVisibility(View.GONE);
					EditItemAdder.addDrawerWidget(launcher, widgetItem, widgetProviderInfo);
					setTouchEnabled(true);
				}
			};
			listener.setView(itemView);

			animateFlight(cellXY, location, itemView, listener);
		}
	}

	/**
	 * Returns false without doing anything while another placement holds the animating flag. The
	 * item gets a free cell, a 1×1 span resolved by CellFinder and the current screen; in edit
	 * mode the add waits 500 ms for the exit to finish.
	 */
	private boolean addItemToScreen(final IconTypedItem info) {
		if (animating) {
			return false;
		}

		int[] cellXY = CellFinder.findFreeCell(launcher);

		info.cellX = cellXY[0];
		info.cellY = cellXY[1];

		int[] wh = CellFinder.getSpan(1, 1, info);
		info.spanX = wh[0];
		info.spanY = wh[1];

		info.screen = launcher.workspace.getCurrentScreen();
		info.container = -100L;

		animating = true;
		if (launcher.workspace.isEditMode()) {
			launcher.workspace.exitEditMode();

			postDelayed(new Runnable() {
				@Override
				public void run() {
					EditItemAdder.addItem(launcher, info);
					animating = false;
				}
			}, 500L);

		} else {
			EditItemAdder.addItem(launcher, info);
			animating = false;
		}

		return true;
	}

	/**
	 * Same guard and 500 ms edit-mode delay as addItemToScreen, for a named item placed at a free
	 * cell.
	 */
	final boolean addFolderToScreen(final String title) {

		if (animating) {
			return false;
		}

		final int[] cellXY = CellFinder.findFreeCell(launcher);
		animating = true;
		if (launcher.workspace.isEditMode()) {
			launcher.workspace.exitEditMode();

			postDelayed(new Runnable() {
				@Override
				public void run() {
					EditItemAdder.addNamedItem(launcher, cellXY, title);
					animating = false;
				}
			}, 500L);

		} else {
			EditItemAdder.addNamedItem(launcher, cellXY, title);
			animating = false;
		}

		return true;
	}

	/**
	 * Read by onItemClick; each placement clears it when it starts and sets it again in its flight
	 * callback.
	 */
	private boolean touchEnabled = true;

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * Relies on getHandler(), which is only non-null while the view is attached to a window.
	 */
	public void postEnableTouch(final boolean b, long delay) {
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setTouchEnabled(b);
			}
		}, delay);
	}

	private boolean isTouchEnabled() {
		return touchEnabled;
	}

	/**
	 * Maps a flat position to a page and a cell: with a 4×4 grid, position 18 is page 1, cell 2.
	 * Missing pages, cells or check images are skipped without error.
	 */
	private void setItemSelected(LauncherEditSlidingView pageContainer,
			CommonSlidingItem slidingItem, int pos, boolean b) {
		int pageCount = slidingItem.getColumnNum() * slidingItem.getRowNum();
		int page = pos / pageCount;
		int index = pos % pageCount;

		CommonLayout cellLayout = (CommonLayout) pageContainer
				.getChildAt(page);
		if (cellLayout != null) {
			ViewGroup cell = (ViewGroup) cellLayout.getChildAt(index);
			if (cell != null) {
				ImageView selectedImage = (ImageView) cell
						.findViewById(R.id.item_image_selected);
				if (selectedImage != null) {
					if (b) {
						selectedImage.setVisibility(View.VISIBLE);
					} else {
						selectedImage.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Merges built-in widgets, DX widgets and plugin widgets from the plugin directory into one
	 * list sorted with the drawer comparator.
	 */
	private List loadDrawerWidgets() {
		List result = new ArrayList();

		result.addAll(DrawerWidgetLoader.getInstance().loadWidgets(false));
		result.addAll(DrawerWidgetLoader.getInstance().loadDxWidgets());
		result.addAll(PluginWidgetLoader.loadPluginWidgets(
				ThemeDataManager.WIDGET_PLUGIN_PATH, getContext(), "jar"));

		Collections.sort(result, DrawerWidgetLoader.WIDGET_COMPARATOR);
		return result;
	}

	/**
	 * Both caches load only while empty, so they are built once per editor session and cleared by
	 * clearAllItems in hideEditor.
	 */
	ArrayList drawerWidgets = new ArrayList();
	ArrayList systemWidgets = new ArrayList();

	/**
	 * Widget cells are four icons square on the widget grid. More than six widgets gives five plus
	 * a "more" entry, and six or fewer are shown in full.
	 */
	private CommonSlidingItem buildWidgetPage() {
		int cellSize = iconSize * 4;
		mainAdapter.setChildViewWidth(cellSize);
		mainAdapter.setChildViewHeight(cellSize);
		mainAdapter.setColumnNum(widgetCellCol);
		mainAdapter.setRowNum(widgetCellRow);

		if (drawerWidgets.size() == 0) {
			drawerWidgets.addAll(loadDrawerWidgets());
		}

		List firstPage = new ArrayList();
		firstPage.addAll(drawerWidgets.subList(0, drawerWidgets.size() > 6 ? 5
				: drawerWidgets.size()));
		if (drawerWidgets.size() > firstPage.size()) {
			firstPage.add(DrawerWidgetInfo.createMoreItem(getContext()));
		}

		mainAdapter.getDataList().clear();
		mainAdapter.getDataList().addAll(firstPage);
		mainAdapter.setTag("widget");
		return mainAdapter;
	}

	/**
	 * Three tall cells in one row, each twice the icon size wide and four times high, filled from
	 * the same drawer widget cache and first-page rule as buildWidgetPage.
	 */
	private CommonSlidingItem buildDxPandaWidgetPage() {
		mainAdapter.setChildViewWidth(iconSize * 2);
		mainAdapter.setChildViewHeight(iconSize * 4);
		mainAdapter.setColumnNum(3);
		mainAdapter.setRowNum(1);

		if (drawerWidgets.size() == 0) {
			drawerWidgets.addAll(loadDrawerWidgets());
		}

		List firstPage = new ArrayList();
		firstPage.addAll(drawerWidgets.subList(0, drawerWidgets.size() > 6
				? 5
				: drawerWidgets.size()));
		if (drawerWidgets.size() > firstPage.size()) {
			firstPage.add(DrawerWidgetInfo.createMoreItem(getContext()));
		}

		mainAdapter.getDataList().clear();
		mainAdapter.getDataList().addAll(firstPage);
		mainAdapter.setTag("widget");
		return mainAdapter;
	}

	/**
	 * Cells are one and a half icons square, for example 72 px for a 48 px icon. Shortcut91 and
	 * myphone items are loaded directly, while folder and app items go through loadItemsForType
	 * with the progress spinner.
	 */
	private CommonSlidingItem buildItemPage(EditAppItem.Type type) {
		int cellSize = (int) (iconSize * 1.5);
		mainAdapter.setChildViewWidth(cellSize);
		mainAdapter.setChildViewHeight(cellSize);
		mainAdapter.setColumnNum(cellCol);
		mainAdapter.setRowNum(cellRow);

		mainAdapter.getDataList().clear();

		if (shortcutHelper == null) {
			shortcutHelper = new EditItemLoader(launcher, this);
		}

		if (type == EditAppItem.Type.SHORTCUT91) {
			mainAdapter.getDataList().addAll(shortcutHelper.loadShortcut91Items());
			mainAdapter.setTag("shortcut91");
		} else if (type == EditAppItem.Type.MYPHONE) {
			mainAdapter.getDataList().addAll(shortcutHelper.loadMyPhoneItems());
			mainAdapter.setTag("myphone");
		} else if (type == EditAppItem.Type.APPINFOLDER) {
			loadItemsForType(type);
			mainAdapter.setTag("folder");
		} else {
			loadItemsForType(type);
			mainAdapter.setTag("app");
		}
		return mainAdapter;
	}

	/**
	 * Shows every cached system widget entry at once in a three-column single-row grid, with one
	 * entry per package from loadSystemWidgets.
	 */
	private CommonSlidingItem buildWidgetSystemPage() {
		mainAdapter.setChildViewWidth(iconSize * 2);
		mainAdapter.setChildViewHeight(iconSize * 4);
		mainAdapter.setColumnNum(3);
		mainAdapter.setRowNum(1);

		if (systemWidgets.size() == 0) {
			systemWidgets.addAll(loadSystemWidgets());
		}

		List firstPage = new ArrayList();
		firstPage.addAll(systemWidgets);

		mainAdapter.getDataList().clear();
		mainAdapter.getDataList().addAll(firstPage);
		mainAdapter.setTag("widget");
		return mainAdapter;
	}

	/**
	 * One large cell per page, so each widget of the package gets its own page in the pager.
	 */
	private CommonSlidingItem buildWidgetSystemContent(View view,
			String pkgName) {
		int cellSize = iconSize * 4;
		mainAdapter.setChildViewWidth(cellSize);
		mainAdapter.setChildViewHeight(cellSize);
		mainAdapter.setColumnNum(1);
		mainAdapter.setRowNum(1);

		mainAdapter.getDataList().clear();
		mainAdapter.getDataList().addAll(loadWidgetsForPackage(view, pkgName));
		mainAdapter.setTag("widget_system_content");
		return mainAdapter;
	}

	/**
	 * Shows the spinner at zero and passes the adapter, pager and lightbar to the loader so it can
	 * fill and refresh them.
	 */
	private void loadItemsForType(EditAppItem.Type type) {
		progressWrapper.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		shortcutHelper.loadItems(type, progressWrapper, mainAdapter,
				slidingView, lightbar);
	}

	/**
	 * Registering on attach and unregistering on detach keeps the wallpaper receiver registered
	 * only while the view is in a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter wallpaperChangeFinishFilter = new IntentFilter();
		wallpaperChangeFinishFilter
				.addAction("com.nd.hilauncherdev.wallpaper.WallpaperChangeService.FINISH_CHANGE");
		getContext().registerReceiver(wallpaperFinishReceiver,
				wallpaperChangeFinishFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(wallpaperFinishReceiver);
	}

	/**
	 * Known keys map to string resources and any other text is shown as is, for example a package
	 * name from showWidgetPanel. restoreSelection and isFolderTabShowing read these titles back.
	 */
	private void setTabTitle(String tab) {
		if ("app".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_add_app));
		} else if ("widget".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_widget_top_add));
		} else if ("folder".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.folder_name));
		} else if ("shortcut91".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_add_panda_shortcut));
		} else if ("theme".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_theme));
		} else if ("wallpaper".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_wallpaper));
		} else if ("font".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_font));
		} else if ("widget_shortcut".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_add_shortcut_widget));
		} else if ("widget_system".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.drawer_widget_system_widget));
		} else if ("slide_screen_effect".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_slide_effect));
		} else if ("particle_screen_effect".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_particle_effect));
		} else if ("myphone".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_myphone_add));
		} else if ("filter".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_wallpaper_filter));
		} else if ("dx_panda_widget".equals(tab)) {
			headerText.setText(launcher.getResources().getString(
					R.string.launcher_edit_add_dx_widget));
		} else {
			headerText.setText(tab);
		}
	}

	// Shrinks and removes the folder icon when its folder was left empty
	public void removeEmptyFolder() {
		if (launcher.isEditAnimating()) {
			launcher.setEditAnimating(false);
		}
		if (isFolderTabShowing() && folderIcon != null
				&& folderIcon.getFolderInfo().getItemCount() == 0) {
			if (Build.VERSION.SDK_INT >= 16) {
				launcher.workspace.prepareFolderAnimation();
			}
			final CellLayout layout = launcher.workspace.getCurrentCellLayout();
			Animation animation = new ScaleAnimation(1.0F, 0.1F, 1.0F, 0.1F,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(200L);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layout.removeView(folderIcon);
				}
			});
			folderIcon.startAnimation(animation);
		}
	}

	/**
	 * The folder page is recognised only by its header text; with no launcher set it reports
	 * false.
	 */
	private boolean isFolderTabShowing() {
		return launcher != null
				? launcher.getResources().getString(R.string.folder_name)
						.equals(headerText.getText().toString())
				: false;
	}

	/**
	 * Moves the view by the difference between the two screen points over 300 ms at constant speed
	 * and keeps it at the end point until the listener hides it.
	 */
	public void animateFlight(int[] to, int[] from, View view,
			PlacementAnimationListener listener) {
		TranslateAnimation animation = new TranslateAnimation(0.0F, to[0] - from[0],
				0.0F, to[1] - from[1]);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(300L);
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	/**
	 * Looks for a 1×1 vacant cell in the given layout and returns null when the screen is full.
	 */
	private int[] findEmptyCell(CellLayout layout) {
		return layout.findVacantCell(1, 1, (View) null);
	}

	/**
	 * A null view gives {0, 0}.
	 */
	private int[] getScreenLocation(View view) {
		int[] location = new int[2];
		if (view != null) {
			view.getLocationOnScreen(location);
		}
		return location;
	}

	/**
	 * clickType 0 looks for the widget image and any other value for the item image. When found,
	 * its screen position overwrites location so the copy starts exactly over it; otherwise the
	 * whole view is copied.
	 */
	private View createFlyingView(Drawable drawable, int[] location, View view,
			int[] size, int clickType) {
		View imageView = (ImageView) view.findViewById(clickType == 0
				? R.id.widget_image_view
				: R.id.item_image_view);
		if (imageView != null) {
			imageView.getLocationOnScreen(location);
		} else {
			imageView = view;
		}
		return LauncherViewFactory.createDragView(launcher, drawable, location,
				imageView, size);
	}

	/**
	 * Empties every cached list and the shown page, so the caches that load only when empty are
	 * rebuilt next time.
	 */
	private void clearAllItems() {
		themeItems.clear();
		wallpaperItems.clear();
		drawerWidgets.clear();
		systemWidgets.clear();
		pageItems.clear();
		mainAdapter.getDataList().clear();
		slidingView.getDataList().clear();
		slidingView.reLayout();
	}

	/**
	 * The background bitmap is drawn after the default drawing, scaled into bounds.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, null, bounds, null);
		}
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		backgroundBitmap = bitmap;
	}

	/**
	 * Keeps the launcher's edit-animating flag set for the length of a flight; subclasses have to
	 * call super in onAnimationEnd to clear it. position stays null unless animateIconToCell sets
	 * it.
	 */
	abstract class PlacementAnimationListener implements
			Animation.AnimationListener {
		private int[] position;
		private View view;

		public PlacementAnimationListener() {
		}

		public int[] getPosition() {
			return position;
		}

		public void setPosition(int[] position) {
			this.position = position;
		}

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			launcher.setEditAnimating(true);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			launcher.setEditAnimating(false);
		}
	}

	/**
	 * Drops the theme list whenever the panel itself becomes GONE, so the next theme page reloads
	 * it.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (changedView == this && visibility == GONE) {
			clearThemeItems();
		}
	}

	private void clearThemeItems() {
		themeItems.clear();
	}

	/**
	 * True only while the header replaces the tabs and shows the add-app or folder title.
	 */
	public boolean isAppTabShowing() {
		String currentTab = headerText.getText().toString();
		return !topLayout.isShown()
				&& widgetTopLayout.isShown()
				&& (launcher.getResources()
						.getString(R.string.launcher_edit_add_app)
						.equals(currentTab) || launcher.getResources()
						.getString(R.string.folder_name).equals(currentTab));
	}

	/**
	 * Setting the same list again makes the pager rebind, then it relayouts and the lightbar
	 * returns to the first dot.
	 */
	public void refreshEditor() {
		slidingView.setDataList(slidingView.getDataList());
		slidingView.reLayout();
		lightbar.update(0);
	}

	/**
	 * A valid page index scrolls the pager there and lights its dot; -1 or an out-of-range index
	 * relayouts at the first page.
	 */
	public void selectItem(int pos) {
		slidingView.setDataList(slidingView.getDataList());

		if (pos != -1 && pos < slidingView.getPageCount()) {
			slidingView.snapToScreen(pos);
			lightbar.update(pos);
		} else {
			slidingView.reLayout();
			lightbar.update(0);
		}
	}

	/**
	 * True when no animation was ever set on the panel or the last one has ended.
	 */
	private boolean isAnimationDone() {
		return getAnimation() == null || getAnimation().hasEnded();
	}

	/**
	 * widgetSystemMode is set after the package page is built, so restoreSelection knows to go
	 * back to the system widget list.
	 */
	private void showWidgetPanel(View view, String widgetTitle,
			String pkgName) {
		topLayout.setVisibility(View.INVISIBLE);
		setTabTitle(widgetTitle);
		widgetTopLayout.setVisibility(View.VISIBLE);
		showSystemWidgets(view, pkgName);
		widgetSystemMode = true;
	}

	/**
	 * Resets widgetSystemMode, shows the system widget list with its header and moves to page pos.
	 */
	public void showWidgetSystem(int pos) {
		widgetSystemMode = false;
		showTabHeader("widget_system");
		headerText.setChecked(true);

		if (slidingView.getDataList() == null) {
			List pages = new ArrayList();
			pages.add(buildWidgetSystemPage());
			slidingView.setDataList(pages);
		} else if (slidingView.getDataList().size() == 0) {
			slidingView.getDataList().add(
					buildWidgetSystemPage());
		} else {
			slidingView.getDataList().clear();
			slidingView.getDataList().add(
					buildWidgetSystemPage());
		}
		selectItem(pos);
	}

	/**
	 * Replaces the current page with the widgets of one package and refreshes the pager.
	 */
	public void showSystemWidgets(View view, String pkgName) {
		headerText.setChecked(true);

		if (slidingView.getDataList() == null) {
			List pages = new ArrayList();
			pages.add(buildWidgetSystemContent(view, pkgName));
			slidingView.setDataList(pages);
		} else if (slidingView.getDataList().size() == 0) {
			slidingView.getDataList().add(
					buildWidgetSystemContent(view, pkgName));
		} else {
			slidingView.getDataList().clear();
			slidingView.getDataList().add(
					buildWidgetSystemContent(view, pkgName));
		}
		refreshEditor();
	}

	/**
	 * Builds one entry per package that has installed widget providers; later providers from an
	 * already seen package are skipped. Packages whose context cannot be created are left out, and
	 * the result is sorted with the drawer comparator.
	 */
	public ArrayList loadSystemWidgets() {
		ArrayList items = new ArrayList();
		ArrayList widgetItems = new ArrayList();

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(launcher);
		List<AppWidgetProviderInfo> widgetList = appWidgetManager
				.getInstalledProviders();
		List installedPkgs = new ArrayList();

		for (AppWidgetProviderInfo item : widgetList) {
			if (!installedPkgs.contains(item.provider.getPackageName())) {
				DrawerWidgetInfo qItem = new DrawerWidgetInfo();
				qItem.setWidgetType(1006);
				// The package context is needed to load the provider's icon from that package's
				// resources.
				try {
					Resources pkgResources = getContext()
							.createPackageContext(
									item.provider.getPackageName(),
									Context.CONTEXT_INCLUDE_CODE
											| Context.CONTEXT_IGNORE_SECURITY)
							.getResources();

					// The provider icon is used when it loads; a missing icon, a null drawable or
					// a load error falls back to the default activity icon.
					if (item.icon != -1) {
						try {
							Drawable drawable = pkgResources
									.getDrawable(item.icon);
							if (drawable == null) {
								drawable = getContext().getPackageManager()
										.getDefaultActivityIcon();
							}
							qItem.setIcon(drawable);
						} catch (Exception e) {
							e.printStackTrace();
							qItem.setIcon(getContext().getPackageManager()
									.getDefaultActivityIcon());
						}
					} else {
						qItem.setIcon(getContext().getPackageManager()
								.getDefaultActivityIcon());
					}

					qItem.setPackageName(item.provider.getPackageName());

					// The title is the application label; if that lookup fails, the provider label
					// without leading whitespace is used.
					try {
						qItem.setTitle(getContext()
								.getPackageManager().getPackageInfo(
										qItem.getPackageName(),
										PackageManager.GET_ACTIVITIES).applicationInfo
								.loadLabel(
										getContext().getPackageManager())
								.toString());
					} catch (Exception e) {
						e.printStackTrace();
						qItem.setTitle(stripLabel(item.label));
					}

					widgetItems.add(qItem);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Recorded even when the package context failed, so each package is tried only once.
			installedPkgs.add(item.provider.getPackageName());
		}

		Collections.sort(widgetItems, DrawerWidgetLoader.WIDGET_COMPARATOR);
		items.addAll(widgetItems);

		return items;
	}

	/**
	 * Lists the widget providers of pkgName, skipping any with a zero or negative minimum size,
	 * and gives each a span and a preview image; the view's size limits how large the preview is
	 * decoded.
	 */
	public ArrayList loadWidgetsForPackage(View view,
			String pkgName) {

		ArrayList items = new ArrayList();
		ArrayList widgetItems = new ArrayList();
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(launcher);
		List<AppWidgetProviderInfo> widgetList = appWidgetManager
				.getInstalledProviders();

		for (AppWidgetProviderInfo item : widgetList) {
			if (item.provider.getPackageName().equals(pkgName)) {
				// The preview image id is read by reflection; a null or zero result falls back to
				// the provider icon.
				Integer res = (Integer) ReflectUtil.getFieldValue(
						item, "previewImage");
				try {
					if (item.minWidth <= 0 || item.minHeight <= 0) {
						continue;
					}
					String label = item.label;
					int hSpan;
					int vSpan;

					int[] wh = parseSpanFromLabel(label);
					if (wh != null) {
						// When the label gives two numbers, the larger becomes the horizontal span
						// for wide widgets and the vertical span otherwise: {2, 4} with minWidth
						// 250 and minHeight 110 gives 4 across and 2 down.
						if (item.minWidth > item.minHeight) {
							hSpan = Math.max(wh[0], wh[1]);
							vSpan = Math.min(wh[0], wh[1]);
						} else {
							hSpan = Math.min(wh[0], wh[1]);
							vSpan = Math.max(wh[0], wh[1]);
						}

					} else {
						// Without a span in the label, each direction takes the smaller of the
						// minimum and maximum spans computed by CellLayoutConfig.
						int[] minWH = CellLayoutConfig.getWidgetSpanXY(launcher, item);
						int[] maxWH = CellLayoutConfig.getWidgetMaxSpanXY(launcher, item);
						hSpan = Math.min(minWH[0], maxWH[0]);
						vSpan = Math.min(minWH[1], maxWH[1]);
					}

					DrawerWidgetInfo qItem = new DrawerWidgetInfo();
					qItem.setWidgetType(1000);
					Resources pkgResources = getContext()
							.createPackageContext(
									item.provider.getPackageName(),
									Context.CONTEXT_INCLUDE_CODE
											| Context.CONTEXT_IGNORE_SECURITY)
							.getResources();

					Drawable drawable;
					if (res != null && res.intValue() != 0) {
						drawable = new BitmapDrawable(pkgResources,
								decodeSampled(pkgResources, res.intValue(),
										view.getWidth(), view.getHeight()));
					} else {
						drawable = pkgResources.getDrawable(item.icon);
						if (drawable == null) {
							Log.e("LauncherEditView", item.label +
									"drawable is null");
						}
					}

					qItem.setIcon(drawable);
					qItem.setPackageName(item.provider.getPackageName());
					qItem.setClassName(item.provider.getClassName());
					// The title ends with both spans run together, so a 4×2 widget labelled Clock
					// shows as Clock(42).
					qItem.setTitle(stripLabel(label) + "(" + hSpan + "" + vSpan
							+ ")");
					qItem.spanX = hSpan;
					qItem.spanY = vSpan;
					qItem.setConfigure(item.configure);
					widgetItems.add(qItem);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		items.addAll(widgetItems);
		return items;
	}

	/**
	 * Spans larger than the grid are first clamped to the column and row counts, for example spanX
	 * 5 on a 4-column grid becomes 4, and then a free area is searched.
	 */
	private void addAppWidget(View view, final DrawerWidgetInfo widgetItem) {

		CellLayout cellLayout = launcher.workspace.getCurrentCellLayout();

		if (widgetItem.spanX > CellFinder.getColumnCount()) {
			widgetItem.spanX = CellFinder.getColumnCount();
		}

		if (widgetItem.spanY > CellFinder.getRowCount()) {
			widgetItem.spanY = CellFinder.getRowCount();
		}

		int[] cellXY = CellFinder.findFreeCellAt(launcher,
				widgetItem.spanX, widgetItem.spanY, widgetItem);
		if (cellXY != null) {
			this.setTouchEnabled(false);
			if (launcher.workspace.isEditMode()) {
				launcher.workspace.exitEditMode();
			}

			widgetItem.cellX = cellXY[0];
			widgetItem.cellY = cellXY[1];

			cellXY[0] *= launcher.workspace.getCurrentCellLayout().getCellWidth();
			cellXY[1] *= launcher.workspace.getCurrentCellLayout().getCellHeight();
			cellXY[1] += CellLayout.getCellTopMargin();

			CellFinder.toScreenLocation(cellXY);

			ImageView iconImageView = (ImageView) view
					.findViewById(R.id.widget_image_view);
			// Without a widget image no flight runs and touch is turned back on right away.
			if (iconImageView == null) {
				setTouchEnabled(true);
			} else {
				int[] location = getScreenLocation(iconImageView);
				int[] size = new int[] { cellLayout.getCellWidth() * widgetItem.spanX,
						cellLayout.getCellHeight() * widgetItem.spanY };

				View itemView = createFlyingView(iconImageView.getDrawable(),
						location, iconImageView, size, 0);
				PlacementAnimationListener listener = new PlacementAnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						super.onAnimationEnd(animation);
						getView().setVisibility(View.GONE);
						EditItemAdder.addAppWidget(launcher, widgetItem);
						setTouchEnabled(true);
					}
				};
				listener.setView(itemView);

				animateFlight(cellXY, location, itemView, listener);
			}
		}
	}

	/**
	 * Two passes: the first reads only the image size into options, and the second decodes with
	 * the sample size computed from it.
	 */
	public Bitmap decodeSampled(Resources pkgResources, int res, int width,
			int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(pkgResources, res, options);

		options.inSampleSize = calculateInSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(pkgResources, res, options);
	}

	/**
	 * Uses the smaller of the rounded height and width ratios: 400×300 against 100×100 gives
	 * ratios 4 and 3, so 3. An image within both limits gives 0, which BitmapFactory treats like
	 * 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;

		int inSampleSize = 0;
		if (height > reqHeight || width > reqWidth) {
			inSampleSize = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			if (inSampleSize >= widthRatio) {
				inSampleSize = widthRatio;
			}
		}
		return inSampleSize;
	}

	String stripLabel(String original) {
		if (!StringUtil.isEmpty(original)) {
			// skip leading whitespace
			int x = 0;
			// Advances x past every leading whitespace character; an all-whitespace label ends
			// with x equal to its length.
			for (; x < original.length(); x++) {
				if (!Character.isWhitespace(original.charAt(x)))
					break;
			}
			original = original.substring(x).replaceAll("", "");
		}

		return original;
	}

	/**
	 * Reads the characters at offsets 1 and 3 of the first match as width and height; a null
	 * label, no match or a non-digit there all give null.
	 */
	public static int[] parseSpanFromLabel(String label) {
		try {
			Matcher matcher = Pattern.compile("").matcher(label);
			if (matcher.find()) {
				Log.v("LauncherEditView", matcher.group());
				String w = matcher.group().substring(1, 2);
				String h = matcher.group().substring(3, 4);
				return new int[] { Integer.parseInt(w), Integer.parseInt(h) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows the tab bar instead of the header and clears the static editing flag.
	 */
	private void showTopLayout() {
		topLayout.setVisibility(View.VISIBLE);
		widgetTopLayout.setVisibility(View.INVISIBLE);
		LauncherEditView.sEditing = false;
	}

	/**
	 * Hides the tab bar, shows the header bar and sets its title from tab.
	 */
	private void showTabHeader(String tab) {
		topLayout.setVisibility(View.INVISIBLE);
		widgetTopLayout.setVisibility(View.VISIBLE);
		setTabTitle(tab);
	}

	/**
	 * Applies the filter through the launcher held by ThemeDataManager, not the launcher field;
	 * nothing happens if it has none.
	 */
	private void notifyLauncherFilter(String filterName) {
		Log.e("LauncherEditView", filterName);

		Launcher launcher = ThemeDataManager.getLauncher();
		if (launcher != null) {
			launcher.setWallpaperFilter(filterName);
		}
	}

	private void clearLauncherFilter() {
		Launcher launcher = ThemeDataManager.getLauncher();
		if (launcher != null) {
			launcher.setWallpaperFilter(null);
		}
	}

	/**
	 * Only successful results with request code 2009, from the DX widget configure screen, are
	 * handled here.
	 */
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 2009:
				handlePickedWidget(data, launcher);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * widgetSystemMode marks that a single package's widgets are shown; pendingPosition keeps the
	 * system list page to return to; pendingWidget and pendingView hold the DX widget waiting for
	 * its configure result.
	 */
	private boolean widgetSystemMode = false;
	private int pendingPosition = -1;
	private DXWidgetItemInfo pendingWidget;
	private View pendingView;

	/**
	 * Places the pending DX widget using the tapped view saved earlier, and only when the result
	 * carries a positive widget id and both pending fields are set.
	 */
	private void handlePickedWidget(Intent data, Launcher launcher) {
		int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		if (appWidgetId < 0) {
			appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					-1);
		}

		if (appWidgetId > 0 && pendingView != null && pendingWidget != null) {
			addWidgetInfo(pendingView, pendingWidget, pendingWidget.title);
		}
	}
}
