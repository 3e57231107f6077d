/*
 * Shows a bottom strip of folder icons while an item is dragged in the app drawer, and acts as the
 * drop target that makes a new folder or moves the dragged item into an existing one. showFolders
 * fills the strip and slides it up; when a non-folder is dragged, an add-folder icon goes first.
 * hideWithAnimation, animateOut and hideImmediately take the strip down again. During a drag,
 * onDragOver passes the pointer x to updateDragHover, which magnifies nearby icons and places the
 * shared title tip, and to setDropMoveState, which highlights an arrow when x is near one. onDrop
 * resolves the icon under x. setDrawerDragCore must be called before any merge, and titleTips is
 * only found once the view is attached.
 */
package com.daldato.launcher.style.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppOperations;
import com.daldato.launcher.exported.DrawerDragCore;
import com.daldato.launcher.exported.DragSourceView;
import com.daldato.launcher.exported.DragObject;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.PrefHelper;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.ResetArrowTask;
import com.daldato.launcher.exported.AddRemainingFoldersTask;
import com.daldato.launcher.exported.BottomBarShownTask;
import com.daldato.launcher.exported.DelayedHideTask;
import com.daldato.launcher.exported.HideAnimationListener;
import com.daldato.launcher.exported.AfterHideTask;
import com.daldato.launcher.exported.MergeFolderListener;
import com.daldato.launcher.exported.DragExitTask;
import com.daldato.launcher.exported.HoverTimer;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.view.container.folder.FolderIconView;
import com.daldato.launcher.view.container.folder.user.UserFolderIconView;

import java.util.Collections;
import java.util.List;

public class DrawerFolderBottomBar extends FrameLayout implements DragSourceView {

    /**
     * Distance from an icon's centre at which hover magnification falls to none; see
     * updateDragHover.
     */
    public static final int scaleFalloffPx = ScreenUtils.dpToPx(130); // px
    public static final int edgeInsetPx = ScreenUtils.dpToPx(16); // px
    /**
     * Horizontal margin past each arrow's inner edge within which x counts as near that arrow.
     */
    public static final int arrowTriggerPx = ScreenUtils.dpToPx(30); // px
    private static final int leftMarginPx = ScreenUtils.dpToPx(8); // px
    private static final int rightMarginPx = ScreenUtils.dpToPx(8); // px
    private static final int offsetPx = ScreenUtils.dpToPx(-4); // px
    /**
     * Arrows show only when at least this many folders are listed; the add-folder icon doesn't
     * count.
     */
    private static int minFoldersForArrows = 4;

    /**
     * The drop area starts this far below the bar's top edge, so a drag over the upper part of the
     * bar doesn't count as being in it.
     */
    private static final int hoverTopOffsetPx = ScreenUtils.dpToPx(68); // px

    /**
     * One of the 0–3 codes described at setDropMoveState; starts at 0.
     */
    private int dropMoveState;

    private DrawerDragCore dragCore = null;

    private ViewGroup folderGroup;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView titleTips;
    /**
     * Icon under the pointer at the last hover update, or null; it is compared with the new one to
     * tell when the hover moves to another icon.
     */
    private FolderIconView hoveredFolder;
    /**
     * Timer that runs the deferred loading of folders past the first five; it is cancelled
     * whenever the bar is refilled.
     */
    private HoverTimer delayedTasks = new HoverTimer();
    private View folderBackground;
    private ViewGroup folderGroupWrapper;
    /**
     * Reset to false by every showFolders; when it is true, hideWithAnimation waits 200 ms instead
     * of animating.
     */
    private boolean pendingShow;

    /**
     * One shared instance, so setDropMoveState can remove exactly the callback it posted.
     */
    private Runnable _resetArrowTask = new ResetArrowTask(this);

    /**
     * These static accessors give classes holding a bar reference access to its private state and
     * methods.
     */
    public static int getDropMoveState(DrawerFolderBottomBar bar) {
        return bar.dropMoveState;
    }

    public static void invokeAddFolderItem(DrawerFolderBottomBar bar, LinearLayout.LayoutParams params,
            ItemInfo origin) {
        bar.addFolderItem(params, origin);
    }

    public static void invokeMergeIntoFolder(DrawerFolderBottomBar bar, DragObject d, FolderIconView hovered) {
        bar.mergeIntoFolder(d, hovered);
    }

