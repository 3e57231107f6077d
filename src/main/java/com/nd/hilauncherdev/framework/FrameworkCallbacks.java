/*
 * Groups four callback interfaces with no state or code of their own. One covers item actions on
 * views and edited folder contents, one covers drag start, move and end events carrying a
 * DragView, one covers folder drop-target events with lists of item infos, and one covers page
 * changes. Implementers decide what each event does.
 */
package com.nd.hilauncherdev.framework;

import android.view.View;

import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.view.DragView;

import java.util.ArrayList;

public class FrameworkCallbacks {

    public interface ItemActionListener {

        public void onFolderContentEdited(FolderInfo folderInfo, ArrayList arrayList);

        public void onViewAttached(View view);

        public void onViewDetached(View view);

    }

    public interface DragListener {

        public boolean isDropEnabled();

        public void onDragStart(DragView dragView);

        public void onDragMove(DragView dragView);

        public void onDragEnd(DragView dragView);
    }

    public interface DropTarget {

        public void onItemsDropped(FolderInfo info, ArrayList itemInfos);

        public boolean onItemsDraggedOut(FolderInfo info, ArrayList itemInfos);

        public void onItemsMovedOut(FolderInfo info, ArrayList itemInfos);

        public void onFolderDataUpdated(View view, FolderInfo info, ArrayList itemInfos);
    }

    public interface PageListener {
        public void onPageChanged(int page);
    }
}
