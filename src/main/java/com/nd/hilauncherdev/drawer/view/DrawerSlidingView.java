package com.nd.hilauncherdev.drawer.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.view.AppDrawerIconMaskTextView;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.framework.view.draggersliding.DragItem;
import com.nd.hilauncherdev.framework.view.draggersliding.data.DragGridBase;
import com.nd.hilauncherdev.framework.view.folderdraggersliding.FolderDraggerSlidingView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResult;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's pages of app and folder icons. Icons are dragged to other cells, into folders or
 * out to the home screen; in select mode taps choose icons, and the chosen ones are dragged
 * together.
 */
public class DrawerSlidingView extends FolderDraggerSlidingView {

    public Context context;
    /** The view that background work posts its results to. */
    public View contentView;
    public Handler handler = new Handler(Looper.getMainLooper());
    /** Shown while apps are being removed; made once and kept. */
    public ProgressDialog deleteProgressDialog;

    private DrawerMainView drawerMainView;
    private Launcher launcher;
    private DragGridBase drawerData;
    private AppDrawerIconMaskTextView.OnIconLoadedListener iconLoadedListener;
    private Object pendingSearchResult;
    private Object currentItem;
    private View focusedView;
    private int slideEffect;
    private int bottomOffset;
    private boolean slidingEnabled = true;
    private boolean selectMode;
    private boolean hideAppMode;
    private boolean animating;
    private boolean stackAnimating;
    private boolean open;
    private boolean scrolling;
    private final ArrayList<DragItem> selectedItems = new ArrayList<DragItem>();
    private final List<Object> movedItems = new ArrayList<Object>();

    public DrawerSlidingView(Context context) {
        super(context);
    }

