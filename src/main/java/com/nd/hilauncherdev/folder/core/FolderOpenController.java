package com.nd.hilauncherdev.folder.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.KeyEvent;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.folder.view.FolderView;
import com.nd.hilauncherdev.framework.KeyEventHandler;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.DragDropController;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.drag.DropSource;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.view.DragView;

/**
 * Opens and closes the folder view (layout launcher_folder_open_fullscreen_style, FolderView
 * folder_open_view) over the home screen (mode 1) or the drawer (mode 2): binds the folder that was
 * tapped, grows the view out of the tapped icon, renames the folder, closes on back, and takes drops
 * while open.
 */
public class FolderOpenController implements ItemContainer, KeyEventHandler {

    private static final int ANIM_DURATION = 200;

    private final Launcher launcher;
    private final FolderView folderView;
    private View openView;
    private FolderInfo folderInfo;
    private FolderInfo.FolderListener folderListener;
    /** The mode of the open folder, and the mode asked for by the last open. */
    private int mode;
    private int pendingMode;
    private boolean open;
    private boolean animating;
    private boolean closing;

    public FolderOpenController(Launcher launcher) {
        this.launcher = launcher;
        this.folderView = (FolderView) launcher.findViewById(R.id.folder_open_view);
        folderView.setLauncher(launcher);
        folderView.setVisibility(View.GONE);
    }

    public void setDragController(DragDropController dragController) {
        folderView.setDragController(dragController);
        folderView.registerDragListeners();
    }

    public FolderView getContentView() {
        return folderView;
    }

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

    /** The folder, and the icon it grows out of, that the next open shows. */
    public void bind(View v, FolderInfo info) {
        openView = v;
        folderInfo = info;
    }

    public void open(int mode, int oldRow) {
        open(mode, false, oldRow);
    }

    /** Shows the bound folder: mode 1 a home-screen folder, 2 a drawer folder. */
    public void open(int mode, boolean isAnimating, int oldRow) {
        if (folderInfo == null) {
            return;
        }
        pendingMode = mode;
        folderView.setClickable(true);
        update(mode, isAnimating, oldRow);
        folderInfo.opened = true;
        folderInfo.setOpenedView(openView);
        if (folderListener != null) {
            folderInfo.addListener(folderListener);
        }
        open = true;
        closing = false;
        folderView.setVisibility(View.VISIBLE);
        if (isAnimating || openView == null) {
            this.mode = mode;
            return;
        }
        folderView.setPivotX(openView.getLeft() + openView.getWidth() / 2f);
        folderView.setPivotY(openView.getTop() + openView.getHeight() / 2f);
        folderView.setScaleX(0f);
        folderView.setScaleY(0f);
        animating = true;
        final int openedMode = mode;
        folderView.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                FolderOpenController.this.mode = openedMode;
            }
        });
    }

    /** Binds v's folder and opens it in the drawer, at the drawer's row oldRow. */
    public void openAt(View v, FolderInfo info, int oldRow) {
        bind(v, info);
        open(2, false, oldRow);
    }

    /** Shows the bound folder's items again, without the open animation. */
    public void update(int mode, boolean isAnimating, int oldRow) {
        folderView.bindFolder(folderInfo, mode);
        folderView.updateFolderItems(new java.util.ArrayList(folderInfo.contents));
        folderView.resetScroll();
    }

    public void close() {
        close(true);
    }

    public void close(boolean animate) {
        if (!open) {
            return;
        }
        open = false;
        folderView.exitRenameMode();
        if (folderInfo != null && folderListener != null) {
            folderInfo.removeListener(folderListener);
        }
        if (folderInfo != null) {
            folderInfo.opened = false;
            folderInfo.setOpenedView(null);
        }
        if (!animate) {
            folderView.setVisibility(View.GONE);
            return;
        }
        closing = true;
        animating = true;
        folderView.animate().scaleX(0f).scaleY(0f).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                closing = false;
                folderView.setVisibility(View.GONE);
                folderView.setScaleX(1f);
                folderView.setScaleY(1f);
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isClosing() {
        return closing;
    }

    /** True while an icon is carried inside the open folder. */
    public boolean isEditing() {
        return open && folderView.getSlidingView().isDragging();
    }

    public int getMode() {
        return mode;
    }

    public int getPendingMode() {
        return pendingMode;
    }

    /** Ignores taps in the folder (until it opens again) while an app it started comes up. */
    public void setEnabled(boolean enabled) {
        folderView.setClickable(enabled);
    }

    /** Told when the open folder's items change. */
    public void setFolderListener(FolderInfo.FolderListener listener) {
        folderListener = listener;
        if (open && folderInfo != null && listener != null) {
            folderInfo.addListener(listener);
        }
    }

    /** Renames the open folder: on the home screen its icon and row, in the drawer its record. */
    public void setFolderName(String name) {
        folderView.setFolderName(name);
        if (mode == 2) {
            FolderManager.getInstance().updateTitle(folderInfo.id, 2, name);
        } else {
            launcher.updateFolderTitle(folderInfo.id, name);
        }
    }

    public void exitRenameMode() {
        folderView.exitRenameMode();
    }

    /** The folder style setting changed: style 2 shows three columns, others the workspace's. */
    public void refreshStyle() {
        close(false);
        folderView.setCellColumns(LauncherSettings.getInstance().getFolderStyle() == 2 ? 3
                : launcher.getResources().getInteger(R.integer.workspace_cell_col));
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && open) {
            close(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean acceptDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return open && folderView.acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDrop(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        folderView.onDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDragEnter(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        folderView.onDragEnter(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDragOver(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        folderView.onDragOver(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public void onDragExit(DropSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        folderView.onDragExit(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }
}
