/*
 * A drop target bar at the bottom of the drawer that takes dragged apps in one of two modes. Mode
 * 1 lists the non-hidden drawer items as folder icons plus a trailing new-folder entry; mode 2
 * shows a button that moves an app out of its folder back to the drawer. setMode fills and slides
 * the bar up, hide either clears it at once or starts a slide-out animation, and hideBar empties
 * the folder row so the next setMode starts fresh. While dragging in mode 1, onDragOver magnifies
 * the icons near the finger, highlights the one under it with a title tip, and posts the auto
 * scroller over the arrow hot zones. onDrop then files the app into that folder, or opens a
 * selection screen for a new folder. Drops are accepted only below DRAG_ZONE_Y.
 */
package com.daldato.launcher2.drawer;

import com.daldato.launcher2.DrawerFolderInfo;

import android.content.Context;
import android.content.Intent;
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
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.select.MultiSelectionTempleteActivtiy;
import com.daldato.launcher2.stat.StatLogger;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.workspace.AppInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * To display icons in user folder, or drag to the folder.
 */
public class DrawerFolderBottomBar extends FrameLayout implements DropTarget {

    /**
     * Icons whose centre is closer than this horizontally to the finger are magnified; beyond it
     * they stay at normal size.
     */
    public static final int SCALE_DISTANCE = DisplayUtils.dpToPx(130);
    public static final int ITEM_SPACING = DisplayUtils.dpToPx(16);
    /**
     * How far past each arrow's inner edge the arrow still reacts to a drag.
     */
    public static final int ARROW_HOTZONE = DisplayUtils.dpToPx(30);

    // items count for left/right arrows to appear
    private static int MIN_ITEMS_FOR_ARROWS = 4;

    /**
     * Drag points with y at or above this are treated as outside the bar.
     */
    private static final int DRAG_ZONE_Y = DisplayUtils.dpToPx(40);

    /** The arrows' auto-scroll moves the folders this far each 14 ms tick; the scroll may pass
     * either end of the folders by OVERSCROLL. */
    static final int SCROLL_STEP = DisplayUtils.dpToPx(6);
    static final int OVERSCROLL = DisplayUtils.dpToPx(20);

    // folderGroupWrapper contains left/right arrows and foldersGroup
    ViewGroup folderGroupWrapper;
    ViewGroup folderGroup;
    // the view that scrolls between the arrows (folderGroup's parent), and what it scrolls
    View scrollView;
    View contentView;
    private ImageView leftArrow;
    private ImageView rightArrow;

    // Folder to Drawer
    private ViewGroup toFolderRoot;
    private ImageView toDrawerButton;

    private TextView titleTips;
    private View folderBackground;
    private DXDrawerFolderIcon hoveredCut;

    /**
     * 0 means the bar is not in use, 1 shows folders to drop into, 2 shows the to-drawer button.
     */
    private int mode;
    /**
     * Set after a drop into an existing folder so the next animated hide waits 200 ms before
     * sliding out; cleared by setMode and refresh.
     */
    private boolean pendingReload;

    public DrawerFolderBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawerFolderBottomBar(Context context) {
        this(context, null);
    }

    public DrawerFolderBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    private void bindViews() {
        folderGroup = (ViewGroup)findViewById(R.id.folder_group);
        leftArrow = (ImageView)findViewById(R.id.left_arrow);
        rightArrow = (ImageView)findViewById(R.id.right_arrow);
        folderGroupWrapper = (ViewGroup)findViewById(R.id.folder_group_wrapper);
        toFolderRoot = (ViewGroup)findViewById(R.id.to_folder_root);
        folderBackground = findViewById(R.id.drawer_folder_bg);
        toDrawerButton = (ImageView)findViewById(R.id.to_drawer);
        contentView = folderGroup;
        scrollView = (View)folderGroup.getParent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        titleTips = (TextView)getRootView().findViewById(R.id.title_tips);
    }

