package com.daldato.launcher2.screenmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.workspace.CellLayout;

import java.util.ArrayList;

/**
 * The screen manager: a grid of thumbnails of the desktop's screens, plus a slot for adding one
 * while there are fewer than 9. A tap opens a screen, the mark on a thumbnail makes it the home
 * screen, its remove button deletes it (asking first when it holds items), and a long press drags
 * it to another place; while that drag lasts the manager is its only drop target.
 */
public class DXScreenManager extends GridView implements DragSource, DropTarget {
    /** The desktop holds at most this many screens. */
    static final int MAX_SCREENS = 9;

    Launcher launcher;
    LayoutInflater mInflater;
    /** One thumbnail per screen (null until loaded), then null for the add slot. */
    final ArrayList screenBitmaps = new ArrayList();
    private final ScreenAdapter adapter;
    private final Handler handler = new ScreenManagerHandler(this);
    private DragController dragController;
    /** The screen being dragged, or -1. */
    private int dragScreen = -1;

    public DXScreenManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        adapter = new ScreenAdapter(this);
        setOnItemClickListener(new ItemClickListener(this));
        setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    /** Whether position is the add slot: the one after the last screen, while there is room. */
    static boolean isAddItem(int screenCount, int position) {
        return screenCount < MAX_SCREENS && position == screenCount;
    }

    /** Shows the screens of the launcher's desktop; the thumbnails load one by one. */
    public void show(Launcher launcher, DragController dragController) {
        this.launcher = launcher;
        this.dragController = dragController;
        reload();
        setVisibility(View.VISIBLE);
    }

    public void close() {
        setVisibility(View.GONE);
    }

    void reload() {
        int count = launcher.workspace.getChildCount();
        screenBitmaps.clear();
        for (int i = 0; i < count; i++) {
            screenBitmaps.add(null);
            handler.sendMessage(handler.obtainMessage(10, i, 0));
        }
        if (count < MAX_SCREENS) {
            screenBitmaps.add(null);
        }
        setAdapter(adapter);
    }

    void onScreenLoaded(int screen) {
        if (launcher == null || screen >= launcher.workspace.getChildCount()) {
            return;
        }
        screenBitmaps.set(screen, launcher.getScreenBitmap(screen));
        adapter.notifyDataSetChanged();
    }

    /** The desktop page shown at position, or null for the add slot. */
    Object getScreenTag(int position) {
        return position < launcher.workspace.getChildCount() ? launcher.workspace.getChildAt(position) : null;
    }

    void openScreen(int position) {
        launcher.workspace.snapToScreen(position);
        close();
    }

    void addScreen() {
        if (launcher.workspace.addScreen()) {
            reload();
        }
    }

    /** Deletes an empty screen at once; a screen holding items is deleted after a confirmation. */
    void requestRemoveScreen(int index) {
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(index);
        if (page == null || page.getChildCount() == 0) {
            deleteScreen(index);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.message_preview_delete_screen)
                .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, index))
                .setNegativeButton(android.R.string.cancel, new EmptyClickListener(this))
                .create();
        dialog.setOnDismissListener(new DismissListener(this));
        dialog.show();
    }

    void deleteScreen(int index) {
        launcher.workspace.removeScreen(index);
        reload();
    }

    /** Makes index the home screen (stored 1-based, as the settings list stores it). */
    void selectScreen(int index, boolean save) {
        if (save) {
            getContext().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString("pref_key_home_screen", String.valueOf(index + 1)).commit();
            AppPrefs.onChanged();
        }
        adapter.notifyDataSetChanged();
    }

    void startDrag(View view, int position) {
        dragScreen = position;
        dragController.startDrag(view, this, Integer.valueOf(position), DragController.MODE_HIDE_SOURCE);
    }

    public void resetDragState() {
        dragScreen = -1;
    }

    /** The screen under a point of this view, or -1 (the add slot counts as none). */
    private int screenAt(int x, int y) {
        int position = pointToPosition(x, y);
        return position >= launcher.workspace.getChildCount() ? -1 : position;
    }

    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        int target = screenAt(x, y);
        if (dragScreen >= 0 && target >= 0 && target != dragScreen) {
            launcher.workspace.moveScreen(dragScreen, target);
            reload();
        }
        dragScreen = -1;
    }

    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        return dragScreen >= 0 && screenAt(x, y) >= 0;
    }

    public void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    public void onDropCompleted(View target, boolean success) {
        dragScreen = -1;
    }
}
