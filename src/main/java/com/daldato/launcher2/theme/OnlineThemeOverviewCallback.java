/*
 * Receives async results for the online theme list: request type 100 brings a page of themes and
 * type 101 brings the thumbnail for one theme. A success appends the page, or paints the thumbnail
 * into the matching row if that row is on screen. A failure shows the error view, a retry dialog
 * or a shared placeholder image. handleMessage turns message 0 into the next page request and
 * message 1 into a detail request for a list position. Once the overview is finishing, results are
 * dropped, and only thumbnail bitmaps are recycled.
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

class OnlineThemeOverviewCallback extends TaskCallback {

    final OnlineThemeOverview overview;

    OnlineThemeOverviewCallback(OnlineThemeOverview overview) {
        this.overview = overview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message what 0 asks for the next 10 themes after those loaded; what 1
                // refreshes the item at the Integer position in obj.
                overview.requestThemes(overview.loadedCount, 10);
                break;
            case 1:
                Integer position = (Integer) msg.obj;
                if (position != null) {
                    overview.requestThemeDetail(position);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Object result) {
        // While the screen is closing nothing is shown. A thumbnail that still arrives is recycled
        // at once to free its pixel memory, since no row will hold it.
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
                    // A null or empty page means there is nothing more to load: the footer is
                    // hidden, and the empty title appears only if no theme was loaded before.
                    if (themes == null || themes.size() == 0) {
                        overview.hideFooter();
                        overview.hideFooter();
                        if (overview.themes.isEmpty()) {
                            overview.emptyTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        overview.emptyTitle.setVisibility(View.GONE);

                        // Each received theme is tagged with the overview's category before it is
                        // stored.
                        for (OnlineThemeBase theme : themes)
                            theme.setType(overview.category);
                        // The request data is an Object[] whose first element is the page number
                        // that was asked for, and the page is added under that number.
                        Object[] data = (Object[]) request.getData();
                        int page = (Integer) data[0];
                        overview.addPage(themes, page);
                        overview.adapter.notifyDataSetChanged();
                        overview.hideFooter();
                    }
                    break;
                case 101:
                    OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                    // detailIndexMap gives the theme's index in the data list; a theme with no
                    // entry is skipped.
                    Integer position = (Integer) overview.detailIndexMap.get(theme);
                    if (position != null) {
                        // Skip layout header views.
                        int itemPosition = position
                                + overview.mList.getHeaderViewsCount();
                        int firstPos, lastPos;
                        ArrayList<Bitmap> ret = (ArrayList<Bitmap>) result;
                        if (ret != null && ret.size() != 0) {
                            Bitmap bitmap = ret.get(0);
                            // The theme and bitmap are handed to an ApplyThemeTask on a new
                            // thread, started before the visible row is painted.
                            Thread applyTheme = new Thread(new ApplyThemeTask(this, theme, bitmap));
                            applyTheme.start();
                            // Only a row on screen is painted directly, and getChildAt takes an
                            // offset from the first visible position. For example, index 3 with
                            // one header is list position 4, and with first visible 2 that is
                            // child 2.
                            firstPos = overview.mList.getFirstVisiblePosition();
                            lastPos = overview.mList.getLastVisiblePosition();
                            if (itemPosition >= firstPos && itemPosition <= lastPos) {
                                int index = itemPosition - firstPos;
                                ListItemImage listItem = (ListItemImage) overview.mList.getChildAt(index);
                                listItem.setIconBitmap(bitmap);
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
            case 100:
                overview.hideFooter();
                // The error view is inflated from its stub only the first time and reused after
                // that.
                if (overview.errorView == null) {
                    overview.errorView = overview.errorStub.inflate();
                }
                // With nothing loaded, the full error view is shown; otherwise the loaded list
                // stays visible and a dialog is offered instead.
                if (overview.themes.isEmpty()) {
                    overview.showErrorView();
                } else {
                    overview.hideErrorView();
                    // The dialog is built once with its cancel, positive and negative listeners
                    // and then reused. It is shown again only when it is not already on screen.
                    if (overview.alertDialog == null) {
                        overview.alertDialog = new AlertDialog.Builder(overview)
                                .setMessage(2131427622)
                                .setOnCancelListener(new OnlineThemeCancelListener(this))
                                .setPositiveButton(2131427624, new OnlineThemeConfirmListener(this))
                                .setNegativeButton(2131427588, new PreviewCancelClickListener(this)).create();
                        overview.alertDialog.show();
                    } else if (!overview.alertDialog.isShowing()) {
                        overview.alertDialog.show();
                    }
                }
                break;
            case 101:
                OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                Integer position = (Integer) overview.detailIndexMap.get(theme);
                if (position != null) {
                    // Skip layout header views.
                    int itemPosition = position+ overview.mList.getHeaderViewsCount();
                    int firstPos, lastPos;
                    // A failed thumbnail falls back to one placeholder bitmap, which is decoded
                    // once and shared by every failed row.
                    if (overview.pendingThumbnail == null) {
                        overview.pendingThumbnail = BitmapFactory.decodeResource(overview.getResources(),
                                2130838070);
                    }
                    Bitmap bitmap = overview.pendingThumbnail;

                    firstPos = overview.mList.getFirstVisiblePosition();
                    lastPos = overview.mList.getLastVisiblePosition();
                    // This uses the same visible-row check as on success, and the row also gets
                    // its badge updated for the placeholder.
                    if (itemPosition >= firstPos && itemPosition <= lastPos) {
                        int index = itemPosition - firstPos;
                        ListItemImage listItem = (ListItemImage) overview.mList.getChildAt(index);
                        listItem.setIconBitmap(bitmap);
                        overview.updateItemBadge(listItem, bitmap, theme);
                    }

                }
                break;
        }

    }
}
