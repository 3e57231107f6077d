/*
 * Shows a full-screen preview of one online theme: its preview bitmaps sit in a slide view, and
 * buttons offer download, apply or delete depending on whether the theme's package is installed.
 * reloadImages puts a spinner page in the slide view and posts message 0 to loadHandler;
 * showPreviews later puts in the loaded bitmaps and keeps the list so clearImages can recycle
 * them. Applying an installed theme shows a progress dialog, clears the icon cache and hands
 * applyHandler to ThemeUtils.applyThemePreview, while an uninstalled one posts message 1 instead.
 * finishReceiver gets the unzip-finished broadcast only between onResume and onPause.
 */
package com.daldato.launcher2.theme;

import com.daldato.launcher2.online.DownloadListener;
import com.daldato.launcher2.theme.util.Utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.service.ThemeService;

import java.util.ArrayList;

public class OnlineThemePreview extends ThemePreviewBase {

    /**
     * Identifies this screen to ThemeService; it is passed to setLocale when the activity
     * finishes.
     */
    static final String SOURCE = OnlineThemePreview.class.getName();

    ThemeService themeService = null;

    ProgressDialog progressDialog = null;

    /**
     * Raw list of the bitmaps now shown, held here so clearImages can recycle them; every element
     * is cast to Bitmap when iterated, so a non-Bitmap element would throw ClassCastException.
     */
    private ArrayList previewBitmaps = null;

    /**
     * Shared toggle for onSliderClick: false shows previews at the dimension-resource size, true
     * makes them fill their holder.
     */
    private boolean previewExpanded = false;

    private BroadcastReceiver finishReceiver = new ThemePackageReceiver(this);

    /**
     * Takes queued work by message code: reloadImages posts 0, applyTheme posts 1, and onDestroy
     * drops codes 0 to 2.
     */
    TaskCallback loadHandler = new OnlinePreviewHandler(this);

    Handler applyHandler = new OnlinePreviewMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        themeService = ThemeService.getInstance(this);

        previewLayout = new ThemePreviewViews(this);
        previewLayout.setOnClickListener(this);
        // The cast requires this activity to implement PageChangeListener, or onCreate throws
        // ClassCastException.
        previewLayout.setPageChangeListener((PageChangeListener) this);

