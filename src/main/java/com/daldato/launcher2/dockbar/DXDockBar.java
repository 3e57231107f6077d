/*
 * An abstract horizontal dock of launcher items that is a long-click listener, drag source and
 * drop target. Many of its drag hooks are empty and acceptDrop refuses everything, so subclasses
 * supply the real drag behavior. Each child view carries an ItemInfo tag, and the dock keeps the
 * tags' cellX and container in step with child order, handing the new order to a background task.
 * It also drops children and folder entries of removed apps, sets badge text on matching shortcuts
 * and folders, sizes items to the screen width and offers two orderings that place the all-apps
 * item by rule. setLauncher must come before touches, long clicks, removals or badge updates,
 * because they all read the launcher.
 */
package com.daldato.launcher2.dockbar;

import com.daldato.launcher2.config.ServerEnvironment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.config.LauncherConfig;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.folder.DXFolderIconDockbar;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.FolderIcon2;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.FolderInfo2;
import com.daldato.launcher2.folder.LiveFolderInfo;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.workspace.AbsWorkspace;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;

public abstract class DXDockBar extends LinearLayout implements View.OnLongClickListener,
        DragSource, DropTarget {

    /**
     * Fetched on the first computeItemWidth call and reused after that.
     */
    protected WindowManager windowManager = null;

    /**
     * Recorded on ACTION_DOWN in onInterceptTouchEvent.
     */
    int touchDownX;

    int touchDownY;

    AbsWorkspace workspace;

    /**
     * 0 hides the left-top badges and 1 shows them; setMode changes it.
     */
    public int displayMode = 0;

    Launcher launcher;

    DragController dragController;

    /**
     * While false, the start of a drag renumbers the items before onDragShow runs.
     */
    boolean layoutPending = false;

    public HandleView allAppsHandle;

    MirrorView allAppsMirror;

    View allAppsChild;

    public int maxItems;

    int dragIndex = -1;

    View placeholderView;

    public DXDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setDrawingCacheEnabled(true);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long click on the dock bar itself is consumed with no action; only its child views are
        // handled.
        if (!(v instanceof DXDockBar)) {
            if (launcher.isPopupShowing()) {
                launcher.dismissPopup(false);
            }

            // With long-click editing allowed and edit mode off, the press enters edit mode
            // instead of acting on the item.
            if (!launcher.isEditMode() && AppPrefs.isLongClickEditEnabled(launcher)) {
                launcher.enterEditMode(0);
            } else {
                // The dock's own tag is set on ACTION_DOWN and cleared on UP or CANCEL by
                // onInterceptTouchEvent. A null tag therefore means the touch already ended, and
                // the item press is skipped.
                if (!launcher.isAllAppsVisible() && !launcher.isEditMode() && getTag() != null) {
                    onLongPressItem(v);
                }

                // Clearing the tag means another long click without a fresh ACTION_DOWN does
                // nothing.
                setTag(null);
            }
        }
        return true;
    }

    protected void onLongPressItem(View v) {

    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setWorspace(AbsWorkspace workspace) {
        this.workspace = workspace;
    }

    public void onItemsAdded(ArrayList items) {

    }

    /**
     * Call this after inflation, since it looks up children by id. The all-apps child gets a
     * synthetic tag with itemType 5 and container -200: indexOfAllApps finds it by that type, and
     * refreshItemOrder numbers it like any other dock item.
     */
    public void initViews() {
        allAppsHandle = (HandleView)findViewById(R.id.all_apps_button);
        allAppsMirror = (MirrorView)findViewById(R.id.all_apps_mirror);

        setupMirror();

        allAppsChild = findViewById(R.id.all_apps_child);
        ItemInfo biAllAPps = new ItemInfo();
        biAllAPps.itemType = 5;
        biAllAPps.container = -200L;
        allAppsChild.setTag(biAllAPps);
    }

    private void setupMirror() {
        // The mirror draws the handle as its source, using the alpha pair 50 and 0.
        allAppsMirror.setSourceView(allAppsHandle);
        allAppsMirror.setAlphas(50, 0);
        allAppsMirror.invalidate();
        // Relayout requests from the handle run a MirrorUpdateRunnable bound to this dock.
        allAppsHandle.setRequestLayoutCallback(new MirrorUpdateRunnable(this));
    }

    public void setDragController(DragController dragger) {
        this.dragController = dragger;
    }

    public void onDragStateChanged(View dragView, boolean isDragging) {
        if (!isDragging) {
            onDragHide();
        } else {
            // Only a drag start renumbers the items; a drag end only calls onDragHide.
            if (!layoutPending) {
                refreshItemOrder();
                layoutPending = false;
            }
            onDragShow();
        }

    }

    public void onDragShow() {

    }

    public void onDragHide() {

    }

    public void onDragCancel() {

    }

    /** The folder open over the workspace, where a dock folder opens too; null when none is. */
    public Folder getOpenFolder2() {
        return launcher.workspace == null ? null : launcher.workspace.getOpenFolder2();
    }

    /** A drag that started on the dock ended; the dock lays out its slots again. */
    public void onDropCompleted(View target, boolean success) {
        requestLayout();
    }

    public void onDragFinish() {

    }

    @Override
    public void onDragEnter(DragSource dropTarget, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    /**
     * Each tagged child gets a cellX equal to its child index and the dock container -200.
     * Untagged children still take up an index. For children [A, untagged, B], A gets cellX 0 and
     * B gets cellX 2. The new order then goes to TaskExecutor as a RefreshOrderTask holding the
     * child count.
     */
    public void refreshItemOrder() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ItemInfo info = (ItemInfo)getChildAt(i).getTag();
            if (info != null) {
                info.cellX = i;
                info.container = -200L;
            }
        }
        TaskExecutor.execute(new RefreshOrderTask(this, count));
    }

    @Override
    public void onDragOver(DragSource dropTarget, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    @Override
    public void onDragExit(DragSource fromView, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    protected int indexOfPosition(int position) {
        // -1 means no index; subclasses that lay out slots override this.
        return -1;
    }

    @Override
    public void onDragLeave(DragSource dropTarget, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {

    }

    public void onItemAttached(int index, View child, int direction) {

    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {

    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // The base dock refuses every drop.
        return false;
    }

    boolean isDragEnabled() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        final int x = (int)ev.getX();
        final int y = (int)ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = Math.abs(y - touchDownY);
                if (deltaY > 50 && launcher.state != 0) {
                }
                break;
        }
        // This tag is what onLongClick checks to tell that the touch is still down.
        if (action == MotionEvent.ACTION_DOWN) {
            setTag(new Object());
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            setTag(null);
        }
        // The dock only observes the gesture; whether to intercept is left to LinearLayout.
        return super.onInterceptTouchEvent(ev);
    }

    public void showLeftTopBadges() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only DXDockBarItem children have the left-top badge; other children are skipped.
            if (child instanceof DXDockBarItem) {
                ((DXDockBarItem)child).setLeftTopVisible(VISIBLE);
            }
        }
    }

    public void hideLeftTopBadges() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof DXDockBarItem) {
                ((DXDockBarItem)child).setLeftTopVisible(GONE);
            }
        }
    }

    /**
     * Each entry in infos is cast to AppInfo. Dock children match a removed app in four ways: an
     * AppInfo by component class and package, a ShortcutInfo by its intent's component class and
     * package, a FolderInfo's entries by package alone, and a LiveFolderInfo by the package of the
     * provider behind its URI.
     */
    public void removeItems(ArrayList infos) {

        final int N = infos.size();

        final ArrayList childrenToRemove = new ArrayList();

        final PackageManager packageManager = getContext().getPackageManager();

        // Shared by every folder and every removed app: once any folder entry matches, it stays
        // true for the rest of the scan.
        boolean removedShortcut = false;

        for (int i = 0; i < N; ++i) {
            final AppInfo appInfo = (AppInfo)infos.get(i);
            final int childCount = getChildCount();
            for (int j = 0; j < childCount; ++j) {
                final View view = getChildAt(j);
                Object tag = view.getTag();

                if (tag instanceof AppInfo) {
                    final AppInfo info = (AppInfo)tag;
                    if (info.componentName.getClassName().equals(appInfo.componentName.getClassName())
                            && info.componentName.getPackageName().equals(appInfo.componentName.getPackageName())) {
                        childrenToRemove.add(view);
                    }
                } else if (tag instanceof ShortcutInfo) {
                    final ShortcutInfo info = (ShortcutInfo)tag;

                    if (info != null && info.intent != null && info.intent.getComponent() != null) {
                        if (info.intent.getComponent().getClassName().equals(appInfo.componentName.getClassName())
                                && info.intent.getComponent().getPackageName()
                                        .equals(appInfo.componentName.getPackageName())) {
                            childrenToRemove.add(view);
                        }
                    }
                } else if (tag instanceof FolderInfo) {
                    final FolderInfo info = (FolderInfo)tag;
                    final ArrayList contents = info.contents;

                    final int contentsCount = contents.size();
                    final ArrayList appsToRemoveFromFolder = new ArrayList(1);

                    for (int k = 0; k < contentsCount; ++k) {
                        final ShortcutInfo folderItem = (ShortcutInfo)contents.get(k);
                        final Intent intent = folderItem.intent;
                        final ComponentName name = intent.getComponent();
                        // By operator precedence, an entry qualifies if it is an application, or
                        // if its intent is MAIN and names a component. It then matches on package
                        // alone, so every activity of the removed package leaves the folder.
                        if (folderItem.isApplication() || Intent.ACTION_MAIN.equals(intent.getAction())
                                && name != null) {
                            if (appInfo.componentName.getPackageName().equals(name.getPackageName())) {
                                appsToRemoveFromFolder.add(folderItem);
                                // Folder entries are deleted from the model right away, but the
                                // folder's dock view stays.
                                LauncherModel.deleteWorkspaceItem(launcher, folderItem);
                                removedShortcut = true;
                            }
                        }
                    }

                    // Because the flag is shared, folders visited after the first match also take
                    // this branch. Their removal list is empty, so they only redraw their icon.
                    if (removedShortcut) {
                        contents.removeAll(appsToRemoveFromFolder);
                        // A dock child tagged with FolderInfo is assumed to be a
                        // DXFolderIconDockbar.
                        DXFolderIconDockbar fi = (DXFolderIconDockbar)view;
                        fi.refreshIcon();
                    }

                } else if (tag instanceof LiveFolderInfo) {
                    LiveFolderInfo liveInfo = (LiveFolderInfo)tag;
                    ProviderInfo providerInfo = packageManager.resolveContentProvider(
                            liveInfo.uri.getAuthority(), 0);

                    // If the provider no longer resolves, providerInfo is null and the live folder
                    // stays.
                    if (providerInfo != null
                            && appInfo.componentName.getPackageName().equals(providerInfo.packageName)) {
                        LauncherModel.deleteWorkspaceItem(launcher, liveInfo);
                        childrenToRemove.add(view);
                    }
                }
            }
        }

        if (removedShortcut) {
            // An open folder is refreshed so it stops showing the removed entries.
            final Folder folder = launcher.workspace.getOpenFolder2();
            if (folder != null) {
                folder.refreshContent();
            }
        }

        // With nothing to remove, the item order is left untouched.
        if (childrenToRemove.isEmpty()) {
            return;
        }

        int length = childrenToRemove.size();
        for (int j = 0; j < length; ++j) {
            View child = (View)childrenToRemove.get(j);
            // A child matched by several removed apps is queued more than once. On later passes
            // its index is -1, so the view work is skipped, but the model deletion for its tag
            // runs again.
            int index = indexOfChild(child);
            if (index != -1) {
                removeView(child);
                // On the port dock, an add-item placeholder takes the freed slot, keeping the slot
                // count. Storing the index lets a later click fill that same slot.
                if (this instanceof DXPortDockBar) {
                    View view = launcher.inflateDockView(R.layout.dx_dock_bar_add_item, this);
                    DXDockbarAddItem item = (DXDockbarAddItem)view;
                    item.index = index;
                    addView(view, index);
                }
            }
            LauncherModel.deleteWorkspaceItem(launcher, (ItemInfo)child.getTag());
        }
        refreshItemOrder();
    }

    public void onItemsUpdated(ArrayList infos) {

    }

    public void setMode(int mode) {
        if (mode != displayMode) {
            // Only modes 0 and 1 change the badges; any other value is stored with the badges left
            // as they were.
            if (mode == 0) {
                hideLeftTopBadges();
            } else if (mode == 1) {
                showLeftTopBadges();
            }
            displayMode = mode;
        }
    }

    /**
     * dockbar folder icon refresh
     */
    public void refreshFolderIcons() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only DXFolderIconDockbar children are redrawn; other children are skipped.
            if (child instanceof DXFolderIconDockbar) {
                DXFolderIconDockbar icon = (DXFolderIconDockbar)child;
                FolderInfo2 folder = (FolderInfo2)child.getTag();
                icon.refreshFolderIcon();
            }
        }
    }

    /**
     * dockbar content
     * 
     * @param packageName
     * @param className
     * @param content
     */
    public void updateIconContent(String packageName, String className, String content) {
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.DXDockBar", "dockbar updateIconByContent," + "packageName="
                    + packageName + ",className=" + className + ",msg=" + content);
        }
        // Badges match by itemType. Type 0 needs a MAIN intent with a component whose package
        // matches; a null className matches every class. For example, ("com.x", null) badges every
        // MAIN app of com.x. If the package differs, the mms and contacts names instead ask the
        // launcher whether the item's component is an mms or contacts component. Types 1 and 1004
        // match only the named conversation or dialer shortcuts; type 1004 also checks iconKey.
        int count = getChildCount();
        View child;
        Object tag;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            tag = child.getTag();
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo)tag;
                Intent intent = info.intent;
                ComponentName componentName = intent.getComponent();
                if (info.itemType == 0
                        && Intent.ACTION_MAIN.equals(intent.getAction()) && componentName != null) {
                    if (packageName.equals(componentName.getPackageName())
                            && (className == null || className.equals(componentName.getClassName()))) {
                        // A matching child is assumed to be a DXDockBarItem.
                        DXDockBarItem item = (DXDockBarItem)child;
                        item.setBadgeText(content);
                    } else if ((packageName.equals("com.android.mms"))
                            && componentName != null) {
                        if (launcher.isMmsComponent(componentName.getPackageName(),
                                componentName.getClassName())) {
                            DXDockBarItem item = (DXDockBarItem)child;
                            item.setBadgeText(content);
                        }
                    } else if ((packageName.equals("com.android.contacts"))) {
                        if (launcher.isContactsComponent(componentName.getPackageName(),
                                componentName.getClassName())) {
                            DXDockBarItem item = (DXDockBarItem)child;
                            item.setBadgeText(content);
                        }
                    }
                } else if (info.itemType == 1) {
                    if (("com.android.mms".equals(packageName))
                            && ("com.android.mms.ui.ConversationList".equals(className))
                            && Intent.ACTION_MAIN.equals(intent.getAction())
                            && "vnd.android-dir/mms-sms".equals(intent.getType())) {

                        DXDockBarItem item = (DXDockBarItem)child;
                        item.setBadgeText(content);
                    } else if (("com.android.contacts".equals(packageName))
                            && ("com.android.contacts.DialtactsActivity"
                                    .equals(className))
                            && Intent.ACTION_DIAL.equals(intent.getAction())) {
                        DXDockBarItem item = (DXDockBarItem)child;
                        item.setBadgeText(content);
                    }
                } else if (info.itemType == 1004) {

                    if ("com.android.mms".equals(packageName)
                            && "com.android.mms.ui.ConversationList".equals(className)
                            && Intent.ACTION_MAIN.equals(intent.getAction())
                            && null != info.iconKey && info.iconKey.equals("com_android_mms")
                            && "vnd.android-dir/mms-sms".equals(intent.getType())) {

                        DXDockBarItem item = (DXDockBarItem)child;
                        item.setBadgeText(content);
                    } else if ("com.android.contacts".equals(packageName)
                            && "com.android.contacts.DialtactsActivity".equals(className)
                            && null != info.iconKey && info.iconKey.equals("com_android_contacts2")
                            && Intent.ACTION_DIAL.equals(intent.getAction())) {

                        DXDockBarItem item = (DXDockBarItem)child;
                        item.setBadgeText(content);
                    }

                }
            }
        }

    }

    /**
     * Update the sub badge of the folder icon.
     * 
     * @param content
     */
    public void updateFolderBadge(int content) {
        int count = getChildCount();
        View child;
        Object tag;
        // The count becomes text once for all folders, for example 3 becomes "3".
        final String contentString = String.valueOf(content);
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            tag = child.getTag();
            if (tag != null && tag instanceof ItemInfo) {
                ItemInfo info = (ItemInfo)tag;
                // Only children whose tag has itemType 40 get the badge, followed by an icon
                // redraw.
                if (info.itemType == 40) {
                    DXFolderIconDockbar dockbarFolderIcon = (DXFolderIconDockbar)child;
                    dockbarFolderIcon.setBadgeText(contentString);
                    dockbarFolderIcon.refreshIcon();
                }

            }

        }
    }

    public int computeItemWidth() {

        if (windowManager == null) {
            windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        int oldLeftMargin = 0;
        int oldRightMargin = 0;
        int leftPadding = 0;
        int rightPadding = 0;
        // The cast requires the dock to sit in a RelativeLayout.
        RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams)getLayoutParams();
        oldLeftMargin = oldParams.leftMargin;
        oldRightMargin = oldParams.rightMargin;
        leftPadding = getLeftPaddingOffset();
        rightPadding = getRightPaddingOffset();
        int width = windowManager.getDefaultDisplay().getWidth();

        int count = getChildCount();

        // Screen width, minus the dock's margins and padding offsets and one spacing per child, is
        // split evenly. With a width of 720, zero margins and padding, 5 children and a spacing of
        // 8, the result is (720-40)/5 = 136. The integer division drops any remainder, and with no
        // children it throws ArithmeticException.
        int computedItemWidth = (width - oldLeftMargin - oldRightMargin - leftPadding - rightPadding - count
                * DisplayUtils.itemSpacing())
                / count;
        return computedItemWidth;
    }

    /**
     * get the dockbar iteminfo in the dockbar
     */
    private ArrayList getItemInfos() {
        // Untagged children are skipped, so list positions can differ from child indices.
        ArrayList<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();
        int count = getChildCount();
        View child;
        Object tag;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            tag = child.getTag();
            if (tag instanceof ItemInfo) {
                ItemInfo itemInfo = (ItemInfo)tag;
                itemInfoList.add(itemInfo);
            }
        }
        return itemInfoList;
    }

    /**
     * get the ordered dockbar item in the dockbar
     */
    public ArrayList getOrderedItems() {
        boolean isAsianModel = AppPrefs.isUsingClassicalDockBar(getContext().getApplicationContext());
        ArrayList orderedItems;

        // When isUsingClassicalDockBar returns true this takes arrangeItemsSimple; otherwise it
        // takes arrangeItemsClassic.
        if (isAsianModel) {
            orderedItems = arrangeItemsSimple();
        } else {
            orderedItems = arrangeItemsClassic();
        }
        return orderedItems;
    }

    private ArrayList arrangeItemsClassic() {
        ArrayList<ItemInfo> itemInfoList = getItemInfos();
        if (itemInfoList.size() == 0) {
            return itemInfoList;
        }

        // The order comes from DockOrderComparator, not from child order.
        Collections.sort(itemInfoList, new DockOrderComparator());

        int allAppsIndex = indexOfAllApps(itemInfoList);

        int lastIdx = itemInfoList.size() - 1;
        int allAppsExpectedIdx;
        // All-apps stays put when at most two items sit on each side of it. With 5 items and
        // all-apps at index 2, lastIdx is 4 and 4-2=2, so it stays at 2.
        if (allAppsIndex <= 2 && (lastIdx - allAppsIndex) <= 2) { // 0 1 _ 3 4
            allAppsExpectedIdx = allAppsIndex;
        } else {
            // 0 1 A 3 4
            // 0 _ 2 3 A
            allAppsExpectedIdx = allAppsIndex > 2 ? 2 : (lastIdx - 2);
            ItemInfo inf = itemInfoList.remove(allAppsIndex);
            itemInfoList.add(allAppsExpectedIdx, inf);
        }

        for (int i = 0; i < itemInfoList.size(); i++) {
            ItemInfo itemInfo = itemInfoList.get(i);
            // The offset always gives the all-apps item cellX 2. In the 6-item case with all-apps
            // moved to index 3, cellX runs from -1 to 4.
            itemInfo.cellX = i + 2 - allAppsExpectedIdx;
        }
        return itemInfoList;
    }

    private ArrayList arrangeItemsSimple() {
        ArrayList<ItemInfo> itemInfoList = getItemInfos();
        if (itemInfoList.size() == 0) {
            return itemInfoList;
        }

        // All-apps moves to the end and the others keep their order: [A, All, B] becomes [A, B,
        // All] with cellX 0, 1, 2.
        ItemInfo inf = itemInfoList.remove(indexOfAllApps(itemInfoList));
        itemInfoList.add(inf);

        for (int i = 0; i < itemInfoList.size(); i++) {
            ItemInfo itemInfo = itemInfoList.get(i);
            itemInfo.cellX = i;
        }
        return itemInfoList;
    }

    private int indexOfAllApps(ArrayList<ItemInfo> l) {
        for (int i = 0; i < l.size(); i++) {
            // Returns the first item with itemType 5, or -1 if there is none.
            if (l.get(i).itemType == 5) {
                return i;
            }
        }
        return -1;
    }

    public static DXDockBar inflateDockBar(ViewGroup ui) {

        // The layout is chosen by the classical-dock preference and inflated into ui. The dock is
        // then found in ui by the id dock_bar.
        Context context = ui.getContext().getApplicationContext();
        int layoutId;
        if (AppPrefs.isUsingClassicalDockBar(context)) {
            layoutId = R.layout.dx_port_classic_dock_bar;
        } else {
            layoutId = R.layout.dx_port_dock_bar;
        }
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutId, ui);
        DXDockBar bar = (DXDockBar)ui.findViewById(R.id.dock_bar);

        return bar;
    }

    public void refreshOpenFolders() {
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            ItemInfo info = (ItemInfo)child.getTag();
            // Only children whose tag has itemType 2 are redrawn, as FolderIcon2; untagged
            // children are skipped.
            if (info != null && info.itemType == 2) {
                FolderIcon2 fi = (FolderIcon2)child;
                fi.refreshIcon();
            }
        }
    }

    public void showAllChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

}