    public static ViewGroup getFolderGroupWrapper(DrawerFolderBottomBar bar) {
        return bar.folderGroupWrapper;
    }

    public static ViewGroup getFolderGroup(DrawerFolderBottomBar bar) {
        return bar.folderGroup;
    }

    public static Runnable getResetArrowTask(DrawerFolderBottomBar bar) {
        return bar._resetArrowTask;
    }

    public static void invokeAnimateOut(DrawerFolderBottomBar bar) {
        bar.animateOut();
    }

    public static void invokeHideImmediately(DrawerFolderBottomBar bar) {
        bar.hideImmediately();
    }

    public DrawerFolderBottomBar(Context context) {
        this(context, null);
    }

    public DrawerFolderBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerFolderBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        folderGroup = (ViewGroup) findViewById(R.id.folder_group);
        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        folderGroupWrapper = (ViewGroup) findViewById(R.id.folder_group_wrapper);
        folderBackground = findViewById(R.id.drawer_folder_bg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The title tip lives outside this view, so it can only be looked up from the root once
        // attached; updateDragHover and resetArrows depend on it.
        titleTips = (TextView) getRootView().findViewById(R.id.title_tips);
    }

    /**
     * Must be set before any merge, because mergeIntoFolder calls it directly.
     */
    public void setDrawerDragCore(DrawerDragCore core) {
        dragCore = core;
    }

    public void showFolders(ItemInfo initialValues) {
        List<ItemInfo> folders = DragManager.getInstance().getFolders();
        if (initialValues.model.isFolder()) { // 此为文件夹修改
            int size = folders.size();
            // A dragged folder needs at least one other folder to merge into; with one folder or
            // none, the bar isn't shown. Otherwise the dragged folder's own entry is removed from
            // this same list.
            if (size <= 1) {
                return;
            }
            // 去掉自己
            for (int i = 0; i < size; i++) {
                ItemInfo info = folders.get(i);
                if (info.id == initialValues.id) {
                    folders.remove(i);
                    break;
                }
            }
        } else {
            // A non-folder item that can't go in a folder gets no bar; acceptDrop applies the same
            // check.
            if (!AppOperations.canPutInFolder(initialValues)) {
                return;
            }
        }

        // Cancels any deferred batch from an earlier show, so its folders aren't appended to the
        // new list.
        delayedTasks.cancel();
        folderGroup.removeAllViews();
        pendingShow = false;
        folderBackground.setBackgroundResource(R.drawable.drawer_folder_bg);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMarginPx;
        params.rightMargin = rightMarginPx;
        params.gravity = Gravity.BOTTOM;

        // Dragging a non-folder puts the add-folder icon first, so a drop there makes a new
        // folder.
        if (!initialValues.model.isFolder()) { // 此为文件夹创建
            AddFolderView v = AddFolderView.create(getContext());
            v.setLayoutParams(params);
            folderGroup.addView(v, params);
        }
        Collections.sort(folders, ItemInfo.positionComparator);

        // Only the first five folders are added now. With eight folders, i runs from 0 to 4, and
        // the loop stops when i + 1 reaches 5.
        for (int i = 0; i < folders.size(); ++i) {
            addFolderItem(params, folders.get(i));
            if (i + 1 == 5) {
                // the first page been added
                break;
            }
        }

        // The rest (three in the eight-folder example) are handled by a task started after 500 ms.
        // It receives the whole sorted list and the shared params.
        if (folders.size() > 5) {
            // post a delay task to add following items
            delayedTasks.cancel();
            Runnable task = new AddRemainingFoldersTask(this, folders, params);
            delayedTasks.setCallback(task);
            delayedTasks.start(500L);
        }

        // Counts folders only, not the add icon: three folders hide both arrows, four or more show
        // them.
        int visibility = folders.size() < minFoldersForArrows ? View.INVISIBLE : View.VISIBLE;
        leftArrow.setVisibility(visibility);
        rightArrow.setVisibility(visibility);

        post(new BottomBarShownTask(this));

        // animation
        int height = getLayoutParams().height;
        // Slides in from one layout height below its final spot up to zero offset; the view is
        // made visible after the animation starts.
        TranslateAnimation translate = new TranslateAnimation(0, 0, height, 0);
        translate.setDuration(getResources().getInteger(
                R.integer.config_allAppsFadeInTime));
        translate.setInterpolator(new DecelerateInterpolator());

        startAnimation(translate);
        setVisibility(View.VISIBLE);
    }