    public void setMode(int mode) {
        this.mode = mode;
        pendingReload = false;

        switch (mode) {
            case 0:
                // Mode 0 neither fills nor animates the bar, and leaves its visibility as it was.
                return;

            case 1:
                toFolderRoot.setVisibility(View.VISIBLE);
                folderBackground.setBackgroundResource(R.drawable.drawer_folder_bg);
                List<DrawerItemInfo> apps = Launcher.instance.model.getDrawerItems();

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;

                // add the items that are not hidden
                int itemCount = 0;
                // Only non-hidden items are added and counted. Each non-null result of
                // createDrawerItemView is cast to a folder icon, so it must be one.
                for (DrawerItemInfo info : apps) {
                    if (!info.hidden) {
                        DXDrawerFolderIcon cut = (DXDrawerFolderIcon)Launcher.instance.createDrawerItemView(this, info);
                        if (cut != null) {
                            cut.setLayoutParams(lp);
                            folderGroup.addView(cut, lp);
                            itemCount++;
                        }
                    }
                }
                // The count leaves out the new-folder entry added below, so 3 folders give hidden
                // arrows and 4 show them.
                int arrowVisibility = (itemCount < MIN_ITEMS_FOR_ARROWS ? INVISIBLE : VISIBLE);
                leftArrow.setVisibility(arrowVisibility);
                rightArrow.setVisibility(arrowVisibility);

                DrawerFolderInfo info = new DrawerFolderInfo();
                info.title = getResources().getString(R.string.group_folder);// new folder's name
                // Type 30 marks the new-folder entry for the icon and for onDrop; it is added
                // last, so it sits at the end of the row.
                info.itemType = 30;

                DXDrawerFolderIcon cut = (DXDrawerFolderIcon)Launcher.instance.createDrawerItemView(this, info);
                cut.setLayoutParams(lp);
                folderGroup.addView(cut);

                // Posted, so it runs only after setMode returns and the added icons are already in
                // the group.
                post(new BottomBarScrollResetter(this));
                break;

            case 2:
                toDrawerButton.setVisibility(View.VISIBLE);
                folderBackground.setBackgroundDrawable(null);
                break;

            default:
                break;
        }

        // translation up animation
        int fullHeight = getLayoutParams().height;
        // Starts one full layout height below and slides up into place while decelerating, over
        // the drawer fade-in time.
        TranslateAnimation ta =
                new TranslateAnimation(0, 0, fullHeight, 0);
        ta.setDuration(getResources()
                .getInteger(R.integer.config_allAppsFadeInTime));
        ta.setInterpolator(new DecelerateInterpolator());
        startAnimation(ta);
        setVisibility(View.VISIBLE);
    }

    public void hide(boolean animate) {
        if (mode != 0) {
            // Without animation, or while the show or hide animation is still running, the bar is
            // cleared at once instead of starting another slide.
            if (!animate || (getAnimation() != null && !getAnimation().hasEnded())) {
                clearAnimation();
                hideBar();
            } else {
                if (!pendingReload) {
                    slideOut();
                } else {
                    // Only this animated path honours pendingReload; hide(false) clears the bar
                    // right away.
                    postDelayed(new BottomBarUpdater(this), 200L);
                }
            }
        }
    }

    final void slideOut() {
        TranslateAnimation ta =
                new TranslateAnimation(0, 0, 0, getHeight());

        ta.setDuration(getResources()
                .getInteger(R.integer.config_allAppsFadeInTime));

        ta.setInterpolator(new AccelerateInterpolator());
        ta.setAnimationListener(new FolderBarSlideOutListener(this));
        startAnimation(ta);
    }

    /** The hide put off after a drop into a folder (pendingReload): the bar slides out now. */
    final void refresh() {
        pendingReload = false;
        slideOut();
    }

    final void hideBar() {
        setVisibility(View.GONE);
        toDrawerButton.setVisibility(View.GONE);
        toFolderRoot.setVisibility(View.GONE);
        folderBackground.setBackgroundDrawable(null);

        // Removing the icons here is what keeps the next setMode(1) from adding a second copy of
        // each folder.
        folderGroup.removeAllViews();

        post(new BottomBarLayoutRefresher(this));
    }

    private DXDrawerFolderIcon getCutAt(int x) {
        // An x inside either arrow hot zone never picks an icon, even if one lies under it.
        if (isOverLeftArrow(x) || isOverRightArrow(x)) {
            return null;
        }

        final int count = folderGroup.getChildCount();
        int[] locationInWindow = new int[2];

        // Window x coordinates are compared. The first child whose span holds x wins, and every
        // child must be a folder icon for the cast.
        for (int i = 0; i < count; i++) {
            DXDrawerFolderIcon cut = (DXDrawerFolderIcon)folderGroup.getChildAt(i);
            cut.getLocationInWindow(locationInWindow);
            if (x >= locationInWindow[0]
                    && x <= locationInWindow[0] + cut.getWidth()) {
                return cut;
            }
        }
        return null;
    }

    // hover area
    int hoverArea;

