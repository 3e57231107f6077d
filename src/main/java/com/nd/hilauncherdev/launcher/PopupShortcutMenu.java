/*
 * Context menu for launcher items on the workspace, dock bar, open folders and app drawer.
 * updateForItem and updateVisibility choose which of nine entries to show from the item's class,
 * itemType and drawer order, all through setVisibilities, which also counts the visible entries
 * for updateWidth. A click reports a statistics event and then runs one action: in-place removal,
 * a confirmation dialog, a fade animation whose listener finishes the removal, or an activity
 * started for a result that returns to the launcher activity. Actions read the selectedItem,
 * targetItem, anchorView, parentView and container state that the base class holds for the current
 * item.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.item.DrawerFolderItem;
import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.drawer.view.DrawerSlidingView;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.folder.activity.FolderRenameActivity;
import com.nd.hilauncherdev.folder.view.FolderDialogHelper;
import com.nd.hilauncherdev.folder.view.FolderView;
import com.nd.hilauncherdev.framework.ItemDeleteHelper;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.AnimationHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.view.PopupMenuBase;
import com.nd.hilauncherdev.myphone.mycleaner.CleanerHelper;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.settings.adapter.OptionAdapter;
import com.nd.hilauncherdev.theme.iconreplace.IconReplaceActivity;

import java.util.List;

/**
 * setVisibilities takes the entries in this order: replace icon, rename, detail, resize, delete,
 * style, hide, uninstall, deep clean. The last five are declared here, and the first four come
 * from the base class.
 */
public class PopupShortcutMenu extends PopupMenuBase {

    private TextView deleteView;// 删除
    private TextView styleView; // 样式
    private TextView deepCl; // 深度清理
    private TextView uninstallView; //卸载
    private TextView hideView; //隐藏

    /**
     * Recreated on each showStyleDialog call.
     */
    private OptionAdapter styleAdapter;
    /**
     * Holds the folder-style dialog from the most recent showStyleDialog call, replacing any
     * earlier one; package-visible.
     */
    CustomDialog dialog;
    /**
     * Created on the first getFolderListener call and reused after that.
     */
    private FolderInfo.FolderListener folderListener;

    private final int goneVisibility = View.GONE;

    public PopupShortcutMenu(Launcher launcher) {
        super(launcher);
    }

    @Override
    public void inflateMenu() {
        // Each of the nine entries is found in the inflated layout and wired to this menu's
        // onClick, which tells them apart by view id. The base class inflation step runs only
        // after all of them are bound.
        popupView = View.inflate(launcher, R.layout.popup_shortcutmenu, null);
        replaceView = (TextView) popupView.findViewById(R.id.popup_replace);
        renameView = (TextView) popupView.findViewById(R.id.popup_rename);
        detailView = (TextView) popupView.findViewById(R.id.popup_detail);
        resizeView = (TextView) popupView.findViewById(R.id.popup_resize);
        deleteView = (TextView) popupView.findViewById(R.id.popup_delete);
        styleView = (TextView) popupView.findViewById(R.id.popup_style);
        deepCl = (TextView) popupView.findViewById(R.id.popup_deep_clean);
        uninstallView = (TextView) popupView.findViewById(R.id.popup_uninstall);
        hideView = (TextView) popupView.findViewById(R.id.popup_hide);

        replaceView.setOnClickListener(this);
        renameView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        resizeView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        styleView.setOnClickListener(this);
        deepCl.setOnClickListener(this);
        hideView.setOnClickListener(this);
        uninstallView.setOnClickListener(this);

        super.inflateMenu();
    }

    @Override
    public boolean isFolderContainer(ItemContainer container) {
        // Only an open folder view counts as a folder container here; the drawer and dock bar do
        // not.
        return container instanceof FolderView;
    }

