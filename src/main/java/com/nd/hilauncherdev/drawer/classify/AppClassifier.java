/*
 * Sorts the app drawer into folders automatically. startClassify shows a progress dialog and runs
 * ClassifyTask, which fills the static appList, calls classifyApps and puts the result into the
 * drawer's data list. showClassifyPreview then adds a bottom bar whose buttons either save that
 * layout (ApplyClassifyTask) or drop it (RestoreRefreshTask). classifyApps first tags apps with
 * AppClassification; collectGroups then lifts existing folders and their members out of appList,
 * and addClassifiedGroup fills or creates one folder per group. The auto-classify dialog can offer
 * an undo that restores the backup taken on apply.
 */
package com.nd.hilauncherdev.drawer.classify;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.drawer.item.DrawerFolderItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.recommend.AppUpgradeManager;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppClassifier {
    /**
     * Replaced whole by ClassifyTask on its worker thread with a map of group name to app count;
     * volatile makes the new map visible to other threads.
     */
    public static volatile HashMap classifyResult = new HashMap();
    /**
     * Working list shared by ClassifyTask, which fills it, classifyApps, which reshapes it in
     * place, and ApplyClassifyTask, which saves and clears it.
     */
    static List appList = new ArrayList(80);

    public static void showAutoClassifyDialog(DrawerMainView drawerView) {
        // A null view shows nothing; the restore button appears only when a backup exists, that
        // is, when its time is above 0.
        if (drawerView != null)
            buildAutoClassifyDialog(drawerView.getContext(), drawerView,
                    getAppZipModifiedTime() > 0L).show();
    }

    //分类前备份的时间，没有备份时为0
    public static long getAppZipModifiedTime() {
        return DrawerAppRemover.getBackupTime(LauncherPaths.getAppContext());
    }


    //分类后弹出预览
    public static void showClassifyPreview(DrawerMainView drawerView) {
        drawerView.scrollAndHideTools(4);
        Context context = drawerView.getContext();
        // The bar is inflated once and kept on the drawer view, but fresh listeners bound to the
        // current view and context are set on every call.
        if (drawerView.bottomContainer == null) {
            drawerView.bottomContainer = ((ViewGroup) View.inflate(context,
                    R.layout.app_classify_preview_bottom, null));
        }
        drawerView.bottomContainer.findViewById(R.id.use_result_now)
                .setOnClickListener(new UseResultClickListener(drawerView,context));
        drawerView.bottomContainer.findViewById(R.id.restore_result_now)
                .setOnClickListener(new RestoreResultClickListener(drawerView,context));

        FrameLayout dragLayer = drawerView.getLauncher().getContentLayout();
        int pos = dragLayer.indexOfChild(drawerView.bottomContainer);
        // On first show the bar is added to the drag layer at full width, bar height, at the
        // bottom. Later calls only make it visible.
        if (pos == -1) {
            FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.drawer_button_bar_height));
            lay.gravity = Gravity.BOTTOM;
            dragLayer.addView(drawerView.bottomContainer, lay);
        } else {
            drawerView.bottomContainer.setVisibility(View.VISIBLE);
        }
        drawerView.bottomContainer.startAnimation(
                AnimationUtils.loadAnimation(drawerView.getLauncher(), R.anim.popup_enter));
    }

    //对所有应用进行分类操作
    public static void startClassify(DrawerMainView drawerView) {
        Context context = drawerView.getContext();

        // When DrawerAppRemover reports nothing to classify, a toast says the result is current
        // and no task starts.
        if (!DrawerAppRemover.needsClassify(context)) {
            Toast.makeText(context, R.string.latest_classify_result, Toast.LENGTH_LONG).show();
            return;
        }
        // Created once per drawer view and shared with the restore and apply actions; not
        // cancelable, so the back key cannot dismiss it while the worker runs.
        if (drawerView.progressDialog == null) {
            drawerView.progressDialog = new ProgressDialog(context);
            drawerView.progressDialog.setCancelable(false);
        }

        drawerView.progressDialog.setMessage(context.getText(R.string.drawer_menu_classify_wait));
        drawerView.progressDialog.show();

        // Classification runs off the UI thread; ClassifyTask reports back through the drawer
        // handler.
        ThreadUtil.execute(new ClassifyTask(context, drawerView));
    }

    //分类
    static HashMap classifyApps(Context context, List appList) {
        HashMap result = new HashMap();
        // Null or empty input gives an empty map, which ClassifyTask then stores as
        // classifyResult.
        if ((appList == null) || (appList.isEmpty())) {
            return result;
        }
        TagCodeManager classifyManager = TagCodeManager.getInstance(context);
        HashMap tagCodeList = classifyManager.loadTagCodes(context);
        AppClassification classifyResult = new AppClassification();
        //对每个应用进行标签分类
        classifyResult.classify(context, tagCodeList, appList);
        tagCodeList.clear();

        // Runs after tagging, so AppClassification sees the list before collectGroups removes
        // folder records and folder members from it and appends the rebuilt titled folders at the
        // end.
        HashMap groupCache = collectGroups(context, appList);
        HashMap groups = classifyResult.getGroups();
        if (groups != null) {
            int i = 0;
            // Groups come in HashMap key order, so folder positions follow that order, not the key
            // values.
            Iterator iterator = groups.keySet().iterator();
            while (iterator.hasNext()) {
                int k = ((Integer) iterator.next()).intValue();
                // Id for a new folder, e.g. group key 3 gives 10003; unused when a folder of the
                // same name already exists, whose own id is kept.
                int folderId = 10000 + k;
                AppClassifyGroup appClassifyGroup = (AppClassifyGroup) groups.get(Integer.valueOf(k));
                if (appClassifyGroup == null) {
                    continue;
                }
                String groupName = appClassifyGroup.getName();
                int groupSize = appClassifyGroup.getApps().size();
                // Records the app count per group name, 0 for an empty group; a later group with
                // the same name overwrites the count.
                if (groupSize > 0) {
                    result.put(groupName, Integer.valueOf(groupSize));
                } else {
                    result.put(groupName, Integer.valueOf(0));
                }
                addClassifiedGroup(folderId, appClassifyGroup, appList, i, groupCache);
                // Advances for every non-null group, even an empty one that adds no folder, so
                // positions can skip; null groups skip without advancing.
                i++;
            }
        }
        return result;
    }

    /**
     * Apps are numbered from 0 in a new folder, or after the existing contents: with a cached
     * folder of 3 items and id 42, two new apps get positions 3 and 4 and folderId 42.
     */
    public static int addClassifiedGroup(int groupId, AppClassifyGroup appClassifyGroup, List List, int position, HashMap groupCache) {
        // A null group or list, or a group without apps, adds nothing.
        if ((appClassifyGroup == null) || (List == null)) {
            return 0;
        }
        List appList = appClassifyGroup.getApps();
        if ((appList == null) || (appList.isEmpty())) {
            return 0;
        }

        int i = 0;
        FolderInfo folerInfo = (FolderInfo) groupCache.get(appClassifyGroup.getName());
        // A new folder is top level (container 0) at the given position and is appended to List.
        if (folerInfo == null) {
            folerInfo = new DrawerFolderItem();
            folerInfo.title = appClassifyGroup.getName();
            folerInfo.container = 0L;
            folerInfo.position = position;
            folerInfo.id = groupId;
            List.add(folerInfo);
        } else {
            i = folerInfo.contents.size();
            groupId = (int) folerInfo.id;
        }
        for (int j = 0; j < appList.size(); j++) {
            final ShortcutInfo info = ((ClassifyApp) appList.get(j)).appInfo;
            info.position = i;
            info.folderId = groupId;
            i++;

            folerInfo.contents.add(info);
        }

        return 0;
    }

    /**
     * Pulls folder records and their members out of appList and rebuilds each folder as a
     * DrawerFolderItem keyed by id. It then appends every titled folder back to appList and maps
     * it by title. Items with itemKind 1 are folder records; other items go into the folder their
     * parentId names.
     */
    public static HashMap collectGroups(Context context, List appList) {
        HashMap groupCache = new HashMap();
        if (appList == null) {
            return groupCache;
        }
        SparseArray folderInfoList = new SparseArray();
        for (Iterator iterator = appList.iterator(); iterator.hasNext(); ) {
            DrawerSpecialItem slidingItem = (DrawerSpecialItem) iterator.next();
            FolderInfo folderInfo;
            if (slidingItem.itemKind == 1) {
                int folderId = (int) slidingItem.id;
                // Hidden folder records leave the list and build no folder.
                if (slidingItem.hiddenFlag == 1) {
                    iterator.remove();
                    continue;
                }
                folderInfo = (FolderInfo) folderInfoList.get(folderId);
                // The folder may already exist if a member came first; the record then fills in
                // its title, position and id.
                if (folderInfo == null) {
                    folderInfo = new DrawerFolderItem();
                    folderInfoList.put(folderId, folderInfo);
                }
                // A type 6 folder also takes AppUpgradeManager's drawer items as contents.
                if (slidingItem.type == 6) {
                    ((DrawerFolderItem) folderInfo).type = 6;
                    List upgradeList = AppUpgradeManager.getInstance().getDrawerItems(context, true);
                    if (upgradeList != null) {
                        ((DrawerFolderItem) folderInfo).addItems(upgradeList);
                        upgradeList.clear();
                    }
                }
                folderInfo.title = slidingItem.title;
                folderInfo.container = 0L;
                folderInfo.position = slidingItem.position;
                folderInfo.id = folderId;
                iterator.remove();
            } else {
                int groupId = (int) slidingItem.parentId;
                // Members leave the top level and live only in their folder's contents from here
                // on.
                if (groupId != 0) {
                    folderInfo = (FolderInfo) folderInfoList.get(groupId);
                    if (folderInfo == null) {
                        folderInfo = new DrawerFolderItem();
                        folderInfoList.put(groupId, folderInfo);
                    }
                    folderInfo.contents.add(slidingItem);
                    iterator.remove();
                } else {
                    // Only top-level items reach here; they stay in the list unless hidden.
                    if ((groupId != 0) || (slidingItem.hiddenFlag != 1))
                        continue;
                    iterator.remove();
                }
            }
        }
        // SparseArray iterates by ascending id, so folders are appended in id order. A folder seen
        // only through its members has no title and is skipped, so those members drop out of
        // appList too.
        for (int j = 0; j < folderInfoList.size(); j++) {
            FolderInfo folderInfo = (FolderInfo) folderInfoList.get(folderInfoList.keyAt(j));
            if (folderInfo.title == null) {
                continue;
            }
            appList.add(folderInfo);
            // Of two folders with the same title, the one with the higher id wins in the cache,
            // though both are in appList.
            groupCache.put(folderInfo.title.toString(), folderInfo);
        }

        return groupCache;
    }

    /**
     * enabled is true when a backup exists, and it adds the restore button.
     */
    private static CustomDialog buildAutoClassifyDialog(final Context context, final DrawerMainView drawerView, final boolean enabled) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
        builder.setTitle(R.string.drawer_menu_auto_app_classify).setMessage(R.string.app_assort_tip);
        builder.setPositiveButton(R.string.assort_now, new ClassifyNowListener(drawerView));
        //是否显示撤销按钮
        if (enabled) {
            builder.setNegativeButton(R.string.restore_now, new RestoreNowListener(context, drawerView));
        }
        final CustomDialog dialog = builder.create();
        // The dialog's content view is restyled after create: centered, its text replaced with
        // both tip strings on two lines, 1.5 line spacing, the assort icon above and a 14dp gap.
        TextView msgContentView = (TextView) dialog.findViewById(com.baidu.dx.notify.R.id.common_dialog_content);
        msgContentView.setGravity(Gravity.CENTER);
        msgContentView.setText(context.getString(R.string.app_assort_tip) + '\n' + context.getString(R.string.app_assort_tip2));
        msgContentView.setLineSpacing(0f, 1.5f);
        msgContentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.packageapp_assort, 0, 0);
        msgContentView.setCompoundDrawablePadding(DisplayUtils.dipToPx(context, 14.0F));

        return dialog;
    }

    /**
     * Confirm runs RestoreConfirmListener, which puts back the backup taken on apply; cancel uses
     * RestoreCancelListener.
     */
    static CustomDialog buildRestoreDialog(Context context, DrawerMainView drawerView) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context);
        builder.setTitle(R.string.restore_result_now).setMessage(R.string.restore_msg);

        builder.setPositiveButton(R.string.restore_now, new RestoreConfirmListener(drawerView,context));
        builder.setNegativeButton(R.string.classify_rollback_cancel, new RestoreCancelListener());

        return builder.create();
    }
}
