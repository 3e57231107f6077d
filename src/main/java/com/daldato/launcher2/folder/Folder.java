/*
 * A panel bound to a FolderInfo2 that lists the folder's items in an AdapterView, launches an item
 * on click and starts a drag on long click. onFinishInflate wires the title, close button and
 * list. Callers must then supply the launcher, drag controller, info and adapter before the panel
 * is used. The static isOpen flag is shared by every Folder: open sets it and close clears it. The
 * title shows the folder name together with an item count that updateTitle works out from the
 * adapter.
 */
package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.ShortcutInfo;
import com.daldato.launcher2.workspace.Workspace;

/**
 * Panel that shows the contents of a folder.
 */
public class Folder extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragSource {
    /**
     * Because the field is static, it reflects the most recent open or close of any Folder, not of
     * this instance.
     */
    public static boolean isOpen = false; 
    public FolderInfo2 info;
    public AdapterView contentView;
    public TextView titleView;
    public Button closeButton;
    public Launcher launcher;
    public DragController dragController;
    public ImageView iconView;
    public FolderIcon2 folderIcon;
    public ShortcutInfo dragItem;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlwaysDrawnWithCacheEnabled(false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        
        // Each id must be present in the inflated layout. Otherwise findViewById returns null and
        // the listener call that follows throws.
        contentView = (AdapterView)findViewById(R.id.folder_content);
        contentView.setOnItemClickListener(this);
        contentView.setOnItemLongClickListener(this);
        
        titleView = (TextView)findViewById(R.id.folder_title);
        titleView.setOnClickListener(new FolderTitleClickListener(this));
        closeButton = (Button) findViewById(R.id.folder_close);
        closeButton.setOnClickListener(this);
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The cast requires every adapter entry to be a ShortcutInfo. LiveFolder replaces this
        // method for its own items.
        final ShortcutInfo item = (ShortcutInfo)parent.getItemAtPosition(position);
        
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // The rect is the clicked cell in screen coordinates. For example, a 96x96 view at (40,
        // 300) gives Rect(40, 300, 136, 396), which is passed to the launched activity as its
        // source bounds.
        Rect rect = new Rect(pos[0],pos[1],pos[0]+view.getWidth(),pos[1]+view.getHeight());
        item.intent.setSourceBounds(rect);
        launcher.startActivitySafely(item.intent, item);
    }

    public void onClick(View view) {
        // Only the close button registers this listener, so any click delivered here closes the
        // folder.
        launcher.closeFolder(this, true);
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position,
            long id) {
        
        // Long presses that do not come from touch are ignored, and returning false leaves the
        // event unconsumed.
        if(!view.isInTouchMode())
            return false;

        final ShortcutInfo item = (ShortcutInfo)parent.getItemAtPosition(position);
        // An entry with id -20 can never be dragged out of the folder.
        if (item.id == -20L){
            return false;
        }

        // Mark the item as belonging to this folder before dragging it
        item.container = info.id;
        // The container is set before the drag starts, so FolderIcon and DXUserFolderImageView
        // reject this item over its own folder, because both compare container with the folder id.
        dragController.startDrag(view, this, item,
                DragController.MODE_KEEP_SOURCE);

        // The panel closes as soon as the drag begins. dragItem keeps a reference to the item that
        // is being dragged.
        launcher.closeFolder(this, false);
        
        dragItem = item;
        return true;
    }

    public void setDragController(DragController dragger) {
        dragController = dragger;
    }

    @Override
    public void onDropCompleted(View view, boolean dragHover) {
    }

    public void setContentAdapter(BaseAdapter adapter) {
        contentView.setAdapter(adapter);
    }

    public void refreshContent() {
        BaseAdapter adapter = (BaseAdapter)contentView.getAdapter();
        // An adapter must already have been set through setContentAdapter, or this call fails.
        adapter.notifyDataSetChanged();
    }

    /**
     * @param launcher the launcher to set
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }
    
    public void setFolderIcon(View icon) {        
        
        // The icon may be the FolderIcon2 itself or a direct child of one. Anything else leaves
        // folderIcon unchanged.
        if(icon instanceof FolderIcon2){
            folderIcon = (FolderIcon2) icon;
        }else if(icon !=null && icon.getParent() instanceof FolderIcon2){
            folderIcon = (FolderIcon2) icon.getParent();
        }
    }
    
    public FolderInfo2 getInfo() {
        return info;
    }

    public void open() {
        isOpen = true;
        // The title is recounted on every open, because the adapter contents may have changed
        // since the last time.
        updateTitle();
        contentView.requestLayout();
    }
    
    public void close() {
        isOpen = false;
        Workspace ws = launcher.getWorkspace();
        // Gives focus back to the workspace screen that is currently targeted, which requires the
        // launcher to be set.
        ws.getChildAt(ws.getTargetScreen()).requestFocus();
    }


    public void setInfo(FolderInfo2 folderInfo) {
        info = folderInfo;
        // setInfo uses titleView, so it must run after onFinishInflate has found the title view.
        updateTitle();
    }
    
    /**
     * Shows the folder title with the number of items, not counting
     * the entries with id -20, -10 or -30.
     */
    protected void updateTitle() {
        // String.valueOf turns a null title into the text "null" instead of throwing.
        String str = String.valueOf(info.title);
        // Without a content view or an adapter, the bare title is shown with no count.
        if(contentView != null && contentView.getAdapter()!=null) {
            int count = ((BaseAdapter)contentView.getAdapter()).getCount();
            int myAppCount = 0;
            if(count>0) {
                for(int i=0;i<count;i++) {
                    // Only DXHotAPK and ShortcutInfo entries are checked against the excluded ids.
                    // Null entries and entries of other types are still part of the total.
                    if(((BaseAdapter)contentView.getAdapter()).getItem(i) != null) {
                        if(((BaseAdapter)contentView.getAdapter()).getItem(i) instanceof DXHotAPK){
                            DXHotAPK dxHotAPK = (DXHotAPK)((BaseAdapter)contentView.getAdapter()).getItem(i);
                            if(dxHotAPK != null && (dxHotAPK.id == -20L || dxHotAPK.id == -10L || dxHotAPK.id == -30L)) {
                                myAppCount++;
                            }
                        }else if(((BaseAdapter)contentView.getAdapter()).getItem(i) instanceof ShortcutInfo){
                            ShortcutInfo shortcutInfo = (ShortcutInfo)((BaseAdapter)contentView.getAdapter()).getItem(i);
                            if(shortcutInfo != null && (shortcutInfo.id == -20L || shortcutInfo.id == -10L || shortcutInfo.id == -30L)) {
                                myAppCount++;
                            }
                        }
                    }
                }
            }
            // For example, 7 entries of which 2 carry excluded ids pass 5 to appendCount. An empty
            // adapter passes 0.
            str = LauncherUtils.appendCount(str, count>0 ? count-myAppCount : count);
        }
        titleView.setText(str);
        
    }
}
