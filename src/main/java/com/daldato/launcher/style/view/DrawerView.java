/*
 * Drawer container built on Workspace that holds app and folder items in cell pages under the
 * container id "drawer". It keeps the item controller's positions in step with each add or remove.
 * addItems and removeItems take an operation code and a list of items, update the controller's
 * model first, and then update the cell-layout views. Most paths set sort type 3, so
 * refreshItemController reloads the controller before refreshing. A snap-effect session is
 * acquired in onResume and released in onPause, and three overrides keep the drawing cache off.
 */
package com.daldato.launcher.style.view;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daldato.launcher.exported.CellLayoutItemController;
import com.daldato.launcher.exported.LauncherStateCache;
import com.daldato.launcher.exported.SnapEffectItem;
import com.daldato.launcher.exported.AppProcessManager;
import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.DrawerItemController;
import com.daldato.launcher.exported.DrawerPageLayoutTask;
import com.daldato.launcher.exported.DrawerRemoveAnimListener;
import com.daldato.launcher.exported.TouchUtils;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.AppContext;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.nineoldandroids.view.ViewHelper;
import com.daldato.launcher.exported.AnimFlags;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.workspace.Workspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The all Apps view container.
 */
public class DrawerView extends Workspace {

    /**
     * Non-null only between onResume and onPause; when set, it tells onPause that an effect must
     * be cleared and the session released.
     */
    SnapEffectItem drawerSession = null;

    /**
     * Exposes the inherited item controller to classes that hold a drawer view.
     */
    public static CellLayoutItemController getCellLayoutItemController(DrawerView view) {
        return view.cellLayoutItemController;
    }

    public static CellLayoutItemController getCellLayoutItemControllerOf(DrawerView view) {
        return view.cellLayoutItemController;
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The drawer id is also the key for acquire and release in onResume and onPause.
        containerId = "drawer";
        setLoopedScroll(DrawerSettings.isScreenLoopEnabled());

        // Goes to the override below, which can only turn the cache off.
        setDrawingCacheEnabled(false);
        setWallpaperActionsEnabled(false);
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        // The argument is ignored: a cache that is on is switched off, and nothing here turns it
        // on.
        if (isDrawingCacheEnabled()) {
            super.setDrawingCacheEnabled(false);
        }
    }

    @Override
    public Bitmap getDrawingCache(boolean autoScale) {
        // Together with the no-op buildDrawingCache, this class never produces a cache bitmap.
        return null;
    }

