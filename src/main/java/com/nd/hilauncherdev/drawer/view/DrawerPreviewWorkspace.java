package com.nd.hilauncherdev.drawer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

import java.util.List;

/**
 * The preview strip shown over the open drawer: one cell per home screen, cellsPerPage to a page.
 * An icon dropped on a cell goes to that home screen.
 */
public class DrawerPreviewWorkspace extends CommonSlidingView {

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
}