    private void addFolderItem(LinearLayout.LayoutParams params, ItemInfo origin) {
        // The bar's icon is built from a copy, so styling it doesn't touch the original item. The
        // id is set back from origin so that lookups by tag id, as in mergeIntoFolder, find the
        // real folder.
        ItemInfo modelInfo = ItemInfo.copyOf(origin);
        modelInfo.id = origin.id;
        UserFolderIconView v = (UserFolderIconView) modelInfo.createView(getContext(), null);
        // When no view is built for the item, it is left out of the strip.
        if (v != null) {
            v.setMaxEms(5);
            v.setLayoutParams(params);
            v.setLabelColor(Color.WHITE);
            v.setLabelSize(getResources()
                    .getInteger(R.integer.app_default_label_size_sp));
            folderGroup.addView(v, params);
        }
    }

    public void hideWithAnimation(boolean withAnimation) {
        // Does nothing unless the bar is visible.
        if (getVisibility() == View.VISIBLE) {
            // Animates only when asked to and when no animation is running; otherwise, for example
            // while the slide-in is still playing, the bar is hidden at once.
            if (withAnimation
                    && (getAnimation() == null || getAnimation()
                            .hasEnded())) {
                if (!pendingShow) {
                    animateOut();
                } else {
                    // With a show still pending, the hide is handed to a task that runs after 200
                    // ms.
                    postDelayed(new DelayedHideTask(this), 200);
                }
            } else {
                clearAnimation();
                hideImmediately();
            }
        }
    }

    private void animateOut() {
        // Slides down by the current height; HideAnimationListener is given this bar for the end
        // of the slide.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, getHeight());
        translate.setDuration(getResources().getInteger(R.integer.config_allAppsFadeInTime));
        translate.setInterpolator(new AccelerateInterpolator());
        translate.setAnimationListener(new HideAnimationListener(this));
        startAnimation(translate);
    }

    private void hideImmediately() {
        // Also clears the background and the children, so the next showFolders starts from an
        // empty group.
        setVisibility(View.GONE);
        folderBackground.setBackgroundDrawable(null);
        folderGroup.removeAllViews();
        post(new AfterHideTask(this));
    }

    private FolderIconView findFolderAt(int x) {
        // Positions within arrowTriggerPx of either arrow resolve to no folder, so a drop there
        // lands on nothing.
        if (isNearLeftArrow(x) || isNearRightArrow(x)) {
            return null;
        }

        final int count = folderGroup.getChildCount();
        int[] locations = new int[2];
        // Matches on x only, against each child's window position. Bounds are inclusive, so a
        // shared edge goes to the earlier child.
        for (int i = 0; i < count; ++i) {
            FolderIconView folder = (FolderIconView) folderGroup.getChildAt(i);
            folder.getLocationInWindow(locations);
            int left = locations[0];
            if (x >= left && x <= left + folder.getWidth()) {
                return folder;
            }
        }
        return null;
    }

    // states: 0 none, 1 over the folders, 2 near the left arrow, 3 near the right arrow
    private void setDropMoveState(int value) {
        // Acts only when the value changes. It first restores both arrow images and hides the tip.
        // For 2 or 3 it then shows the pressed image and posts the reset task to run after 14 ms;
        // for 0 or 1 it removes that task.
        if (dropMoveState != value) {
            resetArrows();
            switch (value) {
            case 2:
                leftArrow.setImageResource(R.drawable.drawer_folder_bottom_left_press);
                postDelayed(_resetArrowTask, 14);
                break;
            case 3:
                rightArrow.setImageResource(R.drawable.drawer_folder_bottom_right_press);
                postDelayed(_resetArrowTask, 14);
                break;
            case 0:
            case 1:
                removeCallbacks(_resetArrowTask);
                break;
            default:
                break;
            }
            dropMoveState = value;
        }
    }

