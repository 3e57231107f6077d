/*
 * Click listener that opens MyPhoneOnlineImagePreviewActivity on one wallpaper. It passes the
 * view's item type, its full items list, the clicked index and the list of item ids, so the
 * preview can page through all of them.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class OpenPreviewClickListener implements android.view.View.OnClickListener {
    final int index;
    final ArrayList ids;
    final WallPaperListView view;

    OpenPreviewClickListener(WallPaperListView wallpaperListView, int position,ArrayList itemIds) {
        view = wallpaperListView;
        index = position;
        ids = itemIds;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context,
                MyPhoneOnlineImagePreviewActivity.class);
        intent.putExtra("type", view.itemType);
        intent.putParcelableArrayListExtra("listResult",
                view.items);
        // index is a position within items, so the preview opens on the tapped wallpaper.
        intent.putExtra("currentImageIndex", index);
        intent.putExtra("listItemIDs", ids);
        // FLAG_ACTIVITY_NEW_TASK is needed when view.context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.context.startActivity(intent);
    }
}
