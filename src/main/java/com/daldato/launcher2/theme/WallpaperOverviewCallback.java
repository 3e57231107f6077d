/*
 * Receives async results for the online wallpaper grid, where each list row holds three
 * wallpapers. Request type 100 brings a page of themes and type 101 brings one thumbnail. A
 * thumbnail, or a shared placeholder when loading fails, is recorded for its index and drawn into
 * its row and column if that row is on screen; only a real thumbnail is saved. Message 0 requests
 * the next 15 items from nextPageStart, and message 1 loads the item at a given position.
 */
package com.daldato.launcher2.theme;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;

import com.daldato.launcher2.theme.libs.async.Request;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.data.OnlineThemeBase;

import java.util.ArrayList;

class WallpaperOverviewCallback extends TaskCallback {

    final OnlineWallpaperOverview overview;

    WallpaperOverviewCallback(OnlineWallpaperOverview overview) {
        this.overview = overview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                overview.requestPage(overview.nextPageStart, 15);
                break;
            case 1:
                Integer position = (Integer) msg.obj;
                if (position != null) {
                    overview.loadThemeAt(position);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Object result) {
        // While closing, a thumbnail that still arrives is recycled at once, since no row will
        // show it.
        if (overview.isFinishing()) {
            switch (request.getType()) {
                case 101:
                    ArrayList<Bitmap> ret = (ArrayList<Bitmap>) result;
                    if (ret != null && ret.size() != 0) {
                        Bitmap bitmap = ret.get(0);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    break;
            }
        } else {
            switch (request.getType()) {
                case 100:
                    ArrayList<OnlineThemeBase> themes = (ArrayList<OnlineThemeBase>) result;
                    // No themes means the end of the list: the footer is hidden, and the empty
                    // title shows only when the grid has nothing in it.
                    if (themes == null || themes.size() == 0) {
                        overview.hideFooterMore();
                        overview.hideFooterMore();
                        if (overview.themes.isEmpty()) {
                            overview.titleView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        overview.titleView.setVisibility(View.GONE);
                        for (OnlineThemeBase theme : themes)
                            theme.setType(overview.category);
                        // data[0] is the page number the request was made for, and the page is
                        // added under it.
                        Object[] data = (Object[]) request.getData();
                        int page = (Integer)data[0];
                        overview.addPage(themes, page);
                        overview.adapter.notifyDataSetChanged();

                        overview.hideFooterMore();

                    }
                    break;
                case 101:
                    OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                    // themePositions maps a theme to its flat index across the grid; a theme with
                    // no entry is skipped.
                    Integer position = (Integer) overview.themePositions.get(theme);
                    if (position != null) {
                        // Skip layout header views.
                        int rowPosition = position / 3;
                        int itemPosition = overview.mList.getHeaderViewsCount() + rowPosition;
                        int columnPosition = position % 3;

                        ArrayList<Bitmap> ret = (ArrayList<Bitmap>) result;
                        if (ret != null && ret.size() != 0) {
                            Bitmap bitmap = ret.get(0);
                            // The bitmap is recorded for its flat index and saved for the theme
                            // before the visible row is redrawn.
                            overview.onItemBitmapLoaded(bitmap, position);
                            overview.saveThumbnail(theme, bitmap);
                            int firstPos = overview.mList.getFirstVisiblePosition();
                            int lastPos = overview.mList.getLastVisiblePosition();
                            // Only an on-screen row is rebound. getChildAt wants the offset from
                            // the first visible position, and bindItem gets the row index with
                            // headers removed, which equals rowPosition.
                            if (itemPosition >= firstPos && itemPosition <= lastPos) {
                                ListItemWallpaperOverview listItem = (ListItemWallpaperOverview) overview.mList
                                        .getChildAt(itemPosition - firstPos);
                                overview.bindItem(listItem, itemPosition
                                        - overview.mList.getHeaderViewsCount(), columnPosition,
                                        bitmap, theme);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(Request request) {
        if (overview.isFinishing()) {
            return;
        }
        switch (request.getType()) {
            case 101:
                OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                Integer position = (Integer) overview.themePositions.get(theme);
                if (position != null) {
                    // Row and column are split the same way as on success.
                    int rowPosition = position / 3;
                    int itemPosition = overview.mList.getHeaderViewsCount() + rowPosition;
                    int columnPosition = position % 3;

                    // One placeholder bitmap is decoded once and reused for every failed
                    // thumbnail. It is recorded for the index but, unlike a real thumbnail, not
                    // saved.
                    if (overview.placeholderBitmap == null) {
                        overview.placeholderBitmap = BitmapFactory.decodeResource(overview.getResources(),
                                2130838146);
                    }
                    Bitmap bitmap = overview.placeholderBitmap;
                    overview.onItemBitmapLoaded(bitmap, position);
                    int firstPos = overview.mList.getFirstVisiblePosition();
                    int lastPos = overview.mList.getLastVisiblePosition();
                    if (itemPosition >= firstPos && itemPosition <= lastPos) {
                        ListItemWallpaperOverview listItem = (ListItemWallpaperOverview) overview.mList
                                .getChildAt(itemPosition - firstPos);
                        overview.bindItem(listItem, itemPosition
                                - overview.mList.getHeaderViewsCount(), columnPosition,
                                bitmap, theme);
                    }
                }
                break;
            case 100:
                overview.hideFooterMore();
                // The error view stub is inflated only the first time and reused after that.
                if (overview.errorView == null) {
                    overview.errorView = overview.errorStub.inflate();
                }
                // An empty grid shows the full error view; a grid with content keeps that view
                // hidden and offers the dialog instead.
                if (overview.themes.isEmpty()) {
                    overview.showErrorView();
                } else {
                    overview.hideErrorView();
                    // The dialog is created once with its three listeners and reused, and it is
                    // shown again only if it is not already showing.
                    if (overview.dialog == null) {
                        overview.dialog = new AlertDialog.Builder(overview)
                                .setMessage(2131427622)
                                .setOnCancelListener(new OnlineWallpaperCancelListener(this))
                                .setPositiveButton(2131427624,
                                        new OnlineWallpaperConfirmListener(this))
                                .setNegativeButton(2131427588,
                                        new OnlineWallpaperNegativeListener(this)).create();
                        overview.dialog.show();
                    } else if (!overview.dialog.isShowing()) {
                        overview.dialog.show();
                    }
                }
                break;
        }
    }

}