    private void setHoverArea(int area) {
        // Acts only on a change of area, so repeated drag-over events in the same area don't
        // restart the scroll delay. Every change also resets the arrow images and hides the title
        // tip.
        if (hoverArea != area) {
            resetArrowImages();
            switch (hoverArea = area) {
                case 0:// not over arrow
                case 1:// over folderGroup, scale items only
                    removeCallbacks(autoScrollRunnable);
                    break;
                case 2:// left arrow
                    leftArrow
                            .setImageResource(R.drawable.drawer_folder_bottom_left_press);
                    // The auto scroll is posted 14 ms after entering an arrow area; areas 0 and 1
                    // remove it.
                    postDelayed(autoScrollRunnable, 14L);
                    break;
                case 3:// right arrow
                    rightArrow
                            .setImageResource(R.drawable.drawer_folder_bottom_right_press);
                    postDelayed(autoScrollRunnable, 14L);
                    break;
                default:
                    break;
            }
        }
    }

    Runnable autoScrollRunnable = new BottomBarAutoScroller(this);

    private boolean isOverLeftArrow(int x) {
        int[] locationInWindow = new int[2];
        leftArrow.getLocationInWindow(locationInWindow);
        // True for any x up to the arrow's right edge plus ARROW_HOTZONE, so everything left of
        // the arrow counts as over it.
        int dx = locationInWindow[0] + leftArrow.getWidth() - x;

        return dx >= -ARROW_HOTZONE;
    }

    private boolean isOverRightArrow(int x) {
        int[] locationInWindow = new int[2];
        rightArrow.getLocationInWindow(locationInWindow);
        // Mirror of the left test: true for any x from the arrow's left edge minus ARROW_HOTZONE
        // rightward.
        int dx = locationInWindow[0] - x;

        return dx <= ARROW_HOTZONE;
    }

    private void highlightCut(int x) {
        DXDrawerFolderIcon overCut = getCutAt(x);

        if (hoveredCut != null && hoveredCut != overCut) {
            // not under finger anymore
            hoveredCut.unhighlight();
        }

        if (overCut != null) {
            // under finger
            if (hoveredCut != overCut) {
                // Highlighting only on a change avoids rebuilding the icon bitmap on every move.
                overCut.highlight();
            }
            titleTips.setText(overCut.getLabelText());
            titleTips.setVisibility(View.VISIBLE);
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            titleTips.measure(widthSpec, widthSpec);
            // Centres the tip over the icon: an icon at window x 200 that is 80 wide, with a
            // 60-wide tip, gives a left margin of 210.
            int[] win = new int[2];
            overCut.getLocationInWindow(win);
            ((FrameLayout.LayoutParams)titleTips.getLayoutParams()).leftMargin = win[0]
                    + overCut.getWidth() / 2
                    - titleTips.getMeasuredWidth() / 2;

        } else {
            titleTips.setVisibility(View.INVISIBLE);
        }

        hoveredCut = overCut;

        // scale all
        int cnt = folderGroup.getChildCount();
        int[] location = new int[2];

        for (int i = 0; i < cnt; i++) {
            DXDrawerFolderIcon cut = (DXDrawerFolderIcon)folderGroup.getChildAt(i);
            // Integer.MIN_VALUE, sent by onDragLeave, resets every icon to full size. For that
            // value the arrow tests overflow: with both arrows at non-negative window x, the
            // right-arrow difference wraps negative and reports true, so getCutAt returned null
            // and the old highlight was cleared above.
            if (Integer.MIN_VALUE == x) {
                cut.setIconScale(1.0f);
                continue;
            }

            cut.getLocationInWindow(location);
            int dx = location[0] + (cut.getWidth() / 2) - x;
            // Scale falls linearly from 1.5 at the finger to 1.0 at SCALE_DISTANCE away; an icon
            // centre half that distance away gets 1.25.
            float factor = Math.abs(dx) / (float)SCALE_DISTANCE;
            if (factor < 1.0f) {
                factor = 1.0f + 0.5f * (1.0f - factor);
            } else {
                factor = 1.0f;
            }
            cut.setIconScale(factor);
        }
    }

    private void resetArrowImages() {
        leftArrow.setImageResource(R.drawable.drawer_folder_bottom_left);
        rightArrow.setImageResource(R.drawable.drawer_folder_bottom_right);
        toDrawerButton.setBackgroundResource(R.drawable.drawer_folder_normal);
        // Also hides the title tip, so any caller resetting the arrows clears the tip too.
        titleTips.setVisibility(View.GONE);
    }