    @Override
    public void updateVisibility() {
        // Drawer items are chosen by type: 7 or 8 shows Hide only, 3 shows Delete and Hide, and 2
        // shows Delete only. Any other drawer type matches no case, so the entries keep whatever
        // visibility the previous call set. Non-drawer items get Delete alone.
        if(selectedItem instanceof DrawerItem) {
            switch (((DrawerItem)selectedItem).getType()) {
                case 7:
                case 8:
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE,
                            View.GONE, View.GONE);
                    break;
                case 3:
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                            View.GONE, View.GONE);
                    break;
                case 2:
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                            View.GONE, View.GONE);
                    break;
            }

        } else {
            setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                    View.GONE, View.GONE);
        }
    }

    /**
     * True only for a shortcut whose component is the web-app activity in the launcher's own
     * package; a null component or a non-shortcut gives false. updateForItem uses it to keep
     * Uninstall hidden for such shortcuts.
     */
    private boolean isWebAppShortcut(ItemInfo info){
        if(info instanceof ShortcutInfo){
            ShortcutInfo shortcutInfo = (ShortcutInfo)info;
            if(shortcutInfo.componentName != null){
                String packageName = shortcutInfo.componentName.getPackageName();
                String className = shortcutInfo.componentName.getClassName();
                if(launcher.getPackageName().equals(packageName)){
                    if("com.nd.hilauncherdev.webapp.activity.ActivityWebAppMain".equals(className)){
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void updateForItem(ItemInfo info) {

        // Drawer items are split by order first. Order 0 is cast to DrawerSpecialItem, so every
        // order-0 drawer item must be one; orders other than 0 and 2 change nothing.
        if (info instanceof DrawerItem) {

            DrawerItem item = (DrawerItem) info;
            if (item.getOrder() == 0) {
                // Recommended apps or games get Detail and Hide; other order-0 items also get
                // Uninstall unless isWebAppShortcut is true.
                boolean isEmptyItem = ((DrawerSpecialItem) info).isRecommendApp() || ((DrawerSpecialItem) info).isRecommendGame();
                if(isEmptyItem){
                    setVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE,
                            View.GONE, View.GONE);
                }else{
                    boolean isWebAppShortcut = isWebAppShortcut(info);
                    setVisibilities(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE,
                            isWebAppShortcut ? View.GONE : View.VISIBLE, View.GONE);
                }
            } else if (item.getOrder() == 2) {
                // Within order 2, type 6 gets Hide only, and every other type gets Delete only.
                if (item.getType() == 6) {
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE,
                            View.GONE, View.GONE);
                } else {
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                            View.GONE, View.GONE);
                }
            }
        } else {
            // Outside the drawer, the checks run top to bottom and the first match wins, so
            // itemType 0 is tested before the folder and widget checks. Type 0 gets Replace,
            // Rename, Detail and Delete.
            if (info.itemType == 0) {
                setVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
                        View.GONE, View.GONE, View.GONE);
            } else if(info instanceof FolderInfo
                    && (info.itemType == 2029 || info.itemType == 2030)){
                setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,
                        View.GONE, View.GONE, View.GONE);
            } else if (info instanceof FolderInfo && info.itemType != 2029) {
                setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,
                        View.GONE, View.GONE, View.GONE);
            } else if (info.itemType == 1) {
                // Replace is shown only for types 0 and 1, and startIconReplace casts selectedItem
                // to ShortcutInfo, so these items must be shortcuts.
                setVisibilities(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,
                        View.GONE, View.GONE);
            } else if (info.itemType == 2015) {
                setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,
                        View.GONE, View.GONE, View.GONE);
            } else if (info.itemType == 2026) {
                // Type 2026 shows Rename alone, without Delete.
                setVisibilities(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE,
                        View.GONE, View.GONE, View.GONE);
            } else if (info instanceof WidgetInfo || info.itemType == 4) {
                // Widgets and type 4 get the change-style label. Type 2025 adds Style to Resize
                // and Delete; 2024 adds Deep clean, the only type cleanItem acts on; 2035 keeps
                // Delete alone.
                styleView.setText(R.string.popup_change_style);
                if (info.itemType == 2025)
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
                            View.GONE, View.GONE, View.GONE);
                else if(info.itemType == 2024)
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE,
                            View.GONE, View.GONE, View.VISIBLE);
                else if(info.itemType == 2035)
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,
                            View.GONE, View.GONE, View.GONE);
                else
                    setVisibilities(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE,
                            View.GONE, View.GONE, View.GONE);

            } else if (info instanceof IconTypedItem || info.itemType == 2012) {
                // All remaining items, icon-typed or not, get Delete only.
                setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,
                        View.GONE, View.GONE, View.GONE);
            } else {
                setVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,
                        View.GONE, View.GONE, View.GONE);
            }
        }
    }

    private void setVisibilities(int replaceVisibility, int renameVisibility, int detailVisibility,
                                 int resizeVisibility, int deleteVisibility, int changeStyle, int hideVisibility,
                                 int uninstallVisibility, int deepVisibility) {

        // Hide stays GONE unless the user preference allows it in this menu, whatever the caller
        // passed. In the dock bar, Rename is forced to GONE, and renameItem has no dock-bar
        // branch.
        int shownHideVisibility = View.GONE;
        if(parentView instanceof MagicDockbar) {
            renameVisibility = View.GONE;
        }
        if (LauncherPrefs.getInstance().isShowHideItemInShortcutMenu()) { //控制是否显示隐藏item
            shownHideVisibility = hideVisibility;
        }

        // This relies on View.VISIBLE being 0 and View.GONE being 8: the sum divided by 8 is the
        // number of GONE entries among the first eight, so the result counts the visible ones,
        // with Deep clean left out. Example: itemType 0 on the workspace with the Hide preference
        // off leaves four entries GONE, so 8 - 32/8 = 4; in the dock bar Rename also turns GONE,
        // giving 3.
        visibleCount = 8 - (replaceVisibility + renameVisibility + detailVisibility + resizeVisibility + deleteVisibility
                + changeStyle + shownHideVisibility + uninstallVisibility) / 8;
        replaceView.setVisibility(replaceVisibility);
        renameView.setVisibility(renameVisibility);
        detailView.setVisibility(detailVisibility);
        resizeView.setVisibility(resizeVisibility);
        deleteView.setVisibility(deleteVisibility);
        styleView.setVisibility(changeStyle);
        hideView.setVisibility(shownHideVisibility);
        uninstallView.setVisibility(uninstallVisibility);
        deepCl.setVisibility(deepVisibility);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Each case then reports event 14070304 with a
        // label from 1 to 9 naming the entry, and then runs its action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.popup_replace:
                //替换图标
                StatisticsReporter.submitEventLabel(launcher, 14070304, "1");
                replaceIcon();
                break;
            case R.id.popup_rename:
                //重命名
                StatisticsReporter.submitEventLabel(launcher, 14070304, "2");
                renameItem();
                break;
            case R.id.popup_detail:
                //详情
                StatisticsReporter.submitEventLabel(launcher, 14070304, "3");
                openAppDetail();
                break;
            case R.id.popup_deep_clean:
                //深度清理
                StatisticsReporter.submitEventLabel(launcher, 59071206, "ca");
                // Deep clean reports an extra event with its own label before the shared menu
                // event.
                StatisticsReporter.submitEventLabel(launcher, 14070304, "9");
                cleanItem();
                break;
            case R.id.popup_style:
                //样式
                StatisticsReporter.submitEventLabel(launcher, 14070304, "6");
                changeStyle();
                break;
            case R.id.popup_resize:
                //缩放
                StatisticsReporter.submitEventLabel(launcher, 14070304, "4");
                resizeItem();
                break;
            case R.id.popup_delete:
                //移除
                StatisticsReporter.submitEventLabel(launcher, 14070304, "5");
                deleteItem();
                break;
            case R.id.popup_hide:
                //隐藏
                Toast.makeText(v.getContext(), R.string.popup_hide_toast, Toast.LENGTH_SHORT).show();
                StatisticsReporter.submitEventLabel(launcher, 14070304, "7");
                hideItem();
                break;
            case R.id.popup_uninstall:
                //卸载
                StatisticsReporter.submitEventLabel(launcher, 14070304, "8");
                uninstallItem();
                break;
            default:
                break;
        }
    }

    private void uninstallItem(){
        // Acts only on drawer special items, and only while the drawer view exists; the drawer
        // view carries out the deletion.
        if(selectedItem != null && selectedItem instanceof DrawerSpecialItem){
            DrawerMainView drawerView = (DrawerMainView)((Launcher)launcher).getDrawerView();
            if(drawerView != null){
                drawerView.deleteApp((ShortcutInfo)selectedItem);
            }
        }
    }

    @Override
    protected void updateWidth() {
        super.updateWidth();
        // With two or fewer visible entries, the base width is replaced by 1.3 times the per-entry
        // dimension for each entry. For example, a 100 px dimension and 2 entries give 130 * 2 =
        // 260 px.
        if(visibleCount<=2) {
            int popShortcutWidth = (int)launcher.getResources().getDimension(com.baidu.dx.notify.R.dimen.popshortcut_menu_width);
            int minWidth = (int)(popShortcutWidth*1.3f);
            popupWindow.setWidth(minWidth*visibleCount);
        }
    }

    private void cleanItem() {
        // Only the type-2024 widget starts the cleaner, matching the one item type for which
        // updateForItem shows Deep clean.
        if (targetItem != null && targetItem instanceof WidgetInfo) {
            if (targetItem.itemType == 2024) {
                CleanerHelper.startClean(launcher);
            }
        }
    }

    /**
     * 隐藏
     */
    private void hideItem() {
        // Every path needs the drawer view; without it, or when neither a shortcut nor a drawer
        // folder is selected, nothing happens. Each path fades the anchor view to alpha 0 over 300
        // ms and leaves the actual removal to the listener's onAnimationEnd.
        Launcher launcher = (Launcher)this.launcher;
        DrawerMainView drawerView = (DrawerMainView)launcher.getDrawerView();
        if(drawerView != null && selectedItem != null && selectedItem instanceof ShortcutInfo){
            //隐藏快捷方式
            if (this.parentView instanceof FolderView) {
                // Inside an open folder, the item comes from the view holder tagged on the anchor
                // view rather than from selectedItem, and it is passed to
                // FolderRemoveAnimListener's constructor.
                CommonViewHolder holder = (CommonViewHolder) anchorView
                        .getTag(com.baidu.dx.notify.R.id.common_view_holder);
                ShortcutInfo item = (ShortcutInfo) holder.item;
                if (item instanceof ShortcutInfo) {
                    AnimationHelper.animateAlpha(anchorView, 300, 0.0f, new FolderRemoveAnimListener(this, item, launcher));
                }
            } else {
                AnimationHelper.animateAlpha(anchorView, 300, 0.0f, new DrawerAppRemoveAnimListener(this, drawerView));
            }
        } else if(drawerView != null && selectedItem != null && selectedItem instanceof DrawerFolderItem){
            //隐藏文件夹
            AnimationHelper.animateAlpha(anchorView, 300, 0.0f, new DrawerFolderRemoveAnimListener(this, drawerView));
        }
    }

    /**
     * Returns a single DrawerRefreshListener per menu, created on the first call, so
     * FolderRemoveAnimListener hands the same instance to the open folder each time.
     */
    final FolderInfo.FolderListener getFolderListener() {
        if(folderListener == null) {
            folderListener = new DrawerRefreshListener(this);
        }
        return folderListener;
    }
    /**
     * 缩放
     */
    private void resizeItem() {
        // Only widgets can be resized; the launcher's resize helper works on the anchor view.
        if (targetItem != null && targetItem instanceof WidgetInfo) {
            launcher.resizeHelper.startResize(anchorView);
        }

    }

    /**
     * 移除
     */
    private void deleteItem() {
        // Removal depends on the container the menu opened from: workspace, dock bar, open folder
        // or drawer. Any other container, or a null anchor view, does nothing.
        if (anchorView != null) {

            if (this.parentView instanceof Workspace) {

                ItemInfo item = (ItemInfo) anchorView.getTag();
                // A folder with contents goes through the delete dialog instead of being removed
                // here; icon-typed items and one-key shortcuts are handed to ItemDeleteHelper.
                if (item instanceof FolderInfo && (((FolderInfo) item).getItemCount() > 0)) {
                    FolderDialogHelper.showDeleteDialog((Launcher) launcher, (FolderInfo) item, 1);
                } else if (item instanceof IconTypedItem) {

                    //替换图标 删除
                    ItemDeleteHelper.deleteItem((IconTypedItem) item, container, anchorView);
                } else if (ItemDeleteHelper.isOneKeyShortcut(item)) {
                    ItemDeleteHelper.confirmDelete((Launcher) launcher, container, anchorView, item);
                } else {
                    // The cell layout is looked up by the item's screen index, so item.screen must
                    // match the workspace child that holds the anchor view.
                    CellLayout parent = (CellLayout) ((Workspace) this.parentView).getChildAt(item.screen);
                    parent.removeView(anchorView);

                    // Empty folders use the folder delete. Widgets go through
                    // CustomItemHelper.removeCustomItem first, and then every non-folder item's
                    // row is deleted.
                    if (item instanceof FolderInfo && !(((FolderInfo) item).getItemCount() > 0)) {
                        LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) item);
                    } else {
                        if (item instanceof WidgetInfo) {
                            CustomItemHelper.removeCustomItem((Launcher) launcher, item, anchorView);
                        }
                        LauncherModel.deleteItemFromDatabase(launcher, item);
                    }

                    // FolderManager is told about the removal by item id, on both the folder and
                    // non-folder paths.
                    FolderManager.getInstance().onItemRemoved(item.id, 1);
                }

            } else if (this.parentView instanceof MagicDockbar) {
                ItemInfo item = (ItemInfo) anchorView.getTag();
                MagicDockbar dockbar = (MagicDockbar) this.parentView;
                // In the dock bar, a shortcut is removed at once. A non-empty folder gets the
                // dialog, and an empty one is removed, deleted and reported to FolderManager as on
                // the workspace; other item kinds are left alone.
                if (item instanceof ShortcutInfo) {
                    dockbar.removeItemView(anchorView);
                    LauncherModel.deleteItemFromDatabase(launcher, item);

                } else if (item instanceof FolderInfo) {
                    if ((((FolderInfo) item).getItemCount() > 0)) {
                        FolderDialogHelper.showDeleteDialog((Launcher) launcher, (FolderInfo) item, 1);
                    } else {
                        dockbar.removeItemView(anchorView);
                        LauncherModel.deleteFolderFromDatabase(launcher, (FolderInfo) item);
                        FolderManager.getInstance().onItemRemoved(item.id, 1);
                    }
                }
            } else if (this.parentView instanceof FolderView) {
                // Recommended apps or games fade out, and FolderItemRemoveAnimListener finishes
                // their removal. Other shortcuts are removed synchronously below.
                CommonViewHolder holder = (CommonViewHolder) anchorView.getTag(com.baidu.dx.notify.R.id.common_view_holder);
                ItemInfo item = (ItemInfo) holder.item;
                FolderView parentView = (FolderView) this.parentView;
                if (item instanceof DrawerSpecialItem && (((DrawerSpecialItem) item).isRecommendApp() || ((DrawerSpecialItem) item).isRecommendGame())) {
                    AnimationHelper.animateAlpha(anchorView, 300, 0.0f, new FolderItemRemoveAnimListener(this, parentView, (DrawerSpecialItem) item));
                } else if (item instanceof ShortcutInfo) {
                    parentView.getFolderInfo().removeItem((ShortcutInfo) item);
                    // get(0) requires at least one entry in the sliding view's data list; that
                    // first entry's list is refilled from the folder's current contents.
                    CommonSlidingItem commonSlidingItem = parentView.getCommonSlidingView().getDataList().get(0);
                    List list = commonSlidingItem.getDataList();
                    list.clear();
                    list.addAll(parentView.getFolderInfo().contents);
                    int style = LauncherSettings.getInstance().getFolderStyle();
                    // The add-more entry is appended only with folder style 2 and when
                    // hasAppInFolder is false.
                    if (style == 2 && !hasAppInFolder(parentView.getFolderInfo())) {
                        list.add(parentView.getCommonSlidingView().createAddMoreView());
                    }
                    parentView.getCommonSlidingView().refreshPages();
                    // The database row is deleted after the pages have been refreshed from the
                    // in-memory folder contents.
                    LauncherModel.deleteItemFromDatabase(launcher, item);
                    // 文件夹内只剩一项时
                    if (parentView.getFolderInfo().getItemCount() <= 1) {
                        ((Launcher) launcher).getOpenFolder().exitRenameMode();
                        parentView.getFolderInfo().clearContents();
                    }
                }
            } else if (this.parentView instanceof DrawerSlidingView) {
                // In the drawer, folders are removed directly. Recommended apps or games fade out
                // first and DrawerItemRemoveAnimListener finishes the job, while other special
                // items are removed and the drawer refreshed at once. Other drawer item kinds are
                // ignored.
                ItemInfo item = (ItemInfo) ((CommonViewHolder) anchorView.getTag(com.baidu.dx.notify.R.id.common_view_holder)).item;
                DrawerMainView drawerView = (DrawerMainView) ((Launcher) launcher).getDrawerView();
                if (drawerView != null) {
                    if (item instanceof DrawerFolderItem) {
                        drawerView.removeFolder((FolderInfo)item);
                    } else if (item instanceof DrawerSpecialItem) {
                        DrawerSpecialItem shortcutInfo = (DrawerSpecialItem)item;
                        if (shortcutInfo.isRecommendApp() || shortcutInfo.isRecommendGame()) {
                            AnimationHelper.animateAlpha(anchorView, 300, 0.0f, new DrawerItemRemoveAnimListener(this, drawerView, shortcutInfo));
                        } else {
                            drawerView.removeAppAndRefresh((ShortcutInfo) shortcutInfo);
                        }
                    }
                }
            }
        }
    }



    /**
     * 重命名，设置文字标题
     */
    private void renameItem() {
        // The request code, which comes back with the result to the launcher activity, marks what
        // was renamed: 105 for a workspace shortcut, 103 for a workspace folder, 106 for a
        // shortcut inside a folder. Other containers do nothing.
        if (this.selectedItem != null) {
            if (this.parentView instanceof Workspace) {
                if (this.selectedItem instanceof ShortcutInfo) {
                    // 重命名快捷方式
                    ShortcutInfo sherItem = (ShortcutInfo) this.selectedItem;
                    startRename(sherItem.id, sherItem.title, 105);

                } else if (this.selectedItem instanceof FolderInfo) {

                    // 重命名文件夹
                    FolderInfo folderItem = (FolderInfo) anchorView.getTag();
                    // The folder case reads the folder from the anchor view's tag, not from
                    // selectedItem.
                    startRename(folderItem.id, folderItem.title, 103);
                }
            } else if (this.parentView instanceof FolderView) {

                if (this.selectedItem instanceof ShortcutInfo) {
                    // 重命名文件夹内快捷方式
                    ShortcutInfo sherItem = (ShortcutInfo) this.selectedItem;
                    startRename(sherItem.id, sherItem.title, 106);
                }

            }
        }
    }

    /**
     * 更改样式
     */
    private void changeStyle() {
        // Only two targets do anything: the type-2025 widget opens the wallpaper style screen by
        // class name, and a folder opens the style dialog. Other widgets are ignored.
        if (targetItem != null) {
            if (targetItem instanceof WidgetInfo) {
                if (targetItem.itemType == 2025) {
                    //更改壁纸样式
                    Intent intent = new Intent();
                    intent.setClassName(launcher, "com.nd.hilauncherdev.wallpaper.swapwallpaper.WallpaperStyleActivity");
                    ActivityHelper.startActivitySafely(launcher, intent);

                }

            } else if (targetItem instanceof FolderInfo) {
                // 更改文件夹样式
                showStyleDialog();
            }
        }

    }

    /**
     * 弹出文件夹样式选择dialog
     */
    private void showStyleDialog() {
        LayoutInflater inflater = launcher.getLayoutInflater();
        // The dialog body is built from two parallel string arrays, display names and their
        // values, bound through an OptionAdapter under the settings_personal_folder_style key.
        RelativeLayout styleListview = (RelativeLayout) inflater.inflate(R.layout.setting_screen_effects_layout, null);
        ListView listView = (ListView) styleListview.findViewById(R.id.setting_screen_effects_layout_listview);
        Button btn = (Button) styleListview.findViewById(R.id.setting_screen_effects_layout_button);
        // The close button's listener, and the item-click listener added after the dialog exists,
        // both receive this menu rather than the dialog.
        btn.setOnClickListener(new StyleDialogCloseListener(this));

        String[] name = launcher.getResources().getStringArray(
                R.array.settings_personal_folder_style_array);
        String[] drawable = launcher.getResources().getStringArray(
                R.array.settings_personal_folder_style_value);
        styleAdapter = new OptionAdapter(launcher, name, drawable,
                R.layout.setting_screen_effects_item, "settings_personal_folder_style");
        listView.setAdapter(styleAdapter);
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(launcher);
        builder.setTitle(R.string.settings_personal_folder_style);
        builder.setView(styleListview);

        dialog = builder.create();
        styleAdapter.applyDialogSize(dialog, launcher, null, 200);
        listView.setOnItemClickListener(new StyleItemClickListener(this));

    }

    /**
     * 开始重命名activity
     */
    private void startRename(long id, CharSequence title, int requestCode) {
        Intent intent;
        // FolderRenameActivity is the one rename screen, for folders (103) and shortcuts alike; it
        // gets the name and id extras and returns them.
        if (requestCode == 103) {
            intent = new Intent(launcher, FolderRenameActivity.class);
        } else {
            intent = new Intent(launcher, FolderRenameActivity.class);
        }
        intent.putExtra("name", title);
        intent.putExtra("id", id);
        ActivityHelper.startActivityForResultSafely(launcher, intent, requestCode);

        // The zoom transition is set right after the start call so that it applies to the rename
        // screen being opened.
        launcher.overridePendingTransition(R.anim.zoom_enter_activity, 0);
    }

    /**
     * 替换图标
     */
    private void replaceIcon() {
        if (selectedItem != null) {
            if (parentView instanceof Workspace) {
                // Request code 11 is shared by the workspace and the dock bar, and 12 is used for
                // open folders; Replace from any other container, including the drawer, does
                // nothing.
                startIconReplace(11);
            } else if (parentView instanceof FolderView) {
                startIconReplace(12);
            } else if (parentView instanceof MagicDockbar) {
                startIconReplace(11);
            }

        }
    }

    /**
     * 跳转到图标替换界面
     */
    private void startIconReplace(int requestCode) {
        // selectedItem must be a ShortcutInfo here; Replace is shown only for item types 0 and 1.
        ShortcutInfo typeItem = (ShortcutInfo) selectedItem;
        Intent intent = new Intent(launcher, IconReplaceActivity.class);
        intent.putExtra("itemType", typeItem.itemType);
        intent.putExtra("intent", typeItem.intent);
        intent.putExtra("name", typeItem.title);
        intent.putExtra("_id", typeItem.id);
        ((Launcher) launcher).setClickView(anchorView); // the icon the result lands on, also inside a folder
        launcher.startActivityForResult(intent, requestCode);

    }

    /**
     * 应用详情
     */
    private void openAppDetail() {
        if (selectedItem != null && selectedItem instanceof ShortcutInfo) {
            // Requires a non-null componentName on the shortcut; only the package name is passed
            // to the detail screen.
            String pkgName = ((ShortcutInfo) selectedItem).componentName.getPackageName();
            IntentUtils.showAppDetail(launcher, pkgName);
        }
    }

    public static boolean isSpecialItem(ItemInfo item) {
        // Decides on itemType alone: 2 or 3 counts as special.
        return item.itemType == 2 || item.itemType == 3;
    }

    public boolean hasAppInFolder(FolderInfo info) {
        // True only when the folder's opened view exists and is tagged with an IconTypedItem.
        // Callers append the add-more entry only when this is false.
        if (info.getOpenedView() != null && info.getOpenedView().getTag() instanceof IconTypedItem) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemPlaced(CellLayout.CellHolder cellParent, View anchor, ItemContainer container) {
        // The popup is focusable while an item is placed and non-focusable after release; both
        // hooks skip the change while popupWindow is null.
        super.onItemPlaced(cellParent, anchor, container);
        if(popupWindow != null)
            popupWindow.setFocusable(true);
    }

    @Override
    public void onItemReleased() {
        super.onItemReleased();
        if(popupWindow != null)
            popupWindow.setFocusable(false);
    }
}
