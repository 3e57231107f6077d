package com.nd.hilauncherdev.launcher.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;

/** What the home screen's workspace does for the launcher: its items, drags, folders and editor. */
public interface WorkspaceCallbacks {

    BaseLauncher getBaseLauncher();

    /** Items were dropped on a folder of the workspace. */
    void onFolderAccepted(FolderInfo folder, ArrayList items);

    /** Whether the folder takes the dragged items; when it does they are added to it. */
    boolean canAcceptFolderDrop(FolderInfo folder, ArrayList items);

    void onFolderItemDropped(View dragView, FolderInfo folder, ArrayList items);

    void onFolderDropEnd(FolderInfo folder, ArrayList items);

    void onDragMove(MotionEvent event);

    void onDragStart(View v);

    void onDragEnd();

    /** The menu key on the screens; true when it was handled. */
    boolean onScreenMenuOpen();

    void onResume();

    void onPause();

    /** The editor below the screens follows a pull to the given height (px). */
    void updateEditView(float progress, String pageKey);

    void hideEditView();

    void setCellDropHandler(CellLayout.CellHolder cellHolder);

    /** The bottom of an item view's icon, in the view's coordinates. */
    int getItemBottom(View v);

    Bitmap createDragBitmap(DragView dragView, Canvas canvas, int padding);

    boolean isDraggableView(View view);

    /** The grid saved for the screens, or null. */
    int[] loadScreenGrid(Context context);

    void ensureLightBar();

    boolean isIconTyped(Object item);

    View createItemView(ItemInfo itemInfo);

    boolean isDockShortcut(ItemInfo itemInfo);

    void onItemClick(View view);

    /** A gesture asks to hide the drawer's apps; false when that gesture is off. */
    boolean handleDrawerHide();
}
