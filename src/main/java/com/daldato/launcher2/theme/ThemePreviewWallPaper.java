/*
 * Previews wallpaper themes: each preview image is cropped to the screen size, a panel of sample
 * icons can be laid over it, and the current wallpaper can be applied. Both the icon toggle and
 * the apply button act only when the current theme's position is 1. Applying shows a progress
 * dialog and starts an ApplyWallPaperThread. bindHandler then chooses between ThemeUtils' resource
 * and folder wallpaper routines, passing the message handler.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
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

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.util.BitmapUtils;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.data.ThemeBase;
import com.daldato.launcher2.theme.data.Wallpaper;

import java.util.ArrayList;

public class ThemePreviewWallPaper extends ThemePreviewBase2 implements View.OnClickListener {
    private ViewGroup iconPanel;
    private boolean iconsShown;
    private Button toggleButton;
    ProgressDialog progressDialog = null;

    private Handler mHandler = new WallPaperMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panel starts hidden, matching the visibility set after it is added.
        iconsShown = false;
        toggleButton = previewLayout.toggleIconButton;
        toggleButton.setOnClickListener(this);
        findViewById(R.id.theme_apply).setOnClickListener(this);

        ViewGroup container = previewLayout.previewContainer;
        LayoutInflater inflate = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added explicitly after the existing preview content.
        iconPanel = (ViewGroup)inflate.inflate(R.layout.theme_icon_layout_template, container,
                false);

        ViewStub tv = (ViewStub)iconPanel.findViewById(R.id.theme_icon_text_group_stub);
        // The text stub is inflated so the sample icons show their labels.
        tv.inflate();

        container.addView(iconPanel);
        iconPanel.setVisibility(View.GONE);
    }

    @Override
    protected ArrayList getImagePaths() {
        int size = themeList.size();
        ArrayList ret = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            ret.addAll(((ThemeBase) themeList.get(i)).listPreviewFiles());
        }
        return ret;
    }

    @Override
    protected void setImageScale(ImageView v) {
        // The image is assumed to be a BitmapDrawable; an empty view is left unchanged.
        BitmapDrawable d = (BitmapDrawable)v.getDrawable();
        if (d != null) {
            Rect bound = Utils.getScreenRect(this);
            // The preview is cropped to the screen rectangle's width and height.
            v.setImageBitmap(BitmapUtils.cropBitmap(d.getBitmap(), bound.width(), bound.height()));
        }
    }

    @Override
    protected void updateInfo() {
        super.updateInfo();

        previewLayout.infoText.setText(currentTheme.getName());
    }

    @Override
    public void onClick(View v) {
        // Shared buttons are handled by the superclass before the wallpaper-specific cases.
        super.onClick(v);

        switch (v.getId()) {
        case R.id.theme_toggle_icon: {
            // Toggling has no effect unless the current theme's position is 1.
            if (getCurrentTheme().getPosition() == 1) {
                if (iconsShown) {
                    // hide icons from wallpaper, show button should be showed
                    iconPanel.setVisibility(View.GONE);
                    iconsShown = false;
                    toggleButton.setText(R.string.theme_display_icon);
                } else {
                    // show icons on wallpaper, hide button should be showed
                    iconPanel.setVisibility(View.VISIBLE);
                    iconsShown = true;
                    toggleButton.setText(R.string.theme_hide_icon);
                }
            }

            break;
        }

        case R.id.theme_apply: {
            if (getCurrentTheme().getPosition() == 1) {
                // An earlier dialog is closed before the new one, so repeated taps do not stack
                // dialogs.
                Utils.dismissProgressDialog(progressDialog);
                progressDialog = Utils.showProgressDialog(
                        this,
                        getResources().getString(R.string.theme_applying_wallpaper_title),
                        getResources().getString(R.string.theme_applying_wallpaper_message),
                        true, false);

                ApplyWallPaperThread thread = new ApplyWallPaperThread(this);
                thread.start();
            }
            break;
        }
        }
    }

    final void bindHandler() {
        // A wallpaper from the app's drawables, or one unpacked into a wallpaper folder.
        if (currentTheme instanceof Wallpaper && ((Wallpaper) currentTheme).getResourceId() != 0) {
            ThemeUtils.applyResourceWallpaper(this, mHandler);
        } else {
            // Any theme that is not a Wallpaper, or has resource id 0, takes the folder route.
            ThemeUtils.applyFolderWallpaper(this, mHandler);
        }
    }
}
