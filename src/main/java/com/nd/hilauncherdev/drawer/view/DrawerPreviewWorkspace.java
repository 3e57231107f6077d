package com.nd.hilauncherdev.drawer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.List;

/**
 * The preview strip shown over the open drawer: one cell per home screen, cellsPerPage to a page.
 * An icon dropped on a cell goes to that home screen.
 */
public class DrawerPreviewWorkspace extends CommonSlidingView implements ItemContainer {

    private DrawerPreviewManager previewManager;
    private ScreenViewGroup workspace;
    private boolean paused;

    public DrawerPreviewWorkspace(Context context) {
        super(context);
    }

    public DrawerPreviewWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerPreviewWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPreviewManager(DrawerPreviewManager previewManager) {
        this.previewManager = previewManager;
    }

    /** The home screens shown. */
    public void setWorkspace(ScreenViewGroup workspace) {
        this.workspace = workspace;
    }

    /** The strip's groups, or null before any were given. */
    public List<CommonSlidingItem> getSlidingData() {
        return getDataList().isEmpty() ? null : getDataList();
    }

    /** Stops a page move: the current page is shown at once. */
    public void abortScroll() {
        setCurrentScreen(getCurrentScreen());
    }

    /** While paused the cells keep their pictures. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        reLayout();
    }

    @Override
    public View getItemView(CommonSlidingItem item, int position) {
        DrawerPreviewCell cell = new DrawerPreviewCell(getContext());
        if (!paused) {
            cell.bind(workspace, position);
        }
        return cell;
    }

    /** The home screen whose cell on the page shown is under (x, y), or -1. */
    private int screenAt(int x, int y) {
        if (getPageCount() == 0) {
            return -1;
        }
        Rect r = new Rect();
        ViewGroup page = getPage(getCurrentScreen());
        for (int i = 0; i < page.getChildCount(); i++) {
            page.getChildAt(i).getGlobalVisibleRect(r);
            if (r.contains(x, y)) {
                return ((CommonViewHolder) page.getChildAt(i).getTag(R.id.common_view_holder)).position;
            }
        }
        return -1;
    }

    @Override
    public boolean acceptDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        return dragInfo instanceof ItemInfo && screenAt(x, y) >= 0;
    }

    @Override
    public void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        previewManager.getCallback().addToWorkspace(screenAt(x, y), dragInfo);
    }

    @Override
    public void onDragEnter(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
    }

    @Override
    public void onDragOver(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
    }

    @Override
    public void onDragExit(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
    }
}