    private boolean isNearLeftArrow(int x) {
        int[] location = new int[2];
        leftArrow.getLocationInWindow(location);
        // Rearranged, this is true when x <= right edge + arrowTriggerPx. With the arrow at 0, 40
        // px wide, and a 30 px trigger, x = 60 gives 40 - 60 = -20, which is >= -30, so it counts
        // as near. Any x left of the arrow counts too.
        if (location[0] + leftArrow.getWidth() - x >= -arrowTriggerPx) {
            return true;
        }
        return false;
    }

    private boolean isNearRightArrow(int x) {
        int[] location = new int[2];
        rightArrow.getLocationInWindow(location);
        // True when x >= arrow left - arrowTriggerPx, which also covers every x to the right of
        // the arrow.
        if (location[0] - x <= arrowTriggerPx) {
            return true;
        }
        return false;
    }

    private void updateDragHover(int x) {
        FolderIconView hovered = findFolderAt(x);

        // When the hover leaves an icon, that icon's overlay is updated before the new icon takes
        // over.
        if (hoveredFolder != null && hoveredFolder != hovered) {
            hoveredFolder.updateOverlayAlpha();
        }

        if (hovered != null) {
            if (hoveredFolder != hovered) {
                hovered.initDrawables();
            }
            titleTips.setText(hovered.getText());
            titleTips.setVisibility(View.VISIBLE);
            // Measured with no constraint to get the tip's natural width before centring it.
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            titleTips.measure(widthSpec, widthSpec);
            int[] location = new int[2];
            hovered.getLocationInWindow(location);
            // Centres the tip over the icon: an icon at 100 that is 80 wide, with a 60-wide tip,
            // gives 100 + 40 - 30 = 110.
            int newLeft = location[0] + hovered.getWidth() / 2 - titleTips.getMeasuredWidth() / 2;
            ((LayoutParams) titleTips.getLayoutParams()).leftMargin = newLeft;
        } else {
            titleTips.setVisibility(View.INVISIBLE);
        }
        this.hoveredFolder = hovered;

        // update hover scale
        final int count = folderGroup.getChildCount();
        int[] locations = new int[2];
        // Each icon grows as x gets closer: factor = |centre - x| / scaleFalloffPx, and scale = 1
        // + 0.4 * (1 - factor). At the centre the scale is 1.4. With a 130 px falloff, 65 px away
        // gives a factor of 0.5 and a scale of 1.2. At or beyond the falloff the scale stays 1.0.
        for (int i = 0; i < count; ++i) {
            FolderIconView folder = (FolderIconView) folderGroup.getChildAt(i);

            // Integer.MIN_VALUE is the sentinel onDragExit passes to set every icon back to 1.0
            // without measuring.
            if (Integer.MIN_VALUE == x) {
                folder.setIconScale(1.0f);
            } else {
                folder.getLocationInWindow(locations);
                float scaleFactor = (float) Math
                        .abs((locations[0] + folder.getWidth() / 2) - x)
                        / scaleFalloffPx;
                if (scaleFactor >= 1.0f) {
                    folder.setIconScale(1.0f);
                } else {
                    folder.setIconScale(1.0f + 0.4f * (1 - scaleFactor));
                }
            }
        }
    }

    private void resetArrows() {
        leftArrow.setImageResource(R.drawable.drawer_folder_bottom_left);
        rightArrow.setImageResource(R.drawable.drawer_folder_bottom_right);
        // Also hides the tip, so every arrow or drop reset clears the title as well.
        titleTips.setVisibility(View.GONE);
    }

    @Override
    public boolean isInDropArea(int x, int y) {
        // Only y is checked: the bar must be visible and y must lie below its top plus
        // hoverTopOffsetPx.
        return getVisibility() == View.VISIBLE && y > (getTop() + hoverTopOffsetPx);
    }

