package com.daldato.launcher2.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.libs.async.Request;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles preview messages: 0 downloads, 1 applies, 2 follows a package broadcast. The
 * two-argument a() handles task results, and the one-argument a() takes the no-result path.
 */
class OnlinePreviewHandler extends TaskCallback {
    final OnlineThemePreview preview;

    OnlinePreviewHandler(OnlineThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                preview.themeService.requestThemePreview(OnlineThemePreview.SOURCE, getCallback(),
                        (OnlineThemeBase) preview.currentTheme);
                break;
            case 1:
                preview.setButtonsVisible(true);
                // Creates or truncates an empty file under the package file name before applying.
                // Open and close failures are ignored.
                try {
                    preview.openFileOutput(ThemeUtils.getThemeZipName((OnlineThemeBase) preview.currentTheme), Context.MODE_WORLD_READABLE).close();
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                }
                preview.themeService.requestThemeDownload(OnlineThemePreview.SOURCE, getCallback(), (OnlineThemeBase) preview.currentTheme);
                break;
            case 2: {
                String pkg = (String) msg.obj;
                preview.updateButtons();
                preview.setButtonsVisible(false);
                // A broadcast for another package only refreshes the state. The result below is
                // still set.
                if (preview.currentTheme.getPackageName().equals(pkg)) {
                    boolean ret = preview.isApplied();
                    if (ret) {
                        ToastUtil.showToastResource(preview, R.string.install_success, Toast.LENGTH_LONG);
                        ThemeUtils.sendThemeDownloadedBroadcast(preview);

                        // delete the package file and the theme directory
                        File cacheFile = new File(ThemePaths.appFilesDir + "/"
                                + ThemeUtils.getThemeZipName((OnlineThemeBase) preview.currentTheme));
                        // deleteQuietly does not throw, so a file already gone does not affect the
                        // install result.
                        org.apache.commons.io.FileUtils.deleteQuietly(cacheFile);
                        File directory = new File(preview.currentTheme.getThemeDir());
                        org.apache.commons.io.FileUtils.deleteQuietly(directory);
                    } else {
                        ToastUtil.showToastResource(preview, R.string.install_fail, Toast.LENGTH_LONG);
                    }
                }

                // Result code 1 carries pkg for every broadcast, whether or not it matched this
                // theme.
                Intent intent = new Intent();
                intent.putExtra("pkg", pkg);
                preview.setResult(1, intent);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Request request, Object result) {
        // While finishing, no gallery or progress updates happen. Thumbnails are recycled,
        // installs still run, and 103 falls through to apply.
        if (preview.isFinishing()) {
            switch (request.getType()) {
                case 102:
                    ArrayList<Bitmap> thumbList = (ArrayList<Bitmap>) result;
                    if (thumbList != null) {
                        Iterator<Bitmap> iterator = thumbList.iterator();
                        while (iterator.hasNext()) {
                            Bitmap thumb = iterator.next();
                            if (thumb != null) {
                                // Recycled because on this path the bitmaps are never passed to
                                // the gallery.
                                thumb.recycle();
                            }
                        }
                    }
                    return;
                case 104:
                    Object[] params = (Object[]) request.getData();
                    // For 104 the request data is an Object array with the theme at index 2.
                    OnlineThemeBase onlineTheme = (OnlineThemeBase) params[2];
                    boolean success = preview.isDownloaded(onlineTheme);
                    if (success) {
                        ToastUtil.showToastResource(preview, R.string.install_success, Toast.LENGTH_LONG);
                        ThemeUtils.sendThemeDownloadedBroadcast(preview);
                    } else {
                        ToastUtil.showToastResource(preview, R.string.install_fail, Toast.LENGTH_LONG);
                    }
                    return;
                case 103:
                    // the downloaded package is still applied below
                    break;
                default:
                    return;
            }
        }

        switch (request.getType()) {
            case 102:
                ArrayList<Bitmap> list = (ArrayList<Bitmap>) result;
                // A null list leaves the gallery unchanged.
                if (list != null) {
                    preview.showPreviews(list);
                }
                break;
            case 103:
                OnlineThemeBase theme = (OnlineThemeBase) request.getData();
                // Applying runs on a new thread; ThemeApplyTask keeps this callback.
                Thread thread = new Thread(new ThemeApplyTask(this, theme));
                thread.start();
                break;
            case 104:
                Object[] params = (Object[]) request.getData();
                OnlineThemeBase onlineTheme = (OnlineThemeBase) params[2];
                // Unlike the finishing path, the state refresh and hiding the progress happen
                // before the install.
                preview.updateButtons();
                preview.setButtonsVisible(false);
                boolean success = preview.isDownloaded(onlineTheme);
                if (success) {
                    ToastUtil.showToastResource(preview, R.string.install_success, Toast.LENGTH_LONG);
                    ThemeUtils.sendThemeDownloadedBroadcast(preview);
                } else {
                    ToastUtil.showToastResource(preview, R.string.install_fail, Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void onFailure(Request request) {
        // Once finishing, no fallback image and no toast are shown.
        if (preview.isFinishing()) {
            return;
        }
        switch (request.getType()) {
            case 102:
                // A single default image replaces the gallery when the thumbnails could not be
                // fetched.
                Bitmap bmp = BitmapFactory.decodeResource(preview.getResources(),
                        R.drawable.gallery_default);
                ArrayList<Bitmap> list = new ArrayList<Bitmap>();
                list.add(bmp);

                preview.showPreviews(list);
                ToastUtil.showToastResource(preview, R.string.msg_download_gallery_error, Toast.LENGTH_LONG);
                break;
            case 103:
                ToastUtil.showToastResource(preview, R.string.install_fail, Toast.LENGTH_LONG);
                preview.setButtonsVisible(false);
                preview.updateButtons();
                break;
        }
    }
}
