/*
 * Handles a pick in the drawer sort dialog. The chosen position is stored as the last sort type.
 * The drawer items and each folder's contents are then sorted with the matching comparator and
 * saved through DrawerAppRemover, and the sliding view is redrawn with the screen info captured
 * before sorting. Positions 0 to 2 sort the live list in place, while 3 and 4 sort a fresh load
 * from storage and copy it into the live list. The dialog closes after every pick.
 */
package com.nd.hilauncherdev.drawer.view;

import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.drawer.data.DrawerAppRemover;
import com.nd.hilauncherdev.drawer.util.SortComparators;
import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SortItemClickListener implements AdapterView.OnItemClickListener {

    final DrawerMainView drawerView;

    SortItemClickListener(DrawerMainView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        // Captured before any reordering, so the refresh receives the pre-sort screen info.
        int[] positions = drawerView.slidingView
                .getCurrentScreenInfo(drawerView.drawerData);
        List<SlidingItem> dataList = drawerView.drawerData.getDataList();
        // Scratch list shared by all folders: cleared and refilled from each folder's contents
        // before that folder is saved.
        List<SlidingItem> tempList = new ArrayList<SlidingItem>();

        // 记录上一次排序
        drawerView.prefs.edit()
                .putInt("drawer_app_last_sort_type", position)
                .commit();

        // Any position outside 0 to 4 sorts nothing, but the choice is still stored and the dialog
        // still closes.
        switch (position) {
            case 0:
                // The top-level order is sorted and saved first, and each folder's contents after
                // it.
                Collections.sort(dataList, SortComparators.pinyinComparator);
                DrawerAppRemover.saveItems(drawerView.getContext(), dataList);
                // Each folder's contents are sorted with the same comparator and saved as their
                // own list, apart from the top level.
                for (SlidingItem slidingItem : dataList) {
                    if (slidingItem instanceof FolderInfo) {
                        FolderInfo folderInfo = (FolderInfo) slidingItem;
                        Collections.sort(folderInfo.contents,
                                SortComparators.pinyinComparator);
                        tempList.clear();
                        tempList.addAll(folderInfo.contents);
                        DrawerAppRemover.saveItems(drawerView.getContext(), tempList);
                    }
                }
                drawerView.slidingView.refreshData(drawerView.drawerData,
                        positions);
                break;
            case 1:
                // Same steps as case 0 with sortKeyDescComparator.
                Collections.sort(dataList, SortComparators.sortKeyDescComparator);
                DrawerAppRemover.saveItems(drawerView.getContext(), dataList);
                for (SlidingItem slidingItem : dataList) {
                    if (slidingItem instanceof FolderInfo) {
                        FolderInfo folderInfo = (FolderInfo) slidingItem;
                        Collections.sort(folderInfo.contents,
                                SortComparators.sortKeyDescComparator);
                        tempList.clear();
                        tempList.addAll(folderInfo.contents);
                        DrawerAppRemover.saveItems(drawerView.getContext(), tempList);
                    }
                }
                drawerView.slidingView.refreshData(drawerView.drawerData,
                        positions);
                break;
            case 2:
                // Same steps as case 0 with sortKeyComparator.
                Collections.sort(dataList, SortComparators.sortKeyComparator);
                DrawerAppRemover.saveItems(drawerView.getContext(), dataList);
                for (SlidingItem slidingItem : dataList) {
                    if (slidingItem instanceof FolderInfo) {
                        FolderInfo folderInfo = (FolderInfo) slidingItem;
                        Collections.sort(folderInfo.contents,
                                SortComparators.sortKeyComparator);
                        tempList.clear();
                        tempList.addAll(folderInfo.contents);
                        DrawerAppRemover.saveItems(drawerView.getContext(), tempList);
                    }
                }
                drawerView.slidingView.refreshData(drawerView.drawerData,
                        positions);
                break;
            case 3:
                // Works on items loaded from storage and rebuilt, not on the live list, then sorts
                // them with nameDescComparator.
                List<SlidingItem> dataListDesc = drawerView.buildDrawerItems(DrawerAppRemover.loadItems(
                        drawerView.getContext()));
                Collections.sort(dataListDesc, SortComparators.nameDescComparator);
                DrawerAppRemover.saveItems(drawerView.getContext(),
                        dataListDesc);
                for (SlidingItem slidingItem : dataListDesc) {
                    if (slidingItem instanceof FolderInfo) {
                        FolderInfo folderInfo = (FolderInfo) slidingItem;
                        Collections.sort(folderInfo.contents,
                                SortComparators.nameDescComparator);
                        tempList.clear();
                        tempList.addAll(folderInfo.contents);
                        DrawerAppRemover.saveItems(drawerView.getContext(), tempList);
                    }
                }
                // The live list is refilled only after the sorted copy and its folders are saved,
                // so drawerData keeps the same list object.
                dataList.clear();
                dataList.addAll(dataListDesc);
                drawerView.slidingView.refreshData(drawerView.drawerData,
                        positions);
                break;
            case 4:
                List<SlidingItem> dataListAsc = drawerView.buildDrawerItems(DrawerAppRemover.loadItems(
                        drawerView.getContext()));
                // Mirror of case 3 using nameAscComparator.
                Collections.sort(dataListAsc, SortComparators.nameAscComparator);
                DrawerAppRemover.saveItems(drawerView.getContext(),
                        dataListAsc);
                for (SlidingItem slidingItem : dataListAsc) {
                    if (slidingItem instanceof FolderInfo) {
                        FolderInfo folderInfo = (FolderInfo) slidingItem;
                        Collections.sort(folderInfo.contents,
                                SortComparators.nameAscComparator);
                        tempList.clear();
                        tempList.addAll(folderInfo.contents);
                        DrawerAppRemover.saveItems(drawerView.getContext(), tempList);
                    }
                }
                dataList.clear();
                dataList.addAll(dataListAsc);
                drawerView.slidingView.refreshData(drawerView.drawerData,
                        positions);
                break;
        }

        // sortDialog must be set here, as it must in DismissClickListener.
        drawerView.sortDialog.dismiss();
    }

}