        // The root check runs on its own thread so that onCreate returns without waiting for it.
        PreviewCheckRunnable loader = new PreviewCheckRunnable(this);
        Thread task = new Thread(loader);
        task.start();
    }

    @Override
    protected void onStop() {
        // Closes any apply-progress dialog when the activity leaves the screen; showApplyProgress
        // and onActivityResult close it through the same helper.
        Utils.dismissProgressDialog(progressDialog);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.daldato.theme.action.FINISH_UNZIP_ASSETS");
        // Registered on every resume and unregistered on every pause, so the receiver gets the
        // unzip-finished broadcast only while the activity is in the foreground.
        registerReceiver(finishReceiver, intentFilter);

        // Buttons are refreshed on each resume because they depend on whether the theme's package
        // is installed, which can change while the activity is away.
        updateButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Images are released and the locale reset only when the activity is really closing, not
        // on a pause that a resume will follow.
        if (isFinishing()) {
            themeService.setLocale(SOURCE);

            clearImages();
        }

        unregisterSafely(finishReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued loader messages so none is handled after the activity is destroyed.
        loadHandler.removeMessages(0);
        loadHandler.removeMessages(1);
        loadHandler.removeMessages(2);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * swallowing it makes an extra unregister harmless.
     */
    private void unregisterSafely(BroadcastReceiver receiver) {
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // ignore the exception
        }
    }

    /**
     * Resets the slide view, recycles every non-null bitmap that is not already recycled, then
     * empties and drops the list, so the old bitmaps cannot be drawn again after this call.
     */
    private void clearImages() {
        previewLayout.slideView.reset();

        if (previewBitmaps != null) {
            for (Bitmap bm : (ArrayList<Bitmap>) previewBitmaps) {
                if (bm != null && (!bm.isRecycled())) {
                    bm.recycle();
                }
            }

            previewBitmaps.clear();
        }

        previewBitmaps = null;
    }

    @Override
    protected void reloadImages() {
        clearImages();

        // Message 0 asks loadHandler for the previews; meanwhile a centered ProgressBar filling
        // the slide view stands in as the loading page.
        loadHandler.sendEmptyMessage(0);

        RelativeLayout holder = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        holder.addView(new ProgressBar(this), lp);

        ViewGroup.LayoutParams holderLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        previewLayout.slideView.addView(holder, holderLp);
    }

    /**
     * Takes over the given list after the old set is recycled; each bitmap gets its own holder
     * with the image centered at the preview dimension-resource size, added to the slide view in
     * list order. A null list leaves the slide view empty but still refreshes the info text.
     */
    final void showPreviews(ArrayList previewBitmaps) {
        clearImages();

        this.previewBitmaps = previewBitmaps;

        if (previewBitmaps != null) {
            for (Bitmap bm : (ArrayList<Bitmap>) previewBitmaps) {
                RelativeLayout holder = new RelativeLayout(this);
                ImageView preview = new ImageView(this);
                preview.setImageBitmap(bm);
                setImageScale(preview);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getResources()
                        .getDimensionPixelSize(R.dimen.theme_online_preview_width), getResources()
                        .getDimensionPixelSize(R.dimen.theme_online_preview_height));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                holder.addView(preview, lp);

                ViewGroup.LayoutParams holderLp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
                previewLayout.slideView.addView(holder, holderLp);
            }
        }

        updateInfo();
    }

    @Override
    protected void loadPage(int page) {
    }

    /**
     * True when currentTheme's package is installed on the device; a null theme counts as not
     * installed. updateButtons and applyTheme use it to choose between download and apply.
     */
    final boolean isApplied() {
        if (currentTheme == null) {
            return false;
        }
        return ThemeUtils.isPackageInstalled(this, currentTheme.getPackageName());
    }

    final boolean isDownloaded(OnlineThemeBase theme) {
        if (theme == null) {
            return false;
        }

        return ThemeUtils.isPackageInstalled(this, theme.getPackageName());
    }

    /**
     * true shows the progress view and hides both action buttons; false hides only the progress
     * view and leaves the buttons as they are, which is why updateButtons sets their state before
     * calling it.
     */
    final void setButtonsVisible(boolean visible) {
        if (visible) {
            previewLayout.progressView.setVisibility(View.VISIBLE);
            previewLayout.applyButton.setVisibility(View.GONE);
            previewLayout.deleteButton.setVisibility(View.GONE);
        } else {
            previewLayout.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the theme details below the title.
     */
    @Override
    protected void updateInfo() {
        super.updateInfo();
        // currentTheme must be non-null here, since it is dereferenced without a check; the text
        // is the author, a bar, then the size.
        previewLayout.infoText.setText(currentTheme.getAuthor() + " | " + currentTheme.getSize());
    }

    @Override
    protected void updateButtons() {
        // With no current theme the buttons are left untouched.
        if (currentTheme != null) {
            if (!isApplied()) {
                // The theme is not downloaded
                previewLayout.applyButton.setText(R.string.theme_download);
                previewLayout.applyButton.setVisibility(View.VISIBLE);
                previewLayout.deleteButton.setVisibility(View.GONE);
            } else {
                // Installed: Apply and Delete are both shown.
                previewLayout.applyButton.setText(R.string.theme_apply);
                previewLayout.applyButton.setVisibility(View.VISIBLE);
                previewLayout.deleteButton.setVisibility(View.VISIBLE);
            }

            setButtonsVisible(false);
        }
    }

    /**
     * Toggles the preview images between full size and their default size.
     */
    @Override
    protected void onSliderClick() {
        // previewExpanded flips once per click and the new value is applied to every page, so all
        // previews share one size.
        int count = previewLayout.slideView.getChildCount();

        previewExpanded = !previewExpanded;

        for (int i = 0; i < count; i++) {
            // Views nested in holder
            View v = ((ViewGroup) previewLayout.slideView.getChildAt(i)).getChildAt(0);
            // The spinner page from reloadImages holds a ProgressBar as its first child, which
            // this check skips.
            if (v instanceof ImageView) {
                // preview images
                ImageView preview = (ImageView) v;
                if (preview != null) {
                    resizePreview(preview, previewExpanded);
                }
            }
        }
    }

    /**
     * Changes the existing layout params in place; setLayoutParams then requests a new layout. The
     * collapsed size comes from the same dimension resources showPreviews used.
     */
    private void resizePreview(ImageView preview, boolean expanded) {
        ViewGroup.LayoutParams lp = preview.getLayoutParams();
        int width = getResources().getDimensionPixelSize(R.dimen.theme_online_preview_width);
        int height = getResources().getDimensionPixelSize(R.dimen.theme_online_preview_height);

        if (expanded) {
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            lp.height = ViewGroup.LayoutParams.FILL_PARENT;
        } else {
            lp.width = width;
            lp.height = height;
        }

        preview.setLayoutParams(lp);
    }

    @Override
    protected void applyTheme() {
        // Not installed: message 1 goes to loadHandler. Installed: only a theme whose position is
        // 0 is applied; any other position does nothing.
        if (!isApplied()) {
            loadHandler.sendEmptyMessage(1);
        } else {
            int entry = getCurrentTheme().getPosition();
            switch (entry) {
                case 0:
                    showApplyProgress();
                    break;
                default:
                    // Ignore this action.
                    break;
            }
        }
    }

    @Override
    protected void deleteTheme() {
        if (canDelete()) {
            // One listener object serves both the OK and Cancel buttons of the confirmation
            // dialog; nothing is shown when canDelete returns false.
            DeleteConfirmClickListener listener = new DeleteConfirmClickListener(this);
            Utils.showAlertDialog(this, getString(R.string.theme_delete),
                    getString(R.string.theme_confirm_delete), getString(R.string.theme_ok),
                    listener, getString(R.string.theme_cancel),
                    listener);
        }
    }

    private void showApplyProgress() {
        // Any earlier dialog is closed first, so progressDialog holds at most one apply dialog.
        Utils.dismissProgressDialog(progressDialog);

        progressDialog = Utils.showProgressDialog(this, getResources().getString(
                R.string.theme_applying_theme_title),
                getResources().getString(R.string.theme_applying_theme_message), true, false);

        startApply();
    }

    private void startApply() {
        // The icon cache is emptied before the apply begins; applyHandler is the handler
        // ThemeUtils is given for this apply.
        IconCache.clearAllIcons(this);

        ThemeUtils.applyThemePreview(this, applyHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is handled whatever the result code: if the package is still not
        // installed, a ThemeApplyThread is started for currentTheme; otherwise the progress dialog
        // is closed.
        switch (requestCode) {
            case 100:
                if (!ThemeUtils.isPackageInstalled(this, currentTheme.getPackageName())) {
                    new ThemeApplyThread(this, currentTheme).start();
                } else {
                    Utils.dismissProgressDialog(progressDialog);
                }

                break;
            default:
                break;
        }
    }

}
