/*
 * Shows the contents of an open launcher folder as a paged grid, with a title bar, a page
 * indicator, and buttons for adding apps, renaming, encryption and app upgrades. A caller wires it
 * up with setLauncher and setDragController, then registerDragListeners, then bindFolder and
 * updateFolderItems. The click handlers use launcher and the drag code uses dragController, so
 * that order matters. Item data goes into one DragGridLayout whose rows are capped at cellRows,
 * which is handed to the FolderSlidingView for paging; drag-over and drop events are passed on to
 * that sliding view. Folder style 2 renames inline and adds an extra add-more cell to the grid,
 * while other styles open separate activities. Upgrade tick state is spread over allChecked,
 * tickedUpgrades and the pending groups held by AppUpgradeManager, and bindFolder resets all three
 * together.
 */
package com.nd.hilauncherdev.folder.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.app.CustomIntentSwitcherController;
import com.nd.hilauncherdev.app.ShortcutBroadcastCommand;
import com.nd.hilauncherdev.app.view.FolderAppTextView;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.drawer.item.DrawerFolderItem;
import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.recommend.AppUpgradeManager;
import com.nd.hilauncherdev.drawer.recommend.RecommendIconUtil;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.folder.config.FolderConstants;
import com.nd.hilauncherdev.folder.activity.FolderEncriptTypeChooseActivity;
import com.nd.hilauncherdev.folder.activity.FolderRenameActivity;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.FrameworkCallbacks;
import com.nd.hilauncherdev.framework.choosedialog.AppChooseDialogActivity;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.draggersliding.DragItem;
import com.nd.hilauncherdev.framework.view.draggersliding.data.DragGridLayout;
import com.nd.hilauncherdev.kitset.AppUsageRecorder;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.LaunchUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.DragDropController;
import com.nd.hilauncherdev.launcher.IconTypedItem;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.framework.FrameworkCallbacks.DragListener;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.recommend.PreloadAnalytics;
import com.nd.hilauncherdev.recommend.WifiPreloadManager;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.webapp.activity.ActivityWebAppMain;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FolderView extends RelativeLayout implements CommonSlidingView.OnItemClickListener,
        CommonSlidingView.OnItemLongClickListener, CommonSlidingView.SlidingListener, ItemContainer {

    /**
     * Column count, overwritten in the constructor (3 for folder style 2, otherwise the desktop
     * column integer resource) and by setCellColumns. It is the divisor in computeRowCount and
     * computePageCount, so it must stay above zero.
     */
    private int cellColumns = FolderConstants.CELL_COLUMNS;
    /**
     * Maximum rows per page. computeRowCount caps every computed row count at this value, and the
     * constructor lowers it to 2 on small screens.
     */
    private int cellRows = FolderConstants.CELL_ROWS;

    TextView folderName;
    private CommonLightbar lightBar;
    private FolderSlidingView slidingView;
    private TextView addMoreView;
    private TextView updateAllButton;
    private TextView updateSuggestButton;
    private View titleLayout;

    /**
     * Single grid layout whose data list is replaced, and whose row and column counts are reset,
     * on each updateFolderItems call.
     */
    private DragGridLayout slidingLayout;

    /**
     * These drawables are static, so every FolderView shares the pair and each construction
     * reloads and overwrites them; onFinishInflate hands them to the lightbar.
     */
    private static Drawable lightbarCheckedDrawable;
    private static Drawable lightbarNormalDrawable;

    /**
     * One listener instance serves the title, add-more, encrypt and both upgrade buttons,
     * switching on the clicked view's id.
     */
    private ButtonClickListener clickListener = new ButtonClickListener();
    private FrameworkCallbacks.ItemActionListener actionListener;
    /**
     * The folder bound by bindFolder, null until then. Click, layout and rename paths read it, so
     * bindFolder must run before the view is shown or clicked.
     */
    FolderInfo folderInfo;

    private DragDropController dragController;
    /**
     * View being dragged out of the grid; set in onItemLongClick and cleared by restorePendingView
     * once it has been animated back.
     */
    private View pendingView;

    /**
     * Reused list that openAppChooser clears and refills each time before passing it as the
     * chooser's "selected" extra.
     */
    private List selectedApps = new ArrayList();

    Launcher launcher;

    /**
     * Guards registerDragListeners so the listener and containers are added to the drag controller
     * at most once per view.
     */
    private boolean dragRegistered = false;

    /**
     * 0 while this view is visible and 1 otherwise, kept in step by setVisibility and reported
     * through getPageMode.
     */
    private int pageMode;

    /**
     * Set by the overridden setClickable and read only by onItemClick; the view's own clickable
     * flag is left untouched.
     */
    private boolean clickable = true;

    private int iconSize;

    /**
     * Loads the shared lightbar drawables, picks the column count from the folder style, and
     * builds the single grid layout that updateFolderItems later refills; the layout starts with
     * an empty data list and wraps items.
     */
    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        lightbarCheckedDrawable = res.getDrawable(R.drawable.drawer_lightbar_checked);
        lightbarNormalDrawable = res.getDrawable(R.drawable.drawer_lightbar_normal);
        if (LauncherSettings.getInstance().getFolderStyle() == 2) {
            cellColumns = 3;
        } else {
            cellColumns = res.getInteger(com.daldato.dxhome.R.integer.workspace_cell_col);// 使用桌面列数
        }
        // The icon size in pixels drives the two cell dimensions passed to the grid layout below.
        iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.app_icon_size);

        // 低分辨率手机保持Folder 2行
        if (DisplayUtils.isSmallScreen())
            cellRows = 2;
        // The first two sizes come from the icon size: with a 48 px icon, 48 × 1.68 = 80.64
        // truncates to 80, and 48 × 2 = 96.
        slidingLayout = new DragGridLayout((int) (iconSize * 1.68f), iconSize * 2, cellColumns, cellRows, new ArrayList());
        slidingLayout.setWrapItems(true);
        // Cached so the title, add-more and encrypt buttons can stay disabled for one double-tap
        // interval after a click.
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    /**
     * Child lookups need the inflated layout, so they happen here rather than in the constructor,
     * which has already filled the static drawables that the lightbar receives below.
     */
    @Override
    protected void onFinishInflate() {
        titleLayout = findViewById(com.daldato.dxhome.R.id.title_layout);
        folderName = (TextView) findViewById(com.daldato.dxhome.R.id.folder_name);
        lightBar = (CommonLightbar) findViewById(com.daldato.dxhome.R.id.light_bar);

        slidingView = (FolderSlidingView) findViewById(com.daldato.dxhome.R.id.folder_scroll_view);
        addMoreView = (TextView) findViewById(com.daldato.dxhome.R.id.add_more);
        encryptView = (TextView) findViewById(com.daldato.dxhome.R.id.folder_encript);

        // This view itself handles item clicks, long clicks and slide events from the grid.
        slidingView.setOnItemClickListener(this);
        slidingView.setOnItemLongClickListener(this);
        slidingView.setSlidingListener(this);

        lightBar.setNormalLighter(lightbarNormalDrawable);
        lightBar.setSelectedLighter(lightbarCheckedDrawable);
        slidingView.setLightbar(lightBar);
        addMoreView.setOnClickListener(clickListener);
        folderName.setOnClickListener(clickListener);
        encryptView.setOnClickListener(clickListener);
        // Style 2 folders show an add-more cell inside the grid instead (see updateFolderItems),
        // so the separate button is hidden.
        if (LauncherSettings.getInstance().getFolderStyle() == 2) {
            addMoreView.setVisibility(View.GONE);
        }

        // 应用升级相关
        updateAllButton = (TextView) findViewById(com.daldato.dxhome.R.id.app_upgrade_btn);
        updateSuggestButton = (TextView) findViewById(com.daldato.dxhome.R.id.app_upgrade_sug_btn);
        updateAllButton.setOnClickListener(clickListener);
        updateSuggestButton.setOnClickListener(clickListener);

        folderRenameOk = (TextView) findViewById(com.daldato.dxhome.R.id.folder_rename_ok);
        folderNameEdit = (EditText) findViewById(com.daldato.dxhome.R.id.edit_folder_name);

    }

    /**
     * Whether the update-all button last selected every cell. toggleUpdateAll flips it, and
     * bindFolder and handleUpdateClick reset it to false.
     */
    private boolean allChecked = false;

    /**
     * Routes button clicks. The two upgrade buttons are handled first, so they work in any folder;
     * rename, add-more and encrypt are ignored for special folders and for folders whose
     * DrawerItem type is 7 or 8.
     */
    class ButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == com.daldato.dxhome.R.id.app_upgrade_btn) {
                // 全选/取消全选
                toggleUpdateAll();
            } else if (view.getId() == com.daldato.dxhome.R.id.app_upgrade_sug_btn) {
                // 检查应用建议升级
                initSuggestionCallback();
                AppUpgradeManager.getInstance().checkUpgrades(getContext(), suggestionCallback);
            } else {
                if (isSpecialFolder(folderInfo))
                    return;

                if (folderInfo instanceof DrawerItem) {
                    int type = ((DrawerItem) folderInfo).getType();
                    if (type == 7 || type == 8)
                        return;
                }

                switch (view.getId()) {
                    case com.daldato.dxhome.R.id.folder_name:
                        //动态文件夹不能编辑名字
                        if (isDynamicFolder() || isUpdateFolder()) {
                            break;
                        }
                        folderName.setClickable(false);
                        // The title is made unclickable and re-enabled after the double-tap
                        // timeout, which stops a quick second tap from opening the rename screen
                        // twice.
                        getHandler().postDelayed(new EnableClickTask(folderName), doubleTapTimeout);
                        if (LauncherSettings.getInstance().getFolderStyle() == 2) {
                            // Style 2 renames inline. Other styles launch the rename activity for
                            // result with request code 103 on the launcher, so the result returns
                            // to the launcher activity.
                            enterRenameMode();
                        } else {
                            Intent intent = new Intent(getContext(), FolderRenameActivity.class);
                            intent.putExtra("name", folderInfo.title);
                            intent.putExtra("id", folderInfo.id);
                            ActivityHelper.startActivityForResultSafely(launcher, intent, 103);
                            launcher.overridePendingTransition(com.daldato.dxhome.R.anim.zoom_enter_activity, 0);
                        }
                        break;
                    case com.daldato.dxhome.R.id.add_more:
                        //图标未补齐，提示用户
                        if (launcher.getOpenFolder().getMode() == 2 && !DataStateChecker.isAppsInitialized(getContext())) {
                            ToastUtil.show(getContext(),
                                    com.daldato.dxhome.R.string.drawer_apps_not_init_tips);
                            return;
                        }
                        addMoreView.setClickable(false);
                        getHandler().postDelayed(new EnableClickTask(addMoreView), doubleTapTimeout);
                        // The grid is collapsed before leaving. The web-app folder, matched by
                        // comparing its title with a string resource, disables the open folder and
                        // opens the web app screen instead of the chooser.
                        slidingView.collapse();
                        if (getContext().getString(com.daldato.dxhome.R.string.folder_web_app).equals(folderInfo.title)) {
                            launcher.getOpenFolder().setEnabled(false);
                            Intent intent = new Intent(getContext(), ActivityWebAppMain.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(intent);
                        } else {
                            openAppChooser();
                        }
                        break;

                    case com.daldato.dxhome.R.id.folder_encript:
                        encryptView.setClickable(false);
                        getHandler().postDelayed(new EnableClickTask(encryptView), doubleTapTimeout);
                        // In the update folder this button acts as the add-more button. Elsewhere
                        // it opens the encryption type chooser with request code 2004, passing the
                        // folder id, the open folder's mode and the title.
                        if(isUpdateFolder()){
                            addMoreView.performClick();
                        }else{
                            Intent intent = new Intent(getContext(), FolderEncriptTypeChooseActivity.class);
                            intent.putExtra("id", folderInfo.id);
                            intent.putExtra("type", launcher.getOpenFolder().getMode());
                            intent.putExtra("name", folderInfo.title);
                            ActivityHelper.startActivityForResultSafely(launcher, intent, 2004);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Restores clickability of a button after the delay posted by ButtonClickListener.
     */
    private class EnableClickTask implements Runnable {
        private View view;

        public EnableClickTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setClickable(true);
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this view; SuggestionCallback uses it to apply upgrade results to the views.
     */
    Handler uiHandler = new Handler();

    /**
     * Creates the callback on first use and reuses the same instance for later checks.
     */
    private void initSuggestionCallback() {
        if (suggestionCallback == null)
            suggestionCallback = new SuggestionCallback();
    }

    private SuggestionCallback suggestionCallback;

    /**
     * Receives upgrade check results. When count is positive it reports analytics events, and in
     * every case it posts a SuggestionRunnable holding the groups to uiHandler.
     */
    class SuggestionCallback extends AppUpgradeManager.UpgradeListener {
        @Override
        public void onResult(final ArrayList groups, int state, int count) {
            super.onResult(groups, state, count);
            if (count > 0) {
                StatisticsReporter.submitEventLabel(getContext(), 14079902, "yysj");
                if (DeviceInfo.isSupported(getContext()))
                    StatisticsReporter.submitEventLabel(getContext(), 14079903, "yysj");
            }
            uiHandler.post(new SuggestionRunnable(FolderView.this, groups));
        }
    }

    TextView folderRenameOk;
    EditText folderNameEdit;
    TextView encryptView;

    /**
     * True only when the folder tag is a DrawerFolderItem of type 6, the case this class treats as
     * the update folder, with its own chooser contents and encrypt-button behaviour.
     */
    private boolean isUpdateFolder() {
        Object tag = getFolderTag();
        if (tag instanceof DrawerFolderItem) {
            return ((DrawerFolderItem) tag).getType() == 6;
        }
        return false;
    }

    /**
     * True only when the tag is a DrawerSpecialItem of type 9. Such folders cannot be renamed, and
     * their chooser lists removed apps instead of folder contents.
     */
    public boolean isDynamicFolder() {
        Object tag = getFolderTag();
        if (tag instanceof DrawerSpecialItem) {
            return ((DrawerSpecialItem) tag).getType() == 9;
        }
        return false;
    }

    /**
     * Starts a drag of a folder cell. Every path returns true, so the long click is always
     * consumed even when nothing moves: for unmovable items or folders, while theme data or the
     * workspace is not ready, or when the add-more cell was pressed.
     */
    @Override
    public boolean onItemLongClick(View view, int x, int y, int position, CommonSlidingItem item) {
        Object itemTag = view.getTag();
        if (itemTag instanceof DrawerItem) {
            if (!((DrawerItem) itemTag).canMove()) return true;
        }
        Object tag = getFolderTag();
        if (tag instanceof DrawerItem) {
            if (!((DrawerItem) tag).canMove()) return true;
        }
        // In style 2, a long press on the add-more cell acts as a click. On any other cell, the
        // add-more cell is taken out of the last page before the drag starts, except in special
        // folders.
        if (LauncherSettings.getInstance().getFolderStyle() == 2) {
            if (slidingView.getAddMoreView() == view) {
                addMoreView.performClick();
                return true;
            } else {
                if (!isSpecialFolder(folderInfo) && slidingView.getAddMoreView() != null) {
                    CommonLayout lastPage = slidingView.getPage(slidingView.getPageCount() - 1);
                    lastPage.removeView(slidingView.getAddMoreView());
                }
            }
        }
        if (!ThemeDataManager.isDataReady(getContext()) || !launcher.isWorkspaceReady()) {
        	//未初始化完毕，不能长按拖拽
            return true;
        }

        // Views still selected from an earlier operation are detached from every page that holds
        // them before the new drag begins.
        List<View> selectedViews = slidingView.getSelectedViews();
        if (!(selectedViews.isEmpty())) {
            for (int j = 0; j <= slidingView.getPageCount() - 1; j++) {
                CommonLayout page = slidingView.getPage(j);
                for (int k = 0; k < selectedViews.size(); k++) {
                    View selectedView = selectedViews.get(k);
                    if (page.indexOfChild(selectedView) > -1) {
                        page.removeView(selectedView);
                    }
                }
            }
        }

        // The pressed view must carry a holder; its item is cast to ShortcutInfo further down when
        // a drag starts.
        final CommonViewHolder holder = (CommonViewHolder) view.getTag(R.id.common_view_holder);

        if (actionListener != null)
            actionListener.onViewAttached(view);
        // Pending mode 2 on the open folder makes the sliding view clear any drag state it still
        // holds.
        if (launcher.getOpenFolder().getPendingMode() == 2) {
            slidingView.clearDragState();
        }

        if (isSpecialFolder(folderInfo))
            launcher.refreshWorkspace(true);
        else if (holder.item instanceof ShortcutInfo) {
            pendingView = view;
            dragController.setSuppressDrop(true);
            dragController.setDragSource(this);
            restorePendingView();
            dragController.setSuppressDrop(false);
            dragController.setDragSource(null);
        }

        // A drag only starts when no drag or animation is running. If the item is found among the
        // sliding view's DragItems, that entry is moved to index 0 before dropItem gets the list;
        // for example, items [A, B, C] with C pressed become [C, A, B].
        if (!slidingView.isDragging() && !slidingView.isAnimating()) {
            ShortcutInfo appInfo = (ShortcutInfo) holder.item;
            DragItem availableItem = slidingView.findItem(appInfo);
            if (availableItem != null) {
                ArrayList items = slidingView.getItems();
                // 被拖拽的应用移到列表最前面
                for (DragItem dragItem : (ArrayList<DragItem>) items) {
                    if (dragItem.getInfo() == appInfo) {
                        items.remove(dragItem);
                        items.add(0, dragItem);
                        break;
                    }
                }
                slidingView.dropItem(view, x, y, holder.item, items);
            } else
                slidingView.dropItem(view, x, y, holder.item);
        }
        return true;
    }

    /**
     * The add-more cell is checked before the clickable flag, so it still works while item clicks
     * are blocked. In recommend folders a tap toggles the upgrade tick, recommend items go to
     * RecommendManager, and DrawerItems of type 6, 7 or 8 do nothing; anything else disables the
     * open folder and launches.
     */
    @Override
    public void onItemClick(View view, int x, int y, int index, CommonSlidingItem commonSlidingItem) {
        if (LauncherSettings.getInstance().getFolderStyle() == 2 && slidingView.getAddMoreView() == view) {
            addMoreView.performClick();
            return;
        }

        if (!clickable)
            return;

        CommonViewHolder holder = (CommonViewHolder) view.getTag(R.id.common_view_holder);
        ShortcutInfo item = (ShortcutInfo) holder.item;

        if (RecommendIconUtil.isRecommendFolder(getContext(), folderInfo)) {
            startAppDrag(view);
        } else if (RecommendIconUtil.isRecommendItem(item)) {
            FolderAppTextView icon = ((FolderBoxedViewGroup) view).getAppTextView();
            DrawerItem recommendItem = (DrawerItem) item;
            RecommendManager.getInstance().handleItemClick(getContext(), (RecommendManager.RecommendItem) ((DrawerSpecialItem) item).tag, icon, recommendItem.getType());
        } else {
            if (item instanceof DrawerItem) {
                int itemType = ((DrawerItem) item).getType();
                if (itemType == 6
                        || itemType == 7
                        || itemType == 8)
                    return;
                launcher.getOpenFolder().setEnabled(false);
                ((DrawerItem) item).performClick(view);
            } else {
                launcher.getOpenFolder().setEnabled(false);

                // Items with id 2015 or 2026 are dispatched through the intent switcher with a
                // broadcast command instead of a direct activity start.
                if ((item.itemId == 2015) || (item.itemId == 2026)) {
                    CustomIntentSwitcherController switcher = CustomIntentSwitcherController.getInstance();
                    switcher.registerCommand(new ShortcutBroadcastCommand(item));
                    switcher.dispatch(launcher, item, 0);
                } else {
                    // Usage is recorded by package name only when the intent names a component;
                    // the launch goes ahead either way.
                    if (item.intent != null && item.intent.getComponent() != null) {
                        AppUsageRecorder.record(getContext(), item.intent.getComponent().getPackageName());
                    }
                    LaunchUtil.startActivity(view, launcher, item.intent);
                }

                if (actionListener != null) {
                    actionListener.onViewDetached(view);
                }
            }
        }
    }

    /**
     * 升级文件夹中全选/取消全选的切换
     */
    private void toggleUpdateAll() {
        // On every page, each cell without a pending download is either unticked or ticked
        // depending on allChecked. pendingNum keeps the count returned by the last addPendingGroup
        // call, so it stays 0 when clearing or when every cell has a download pending.
        int pendingNum = 0;
        int childCount = slidingView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child of the sliding view is cast to a page ViewGroup and each page child to
            // FolderBoxedViewGroup, so every cell must be one.
            ViewGroup group = (ViewGroup) slidingView.getChildAt(i);
            for (int j = 0; j < group.getChildCount(); j++) {
                FolderBoxedViewGroup view = (FolderBoxedViewGroup) group.getChildAt(j);
                if (!AppUpgradeManager.getInstance().hasPendingDownload(view)) {
                    if (allChecked) {
                        view.getCheckMark().setVisibility(View.GONE);
                        AppUpgradeManager.getInstance().removePendingGroup(view);
                    } else {
                        view.getCheckMark().setVisibility(View.VISIBLE);
                        pendingNum = AppUpgradeManager.getInstance().addPendingGroup(view);
                    }
                }
            }
        }
        if (allChecked) {
            updateAllButton.setText(com.daldato.dxhome.R.string.folder_update_all);
            updateSuggestionText(0);
        } else {
            updateAllButton.setText(com.daldato.dxhome.R.string.folder_update_uncheck_all);
            updateSuggestionText(pendingNum);
        }
        // tickedUpgrades is set from the state before the flip: 0 when clearing, pendingNum when
        // selecting, matching the suggestion label.
        tickedUpgrades = allChecked ? 0 : pendingNum;
        allChecked = !allChecked;
    }

    /**
     * With a nonzero count, the first two characters of the resource string are dropped and the
     * count is appended in parentheses; with zero, the resource text is shown unchanged.
     */
    final void updateSuggestionText(int pendingNum) {
        String suggestionText = getContext().getString(com.daldato.dxhome.R.string.folder_update_sugguestion);
        if (pendingNum == 0) {
            updateSuggestButton.setText(suggestionText);
        } else {
            suggestionText = suggestionText.substring(2) + "(" + pendingNum + ")";
            updateSuggestButton.setText(suggestionText);
        }
    }

    public void hideLightbar() {
        lightBar.setVisibility(View.GONE);
    }

    public void showLightbar() {
        lightBar.setVisibility(View.VISIBLE);
    }

    /**
     * For recommend folders and groups, the ShortcutInfo tags of selected views are appended to
     * the caller's list when missing, and the selection is emptied. The list is then copied into
     * the layout's data list, replacing its old contents.
     */
    public void updateFolderItems(List items) {
        if (RecommendIconUtil.isRecommendFolder(getContext(), folderInfo) || RecommendIconUtil.isRecommendGroup(getContext(), folderInfo)) {
            List selectedViews = slidingView.getSelectedViews();
            if (selectedViews != null && !selectedViews.isEmpty()) {
                Iterator it = selectedViews.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    Object tag = view.getTag();
                    if (tag instanceof ShortcutInfo && !items.contains((ShortcutInfo) tag)) {
                        items.add((ShortcutInfo) tag);
                    }
                }
                selectedViews.clear();
            }
        }
        int itemCount = items.size();
        List dataList = slidingLayout.getDataList();
        dataList.clear();
        dataList.addAll(items);

        // Style 2 hides the title and divider and appends the add-more cell, counted in itemCount,
        // except for special, update and 2029/2030 folders. Example: with 4 columns, 7 apps plus
        // the cell make 8 items and 2 rows.
        if (LauncherSettings.getInstance().getFolderStyle() == 2) {
            titleLayout.setVisibility(View.INVISIBLE);
            findViewById(com.daldato.dxhome.R.id.line_layout).setVisibility(View.INVISIBLE);
            if (!isSpecialFolder(folderInfo) && !isUpdateFolder() && folderInfo.itemId != 2029 && folderInfo.itemId != 2030) {
                itemCount += 1;
                dataList.add(slidingView.createAddMoreView());
            }
        }

        // Rows and columns are set from the current item count before rebinding. resetLayout and
        // lightBar.update(0) return the pager to a fresh state, and bindLayouts shows the single
        // layout.
        slidingLayout.setRowNum(computeRowCount(itemCount));
        slidingLayout.setColumnNum(getCellColumns());

        ArrayList viewList = new ArrayList();
        viewList.add(slidingLayout);

        slidingView.resetLayout();
        lightBar.update(0);
        slidingView.bindLayouts(viewList);
    }

    public int getCurrentCount() {
        return slidingLayout.getCurrentCount();
    }

    public void setCurrentCount(int currentCount) {
        slidingLayout.setCurrentCount(currentCount);
    }

    /**
     * Rounds up to whole rows, then caps at cellRows. With 4 columns, 9 items give 2 full rows
     * plus a remainder, so 3, reduced to cellRows if that is smaller.
     */
    private int computeRowCount(int i) {
        int value = i / cellColumns;
        if (i % cellColumns != 0)
            value += 1;
        if (value > cellRows)
            value = cellRows;
        return value;
    }

    /**
     * 获取文件夹视图的标签，没有视图时返回文件夹本身
     */
    private Object getFolderTag() {
        // Callers test the returned object against DrawerFolderItem, DrawerSpecialItem or
        // DrawerItem and read type codes from it.
        if (folderInfo == null)
            return null;
        if (folderInfo.getOpenedView() == null)
            return folderInfo;
        return folderInfo.getOpenedView().getTag();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When needsSaveLayer holds, children draw into an offscreen layer that starts 20 dp left
        // of the view's left edge and is restored after drawing. Otherwise id stays -1 and nothing
        // is restored.
        boolean saveCanvas = needsSaveLayer();
        int id = -1;
        if (saveCanvas) {
            id = canvas.saveLayer(getLeft() - DisplayUtils.dipToPx(getContext(), 20.0F), 0, getRight(), getBottom(), null,
                    Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        }
        super.dispatchDraw(canvas);
        if (saveCanvas && id != -1) {
            canvas.restoreToCount(id);
        }
    }

    /**
     * True for update folders, folders with a recommend icon, and recommend folders or groups.
     */
    private boolean needsSaveLayer() {
        boolean isUpdateFolder = isUpdateFolder();
        boolean hasRecommendIcon = RecommendIconUtil.hasRecommendIcon(getContext(), folderInfo);
        boolean isRecommendFolder = folderInfo instanceof DrawerFolderItem && (RecommendIconUtil.isRecommendGroup(getContext(), folderInfo) || RecommendIconUtil.isRecommendFolder(getContext(), folderInfo));
        return isUpdateFolder || hasRecommendIcon || isRecommendFolder || RecommendIconUtil.isRecommendFolder(getContext(), folderInfo);
    }

    /**
     * Also hands the launcher to the sliding view; click handling and drag checks in this class
     * call into it.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        slidingView.setLauncher(launcher);
    }

    public void setDragController(DragDropController dragController) {
        this.dragController = dragController;
        slidingView.setDragController(dragController);
    }

    /**
     * 需要在setDragController后调用
     */
    public void registerDragListeners() {
        // Registers the sliding view as a drag listener, and both this view and the sliding view
        // as item containers. The flag keeps a second call from adding duplicates.
        if (!dragRegistered) {
            dragController.addDragListener((DragListener) slidingView);
            dragController.addItemContainer((ItemContainer) this);
            dragController.addItemContainer((ItemContainer) slidingView);
            dragRegistered = true;
        }
    }

    public int getCellColumns() {
        return cellColumns;
    }

    public int getCellRows() {
        return cellRows;
    }

    /**
     * Binds the folder and resets the upgrade selection: allChecked becomes false, the visible
     * upgrade buttons return to their default labels, AppUpgradeManager's pending groups are
     * cleared, and the tick count is zeroed.
     */
    public void bindFolder(FolderInfo folderInfo, int mode) {
        this.folderInfo = folderInfo;
        this.slidingView.bindFolder(folderInfo, mode);
        this.folderName.setText(folderInfo.title);
        allChecked = false;
        if (updateAllButton != null && updateAllButton.getVisibility() == View.VISIBLE) {
            updateAllButton.setText(com.daldato.dxhome.R.string.folder_update_all);
        }
        if (updateSuggestButton != null && updateSuggestButton.getVisibility() == View.VISIBLE) {
            updateSuggestButton.setText(com.daldato.dxhome.R.string.folder_update_sugguestion);
        }
        AppUpgradeManager.clearPendingGroups();
        tickedUpgrades = 0;
    }

    /**
     * 文件夹关闭时的状态清除工作
     */
    public void exitRenameMode() {
        // Marks the folder closed. In style 2 it also saves any name still being typed, through
        // the open folder, restores the title row, hides the keyboard, and shows the encrypt
        // button again except for special or 2029/2030 folders. Recommend items are then cleaned
        // and the selection cleared.
        if (folderInfo != null) {
            folderInfo.opened = false;
        }
        if (LauncherSettings.getInstance().getFolderStyle() == 2) {
            if (slidingView.getAddMoreView() != null) {
                slidingView.getAddMoreView().setVisibility(View.GONE);
            }
            if (folderNameEdit.isShown()) {
                launcher.getOpenFolder().setFolderName(folderNameEdit.getText().toString());
            }
            titleLayout.setVisibility(View.INVISIBLE);
            findViewById(com.daldato.dxhome.R.id.line_layout).setVisibility(View.INVISIBLE);
            folderRenameOk.setVisibility(View.GONE);
            folderNameEdit.setVisibility(View.GONE);
            if (!isSpecialFolder(folderInfo) && folderInfo.itemId != 2029 && folderInfo.itemId != 2030) {
                encryptView.setVisibility(View.VISIBLE);
            }
            folderName.setVisibility(View.VISIBLE);
            InputMethodManager manager = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(folderName.getWindowToken(), 0);
        }

        RecommendIconUtil.cleanItems(folderInfo);

        clearSelectedViews();
    }

    @Override
    public int getPageMode() {
        return pageMode;
    }

    @Override
    public void onDragEnter(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {

    }

    /**
     * Drag-over and drop events are passed to the sliding view; enter and exit do nothing here.
     */
    @Override
    public void onDragOver(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        slidingView.onDragOver(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDragExit(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        slidingView.onDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    /**
     * Always false, so this view never accepts a drop itself.
     */
    @Override
    public boolean acceptDrop(DropSource dropSource, int x, int y, int xOffset, int yOffset, DragView dragView, Object obj) {
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            setPageMode(0);
        else
            setPageMode(1);
        slidingView.setVisibility(visibility);
    }

    public void setItemActionListener(FrameworkCallbacks.ItemActionListener itemActionListener) {
        actionListener = itemActionListener;
    }

    public void setListening(boolean isListening) {
        slidingView.setListening(isListening);
    }

    public void setDropTarget(FrameworkCallbacks.DropTarget dropTarget) {
        slidingView.setDropTarget(dropTarget);
    }

    /**
     * Double-tap timeout from ViewConfiguration, in milliseconds, used as the delay before
     * disabled buttons become clickable again.
     */
    private int doubleTapTimeout;

    /**
     * Updates both the label and the bound folder's title, so a folder must be bound first.
     */
    public void setFolderName(String name) {
        folderName.setText(name);
        folderInfo.title = name;
    }

    public void setPageMode(int mode) {
        pageMode = mode;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public FolderSlidingView getSlidingView() {
        return slidingView;
    }

    public FolderSlidingView getCommonSlidingView() {
        return slidingView;
    }

    public void refreshPages() {
        slidingView.refreshPages();
    }

    public void resetScroll() {
        slidingView.stopScrolling();
    }

    /**
     * Animates the pending view back into this container and clears the reference, so a second
     * call does nothing.
     */
    public void restorePendingView() {
        if (pendingView != null) {
            dragController.animateBackToGroup(0, pendingView, FolderView.this);
            pendingView = null;
        }
    }

    /**
     * Only stores the value; the grid layout picks it up the next time updateFolderItems sets its
     * column count.
     */
    public void setCellColumns(int cellColumns) {
        this.cellColumns = cellColumns;
    }


    /**
     * Shows the lightbar only when the folder needs more than one page. When the suggestion button
     * is visible, it also resets that label, the pending groups and the tick count; allChecked is
     * left as it is.
     */
    public void refreshLightbarState() {
        if (hasMultiplePages()) {
            showLightbar();
        } else {
            hideLightbar();
        }
        if (updateSuggestButton != null && updateSuggestButton.getVisibility() == View.VISIBLE) {
            updateSuggestButton.setText(com.daldato.dxhome.R.string.folder_update_sugguestion);
            AppUpgradeManager.clearPendingGroups();
            tickedUpgrades = 0;
        }
    }

    /**
     * Zero or one item gives 0 pages; otherwise this is a ceiling division by the page size. With
     * a 4 × 3 grid, 12 items give 11 / 12 + 1 = 1 page and 13 items give 12 / 12 + 1 = 2.
     */
    private int computePageCount(int itemCount) {
        if (itemCount <= 1)
            return 0;
        return (itemCount - 1) / (getCellColumns() * getCellRows()) + 1;
    }

    /**
     * Counts the folder's items plus one for the add-more cell in style 2, so 12 apps on a 4 × 3
     * grid need a second page only in that style.
     */
    public boolean hasMultiplePages() {
        if (folderInfo != null) {
            int count = folderInfo.getItemCount();
            if (LauncherSettings.getInstance().getFolderStyle() == 2) {
                count += 1;
            }
            return computePageCount(count) > 1;
        }
        return false;
    }

    // 进入重命名
    private void enterRenameMode() {
        // Swaps the title and encrypt button for the edit field and OK button, fills the field
        // with the current title fully selected, focuses it and forces the keyboard. The OK
        // listener is attached last.
        folderRenameOk.setVisibility(View.VISIBLE);
        folderNameEdit.setVisibility(View.VISIBLE);
        encryptView.setVisibility(View.GONE);
        folderName.setVisibility(View.GONE);

        folderNameEdit.setText(folderInfo.title);

        Editable ea = folderNameEdit.getText();
        Selection.setSelection(ea, 0, ea.length());

        folderNameEdit.setFocusable(true);
        folderNameEdit.requestFocus();
        folderNameEdit.setOnLongClickListener(new RenameEditLongClickListener(this));
        ((InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(folderNameEdit, InputMethodManager.SHOW_FORCED);

        folderRenameOk.setOnClickListener(new RenameConfirmListener(this));
    }

    /**
     * True when the folder view's tag is an IconTypedItem other than a folder, or a DrawerSpecialItem of type 7 or 8.
     * False when info, its view or the tag is null.
     */
    public boolean isSpecialFolder(FolderInfo info) {
        if (info != null && info.getOpenedView() != null && info.getOpenedView().getTag() != null) {
            Object object = info.getOpenedView().getTag();
            if (object instanceof IconTypedItem && !(object instanceof FolderInfo)) {
                return true;
            } else if (object instanceof DrawerSpecialItem) {
                int type = ((DrawerSpecialItem) object).getType();
                return type == 7 || type == 8;
            }
        }
        return false;
    }

    public boolean isSpecialFolderBound() {
        return isSpecialFolder(folderInfo);
    }

    /**
     * Returns the layout's data list, which holds the grid items including the add-more cell when
     * updateFolderItems appended one.
     */
    public List getSelectedApps() {
        return slidingLayout.getDataList();
    }

    /**
     * Empties the sliding view's selection list in place when it has entries.
     */
    public void clearSelectedViews() {
        List selectedViews = slidingView.getSelectedViews();
        if (!(selectedViews.isEmpty())) {
            slidingView.getSelectedViews().clear();
        }
    }

    /**
     * Opens the app chooser using the open folder's mode. Regular folders pass their current
     * contents (or upgrade items for the update folder) as the preselection with request code 104;
     * the dynamic folder passes removed apps with request code 2001.
     */
    private void openAppChooser() {
        int mode = launcher.getOpenFolder().getMode();
        Intent intent = new Intent(getContext(), AppChooseDialogActivity.class);
        StatisticsReporter.submitEventLabel(getContext(), 59011010, "tj");
        String folderTitle = String.valueOf(folderInfo.title);
        // Extra analytics labels are sent when the title equals one of two fixed strings.
        if (folderTitle.equals("\u5de5\u5177")) {
            StatisticsReporter.submitEventLabel(getContext(), 59011010, "gj");
        } else if (folderTitle.equals("\u6e38\u620f")) {
            StatisticsReporter.submitEventLabel(getContext(), 59011010, "yx");
        }

        if (!isDynamicFolder()) {
            List items = this.selectedApps;

            items.clear();
            if (isUpdateFolder()) {
                items.addAll(AppUpgradeManager.getInstance().getDrawerItems(getContext(), false));
            } else {
                for (final ShortcutInfo info : (List<ShortcutInfo>) folderInfo.contents) {
                    // In mode 1 only contents with itemId 0 or 2034 are preselected; every other
                    // mode keeps all contents.
                    if (mode == 1) {
                        if (info.itemId != 0 && info.itemId != 2034) {
                            continue;
                        }
                    }
                    items.add(new DrawerSpecialItem(info));
                }
            }
            // Mode 2 also sends a filter list, which stays empty for the update folder and is
            // filled by DrawerAppRemover otherwise.
            if (mode == 2) {
                ArrayList filterList = new ArrayList();
                if (!isUpdateFolder()) {
                    DrawerAppRemover.collectFilter(getContext(), folderInfo, filterList);
                }
                intent.putExtra("filter", (Serializable) filterList);
            }
            if (isUpdateFolder()) {
                intent.putExtra("title", getContext().getString(com.daldato.dxhome.R.string.folder_update_ignore_title));
                intent.putExtra("show_webapp", false);
            } else {
                intent.putExtra("title", folderInfo.title);
            }
            intent.putExtra("selected", (Serializable) items);
            ActivityHelper.startActivityForResultSafely(launcher, intent, 104);
        } else {
            // A null or empty removed-app list yields an empty preselection.
            List list = DrawerAppRemover.getRemovedApps(getContext());
            List items = new ArrayList();
            if (list != null && list.size() != 0) {
                for (final ShortcutInfo shortcutIntent : (List<ShortcutInfo>) list) {
                    items.add(new DrawerSpecialItem(shortcutIntent));
                }
            }
            intent.putExtra("show_dynamicfolder", true);
            intent.putExtra("hideflag", true);
            intent.putExtra("title", getContext().getString(com.daldato.dxhome.R.string.drawer_menu_hide_app));
            intent.putExtra("selected", (Serializable) items);
            ActivityHelper.startActivityForResultSafely(launcher, intent, 2001);
        }
    }

    private void startAppDrag(View view) {
        // A tap ticks the cell for the upgrade, a second tap unticks it; the suggestion text
        // shows how many are ticked.
        AppUpgradeManager manager = AppUpgradeManager.getInstance();
        // When the count returned by addPendingGroup equals the previous tick count, the cell is
        // treated as already ticked, so it is removed and the count drops by one. For example,
        // with 3 ticked, a call returning 3 removes the cell and 2 is shown.
        FolderBoxedViewGroup group = (FolderBoxedViewGroup) view;
        int ticked = manager.addPendingGroup(group);
        if (ticked == tickedUpgrades) {
            manager.removePendingGroup(group);
            ticked--;
        }
        tickedUpgrades = ticked;
        updateSuggestionText(ticked);
    }

    /** How many cells of the upgrade folder are ticked. */
    private int tickedUpgrades;

    /**
     * Offers the app-store package named in the literal. A preloaded copy gets the preload install
     * dialog; otherwise a downloaded APK that passes the validity check gets an install-now
     * dialog, and without one the user is asked to download it.
     */
    private void openAppStoreUpdate() {
        // 本地安装
        WifiPreloadManager manager = WifiPreloadManager.getInstance();
        if (manager.isPreloaded("com.qihoo.appstore")) {
            manager.showInstallDialog(getContext(), "com.qihoo.appstore",
                    getContext().getResources().getString(com.daldato.dxhome.R.string.panda_360_appstore),
                    getContext().getString(com.daldato.dxhome.R.string.folder_update_360appstore_download_msg), "drawer");
            return;
        }
        // 请求用户安装
        PreloadAnalytics.logPreInstall(getContext(), "com.qihoo.appstore", "drawer");
        // The APK is looked for in the theme download directory, under a file name built from the
        // package name.
        File file = new File(ThemeDataManager.DOWNLOAD_DIR, "com.qihoo.appstore.apk");
        if (ApkInstaller2.isValidApk(getContext(), file.getPath())) {
            DialogHelper.createCommonDialog(getContext(), -1, getContext().getString(R.string.common_tip),
                    getContext().getString(com.daldato.dxhome.R.string.recommend_install_tip_summary,
                            getContext().getResources().getString(com.daldato.dxhome.R.string.panda_360_appstore)),
                    getContext().getString(R.string.common_install_now),
                    getContext().getString(R.string.common_button_cancel),
                    new InstallNowListener(this, file), // 立刻安装回调监听器
                    new CancelListener(this)) // 以后再说安装回调监听器
                    .show();
        } else {
            DialogHelper.createCommonDialog(getContext(), -1, getContext().getString(com.daldato.dxhome.R.string.panda_360_appstore),
                    getContext().getString(com.daldato.dxhome.R.string.folder_update_360appstore_download_msg),
                    getContext().getString(R.string.common_button_download),
                    getContext().getString(R.string.common_button_cancel),
                    new DownloadListener(this), // 确定下载回调监听器
                    new CancelListener(this))// 暂不下载回调监听器
                    .show();
        }
    }

    /**
     * With no groups, it launches the app-store package with an "activityKey" extra of "update"
     * when that package is installed, and otherwise offers it through openAppStoreUpdate. With
     * groups, it removes every tick, sets cells not yet installed back to state 0, and empties the
     * list and the pending groups. The suggestion label returns to its plain text in both cases.
     */
    private void handleUpdateClick(ArrayList groups) {
        if (groups.size() == 0) {
            // 打开应用市场
            if (IntentUtils.isAppInstalled(getContext(), "com.qihoo.appstore")) {
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.qihoo.appstore");
                // getLaunchIntentForPackage can return null, so the extra is added only to a
                // non-null intent.
                if (intent != null)
                    intent.putExtra("activityKey", "update");
                ActivityHelper.startActivitySafely(getContext(), intent);
            } else {
                openAppStoreUpdate();
            }
        } else {
            // 重置底部文字
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                AppUpgradeManager.GroupUpgradeState ugs = (AppUpgradeManager.GroupUpgradeState) it.next();
                FolderBoxedViewGroup group = ugs.group;
                group.getCheckMark().setVisibility(View.GONE);
                if (!ugs.installed) {
                    FolderAppTextView view = (FolderAppTextView) group.findViewById(com.daldato.dxhome.R.id.item_view);
                    view.setState(0);
                }
            }

            groups.clear();
            AppUpgradeManager.clearPendingGroups();
            tickedUpgrades = 0;
            if (allChecked) {
                updateAllButton.setText(com.daldato.dxhome.R.string.folder_update_all);
                allChecked = !allChecked;
            }
        }
        updateSuggestionText(0);
    }
}
