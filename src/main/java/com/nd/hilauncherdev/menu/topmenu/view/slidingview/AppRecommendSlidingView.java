/*
 * Builds the item views for a sliding page of recommended apps by filling the recommend-item
 * layout from the page's ShortcutInfo data. getItemView uses the inflater that init sets up, so
 * init must run before any item is built.
 */
package com.nd.hilauncherdev.menu.topmenu.view.slidingview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.view.FolderAppTextView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

public class AppRecommendSlidingView extends CommonSlidingView {
    private LayoutInflater inflater;
    private boolean selected = false;
    
    public AppRecommendSlidingView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getItemView(CommonSlidingItem currentItem, int i) {
        // A new parentless view is inflated on every call. An index past the end of the data list,
        // or a null item, returns this layout unfilled.
        View itemView = inflater.inflate(R.layout.top_menu_app_recommend_item, null);
        if (currentItem != null && currentItem.getDataList() != null && currentItem.getDataList().size() > i) {
            // The cast requires every element of the data list to be a ShortcutInfo.
            ShortcutInfo info = (ShortcutInfo) currentItem.getDataList().get(i);
            if (info != null) {
                FolderAppTextView mFolderAppTextView = (FolderAppTextView)itemView.findViewById(R.id.item_view);
                // selected is set true before each use and never cleared, so setListening always
                // receives true.
                selected = true;
                mFolderAppTextView.setLabel(info.title);
                mFolderAppTextView.setTag(info);
                mFolderAppTextView.setIcon(info.icon);
                mFolderAppTextView.setListening(selected);
            }
        }
        return itemView;
    }
}
