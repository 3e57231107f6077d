/*
 * Shows a full-screen, swipeable preview of online wallpaper or icon themes, lets the user
 * download or apply the theme on screen, and asks for more themes when the last page is shown.
 * Each theme in themeList gets one slide page: a hidden ImageView on top of a ProgressBar.
 * previewImages and previewProgressBars hold these in page order, so index i in either list
 * matches themeList.get(i). Decoded images live in three shared slots, picked by page index mod 3.
 * Image loads, uninstalled-theme applies and load-more requests are sent as loadHandler messages
 * 0, 1 and 2; an installed wallpaper is applied on a WallpaperPreviewThread.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.daldato.launcher2.theme.util.Utils;

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.data.IconTheme;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.data.ThemeBase;
import com.daldato.launcher2.theme.data.Wallpaper;
import com.daldato.launcher2.theme.service.ThemeService;

import java.io.File;
import java.util.ArrayList;

public class OnlineWallpaperPreview extends ThemePreviewBase2 {
    /**
     * Passed to themeService.setLocale when the activity finishes.
     */
    static final String SOURCE = OnlineWallpaperPreview.class.getName();

    ThemeService themeService = null;
    /**
     * Read from the "category" extra, or -1 when it is absent. Category 1 gives full-page images
     * and Wallpaper version checks; category 3 gives IconTheme version checks.
     */
    int category = -1;
    ProgressDialog progressDialog = null;

    /**
     * Three bitmap slots shared by all pages. Page p uses slot p % 3, so pages 2, 3 and 4 fill
     * slots 2, 0 and 1, and page 5 then evicts page 2. previewPositions[slot] records the page a
     * slot holds, or -1 when it is empty.
     */
    Bitmap[] previewBitmaps = new Bitmap[3];
    int[] previewPositions = new int[3];
    /**
     * One entry per slide page. reloadImages and appendThemes add entries in the same order as
     * themeList, which keeps the indices aligned with it.
     */
    ArrayList previewImages = new ArrayList();
    ArrayList previewProgressBars = new ArrayList();

    /**
     * Toggled by onSliderClick; true means the images are shown enlarged.
     */
    private boolean expanded = false;

    /**
     * Both are recycled and reset to null by clearImages.
     */
    Bitmap thumbBitmap = null;
    Bitmap fullBitmap = null;
    /**
     * Receives message 0 with a theme whose image is needed, message 1 when an uninstalled theme
     * is applied, and message 2 when the last page is selected.
     */
    TaskCallback loadHandler = new WallpaperPreviewTaskListener(this);

    /**
     * Handed to ThemeUtils.applyDownloadedWallpaper by bindUiHandler.
     */
    private Handler uiHandler = new WallpaperPreviewHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        themeService = ThemeService.getInstance(this);

        Intent intent = getIntent();
        category = intent.getIntExtra("category", -1);

        // Listeners are attached as soon as the views exist. The footer starts hidden, and
        // toggleControls keeps it hidden.
        previewLayout = new ThemePreviewViews(this);
        previewLayout.setOnClickListener(this);
        previewLayout.setPageChangeListener(this);
        previewLayout.footerPanel.setVisibility(View.GONE);

        // Every slot starts empty, so loadPage treats the first request for any page as new.
        for (int i = 0; i < 3; i++) {
            previewPositions[i] = -1;
            previewBitmaps[i] = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Bitmaps are freed only when the activity is finishing, so a pause for another screen
        // keeps the loaded pages.
        if (isFinishing()) {
            themeService.setLocale(SOURCE);
            clearImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages 0–2 so none is handled after the activity is destroyed.
        loadHandler.removeMessages(0);
        loadHandler.removeMessages(1);
        loadHandler.removeMessages(2);
    }

    /**
     * Removes every page from the slide view and empties both per-page lists. It also recycles
     * each held bitmap and marks all three slots -1, so loadPage will reload any page afterwards.
     */
    private void clearImages() {
        previewLayout.slideView.reset();
        previewImages.clear();
        previewProgressBars.clear();

        for (int i = 0; i < 3; i++) {
            previewPositions[i] = -1;
            Bitmap bitmap = previewBitmaps[i];
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            previewBitmaps[i] = null;
        }

        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }

        if (fullBitmap != null && !fullBitmap.isRecycled()) {
            fullBitmap.recycle();
            fullBitmap = null;
        }
    }

    @Override
    protected void reloadImages() {
        // Clearing first keeps the page lists in step with themeList. Message 0 with currentTheme
        // requests its image before the pages are rebuilt.
        clearImages();
        loadHandler.obtainMessage(0, currentTheme)
                .sendToTarget();

        int num = themeList.size();

        // Builds one page per theme, in list order.
        for (int i = 0; i < num; i++) {
            ViewGroup.LayoutParams lp =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            View view = createPreviewItem();

            previewLayout.slideView.addView(view, lp);
            // The image is child 0 and the progress bar child 1, matching the order in which
            // createPreviewItem adds them.
            ImageView image = (ImageView) ((ViewGroup) view).getChildAt(0);
            setImageScale(image);

            previewImages.add(image);
            previewProgressBars.add((ProgressBar) ((ViewGroup) view).getChildAt(1));
        }

        // Jumps to currentIndex only after every page exists.
        previewLayout.slideView.setCurrentPage(currentIndex);
    }

    /**
     * Builds one page: a centred ImageView at child index 0 and a centred ProgressBar at index 1
     * drawn over it. In category 1 the image fills the page; otherwise it uses the fixed preview
     * dimension resources.
     */
    private View createPreviewItem() {
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.theme_online_preview_width),
                        getResources().getDimensionPixelSize(R.dimen.theme_online_preview_height));
        if (this.category == 1) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ImageView image = new ImageView(this);
        // Starts empty and invisible, so only the progress bar shows until an image arrives.
        image.setImageBitmap(null);
        image.setVisibility(View.INVISIBLE);
        layout.addView(image, lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        layout.addView(new ProgressBar(this), lp);

        return layout;
    }

    @Override
    protected void setImageScale(ImageView image) {
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void loadPage(int pos) {
        // Positions outside the slide view's children are ignored.
        if (pos < 0 || pos >= previewLayout.slideView.getChildCount())
            return;

        // Finds this page's slot. For pos 4 this is slot 1; if slot 1 still holds page 1, page 1
        // is evicted.
        Bitmap oldBitmap = previewBitmaps[pos % 3];
        int oldPos = previewPositions[pos % 3];
        // A slot that already holds this page needs no reload.
        if (oldPos != pos) {
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }

            // Returns the evicted page to its loading look, so it never shows a bitmap that has
            // been recycled.
            if (oldPos != -1) {
                ((ImageView) (previewImages.get(oldPos))).setImageBitmap(null);
                ((ImageView) (previewImages.get(oldPos))).setVisibility(View.INVISIBLE);
                ((ProgressBar) (previewProgressBars.get(oldPos))).setVisibility(View.VISIBLE);
            }

            if (oldBitmap != null) {
                oldBitmap.recycle();
            }

            // Marks the slot empty until the new image arrives, then sends message 0 with this
            // page's theme.
            previewBitmaps[pos % 3] = null;
            previewPositions[pos % 3] = -1;
            OnlineThemeBase theme = (OnlineThemeBase) themeList.get(pos);
            loadHandler.obtainMessage(0, theme)
                    .sendToTarget();
        }
    }

    /**
     * Returns null on every call.
     */
    @Override
    protected ArrayList getImagePaths() {
        return null;
    }

    /**
     * Returns true when currentTheme's theme directory exists and the version read from a
     * Wallpaper (category 1) or IconTheme (category 3) built from its package matches
     * currentTheme.getVersion(). Two null versions count as a match. Any exception is logged and
     * yields false.
     */
    private boolean isCurrentThemeInstalled() {
        if (null == currentTheme)
            return false;

        String themePath = currentTheme.getThemeDir();
        File f = new File(themePath);

        if (!f.exists())
            return false;

        try {
            ThemeBase t = null;
            if (this.category == 1) {
                t = new Wallpaper(currentTheme.getPackageName(), category, currentTheme.getType());
            } else if (this.category == 3) {
                t = new IconTheme(this, currentTheme.getPackageName(), currentTheme.getType());
            }
            t.setPosition(category);
            String version = t.getVersion();
            // For example, an installed "2" against an online "2" returns true; "1" against "2"
            // falls through to false, so the button offers a download.
            if ((version == null && currentTheme.getVersion() == null)
                    || (version != null && version.equals(currentTheme.getVersion()))) {
                return true;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        return false;
    }

    /**
     * Runs the same directory and version check as isCurrentThemeInstalled, but for the given
     * theme; a null theme gives false.
     */
    private boolean isThemeInstalled(OnlineThemeBase theme) {
        if (null == theme)
            return false;

        String themePath = theme.getThemeDir();
        File f = new File(themePath);

        if (!f.exists())
            return false;

        try {
            ThemeBase t = null;
            if (this.category == 1) {
                t = new Wallpaper(theme.getPackageName(), category, theme.getType());
            } else if (this.category == 3) {
                t = new IconTheme(this, theme.getPackageName(), theme.getType());
            }
            t.setPosition(category);
            String version = t.getVersion();
            if ((version == null && theme.getVersion() == null)
                    || (version != null && version.equals(theme.getVersion()))) {
                return true;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }

        return false;
    }

    /**
     * Showing the progress panel hides the apply button. Hiding the panel leaves the button as it
     * is.
     */
    final void setDownloadPanelVisible(boolean visible) {
        if (visible) {
            previewLayout.progressView.setVisibility(View.VISIBLE);
            previewLayout.applyButton.setVisibility(View.GONE);
            previewLayout.applyButton.setVisibility(View.GONE);
        } else {
            previewLayout.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateInfo() {
        super.updateInfo();
        // After the base info is shown, the info text is replaced with the theme's size string.
        previewLayout.infoText.setText(currentTheme.getSize());
    }

    @Override
    protected void updateButtons() {
        if (null == currentTheme)
            return;

        // Only the label depends on install state: download or apply. The button is visible either
        // way.
        if (!isCurrentThemeInstalled()) {
            previewLayout.applyButton.setText(R.string.theme_download);
            previewLayout.applyButton.setVisibility(View.VISIBLE);
            previewLayout.applyButton.setVisibility(View.VISIBLE);
        } else {
            previewLayout.applyButton.setText(R.string.theme_apply);
            previewLayout.applyButton.setVisibility(View.VISIBLE);
            previewLayout.applyButton.setVisibility(View.VISIBLE);
        }

        // Each refresh of the buttons also hides the progress panel.
        setDownloadPanelVisible(false);
    }

    @Override
    protected void applyTheme() {
        // An uninstalled theme sends message 1 if external storage is mounted, or shows an alert
        // if not. An installed theme is applied by its position; only position 1 is handled.
        if (!isCurrentThemeInstalled()) {
            if (Utils.isExternalStorageMounted()) {
                loadHandler.sendEmptyMessage(1);
            } else {
                Utils.showAlertDialog(this, getString(R.string.theme_sdcard_unavailable_title),
                        getString(R.string.theme_sdcard_unavailable),
                        getString(R.string.theme_ok), null);
            }
        } else {
            switch (getCurrentTheme().getPosition()) {
                case 1:
                    // Any earlier dialog is dismissed first, so only one progress dialog is ever
                    // on screen.
                    Utils.dismissProgressDialog(progressDialog);
                    progressDialog = Utils.showProgressDialog(this,
                            getResources().getString(R.string.theme_applying_wallpaper_title),
                            getResources().getString(R.string.theme_applying_wallpaper_message),
                            true, false);

                    // Applying runs on WallpaperPreviewThread, which is given this activity.
                    new WallpaperPreviewThread(this).start();

                    break;
            }
        }
    }

    @Override
    protected void deleteTheme() {
        // The same listener handles both the OK and the Cancel buttons of the confirmation dialog.
        if (canDelete()) {
            WallpaperDeleteClickListener l = new WallpaperDeleteClickListener(this);
            Utils.showAlertDialog(this,
                    getString(R.string.theme_delete),
                    getString(R.string.theme_confirm_delete),
                    getString(R.string.theme_ok), l,
                    getString(R.string.theme_cancel), l);
        }
    }

    @Override
    protected void toggleControls() {
        super.toggleControls();
        // The base toggle may change the footer, so it is hidden again afterwards.
        previewLayout.footerPanel.setVisibility(View.GONE);
    }

    /**
     * Flips expanded and resizes every page image. Outside category 1, images switch between the
     * fixed preview size and filling the page. In category 1 they switch between fit-centred and
     * twice the screen width with a centre crop.
     */
    @Override
    protected void onSliderClick() {
        int num = previewImages.size();
        expanded = !expanded;

        for (int i = 0; i < num; i++) {
            ImageView image = (ImageView) previewImages.get(i);
            if (image != null) {
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                if (this.category != 1) {
                    int width = getResources().getDimensionPixelSize(
                            R.dimen.theme_online_preview_width);
                    int height = getResources().getDimensionPixelSize(
                            R.dimen.theme_online_preview_height);

                    if (expanded) {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        lp.width = width;
                        lp.height = height;
                    }
                } else {
                    if (expanded) {
                        // For example, a screen width of 240 gives an image 480 wide, so the crop
                        // shows the middle half.
                        lp.width = ThemeUtils.getScreenWidth() * 2;
                        lp.height = ThemeUtils.getScreenHeight();
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }
                // The layout params are set again so the view is laid out with the new size.
                image.setLayoutParams(lp);
            }
        }

    }

    @Override
    public void onSlidePageSelected(MySlideView2 slideView, int pageIndex, int direction) {
        super.onSlidePageSelected(slideView, pageIndex, direction);

        // Requests more themes when the selected page is the last one. For example, with 10
        // themes, page 9 gives 9 + 1 >= 10.
        if ((currentIndex + 1) >= themeList.size()) {
            loadHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Appends only a batch that starts right after the last loaded theme, that is when
     * requestPosition equals the current count. Any other batch is ignored. Each theme gets a new
     * page.
     */
    protected void appendThemes(ArrayList list, int requestPosition) {
        if (requestPosition == themeList.size()) {
            int num = list.size();
            for (int i = 0; i < num; i++) {
                OnlineThemeBase theme = (OnlineThemeBase) list.get(i);
                themeList.add(theme);
                ViewGroup.LayoutParams lp =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                View view = createPreviewItem();

                previewLayout.slideView.addView(view, lp);
                ImageView image = (ImageView) ((ViewGroup) view).getChildAt(0);
                previewImages.add(image);

                previewProgressBars.add((ProgressBar) ((ViewGroup) view).getChildAt(1));
            }

            // Pre-flipping means onSliderClick flips the state back, so the state stays the same
            // but every image, including the new ones, is sized for it.
            expanded = !expanded;
            onSliderClick();
        }
    }

    /**
     * Applies a theme that has just been installed when it is the one on screen; false for any
     * other theme.
     */
    final boolean applyWallpaper(OnlineThemeBase theme) {
        // Compares by identity, so only the exact object on screen is applied.
        if (theme == null || theme != currentTheme) {
            return false;
        }
        applyTheme();
        return true;
    }

    /**
     * Passes uiHandler to ThemeUtils.applyDownloadedWallpaper.
     */
    final void bindUiHandler() {
        ThemeUtils.applyDownloadedWallpaper(this, uiHandler);
    }
}
