/*
 * Routes the online wallpaper screen's handler messages to the theme service and reacts to the
 * service's results by request type. Messages 0, 1 and 2 request a preview of msg.obj, a download
 * of the current theme and the next page of the list. Type 100 results append themes, 102 place a
 * preview image, 103 lead to an install request and 104 apply the wallpaper; failures put in a
 * cached fallback image for 102 and report 103 and 104. Results that arrive while the screen is
 * finishing are mostly discarded.
 */
package com.daldato.launcher2.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daldato.launcher2.theme.libs.async.Request;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

class WallpaperPreviewTaskListener extends TaskCallback {

    final OnlineWallpaperPreview preview;

    WallpaperPreviewTaskListener(OnlineWallpaperPreview preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must carry the OnlineThemeBase to request a preview for.
                OnlineThemeBase previewToApply = (OnlineThemeBase) msg.obj;
                preview.themeService.requestThemePreview(OnlineWallpaperPreview.SOURCE, getCallback(),
                        previewToApply);
                break;
            case 1:
                // The panel is shown before the request and hidden again only by a type 104
                // success or a 103 or 104 failure.
                preview.setDownloadPanelVisible(true);
                preview.themeService.requestThemeDownload(OnlineWallpaperPreview.SOURCE, getCallback(),
                        (OnlineThemeBase) preview.currentTheme);
                break;
            case 2:
                // With 30 wallpapers loaded, the request starts at 30 and asks for 10.
                int itemNum = preview.themeList.size();

                // next page of 10 items, starting after the loaded ones
                preview.themeService.requestThemeList(OnlineWallpaperPreview.SOURCE,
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
        // While finishing, a preview's first bitmap is recycled, a type 103 result still queues
        // the install request, and the method returns, so types 100 and 104 are dropped.
        if (preview.isFinishing()) {
            // closing: release loaded previews, but still finish a pending apply
            switch (request.getType()) {
                case 102:
                    ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) response;
                    Bitmap bitmap = null;
                    // Only the first bitmap is taken, matching the live path, which uses only the
                    // first as well.
                    if (bitmaps != null && bitmaps.size() > 0) {
                        bitmap = bitmaps.get(0);
                    }

                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    break;
                case 103:
                    OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                    String appliedFileName = null;
                    String previewedFileName = null;

                    // type 1: wallpaper
                    if (preview.category == 1) {
                        // Wallpapers install into the external wallpaper folder whatever getType()
                        // returns.
                        appliedFileName = ThemePaths.externalWallpaperDir;
                        // The install source is ThemeUtils' zip name for the theme inside
                        // appFilesDir.
                        previewedFileName = ThemePaths.appFilesDir +
                                "/" + ThemeUtils.getThemeZipName(theme);
                        preview.themeService.requestThemeInstall(OnlineWallpaperPreview.SOURCE, getCallback(), previewedFileName, appliedFileName, theme);
                    } else {
                        // Other categories choose the folder by type exactly as the live branch
                        // below: the theme folder by default, the icon folder for 3, the
                        // icon-background folder for 4.
                        appliedFileName = ThemePaths.externalThemeDir;
                        int type = theme.getType();
                        if (type == 3) {
                            appliedFileName = ThemePaths.externalIconDir;
                        } else if (type == 4) {
                            appliedFileName = ThemePaths.externalIconBkgDir;
                        }

                        previewedFileName = ThemePaths.appFilesDir +
                                "/" + ThemeUtils.getThemeZipName(theme);
                        preview.themeService.requestThemeInstall(OnlineWallpaperPreview.SOURCE, getCallback(), previewedFileName, appliedFileName, theme);
                    }
                    break;
            }
            return;
        }

        switch (request.getType()) {
            case 100:
                ArrayList<OnlineThemeBase> themes =
                        (ArrayList<OnlineThemeBase>) response;
                // A null or empty page leaves the list unchanged.
                if (!preview.isFinishing() && themes != null &&
                        themes.size() != 0) {
                    OnlineThemeBase theme_ = null;
                    Iterator<OnlineThemeBase> iterator = themes.iterator();
                    while (iterator.hasNext()) {
                        theme_ = iterator.next();
                        // setType stores the screen's category on every received theme; type 103
                        // handling reads it back through getType().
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
                // The theme must still be in themeList, found by equals, since its index picks the
                // slot, image and progress bar.
                int itemIndex = preview.themeList.indexOf(loadedTheme);
                ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) response;
                Bitmap bitmap = null;
                if (bitmaps != null && bitmaps.size() > 0) {
                    bitmap = bitmaps.get(0);
                }

                // With a null or empty response nothing changes and the item's spinner keeps
                // running.
                if (bitmap != null) {
                    // Three slots are reused in a ring: item 5 goes to slot 5 % 3 = 2, replacing
                    // item 2's bitmap, and previewPositions records the new owner.
                    preview.previewBitmaps[itemIndex % 3] = bitmap;
                    preview.previewPositions[itemIndex % 3] = itemIndex;
                    ImageView itemView = (ImageView) preview.previewImages.get(itemIndex);
                    itemView.setImageBitmap(bitmap);
                    itemView.setVisibility(View.VISIBLE);
                    ProgressBar progressBar = (ProgressBar) preview.previewProgressBars.get(itemIndex);
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case 103:
                OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                String appliedFileName = null;
                String previewedFileName = null;
                // type 1: wallpaper
                if (preview.category == 1) {
                    // Same folder choice as in the finishing branch: category 1 goes to the
                    // wallpaper folder, other categories to the folder matching their type.
                    appliedFileName = ThemePaths.externalWallpaperDir;
                    previewedFileName = ThemePaths.appFilesDir +
                            "/" + ThemeUtils.getThemeZipName(theme);
                    preview.themeService.requestThemeInstall(OnlineWallpaperPreview.SOURCE, getCallback(), previewedFileName, appliedFileName, theme);
                } else {
                    appliedFileName = ThemePaths.externalThemeDir;
                    int type = theme.getType();
                    if (type == 3) {
                        appliedFileName = ThemePaths.externalIconDir;
                    } else if (type == 4) {
                        appliedFileName = ThemePaths.externalIconBkgDir;
                    }

                    previewedFileName = ThemePaths.appFilesDir +
                            "/" + ThemeUtils.getThemeZipName(theme);
                    preview.themeService.requestThemeInstall(OnlineWallpaperPreview.SOURCE, getCallback(), previewedFileName, appliedFileName, theme);
                }

                break;
            case 104: {
                Object params[] = (Object[]) request.getData();
                // The third data entry holds the theme to apply; buttons are refreshed and the
                // panel hidden before applyWallpaper runs.
                OnlineThemeBase previewedTheme =
                        (OnlineThemeBase) params[2];
                preview.updateButtons();
                preview.setDownloadPanelVisible(false);
                // The result picks the toast, and the downloaded-theme broadcast is sent only on
                // success.
                if (preview.applyWallpaper(previewedTheme)) {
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
        // Nothing is done for failures arriving while the activity is finishing.
        if (preview.isFinishing()) {
            return;
        }
        switch (request.getType()) {
            case 102:
                // show a default image in place of the failed preview
                Bitmap bkgBitmap = null;
                if (preview.category == 1) {
                    // The fallback is decoded once and cached on the preview, fullBitmap for
                    // category 1 and thumbBitmap otherwise, so later failures reuse it.
                    if (preview.fullBitmap == null) {
                        preview.fullBitmap = BitmapFactory.decodeResource(preview.getResources(),
                                2130838147);
                    }
                    bkgBitmap = preview.fullBitmap;
                } else {
                    if (preview.thumbBitmap == null) {
                        preview.thumbBitmap = BitmapFactory.decodeResource(preview.getResources(),
                                2130838086);
                    }
                    bkgBitmap = preview.thumbBitmap;
                }
                OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                int itemIndex = preview.themeList.indexOf(theme);

                // If the decode returned null the spinner stays, and only the toast below reports
                // the failure.
                if (bkgBitmap != null) {
                    // The fallback takes the item's ring slot just as a downloaded bitmap would.
                    preview.previewBitmaps[itemIndex % 3] = bkgBitmap;
                    preview.previewPositions[itemIndex % 3] = itemIndex;
                    ImageView itemView = (ImageView) preview.previewImages.get(itemIndex);
                    itemView.setImageBitmap(bkgBitmap);
                    itemView.setVisibility(View.VISIBLE);
                    ProgressBar progressBar = (ProgressBar) preview.previewProgressBars.get(itemIndex);
                    progressBar.setVisibility(View.GONE);
                }
                ToastUtil.showToastResource(preview,
                        2131427613,
                        Toast.LENGTH_LONG);
                break;
            case 103:
            // Type 103 and 104 failures share one toast, hide the download panel and refresh the
            // buttons.
            case 104:
                ToastUtil.showToastResource(preview,
                        2131427612,
                        Toast.LENGTH_LONG);
                preview.setDownloadPanelVisible(false);
                preview.updateButtons();
                break;
        }
    }
}
