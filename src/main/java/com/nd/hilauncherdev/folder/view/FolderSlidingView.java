package com.nd.hilauncherdev.folder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.view.AppDrawerIconMaskTextView;
import com.nd.hilauncherdev.framework.FrameworkCallbacks;
import com.nd.hilauncherdev.launcher.view.DragView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonViewHolder;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.framework.view.draggersliding.DragItem;
import com.nd.hilauncherdev.framework.view.draggersliding.DraggerSlidingView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of an open folder: its app icons and, last, the "add more" button. Icons are dragged
 * out of the folder, alone or together with the chosen ones.
 */
public class FolderSlidingView extends DraggerSlidingView implements FrameworkCallbacks.DragListener {

    private Launcher launcher;
    private FolderInfo folderInfo;
    private int folderMode;
    private View addMoreView;
    private final List<View> selectedViews = new ArrayList<View>();
    private FrameworkCallbacks.DropTarget dropTarget;
    private SlidingListener slidingListener;
    private boolean listening;
    private boolean animating;
    private boolean stackAnimating;

    public FolderSlidingView(Context context) {
        super(context);
    }

    public FolderSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The folder shown and how it was opened. */
    public void bindFolder(FolderInfo folderInfo, int mode) {
        this.folderInfo = folderInfo;
        this.folderMode = mode;
    }

    /** The groups to lay out (one for a folder). */
    public void bindLayouts(List layouts) {
        setDataList(layouts);
    }

    public void resetLayout() {
        removeAllViews();
        pageLayouts.clear();
        setCurrentScreen(0);
    }

    public void refreshPages() {
        int screen = currentScreen;
        reLayout();
        if (getPageCount() > 0) {
            setCurrentScreen(Math.min(screen, getPageCount() - 1));
        }
    }

    /** Back to the first page, with nothing chosen. */
    public void collapse() {
        selectedViews.clear();
        snapToScreen(0);
    }

    /** Stops a page move where it is: the current page is shown at once. */
    public void stopScrolling() {
        setCurrentScreen(currentScreen);
    }

    /** The "add more" button, to be put last in the folder's entries. */
    public View createAddMoreView() {
        ImageView add = new ImageView(getContext());
        add.setImageResource(R.drawable.edit_mode_add_app);
        addMoreView = add;
        return add;
    }

    public View getAddMoreView() {
        return addMoreView;
    }

    // the launcher's drags, while the folder is open

    /** Drops land in the folder only while it is on screen. */
    @Override
    public boolean isDropEnabled() {
        return isShown();
    }

    /** The "add more" button takes no drop: it is hidden while anything is dragged. */
    @Override
    public void onDragStart(DragView dragView) {
        if (addMoreView != null && isShown()) {
            addMoreView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDragMove(DragView dragView) {
    }

    @Override
    public void onDragEnd(DragView dragView) {
        if (addMoreView != null) {
            addMoreView.setVisibility(View.VISIBLE);
        }
    }

    public List<View> getSelectedViews() {
        return selectedViews;
    }

    /** The chosen icons as drag items. */
    public ArrayList getItems() {
        ArrayList<DragItem> items = new ArrayList<DragItem>();
        for (View v : selectedViews) {
            if (v.getTag() instanceof ShortcutInfo) {
                items.add(new DragItem(v, (ShortcutInfo) v.getTag()));
            }
        }
        return items;
    }

    /** The chosen icon showing info, or null when it is not chosen. */
    public DragItem findItem(ShortcutInfo info) {
        for (View v : selectedViews) {
            if (v.getTag() == info) {
                return new DragItem(v, info);
            }
        }
        return null;
    }

    /** Drags the icon view (entry item) out of its place. */
    public void dropItem(View view, int x, int y, Object item) {
        dropItem(view, x, y, item, null);
    }

    /** Drags the icon view together with the drag items items. */
    public void dropItem(View view, int x, int y, Object item, ArrayList items) {
        CommonViewHolder holder = (CommonViewHolder) view.getTag(R.id.common_view_holder);
        int position = holder != null ? holder.position : -1;
        int screen = holder != null ? holder.screen : currentScreen;
        startMultiDrag(view, position, screen, item, items);
    }

    public void clearDragState() {
        dragScreen = dragPosition = -1;
        draggingView = null;
        draggingItem = null;
    }

    public void setDropTarget(FrameworkCallbacks.DropTarget dropTarget) {
        this.dropTarget = dropTarget;
    }

    public void setSlidingListener(SlidingListener slidingListener) {
        this.slidingListener = slidingListener;
    }

    /** Whether the folder follows changes of its content. */
    public void setListening(boolean listening) {
        this.listening = listening;
    }

    /** Whether the folder's grid is open on the screen. */
    public boolean isOpened() {
        return isShown();
    }

    public boolean isAnimating() {
        return animating || stackAnimating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public void setStackAnimating(boolean stackAnimating) {
        this.stackAnimating = stackAnimating;
    }

    /** Drops on a folder's open pages reach it only while the folder is shown (page mode 0). */
    @Override
    public boolean acceptDrop(com.nd.hilauncherdev.launcher.drag.DropSource source, int x, int y, int xOffset,
            int yOffset, com.nd.hilauncherdev.launcher.view.DragView dragView, Object dragInfo) {
        return (slidingListener == null || slidingListener.getPageMode() == 0)
                && super.acceptDrop(source, x, y, xOffset, yOffset, dragView, dragInfo);
    }

    @Override
    public View getItemView(CommonSlidingItem item, int position) {
        Object entry = item.getDataList().get(position);
        if (entry instanceof View) {
            View v = (View) entry;
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            return v;
        }
        AppDrawerIconMaskTextView icon = (AppDrawerIconMaskTextView) LayoutInflater.from(getContext()).inflate(
                R.layout.drawer_application_boxed, this, false);
        icon.setTag(entry);
        return icon;
    }
}