    @Override
    public void onDrop(DragObject d) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onDrop," + d);
        }

        // Uses the same x test as hovering, so a drop near an arrow or between icons does nothing.
        FolderIconView hovered = findFolderAt(d.x);
        if (hovered != null) {
            resetArrows();

            // The add-folder icon asks the launcher controller to make a new drawer folder from
            // the dragged item's id.
            if (hovered instanceof AddFolderView) {
                LauncherController launcherController =
                        (LauncherController) ObjectRegistry.getInstance().get(
                                "objectIDs.launcher_controller");
                launcherController.createFolder("drawer",
                                (((ItemInfo) d.dragInfo).id), null);
            } else {
                // if two folders will merge, prompt
                final ItemInfo dragInfo = (ItemInfo) d.dragInfo;
                // Folder-into-folder merges are confirmed by a dialog for the first three such
                // drops. The count is stored before the dialog shows, so after three dialogs,
                // merges go straight through.
                if (dragInfo.model.isFolder()
                        && PrefHelper.getMergeAlertCount() < 3) {
                    PrefHelper.setMergeAlertCount(PrefHelper.getMergeAlertCount() + 1);
                    String msg = AppContext.getContext().getResources()
                            .getString(R.string.merge_alert_folder_msg);
                    String title = AppContext.getContext().getResources()
                            .getString(R.string.merge_alert_folder_title);
                    Context ctx = (Context) ObjectRegistry.getInstance().get("objectIDs.launcher_activity");
                    // With no registered activity to host the dialog, the merge happens at once
                    // and the method returns, so the overlay and popup steps below don't run on
                    // this path.
                    if (ctx == null) {
                        mergeIntoFolder(d, hovered);
                        return;
                    } else {
                        ChoiceDialog customDialog = new ChoiceDialog(ctx, msg);
                        customDialog.setHeader(title);
                        // Cancel gets no listener, so nothing is merged. Only the positive
                        // button's listener receives the drag and the target.
                        customDialog.setNegativeButton(R.string.cancel_action, null, false);
                        customDialog.setPositiveButton(R.string.rename_action,
                                new MergeFolderListener(this, d, hovered), false);
                        customDialog.show();
                    }
                } else {
                    mergeIntoFolder(d, hovered);
                }
            }

            // After a drop on an icon, the last hovered icon's overlay is updated, and the root
            // view's popup, if registered, is dismissed.
            if (hoveredFolder != null)
                hoveredFolder.updateOverlayAlpha();
            DragLayer popupManager = (DragLayer) ObjectRegistry.getInstance().get("objectIDs.launcher_root_view");
            if (popupManager != null) {
                popupManager.dismissPopup();
            }
        }
    }
    
    private void mergeIntoFolder(DragObject d, FolderIconView hovered) {
        // Looks up the folder's stored item by the icon's tag id instead of using the tag object
        // itself.
        ItemInfo folder = ItemDataManager.getInstance().findItem(((ItemInfo) hovered.getTag()).id);
        ItemInfo dragSource = (ItemInfo) d.dragInfo;
        dragCore.addToFolder(dragSource, folder);
        // Tells the drag not to animate back, since the item now goes into the folder.
        d.animateBack = false;
    }

    @Override
    public void onDragEnter(DragObject d) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onDragEnter," + d);
        }
    }

    @Override
    public void onDragOver(DragObject d) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onDragOver");
        }

        // Hover is updated first, then the state. A state change runs resetArrows, which sets the
        // tip to GONE.
        updateDragHover(d.x);

        if (isNearLeftArrow(d.x)) {
            setDropMoveState(2);
        } else if (isNearRightArrow(d.x)) {
            setDropMoveState(3);
        } else {
            setDropMoveState(1);
        }
        invalidate();
    }

    @Override
    public void onDragExit(DragObject d) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onDragExit," + d);
        }

        // reset all icon scales
        updateDragHover(Integer.MIN_VALUE);
        // Clears the pressed arrows and the tip; state 0 then removes any pending arrow reset.
        resetArrows();
        setDropMoveState(0);

        // Requests layout from the root, which holds the title tip as well as this bar.
        getRootView().requestLayout();

        // Further exit handling runs in a task 200 ms later.
        postDelayed(new DragExitTask(this), 200);
    }

    @Override
    public DragSourceView getDropTargetDelegate(DragObject d) {
        // No delegate; this bar handles drops itself.
        return null;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // The same canPutInFolder check that showFolders applies to non-folder items.
        if (AppOperations.canPutInFolder((ItemInfo) d.dragInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public void onFling(DragObject d, int dx, int dy, PointF velocity) {
        // nothing to do here
    }

    @Override
    public void onDragLeave(DragObject d) {
        if (DebugConfig.DEBUG) {
            Logger.debug("onDragLeave," + d);
        }
    }

    @Override
    public View getTargetView() {
        return this;
    }

}
