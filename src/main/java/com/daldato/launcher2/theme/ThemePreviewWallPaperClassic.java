/*
 * Shows the preview images of every listed theme, each cropped to the screen size, and labels the
 * current theme with its name. A click on the image or button opens a progress dialog and starts a
 * background thread, a load thread for themes at position 1 and a preload thread for position 6.
 * For those same two positions the toggle button shows or hides an extra panel. The panel's
 * visibility, the panelVisible flag and the button label change together. Both wallpaper methods
 * give the shared mHandler to ThemeUtils.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import com.daldato.launcher2.theme.util.Utils;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.util.BitmapUtils;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.data.ThemeBase;

import java.util.ArrayList;

public class ThemePreviewWallPaperClassic extends ThemePreviewBase2
        implements View.OnClickListener {
    /**
     * Only one dialog is kept at a time: each new load dismisses the old one before this field is
     * replaced.
     */
    ProgressDialog progressDialog = null;
    Handler mHandler = new ClassicPreviewHandler(this);
    private ViewGroup panel;
    /**
     * Must match the panel's real visibility, because onClick decides whether to show or hide the
     * panel from this flag alone.
     */
    private boolean panelVisible;
    private Button actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        panelVisible = false;

        actionButton = previewLayout.toggleIconButton;
        actionButton.setOnClickListener(this);

        final View previewImage = findViewById(R.id.preview_image);
        previewImage.setOnClickListener(this);

        final ViewGroup content = previewLayout.previewContainer;
        final LayoutInflater inflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Passing content as the parent with attachToRoot false gives the panel layout params
        // without attaching it, so it can be filled in before being added below.
        panel = (ViewGroup) inflater.inflate(
                2130903183, content, false);

        final ViewStub stub =
                (ViewStub) panel.findViewById(R.id.preview_iconbkg_overview_stub);
        stub.inflate();

        content.addView(panel);

        // The panel starts hidden, matching panelVisible being false, so the first toggle shows
        // it.
        panel.setVisibility(View.GONE);
    }

    @Override
    protected ArrayList getImagePaths() {
        final int count = themeList.size();
        final ArrayList paths = new ArrayList(count);

        for (int i = 0; i < count; ++i) {
            paths.addAll(((ThemeBase) themeList.get(i)).listPreviewFiles());
        }

        return paths;
    }

    @Override
    protected void setImageScale(ImageView image) {
        final BitmapDrawable d = (BitmapDrawable) image.getDrawable();
        // If there is no drawable, the image is left as it is; otherwise its bitmap is swapped for
        // a copy cropped to the screen's width and height.
        if (d != null) {
            final Rect rect = Utils.getScreenRect(this);
            final Bitmap b =
                    BitmapUtils.cropBitmap(d.getBitmap(), rect.width(),
                            rect.height());
            image.setImageBitmap(b);
        }
    }

    @Override
    protected void updateInfo() {
        super.updateInfo();
        previewLayout.infoText.setText(currentTheme.getName());
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every click; the cases below only add to it.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.preview_text:
                // Themes at other positions skip this, so the panel and label stay as they are.
                if (getCurrentTheme().getPosition() == 1
                        || getCurrentTheme().getPosition() == 6) {
                    if (panelVisible) {
                        panel.setVisibility(View.GONE);
                        panelVisible = false;
                        actionButton.setText(2131427566);
                    } else {
                        panel.setVisibility(View.VISIBLE);
                        panelVisible = true;
                        actionButton.setText(2131427567);
                    }
                }
                break;
            case R.id.preview_image:
            case R.id.preview_btn:
                if (getCurrentTheme().getPosition() == 1) {
                    // An earlier dialog is dismissed before the new one is shown, so repeated
                    // clicks never leave more than one open.
                    Utils.dismissProgressDialog(progressDialog);
                    progressDialog =
                            Utils.showProgressDialog(this,
                                    getResources().getString(
                                            2131427580),
                                    getResources().getString(
                                            2131427581),
                                    true, false);
                    new ClassicPreviewLoadThread(this).start();
                } else if (getCurrentTheme().getPosition() == 6) {
                    Utils.dismissProgressDialog(progressDialog);
                    progressDialog =
                            Utils.showProgressDialog(this,
                                    getResources().getString(
                                            2131427580),
                                    getResources().getString(
                                            2131427581),
                                    true, false);
                    new ClassicPreviewPreloadThread(this).start();
                }
                break;
        }
    }

    /**
     * The result of applying or reverting is passed on through mHandler.
     */
    final void applyWallpaper() {
        ThemeUtils.applyFolderWallpaper(this, mHandler);
    }

    final void revertWallpaper() {
        ThemeUtils.applyResourceWallpaper(this, mHandler);
    }
}
