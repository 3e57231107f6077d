package com.nd.hilauncherdev.theme.iconreplace;

import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.myphone.photo.CategoryAdapter;

/**
 * A tapped folder opens: its photos replace the folder grid.
 */
class FolderClickListener implements AdapterView.OnItemClickListener {
    final IconReplaceActivity activity;

    FolderClickListener(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryAdapter.CategoryItem folder = (CategoryAdapter.CategoryItem) activity.folderList.get(position);
        activity.currentFolder = folder.name;
        activity.cancelLoadFolders();
        activity.folderGrid.setVisibility(View.GONE);
        activity.photoGrid.setVisibility(View.VISIBLE);
        activity.refreshPhotoView(true);
        activity.photoAdapter.notifyDataSetChanged();
        activity.startLoadPhotos();
    }
}