    @Override
    public void buildDrawingCache(boolean autoScale) {
        ;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (TouchUtils.shouldIntercept(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onResume() {
        // The session is taken and applied before the base class resumes.
        drawerSession = LauncherStateCache.acquire(containerId);
        applySnapEffect(drawerSession);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The session is released only if onResume acquired one, so a pause with no matching
        // resume does nothing here.
        super.onPause();
        if (drawerSession != null) {
            clearSnapEffect();
            LauncherStateCache.release(containerId);
            drawerSession = null;
        }
    }

    @Override
    public boolean addItems(int operation, boolean animation, int screenId,
            int cellX, int cellY, ItemInfo... cellLayoutItems) {
        // A null array counts as success with nothing to do; null entries are skipped below.
        if (cellLayoutItems == null) {
            return true;
        }

        // update cell layout
        boolean needRebind = false;
        // Fixed before the loop because screenId is overwritten for each placed item; with -1,
        // every item in the call gets its own next-cell search.
        final boolean autoPlace = screenId == -1;
        for (ItemInfo cellLayoutItem : cellLayoutItems) {
            if (cellLayoutItem == null) {
                continue;
            }

            // A folder is rebuilt from its stored children through addFolder and skips the view
            // step at the end of the loop.
            if (cellLayoutItem.model.isFolder()) {
                List<ItemInfo> childrenInfos = new ArrayList<ItemInfo>();
                ItemDataManager.getInstance().loadChildren(cellLayoutItem.id, childrenInfos);
                addFolder(operation, cellLayoutItem.title, screenId, cellX, cellY,
                        animation,
                        childrenInfos.toArray(new ItemInfo[childrenInfos.size()]));
                continue;
            } else {
                List<ItemInfo> models = cellLayoutItemController.findItems(cellLayoutItem.model);
                ItemInfo cellLayoutInfo;
                // An item whose model the controller already holds is reused and made visible
                // instead of added twice; only the first match is used.
                if (!models.isEmpty()) {
                    // reuse the existing item
                    cellLayoutInfo = models.get(0);
                    cellLayoutInfo.setVisible(true);

                    if (autoPlace) {
                        int[] emptyCellPos = new int[2];
                        // getLastCellPage returns a page index and fills emptyCellPos.
                        // findNextCell takes both, along with the grid size, writes a cell into
                        // cellXY and returns that cell's page.
                        int lastScreenIndex = getLastCellPage(emptyCellPos);
                        int[] cellXY = new int[2];
                        screenId = CellLayout
                                .findNextCell(DrawerSettings.getCountX(),
                                        DrawerSettings.getCountY(),
                                        lastScreenIndex,
                                        emptyCellPos,
                                        cellXY);
                        cellX = cellXY[0];
                        cellY = cellXY[1];
                        // Auto-placed items change positions, so the controller is refreshed once
                        // after the loop.
                        needRebind = true;
                    }
                    cellLayoutInfo.screen = screenId;
                    cellLayoutInfo.cellX = cellX;
                    cellLayoutInfo.cellY = cellY;
                    cellLayoutInfo.container = "drawer";

                    // re-bind item controller position
                    cellLayoutItemController.updateItem(cellLayoutInfo);
                } else {
                    // add the non-existed item
                    cellLayoutInfo = new ItemInfo();
                    cellLayoutInfo.copyFrom(cellLayoutItem);

                    if (autoPlace) {
                        int[] emptyCellPos = new int[2];
                        int lastScreenIndex = getLastCellPage(emptyCellPos);
                        int[] cellXY = new int[2];
                        screenId = CellLayout
                                .findNextCell(DrawerSettings.getCountX(),
                                        DrawerSettings.getCountY(),
                                        lastScreenIndex,
                                        emptyCellPos,
                                        cellXY);
                        cellX = cellXY[0];
                        cellY = cellXY[1];
                        needRebind = true;
                    }

                    cellLayoutInfo.screen = screenId;
                    cellLayoutInfo.cellX = cellX;
                    cellLayoutInfo.cellY = cellY;
                    cellLayoutInfo.container = "drawer";
                    // Prepared for insert only on this new-item path, after position and container
                    // are set.
                    cellLayoutInfo.prepareForInsert();

                    // Update model
                    cellLayoutItemController.addItem(cellLayoutInfo);
                }
                // update view
                addItemToCell(false, cellLayoutInfo.createView(getContext(), null), cellLayoutInfo, true);
            }

        }
        // Set after every non-null call, even when each entry was null or a folder.
        DrawerSettings.setSortType(3);

        if (needRebind) {
            refreshItemController();
        }
        return true;
    }

    @Override
    public boolean removeItems(int operation, boolean animation, ItemInfo... cellLayoutItems) {
        // Operations 2 and 7 leave the drawer untouched and report success.
        if (cellLayoutItems == null || operation == 2 || operation == 7) {
            return true;
        }

        for (ItemInfo cellLayoutItem : cellLayoutItems) {
            if (cellLayoutItem == null) {
                continue;
            }
            // Each entry is resolved to its stored item by id; ids with no stored item are
            // skipped.
            ItemInfo cellLayoutInfo = ItemDataManager.getInstance().findItem(cellLayoutItem.id);
            if (cellLayoutInfo == null) {
                continue;
            }

            // true while the view is animated away instead of removed at once
            boolean animating = false;

            // update model
            if (cellLayoutInfo.model.isFolder()) {
                // delete the folder
                cellLayoutItemController.removeItem(cellLayoutInfo);

                // Only operations 3 and 5 move a removed folder's children into the drawer; for
                // other codes, only the folder item leaves the controller.
                boolean needAdjustPos = (operation == 3
                        || operation == 5);
                if (needAdjustPos) {
                    // re-arrange these items
                    List<ItemInfo> contentList = new ArrayList<ItemInfo>();
                    ItemDataManager.getInstance().loadChildren(cellLayoutInfo.id, contentList);
                    // The children are filtered twice and then sorted by position, so they are
                    // placed in their folder order.
                    ItemDataManager.filterItems(contentList);
                    ItemDataManager.filterInvalidItems(contentList);
                    if (!contentList.isEmpty()) {
                        Collections.sort(contentList, ItemInfo.positionComparator);

                        // get the last position
                        int size = contentList.size();
                        int[] emptyCellPos = new int[3];
                        int lastScreenIndex = getLastCellPage(emptyCellPos);
                        // Each child goes to the cell after the previous one, because the returned
                        // page and cellXY feed the next search. addItems is called with that
                        // explicit page, so it doesn't auto-place again.
                        for (int i = 0; i < size; i++) {
                            int[] cellXY = new int[3];
                            lastScreenIndex = CellLayout
                                    .findNextCell(DrawerSettings.getCountX(),
                                            DrawerSettings.getCountY(),
                                            lastScreenIndex,
                                            emptyCellPos,
                                            cellXY);
                            addItems(operation, animation, lastScreenIndex, cellXY[0],
                                    cellXY[1],
                                    new ItemInfo[] { contentList.get(i) });
                            emptyCellPos = cellXY;
                        }

                        // notify model interest listener
                        if (cellLayoutInfo
                                .getView() instanceof ParentContainer) {
                            ParentContainer interestListener = (ParentContainer) cellLayoutInfo
                                    .getView();
                            // When the folder's own view is a ParentContainer, it is told with
                            // operation 5 to drop the children that are now in the drawer.
                            interestListener.removeItems(
                                    5, false, contentList
                                            .toArray(new ItemInfo[contentList.size()]));
                        }
                    }
                    // always mark it needs to sort
                    DrawerSettings.setSortType(3);
                    ((DrawerItemController) cellLayoutItemController).reload();
                    // Runs after the reload, so the refresh sees the moved children.
                    cellLayoutItemController.refresh(false);

                    if (DebugConfig.DEBUG) {
                        Logger.verbose("contentList.size=" + contentList.size());
                    }

                    if (contentList.size() > 0) {
                        // When children were moved, a layout task is queued for the last page
                        // index, read at this point.
                        final int pageIndex = getChildCount() - 1;
                        TaskExecutor.post(new DrawerPageLayoutTask(this, pageIndex));
                    }
                }
            } else if (operation == 4) {
                // Operation 4 hides the item and keeps it in the model.
                cellLayoutInfo.setVisible(false);
                // update model
                cellLayoutItemController.updateItem(cellLayoutInfo);
            } else if (operation == 5) {
                // update model and remove view
                ItemDataManager.getInstance().deleteItems(cellLayoutInfo);
            } else if (operation == 6) {
                // Operation 6 stops the app's package first, then shrinks its view about its
                // centre from full size to 0.1 over 200 ms.
                stopAppOfItem(cellLayoutInfo);
                View view = cellLayoutInfo.getView();
                Object waitObject = view;
                if (waitObject == null) {
                    // With no view, the controller is only refreshed.
                    refreshItemController();
                } else {
                    ViewHelper.setPivotX(view, (float) (view.getWidth() / 2));
                    ViewHelper.setPivotY(view, view.getHeight() / 2);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(
                            "scaleX", new float[] { 1.0f, 0.1f });
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(
                            "scaleY", new float[] { 1.0f, 0.1f });

                    // When nineoldandroids reports that a proxy is needed, the animation targets a
                    // proxy wrapping the view instead of the view itself.
                    if (AnimatorProxy.NEEDS_PROXY) {
                        waitObject = AnimatorProxy.wrap(view);
                    }
                    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
                            waitObject, new PropertyValuesHolder[] { scaleX, scaleY });
                    anim.setDuration(200L);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.addListener(new DrawerRemoveAnimListener(this, cellLayoutInfo));
                    anim.start();
                    // Keeps the view in place here; the listener receives the item.
                    animating = true;
                }
            }

            // The other paths remove the view at once from the page at the item's screen index, if
            // that page exists.
            if (!animating) {
                // remove item, from CellLayout
                CellLayout target = (CellLayout) getChildAt(cellLayoutInfo.screen);
                if (target != null) {
                    target.removeView(cellLayoutInfo.getView());
                }
            }
        }

        return true;
    }

    private void stopAppOfItem(ItemInfo cellLayoutInfo) {
        ComponentName name = cellLayoutInfo.model.component;
        // Falls back to the intent's component; with neither, no package is stopped.
        if (null == name && null != cellLayoutInfo.model.intent) {
            name = cellLayoutInfo.model.intent.getComponent();
        }
        if (null != name) {
            // stop app
            AppProcessManager processManager = AppProcessManager.getInstance(AppContext.getContext());
            processManager.stopPackage(name.getPackageName());
        }
    }

    @Override
    public boolean canRemoveItems(int operation, boolean animation, ItemInfo... cellLayoutItems) {
        if (DebugConfig.DEBUG) {
            Logger.verbose("animation=" + animation + ",cellLayoutItems=" + cellLayoutItems);
        }
        // mark it needs to sort
        DrawerSettings.setSortType(3);
        ((DrawerItemController) cellLayoutItemController).reload();
        // Always allows removal, after marking sort type 3 and reloading the controller.
        return true;
    }

    @Override
    public ItemInfo addFolder(int operation, String title,
            int screenId, int cellX, int cellY, boolean squash,
            ItemInfo... childs) {
        // Places the folder through the base class, then marks sort type 3, as every drawer add
        // does.
        ItemInfo cellLayoutInfo = super.addFolder(operation, title, screenId, cellX, cellY,
                squash, childs);

        DrawerSettings.setSortType(3);
        return cellLayoutInfo;
    }

    @Override
    public void refreshItemController() {
        if (DebugConfig.DEBUG) {
            Logger.debug("rebind DrawerConfig.getDrawerSortType()=" + DrawerSettings.getSortType());
        }
        // The reload runs only under sort type 3; the refresh runs every time.
        if (DrawerSettings.getSortType() == 3) {
            ((DrawerItemController) cellLayoutItemController).reload();
        }
        cellLayoutItemController.refresh(false);
    }

    @Override
    public void relayoutItems(int startPageId, int endPageId, boolean includeTarget, int type) {
        // The page range, target flag and type are ignored: any relayout is a full controller
        // refresh.
        refreshItemController();
    }

    @Override
    protected int getCellLayoutCountX() {
        // The grid size comes from drawer settings, the same counts that addItems and removeItems
        // pass to findNextCell.
        return DrawerSettings.getCountX();
    }

    @Override
    protected int getCellLayoutCountY() {
        return DrawerSettings.getCountY();
    }

}
