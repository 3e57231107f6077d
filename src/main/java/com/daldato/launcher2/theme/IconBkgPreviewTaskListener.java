/*
 * Turns handler messages into theme service requests for the online icon-background screen and
 * handles their results by request type. Message 0 asks for a preview of msg.obj, 1 downloads the
 * current theme and 2 loads the next page of the list. In onSuccess, type 100 appends themes, 102
 * shows an item's preview bitmap, 103 is turned into an install request and 104 applies the theme;
 * onFailure puts in a fallback image for 102 and reports 103 and 104. All lists, views and bitmap
 * slots live on the preview object.
 */
package com.daldato.launcher2.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daldato.launcher2.theme.libs.async.Request;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.OnlineIconBkgTheme;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

class IconBkgPreviewTaskListener extends TaskCallback {

    final OnlineThemeIconBkgPreview preview;

    IconBkgPreviewTaskListener(OnlineThemeIconBkgPreview preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must carry the OnlineThemeBase whose preview images are wanted.
                OnlineThemeBase previewToApply = (OnlineThemeBase) msg.obj;
                preview.themeService.requestThemePreview(OnlineThemeIconBkgPreview.SOURCE, getCallback(),
                        previewToApply);
                break;
            case 1:
                // Buttons are set to true before the download request and set back to false only
                // in the type 104 success path and in the 103 and 104 failure path.
                preview.setButtonsState(true);
                preview.themeService.requestThemeDownload(OnlineThemeIconBkgPreview.SOURCE, getCallback(),
                        (OnlineThemeBase) preview.currentTheme);
                break;
            case 2:
                // With 20 themes already loaded, 20 is passed as the start and 10 as the count.
                int itemNum = preview.themeList.size();
                // next page of 10 items, starting after the loaded ones
                preview.themeService.requestThemeList(OnlineThemeIconBkgPreview.SOURCE,
                        getCallback(),
                        itemNum,
                        10,
                        preview.category,
                        Utils.getLocale(preview));
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Object response) {
        // While finishing, type 102 bitmaps are recycled instead of shown, type 103 breaks out to
        // the main switch so its install request is still made, and every other type is dropped.
        if (preview.isFinishing()) {
            // closing: release loaded previews, but still finish a pending apply
            switch (request.getType()) {
                case 102:
                    ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) response;
                    Bitmap bitmap = null;
                    if (bitmaps != null) {
                        // All bitmaps in the list are recycled here, although the live path below
                        // displays only the first.
                        for (int i = 0; i < bitmaps.size(); i++) {
                            bitmap = bitmaps.get(i);
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                    return;
                case 103:
                    break;
                default:
                    return;
            }
        }

        switch (request.getType()) {
            case 100:
                ArrayList<OnlineThemeBase> themes =
                        (ArrayList<OnlineThemeBase>) response;
                if (!preview.isFinishing() && themes != null &&
                        themes.size() != 0) {
                    OnlineThemeBase theme_ = null;
                    Iterator<OnlineThemeBase> iterator = themes.iterator();
                    while (iterator.hasNext()) {
                        theme_ = iterator.next();
                        // setType stores the screen's category on each received theme; the type
                        // 103 branch later picks the install folder from getType().
                        theme_.setType(preview.category);
                    }

                    Object[] params = (Object[]) request.getData();
                    // The first entry of the request data array is passed on as the page index.
                    int pageIndex = (Integer) params[0];
                    preview.appendThemes(themes, pageIndex);
                }
                break;
            case 102:
                OnlineThemeBase loadedTheme = (OnlineThemeBase) request.getData();
                // The theme must still be in themeList, found by equals, because its index selects
                // the views and the slot below.
                int itemIndex = preview.themeList.indexOf(loadedTheme);
                ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) response;
                Bitmap bitmap = null;
                if (bitmaps != null && !bitmaps.isEmpty()) {
                    bitmap = bitmaps.get(0);

                    // Five slots are reused as a ring: item 7 lands in slot 7 % 5 = 2, replacing
                    // item 2. Row 0 is cleared, row 1 takes the new bitmap and pendingPositions
                    // records which item owns the slot.
                    preview.previewBitmaps[0][itemIndex % 5] = null;
                    preview.previewBitmaps[1][itemIndex % 5] = bitmap;
                    preview.pendingPositions[itemIndex % 5] = itemIndex;

                    ViewGroup itemIconView = (ViewGroup) preview.iconContainers.get(itemIndex);
                    // The icon layer is set empty while the template layer gets the downloaded
                    // bitmap; both are then made visible.
                    preview.applyIconBitmap(itemIconView, null);
                    itemIconView.setVisibility(View.VISIBLE);

                    ViewGroup itemIconBkgView = (ViewGroup) preview.templateViews.get(itemIndex);
                    preview.applyIconBitmap(itemIconBkgView, bitmap);
                    itemIconBkgView.setVisibility(View.VISIBLE);

                    // The spinner is hidden only here, so it keeps running when the response list
                    // is null or empty.
                    ProgressBar progressBar = (ProgressBar) preview.progressBars.get(itemIndex);
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case 103:
                OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                String appliedFileName = null;
                String previewedFileName = null;
                // The install folder defaults to the external theme folder; type 3 switches it to
                // the icon folder and type 4 to the icon-background folder, and the source is
                // ThemeUtils' zip name inside appFilesDir.
                appliedFileName = ThemePaths.externalThemeDir;
                int type = theme.getType();
                if (type == 3) {
                    appliedFileName = ThemePaths.externalIconDir;
                } else if (type == 4) {
                    appliedFileName = ThemePaths.externalIconBkgDir;
                }

                previewedFileName = ThemePaths.appFilesDir +
                        "/" + ThemeUtils.getThemeZipName(theme);
                preview.themeService.requestThemeInstall(OnlineThemeIconBkgPreview.SOURCE, getCallback(), previewedFileName, appliedFileName, theme);

                break;
            case 104: {
                // The third data entry holds the theme to apply; the buttons are refreshed and set
                // to false before applyIconBkgTheme runs, and its result picks the toast and
                // whether the broadcast is sent.
                Object params[] = (Object[]) request.getData();
                OnlineIconBkgTheme previewedTheme =
                        (OnlineIconBkgTheme) params[2];
                preview.updateButtons();
                preview.setButtonsState(false);
                if (preview.applyIconBkgTheme(previewedTheme)) {
                    ToastUtil.showToastResource(preview,
                            2131427615, Toast.LENGTH_LONG);
                    ThemeUtils.sendThemeDownloadedBroadcast(preview);
                } else {
                    ToastUtil.showToastResource(preview,
                            2131427612,
                            Toast.LENGTH_LONG);
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(Request request) {
        if (preview.isFinishing()) {
            return;
        }
        switch (request.getType()) {
            case 102:
                Bitmap bkgBitmap = null;
                // Category 1 and all other categories decode different drawable resources as the
                // fallback image.
                if (preview.category == 1) {
                    bkgBitmap = BitmapFactory.decodeResource(preview.getResources(), 2130838090);
                } else {
                    bkgBitmap = BitmapFactory.decodeResource(preview.getResources(), 2130838091);
                }
                OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                int itemIndex = preview.themeList.indexOf(theme);

                // If the fallback decode returns null the spinner stays, but the failure toast
                // below is still shown.
                if (bkgBitmap != null) {
                    ProgressBar progressBar = (ProgressBar) preview.progressBars.get(itemIndex);
                    progressBar.setVisibility(View.GONE);
                    // Unlike the success path, only row 1 of the slot is written; row 0 keeps
                    // whatever it held.
                    preview.previewBitmaps[1][itemIndex % 5] = bkgBitmap;
                    preview.pendingPositions[itemIndex % 5] = itemIndex;
                    ViewGroup itemIconBkgView = (ViewGroup) preview.templateViews.get(itemIndex);
                    preview.applyIconBitmap(itemIconBkgView, bkgBitmap);
                    itemIconBkgView.setVisibility(View.VISIBLE);
                }
                ToastUtil.showToastResource(preview,
                        2131427613,
                        Toast.LENGTH_LONG);
                break;
            case 103:
            // Failures of type 103 and 104 share one toast and put the buttons back, as the 104
            // success path does.
            case 104:
                ToastUtil.showToastResource(preview,
                        2131427612,
                        Toast.LENGTH_LONG);
                preview.setButtonsState(false);
                preview.updateButtons();
                break;
        }
    }
}
