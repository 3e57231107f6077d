/*
 * Manages a one-row strip pinned to the bottom of the launcher's content layer, holding one
 * preview cell per workspace screen. init must run first to take the launcher, workspace,
 * inflater, drag controller and content layer. show and hide then go through activeCallback, which
 * show sets to the DefaultCallback built in the constructor. The strip is inflated once and
 * reused, its data is rebuilt on every show, and it is re-registered as a drag item container. As
 * a sliding-view listener the manager keeps the left and right arrow tips in step with the current
 * page.
 */
package com.nd.hilauncherdev.drawer.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.folder.core.FolderOpenController;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.DragDropController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerPreviewManager implements CommonSlidingView.OnItemSelectListener,
        CommonSlidingView.OnScreenChangeListener {

    /**
     * Rows per preview page; static and public, so it is shared by all instances and read when
     * showPreview first builds the grid config.
     */
    public static int rowCount = 1;

    /**
     * Cells per preview page. With 5 and a workspace of 7 screens there are more cells than fit,
     * so the right arrow tip is shown.
     */
    public static int cellsPerPage = 5;

    private RelativeLayout previewLayout;

    private DrawerPreviewWorkspace previewWorkspace;

    private Animation exitAnimation;

    /**
     * When true, hide(true) plays the exit animation; it is set back to true after every hide.
     */
    private boolean animateOnHide = true;

    /**
     * True from the moment showPreview attaches or reveals the strip until the next hide, so
     * repeated shows only refresh data and do not replay the enter animation.
     */
    private boolean previewShown = false;

    private Launcher launcher;

    private Workspace workspace;

    private DragDropController launcherModel;

    private FrameLayout dragLayer;

    private LayoutInflater layoutInflater;

    private View leftTip;

    private View rightTip;

    private int pageIndex;

    /**
     * May be null; hide checks it before restoring the drawer's tools.
     */
    DrawerMainView drawerMainView;

    private PreviewCallback defaultCallback;

    /**
     * Set by show; hide calls it only once previewWorkspace exists.
     */
    private PreviewCallback activeCallback;

    /**
     * Optional; closeFolder does nothing until it is set.
     */
    private FolderOpenController folderController;

    /**
     * init(Launcher) must still be called before show, hide or isCellFree, which all use the
     * launcher-derived fields.
     */
    public DrawerPreviewManager(DrawerMainView drawerMainView) {
        this.drawerMainView = drawerMainView;
        defaultCallback = new DefaultCallback();
    }

    private void useDefaultCallback() {
        activeCallback = defaultCallback;
    }

    /**
     * Returns null until show has run with workspace preview enabled.
     */
    public PreviewCallback getCallback() {
        return activeCallback;
    }

    /**
     * Does nothing when the launcher has workspace preview turned off.
     */
    public void show() {
        if (launcher.isWorkspacePreviewEnabled()) {
            useDefaultCallback();
            activeCallback.show();
        }
    }

    /**
     * Aborts any running scroll before hiding. It is skipped when preview is off or the strip was
     * never built.
     */
    public void hide(boolean animate) {
        if (launcher.isWorkspacePreviewEnabled() && previewWorkspace != null) {
            previewWorkspace.abortScroll();
            activeCallback.hide(animate);
        }
    }

    /**
     * Acts only when a controller is set and reports its folder open.
     */
    public void closeFolder() {
        if (folderController != null && folderController.isOpen()) {
            folderController.close(false);
        }
    }

    private void showPreview() {
        // On the first call, inflate the layout, fetch the sliding view and both arrow tips, and
        // wire the view to the workspace and to this manager as item-select and screen-change
        // listener.
        if (previewLayout == null) {
            previewLayout = (RelativeLayout) layoutInflater.inflate(
                    R.layout.drawer_preview_workspace, null);
            previewWorkspace = (DrawerPreviewWorkspace) previewLayout
                    .findViewById(com.baidu.dx.notify.R.id.sliding_view);
            leftTip = previewLayout.findViewById(R.id.drawer_workspace_preview_sliding_left_tip);// 左箭头
            rightTip = previewLayout.findViewById(R.id.drawer_workspace_preview_sliding_right_tip);// 右箭头
            previewWorkspace.setEndlessScrolling(false);
            previewWorkspace.setPreviewManager(this);
            previewWorkspace.setWorkspace(workspace);
            previewWorkspace.setOnItemSelectListener((CommonSlidingView.OnItemSelectListener) this);
            previewWorkspace.setOnScreenChangeListener((CommonSlidingView.OnScreenChangeListener) this);
        }
        // the strip lies over the drawer and its open folder: it is the last container, found first
        launcherModel.removeItemContainer(previewWorkspace);
        launcherModel.addItemContainer(previewWorkspace);

        // One empty PreviewData per workspace screen; for example, 7 screens give 7 cells, more
        // than the 5 that fit on one page.
        List<SlidingItem> data = new ArrayList<SlidingItem>();
        int workspaceCount = workspace.getChildCount();
        for (int i = 0; i < workspaceCount; i++) {
            DrawerPreviewCell.PreviewData dataItem = new DrawerPreviewCell.PreviewData();
            data.add(dataItem);
        }
        List<CommonSlidingItem> slidingDatas = previewWorkspace.getSlidingData();
        // No sliding data yet, so build the single grid config from 47 by 60 dp cells and the
        // static page sizes.
        if (slidingDatas == null) {
            int WIDTH = DisplayUtils.dipToPx(launcher, 47f);
            int HEIGHT = DisplayUtils.dipToPx(launcher, 60f);
            GridLayoutConfig config = new GridLayoutConfig(WIDTH, HEIGHT, cellsPerPage, rowCount, data);
            List<GridLayoutConfig> configs = new ArrayList<GridLayoutConfig>();
            configs.add(config);
            previewWorkspace.setDataList(configs);
            // Only the overflow case touches the tips here; with a page or less of cells both tips
            // are left as they are.
            if (data.size() > cellsPerPage) {
                leftTip.setVisibility(View.GONE);
                rightTip.setVisibility(View.VISIBLE);
            }
        } else {
            // Later shows reuse the existing config. Its item list is replaced in place, laid out
            // again, and snapped back to screen 0.
            previewWorkspace.abortScroll();
            List<SlidingItem> slidingOldData = slidingDatas.get(0).getDataList();
            slidingOldData.clear();
            slidingOldData.addAll(data);
            previewWorkspace.reLayout();
            previewWorkspace.snapToScreen(0);
            // This branch also hides both tips when everything fits on one page, since an earlier
            // show may have left the right one visible.
            if (data.size() > cellsPerPage) {
                leftTip.setVisibility(View.GONE);
                rightTip.setVisibility(View.VISIBLE);
            } else {
                leftTip.setVisibility(View.GONE);
                rightTip.setVisibility(View.GONE);
            }
        }

        // The first show attaches the strip and later shows reveal it. A strip that is already
        // showing only gets its data refreshed.
        if (!previewShown) {
            if (dragLayer.indexOfChild(previewLayout) == -1) {
                // Full width, 92 dp tall, pinned to the bottom by gravity.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(launcher, 92f));
                lp.gravity = Gravity.BOTTOM;
                dragLayer.addView(previewLayout, lp);
            } else {
                previewLayout.setVisibility(View.VISIBLE);
            }

            previewLayout.startAnimation(AnimationUtils.loadAnimation(launcher, R.anim.popup_enter));
            previewShown = true;
        }

    }

    @Override
    public void onSlidingProgress(View v, int deltaX, int deltaY, int screen,
            CommonSlidingItem slidingData) {
    }

    /**
     * Sets the tips from the first sliding item's page count, with deltaY compared as the current
     * page. The first page shows only the right tip, the last page only the left, middle pages
     * both, and a single page neither. For example, 3 pages with deltaY 2 show only the left tip.
     */
    @Override
    public void updateTips(List slidings,
            int deltaX, int deltaY) {
        CommonSlidingItem cs=(CommonSlidingItem) slidings.get(0);
        int currentIndex=cs.getPageCount();
        if(deltaY==0 && currentIndex>1){
            leftTip.setVisibility(View.GONE);
            rightTip.setVisibility(View.VISIBLE);
        }else if(deltaY==currentIndex-1 && currentIndex>1){
            leftTip.setVisibility(View.VISIBLE);
            rightTip.setVisibility(View.GONE);
        }else if(currentIndex>1){
            leftTip.setVisibility(View.VISIBLE);
            rightTip.setVisibility(View.VISIBLE);
        }else{
            leftTip.setVisibility(View.GONE);
            rightTip.setVisibility(View.GONE);
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * True when no view occupies that cell of the given workspace screen; screen must index an
     * existing workspace child.
     */
    public boolean isCellFree(int screen, int xLandscape, int yLandscape) {
        CellLayout cellLayout = (CellLayout) workspace.getChildAt(screen);
        return cellLayout.getViewAtCell(xLandscape, yLandscape, (View) null) == null;
    }

    /**
     * Must run before show or hide. It takes from the launcher the workspace, inflater, drag
     * controller and content layer that showPreview and the callback use.
     */
    public void init(Launcher launcher) {
        this.launcher = launcher;
        workspace = launcher.getWorkspace();
        layoutInflater = launcher.getLayoutInflater();
        launcherModel = (DragDropController) launcher.dragController;
        dragLayer = this.launcher.getContentLayout();
    }

    public void setFolderController(FolderOpenController folderController) {
        this.folderController = folderController;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    public DragDropController getLauncherModel() {
        return launcherModel;
    }

    /**
     * Resumes the strip only when it is built and currently visible.
     */
    public void resumePreview() {
        if (previewWorkspace != null && previewLayout != null
                && previewLayout.getVisibility() == View.VISIBLE) {
            previewWorkspace.resume();
        }
    }

    /**
     * Like resumePreview, acts only on a built and visible strip.
     */
    public void pausePreview() {
        if (previewWorkspace != null && previewLayout != null
                && previewLayout.getVisibility() == View.VISIBLE) {
            previewWorkspace.pause();
        }
    }

    /**
     * Strategy the manager goes through to show and hide the strip and to place an item on a
     * workspace screen.
     */
    public interface PreviewCallback {

        void show();

        void hide(boolean animate);

        void addToWorkspace(int screen, Object extraData);

    }

    /**
     * Default strategy: shows and hides this manager's strip and adds items straight to the
     * workspace.
     */
    public class DefaultCallback implements PreviewCallback {

        /**
         * Exposes the outer manager to code that holds only this callback.
         */
        DrawerPreviewManager owner() {
            return DrawerPreviewManager.this;
        }

        @Override
        public void show() {
            DrawerPreviewManager.this.showPreview();
        }

        /**
         * With animation, the exit animation starts and the strip is set to GONE at once. Without
         * it, the drawer's tools are restored if a drawer view is set. In both cases the flags
         * reset, so the next show reveals the strip again with the enter animation.
         */
        @Override
        public void hide(boolean animate) {
            if (DrawerPreviewManager.this.animateOnHide && animate) {
                // Loaded once and reused; its listener is given this callback.
                if (exitAnimation == null) {
                    exitAnimation = AnimationUtils.loadAnimation(launcher,
                            R.anim.popup_exit);
                    exitAnimation.setAnimationListener(new PreviewExitAnimationListener(this));
                }

                previewLayout.startAnimation(exitAnimation);
            } else if (drawerMainView != null) {
                drawerMainView.showAllTools(false);
            }
            previewLayout.setVisibility(View.GONE);
            animateOnHide = true;
            previewShown = false;
        }

        /**
         * Places extraData on the given screen using the drag controller's cell layouts. It then
         * reports statistics label 1 for a shortcut or 2 for a folder; any other type is added
         * without a report.
         */
        @Override
        public void addToWorkspace(int screen, Object extraData) {
            ArrayList<CellLayout> cellLayoutList = ((DragDropController) launcher
                    .dragController).getCellLayouts();
            workspace.addItemToScreen(screen, extraData, cellLayoutList);

            if (extraData instanceof ShortcutInfo) {
                StatisticsReporter.submitEventLabel(
                        ThemeDataManager.getContext(),
                        14071009,
                        "1");
            } else if (extraData instanceof FolderInfo) {
                StatisticsReporter.submitEventLabel(
                        ThemeDataManager.getContext(),
                        14071009,
                        "2");
            }
        }

    }
}