    @Override
    public void onDrop(DragSource target, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Mirrors acceptDrop: drops at or above DRAG_ZONE_Y are ignored.
        if (y > DRAG_ZONE_Y) {
            switch (mode) {
                case 1:
                    DXDrawerFolderIcon cut = getCutAt(x);
                    if (cut != null) {
                        // Both the new-folder entry, which setMode creates as a DrawerFolderInfo,
                        // and every folder icon must carry a DrawerFolderInfo tag for this cast.
                        DrawerFolderInfo fInfo = (DrawerFolderInfo)cut.getTag();
                        resetArrowImages();
                        if (dragInfo instanceof ShortcutInfo) {
                            ShortcutInfo srcInfo = (ShortcutInfo)dragInfo;
                            if (fInfo.itemType == 30) {
                                // new folder
                                Intent intent = new Intent(getContext(),
                                        MultiSelectionTempleteActivtiy.class);
                                // The new folder is made on the selection screen; these extras
                                // pass the dragged app's component, when known, and its title.
                                intent.putExtra("extra_from", 4);
                                intent.putExtra("folder_container", -300);
                                if (srcInfo.sourceInfo != null &&
                                        srcInfo.sourceInfo.componentName != null) {
                                    intent.putExtra("app_info",
                                            srcInfo.sourceInfo.componentName);
                                }
                                intent.putExtra("app_title",
                                        srcInfo.title);
                                getContext().startActivity(intent);
                            } else {
                                // another folder
                                // move item from ScreenContainer to DrawerFolder
                                srcInfo.sourceInfo.container = (int)fInfo.id;
                                // The container is set before the insert so the stored item points
                                // at the target folder. The drawer list is then rebuilt from the
                                // apps not in any folder.
                                srcInfo.id = LauncherModel.insertFolderItem(getContext(), (int)fInfo.id,
                                        srcInfo.sourceInfo);
                                pendingReload = true;

                                // put the item from launcher to drawer
                                ArrayList<AppInfo> newApps = Launcher.instance.model
                                        .getAllAppsNotInFolder();
                                Launcher.instance.updateDrawerApps(newApps);
                            }
                        }

                        if (hoveredCut != null) {
                            hoveredCut.unhighlight();
                        }
                        if (StatLogger.enabled) {
                            StatLogger.logEvent(212, "");
                        }
                    }
                    break;

                case 2:
                    // put the item from drawerFolder to drawer
                    if (dragInfo instanceof ShortcutInfo) {
                        ShortcutInfo srcInfo = (ShortcutInfo)dragInfo;
                        DrawerItemInfo fInfo = Launcher.instance.model
                                .findDrawerItemById(srcInfo.sourceInfo.container);
                        ArrayList<AppInfo> apps = Launcher.instance.model
                                .loadDrawerFolderApps(this.getContext(),
                                        (int)fInfo.id);
                        if (apps != null && apps.size() > 0) {
                            for (AppInfo folderApp : apps) {
                                // The break right after remove is required: continuing the
                                // for-each after changing the list would throw
                                // ConcurrentModificationException. Only the first app with a
                                // matching component is taken out.
                                if (srcInfo.sourceInfo.componentName.equals(folderApp.componentName)) {
                                    folderApp.container = -1;
                                    apps.remove(folderApp);
                                    break;
                                }
                            }
                        }

                        // The remaining folder apps are saved back, then the drawer list is
                        // rebuilt to include the freed app.
                        srcInfo.sourceInfo.container = -1;
                        LauncherModel.saveFolderItems(this.getContext(),(int)fInfo.id, apps);

                        ArrayList<AppInfo> newApps = Launcher.instance.model
                                .getAllAppsNotInFolder();
                        Launcher.instance.updateDrawerApps(newApps);
                        if (StatLogger.enabled) {
                            StatLogger.logEvent(213, "");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDragEnter(DragSource target, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragOver(DragSource target, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        switch (mode) {
            case 1:
                // Moving up into the top band acts as leaving the bar, which resets the scales and
                // stops the auto scroll.
                if (y <= DRAG_ZONE_Y) {
                    onDragLeave(target, x, y, xOffset, yOffset, dragView, dragInfo);
                    break;
                }

                highlightCut(x);
                // The left test runs first, so an x inside both hot zones counts as the left
                // arrow.
                if (isOverLeftArrow(x)) {
                    setHoverArea(2);
                } else if (isOverRightArrow(x)) {
                    setHoverArea(3);
                } else {
                    setHoverArea(1);
                }
                invalidate();
                break;
            case 2:
                toDrawerButton.setBackgroundResource(R.drawable.drawer_folder_press);
                toDrawerButton.getBackground().setDither(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDragExit(DragSource target, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        resetArrowImages();
        setHoverArea(0);
    }

    @Override
    public boolean acceptDrop(DragSource target, int x, int y,
            int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return y > DRAG_ZONE_Y;
    }

    @Override
    public void onDragLeave(DragSource target, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        highlightCut(Integer.MIN_VALUE);
        resetArrowImages();
        setHoverArea(0);
        getRootView().requestLayout();
        postDelayed(new BottomBarScrollClamper(this), 200);
    }
}