    public DrawerSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        this.context = context;
        contentView = this;
    }

    public void setDrawerMainView(DrawerMainView drawerMainView) {
        this.drawerMainView = drawerMainView;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDrawerData(DragGridBase drawerData) {
        this.drawerData = drawerData;
    }

    /** The groups (sections) the drawer shows, in order. */
    public void setSections(List sections) {
        setDataList(sections);
    }

    public List getItems() {
        return getDataList();
    }

    public void setIconLoadedListener(AppDrawerIconMaskTextView.OnIconLoadedListener listener) {
        iconLoadedListener = listener;
    }

    public void setSlideEffect(int slideEffect) {
        this.slideEffect = slideEffect;
    }

    /** Room (px) kept free under the pages, for the bar shown at the bottom. */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomOffset);
        requestLayout();
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setCurrentItem(Object item) {
        currentItem = item;
    }

    /** A search result to show once the pages are laid out. */
    public void setPendingSearchResult(Object result) {
        pendingSearchResult = result;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public boolean isOpen() {
        return drawerMainView != null && drawerMainView.isOpen();
    }

    /** Whether a folder is open over the pages. */
    public boolean isSlidingOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isFolderOpening() {
        return open;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isAnimating() {
        return animating || stackAnimating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /** Set while the icons of a multi-drag fly together onto the dragged one. */
    public void setStackAnimating(boolean stackAnimating) {
        this.stackAnimating = stackAnimating;
    }

    public boolean isEditing() {
        return selectMode;
    }

    /** Select mode for choosing apps to hide. */
    public void setHideAppMode(boolean hideAppMode) {
        this.hideAppMode = hideAppMode;
        selectMode = hideAppMode;
        refreshLayout();
    }

    /** Leaves select mode; clear drops the choice made. */
    public void endSelectMode(boolean clear) {
        selectMode = false;
        hideAppMode = false;
        if (clear) {
            selectedItems.clear();
        }
        refreshLayout();
    }

    /** The chosen icon that shows info, or null when it is not chosen. */
    public DragItem findDragItem(ShortcutInfo info) {
        for (DragItem item : selectedItems) {
            if (item.getInfo() == info) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<DragItem> getDragItems() {
        return selectedItems;
    }

    @Override
    protected void performItemClick(View view, int position, int screen, int screenIndex, CommonSlidingItem group) {
        if (selectMode) {
            CommonViewHolder holder = (CommonViewHolder) view.getTag(R.id.common_view_holder);
            if (holder != null && holder.item instanceof ShortcutInfo) {
                DragItem chosen = findDragItem((ShortcutInfo) holder.item);
                if (chosen != null) {
                    selectedItems.remove(chosen);
                } else {
                    selectedItems.add(new DragItem(view, (ShortcutInfo) holder.item));
                }
                if (view instanceof AppDrawerIconMaskTextView) {
                    ((AppDrawerIconMaskTextView) view).setChecked(chosen == null);
                }
            }
            return;
        }
        super.performItemClick(view, position, screen, screenIndex, group);
    }

    @Override
    public View getItemView(CommonSlidingItem item, int position) {
        Object entry = item.getDataList().get(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (entry instanceof FolderInfo) {
            View folder = inflater.inflate(R.layout.drawer_folder_boxed, this, false);
            folder.setTag(entry);
            return folder;
        }
        AppDrawerIconMaskTextView icon = (AppDrawerIconMaskTextView) inflater.inflate(
                R.layout.drawer_application_boxed, this, false);
        icon.setIconLoadedListener(iconLoadedListener);
        icon.showChosenIcon(selectMode);
        icon.setChecked(entry instanceof ShortcutInfo && findDragItem((ShortcutInfo) entry) != null);
        icon.setTag(entry);
        return icon;
    }

    @Override
    protected void afterLayout() {
        selectedItems.clear();
        for (int i = 0; i < getChildCount(); i++) {
            CommonLayout page = getPage(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View v = page.getChildAt(j);
                if (v.getTag() instanceof ShortcutInfo && v instanceof AppDrawerIconMaskTextView
                        && ((AppDrawerIconMaskTextView) v).isChecked()) {
                    selectedItems.add(new DragItem(v, (ShortcutInfo) v.getTag()));
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                slidingEnabled = true;
            }
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(ev);
        scrolling = intercepted;
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        scrolling = action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(ev);
    }

    public boolean canScrollLeft() {
        return currentScreen > 0;
    }

    public boolean canScrollRight() {
        return currentScreen < getPageCount() - 1;
    }

    public void scrollToScreen(int screen) {
        setCurrentScreen(screen);
    }

    /** Marks v as the found icon: it blinks once. */
    public void focusView(View v) {
        focusedView = v;
        if (v != null) {
            AlphaAnimation blink = new AlphaAnimation(0.2f, 1f);
            blink.setDuration(animDuration * 2);
            blink.setRepeatCount(1);
            v.startAnimation(blink);
        }
    }

    /** {first page, page after the last} that item takes: a group's pages, or an entry's page. */
    public int[] getItemPosition(Object item) {
        if (item instanceof GridLayoutConfig) {
            return getFolderRange((GridLayoutConfig) item);
        }
        for (int i = 0; i < getChildCount(); i++) {
            CommonLayout page = getPage(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                CommonViewHolder holder = (CommonViewHolder) page.getChildAt(j).getTag(R.id.common_view_holder);
                if (holder != null && holder.item == item) {
                    return new int[] {i, i + 1};
                }
            }
        }
        return new int[] {0, 0};
    }

    public int[] findPosition(Object item) {
        return getItemPosition(item);
    }

    /** {first page of group, page now shown counted from it}. */
    public int[] getCurrentScreenInfo(CommonSlidingItem group) {
        int[] range = getItemPosition(group);
        return new int[] {range[0], Math.max(0, currentScreen - range[0])};
    }

    /**
     * Builds the pages again from the group's entries and goes back to the page info was taken on
     * (by getCurrentScreenInfo, before the entries changed).
     */
    public void refreshData(CommonSlidingItem group, int[] info) {
        reLayout();
        if (info != null && getPageCount() > 0) {
            int[] range = getItemPosition(group);
            int screen = range[0] + info[1];
            if (range[1] > range[0]) {
                screen = Math.min(screen, range[1] - 1);
            }
            setCurrentScreen(Math.min(screen, getPageCount() - 1));
        }
        showPendingSearchResult();
    }

    /** Takes item out of every group and builds the pages again where positions were taken. */
    public void removeItem(Object item, int[] positions) {
        for (CommonSlidingItem group : getDataList()) {
            group.getDataList().remove(item);
        }
        refreshData(drawerData, positions);
    }

    /** Dissolves the folder: its apps take its place in the group. */
    public void removeFolder(FolderInfo folder, CommonSlidingItem group) {
        List list = group.getDataList();
        int index = list.indexOf(folder);
        if (index < 0) {
            return;
        }
        int[] positions = getCurrentScreenInfo(group);
        list.remove(index);
        list.addAll(index, folder.contents);
        refreshData(group, positions);
    }

    /** Deletes the folder with its apps from the drawer. */
    public void deleteFolder(FolderInfo folder, SlidingItem folderItem) {
        int[] positions = getCurrentScreenInfo(drawerData);
        for (CommonSlidingItem group : getDataList()) {
            group.getDataList().remove(folder);
            group.getDataList().remove(folderItem);
        }
        refreshData(drawerData, positions);
    }

    /**
     * An app that can be uninstalled goes to the system's uninstall screen; a system app can only
     * be taken out of the drawer, after the user confirms.
     */
    public void uninstallApp(List list, ShortcutInfo app, CommonSlidingItem group) {
        String pkg = app.componentName == null ? null : app.componentName.getPackageName();
        boolean system = false;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkg, 0);
            system = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            system = true;
        }
        if (!system) {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            DialogHelper.createConfirmDialog(context, context.getText(R.string.drawer_delete_not_found_app_tips_title),
                    app.title, new DrawerDeleteConfirmListener(this, group, app, list)).show();
        }
    }

    /** The folder's contents changed: its icon is built again. */
    public void refreshFolder(FolderInfo folder, CommonSlidingItem group) {
        refreshData(group, getCurrentScreenInfo(group));
    }

    /** A folder was opened (1), closed (2) or changed (3). */
    public void onFolderChanged(int type) {
        open = type == 1;
        refreshData(drawerData, getCurrentScreenInfo(drawerData));
    }

    public void prepareMoveAnimation() {
        movedItems.clear();
    }

    /** The app comes (back) into the group: its icon fades in once the pages are built. */
    public void addMoveAnimation(CommonSlidingItem group, Object from, ShortcutInfo app) {
        movedItems.add(app);
        int[] position = getItemPosition(app);
        if (position[1] > position[0]) {
            CommonLayout page = getPage(position[0]);
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i).getTag() == app) {
                    AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                    fade.setDuration(animDuration);
                    page.getChildAt(i).startAnimation(fade);
                }
            }
        }
    }

    public void resetLayout() {
        removeAllViews();
        pageLayouts.clear();
    }

    public void reloadData() {
        if (drawerData != null && getDataList().isEmpty()) {
            List<CommonSlidingItem> sections = new ArrayList<CommonSlidingItem>();
            sections.add(drawerData);
            setDataList(sections);
        } else {
            reLayout();
        }
        showPendingSearchResult();
    }

    public void resetData() {
        setCurrentScreen(0);
        currentItem = null;
        focusedView = null;
    }

    public void refreshLayout() {
        int screen = currentScreen;
        reLayout();
        if (getPageCount() > 0) {
            setCurrentScreen(Math.min(screen, getPageCount() - 1));
        }
    }

    /** Back to the plain state: no drag, no select mode, no folder open. */
    public void resetState() {
        dragScreen = dragPosition = -1;
        open = false;
        scrolling = false;
        animating = stackAnimating = false;
        if (selectMode) {
            endSelectMode(true);
        }
    }

    /** After a drag out to the home screen: the dragged icons show again. */
    public void resetDrawer() {
        for (DragItem item : selectedItems) {
            item.getView().setVisibility(View.VISIBLE);
        }
        if (draggingView != null) {
            draggingView.setVisibility(View.VISIBLE);
        }
        resetState();
    }

    private void showPendingSearchResult() {
        if (pendingSearchResult != null && drawerMainView != null && getChildCount() > 0) {
            Object result = pendingSearchResult;
            pendingSearchResult = null;
            drawerMainView.locateSearchResult((SearchResult) result);
        }
    }

    /** 0: the icon leaves its page and later icons move up; 1: a plain move; else nothing. */
    @Override
    protected int resolveDropMode(View drop, View target, DragView dragView) {
        if (dragScreen < 0) {
            return 2;
        }
        return dragScreen != currentScreen && getFolderScreen() == currentScreen ? 0 : 1;
    }

    /** An app dropped on a folder goes into it. */
    @Override
    protected void dropIntoFolder(View drop, View dragTarget, DragView dragView) {
        if (dragTarget.getTag() instanceof FolderInfo && draggingItem instanceof ShortcutInfo) {
            FolderInfo folder = (FolderInfo) dragTarget.getTag();
            CommonSlidingItem group = getPage(dragScreen).getSliding();
            group.getDataList().remove(draggingItem);
            folder.addItem((ShortcutInfo) draggingItem);
            drop.setVisibility(View.VISIBLE);
            refreshFolder(folder, group);
            if (drawerMainView != null) {
                List added = new ArrayList();
                added.add(draggingItem);
                drawerMainView.onFolderDataUpdated(dragTarget, folder, (ArrayList) added);
            }
        }
        dragScreen = dragPosition = -1;
    }

    @Override
    protected void dropIntoPage(View drop, View target, DragView dragView) {
        commitDrop(drop, target, dragView, 0, 0);
    }

    @Override
    protected void dropIntoSlot(View drop, View target, DragView dragView) {
        commitDrop(drop, null, dragView, 0, 0);
    }
}
