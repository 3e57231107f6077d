/*
 * Shows a full-screen, swipeable preview of one theme chosen from a list passed in the starting
 * intent. A header, a center and a footer panel are shown and hidden together by a tap or the menu
 * key. onCreate reads the theme, the list, the index and a position type from the intent.
 * onPostCreate then builds one empty ImageView per preview path, fills in the name, page counter
 * and arrow states, chooses the buttons and posts message 1 to PreviewHandler2. loadPage decodes
 * preview bitmaps for the selected page and its neighbours, and at most three bitmaps are held at
 * once, in slots chosen by page modulo 3.
 */
package com.daldato.launcher2.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.ThemeBase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Previous, next and delete change the current theme and repeat the rebuild sequence. The empty
 * applyTheme, toggleIcon and onSliderClick are hooks; ThemePreview fills in applyTheme and
 * deleteTheme.
 */
public class ThemePreviewBase extends Activity implements OnClickListener, PageChangeListener {

    protected ThemePreviewViews previewLayout;

    protected ThemeBase currentTheme;
    protected ArrayList themeList;
    protected int currentIndex;

    /**
     * One-based number of the page shown in the counter.
     */
    protected int pageNumber = 1;
    /**
     * Position type from ThemeUtils.getPositionType: bit 0 disables the left arrow and bit 1
     * disables the right arrow.
     */
    protected int mPos;

    /**
     * Set on the first menu key-down and cleared on key-up, so holding the key toggles the panels
     * only once.
     */
    private boolean menuPressed = false;

    /**
     * Ring cache: slot page % 3 holds the decoded bitmap of page bitmapIndexes[slot], and -1 marks
     * an empty slot.
     */
    private Bitmap[] bitmaps = new Bitmap[3];
    private int[] bitmapIndexes = new int[3];

    private ArrayList imagePaths = null;
    private ArrayList imageViews = new ArrayList();
    private Handler mHandler = new PreviewHandler2(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.theme_theme_preview);

        // currentTheme is used without a null check, so the intent must carry a theme.
        currentTheme = (ThemeBase) getIntent().getParcelableExtra("theme");
        currentTheme.setContext(this);
        // Defaults to -1, which has every bit set and so disables both arrows in updateInfo.
        mPos = getIntent().getIntExtra("pos", -1);

        themeList = getIntent().getParcelableArrayListExtra("theme_list");
        currentIndex = getIntent().getIntExtra("theme_index", -1);
        // A missing or out-of-range index is looked up from the theme instead, giving -1 if there
        // is no list or the theme is not in it. A valid index replaces currentTheme with the
        // list's own element, so later indexOf calls find it.
        if (themeList == null || currentIndex < 0
                    || currentIndex >= themeList.size()) {
            currentIndex = themeList != null ? themeList.indexOf(currentTheme) : -1;
        } else {
            currentTheme = (ThemeBase) themeList.get(currentIndex);
        }

        for (int i = 0; i < 3; i++) {
            bitmapIndexes[i] = -1;
            bitmaps[i] = null;
        }
        if (themeList != null) {
            // Themes received through the intent get this activity as their context, just like
            // currentTheme.
            for (Iterator i = themeList.iterator(); i.hasNext();) {
                ThemeBase theme = (ThemeBase) i.next();
                theme.setContext(this);
            }
        }

        previewLayout = new ThemePreviewViews(this);
        previewLayout.setOnClickListener(this);

        previewLayout.setPageChangeListener((PageChangeListener) this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // reloadImages must run before updateInfo, which reads the page total from the slide
        // view's child count.
        reloadImages();
        updateInfo();
        updateButtons();
        postUpdateMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Bitmaps are recycled only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            clearImages();
        }
    }

    protected void updateInfo() {
        if (currentTheme == null) {
            return;
        }

        previewLayout.nameText.setText(currentTheme.getName());

        String version = currentTheme.getVersion();
        previewLayout.infoText.setText(currentTheme.getAuthor()
                + " | " + version);

        pageNumber = 1;
        // The total is the number of ImageViews that reloadImages added, one per preview path.
        previewLayout.totalPageText.setText(String.valueOf(previewLayout.slideView.getChildCount()));
        previewLayout.currentPageText.setText(String.valueOf(pageNumber));

        //left arrow and right arrow
        setLeftArrowEnabled((mPos & 0x01) == 0 ? true : false);
        setRightArrowEnabled((mPos & 0x02) == 0 ? true : false);
    }

    protected void updateButtons() {
        if (currentTheme == null) {
            return;
        }

        // Positions 1 and 4 show the single apply group; every other position shows the full apply
        // group.
        switch (currentTheme.getPosition()) {
        case 1:
        case 4:
            previewLayout.applyGroup.setVisibility(View.GONE);
            previewLayout.applySingleGroup.setVisibility(View.VISIBLE);
            break;
        default:
            previewLayout.applyGroup.setVisibility(View.VISIBLE);
            previewLayout.applySingleGroup.setVisibility(View.GONE);
            break;
        }

        // Themes of type 0 never show the delete button.
        if (currentTheme.getType() == 0) {
            previewLayout.deleteButton.setVisibility(View.GONE);
        } else {
            previewLayout.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void clearImages() {
        // The views are removed first. Then each cached bitmap is recycled and its slot marked
        // empty, so a later loadPage decodes again.
        previewLayout.slideView.reset();
        imageViews.clear();

        for (int i = 0; i < 3; i++) {
            bitmapIndexes[i] = -1;
            Bitmap bitmap = bitmaps[i];
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmaps[i] = null;
        }
    }

    protected void reloadImages() {
        clearImages();

        imagePaths = getImagePaths();
        if (imagePaths != null) {
            // Views start without bitmaps, and loadPage fills them in when their page is selected.
            // A null path list leaves the slide view empty.
            for (int i = 0; i < imagePaths.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageViews.add(imageView);

                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                previewLayout.slideView.addView(imageView, params);
            }
        }
    }

    protected void setImageScale(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    protected void postUpdateMessage() {
        // Message 1 is queued on PreviewHandler2 rather than handled inline.
        mHandler.sendEmptyMessage(1);
    }

    protected void loadPage(int page) {
        // Pages outside the slide view are ignored, so callers may pass neighbours that fall off
        // either end.
        if (page >= 0 && page < previewLayout.slideView.getChildCount()) {
            Bitmap bitmap = bitmaps[page % 3];
            // Example: after pages 0 to 2 are loaded, loading page 3 uses slot 0. Since that slot
            // holds page 0, its bitmap is recycled, page 0's view is cleared and page 3 is decoded
            // into the slot. A slot that already holds the page is left as it is.
            if (bitmapIndexes[page % 3] != page) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // The old page's view is cleared so it no longer draws the recycled bitmap.
                if (bitmapIndexes[page % 3] != -1) {
                    ((ImageView) imageViews.get(bitmapIndexes[page % 3])).setImageBitmap(null);
                }
                bitmap = decodeImage(page);
                bitmaps[page % 3] = bitmap;
                bitmapIndexes[page % 3] = page;

                ImageView imageView = (ImageView) imageViews.get(page);
                imageView.setImageBitmap(bitmap);

                setImageScale(imageView);

                //update image bitmap
                Bitmap shownBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                if (shownBitmap != bitmap) {
                    bitmaps[page % 3] = shownBitmap;
                    bitmap.recycle();
                }
            }
        }
    }

    protected Bitmap decodeImage(int page) {
        String path = (String) imagePaths.get(page);
        // decodeThemeBitmap receives both the file name that ThemeUtils.getFileName extracts and
        // the full path.
        String previewPath = ThemeUtils.getFileName(path);
        Bitmap bitmap = currentTheme.decodeThemeBitmap(previewPath, path);

        return bitmap;
    }

    @Override
    public void onSlideScrolled(MySlideView2 v, int xOffset) {
    }

    @Override
    public void onSlidePageSelected(MySlideView2 v, int orientation, int page) {
        // Only orientation 4 is handled, and page is zero-based.
        if (orientation == 4 && page >= 0
                    && page < v.getChildCount()) {
            pageNumber = page + 1;
            previewLayout.currentPageText.setText(String.valueOf(pageNumber));

            // Example: selecting page 2 loads pages 2, 3 and 1, which use slots 2, 0 and 1. The
            // shown page and its two neighbours therefore never evict each other.
            loadPage(pageNumber - 1);
            loadPage(pageNumber);
            loadPage(pageNumber - 2);
        }
    }

    private void setLeftArrowEnabled(boolean enable) {
        if (!enable) {
            previewLayout.leftArrow.setImageResource(R.drawable.theme_preview_arrow_left_disable);
            previewLayout.leftArrow.setClickable(false);
        } else {
            previewLayout.leftArrow.setImageResource(R.drawable.theme_preview_arrow_left_normal);
            previewLayout.leftArrow.setClickable(true);
        }
    }

    private void setRightArrowEnabled(boolean enable) {
        if (!enable) {
            previewLayout.rightArrow.setImageResource(R.drawable.theme_preview_arrow_right_disable);
            previewLayout.rightArrow.setClickable(false);
        } else {
            previewLayout.rightArrow.setImageResource(R.drawable.theme_preview_arrow_right_normal);
            previewLayout.rightArrow.setClickable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            if (!menuPressed) {
                menuPressed = true;
                toggleControls();
            }

            // The menu key is consumed even while it is held down.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            if (menuPressed) {
                menuPressed = false;
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A tap on the slider both toggles the panels and calls the onSliderClick hook.
        case R.id.theme_slider_container:
            toggleControls();
            onSliderClick();
            break;

        case R.id.theme_pre_theme:
            showPrevious();
            break;

        case R.id.theme_next_theme:
            showNext();
            break;

        case R.id.theme_toggle_icon:
            toggleIcon();
            break;

        case R.id.theme_apply:
        // Both apply buttons lead to the same applyTheme hook.
        case R.id.theme_apply_single:
            applyTheme();
            break;

        case R.id.theme_delete:
            deleteTheme();
            break;

        default:
            break;
        }
    }

    protected void toggleIcon() {
    }

    protected String getCurrentPkgName() {
        String currentPkgName;
        // The position decides which stored package counts as current: 1 is wallpaper, 3 is icon,
        // 4 is icon background and anything else is the whole theme. Each lookup falls back to the
        // default theme name.
        int pos = getCurrentTheme().getPosition();
        if (pos == 1) {
            // wallpaper
            currentPkgName = Utils.getPreferenceString(this,
                    "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", ThemePaths.defaultThemeName);

        } else if (pos == 3) {
            // icon
            currentPkgName = Utils.getPreferenceString(this, "CURRENT_THEME_PKG_ICON",
                    ThemePaths.defaultThemeName);
        } else if (pos == 4) {
            // iconbkg
            currentPkgName = Utils.getPreferenceString(this, "CURRENT_THEME_PKG_ICONBKG",
                    ThemePaths.defaultThemeName);
        } else {
            // theme
            currentPkgName = Utils.getPreferenceString(this, "CURRENT_THEME_PKG",
                    ThemePaths.defaultThemeName);
        }
        return currentPkgName;
    }

    protected boolean canDelete() {
        String title = getString(R.string.theme_using);

        // The message names the kind in use for wallpapers (position 1) and icon backgrounds
        // (position 4); other positions use the general theme message.
        if (currentTheme.getPosition() == 1) {
            title = getString(R.string.wallpaper_using);
        } else if (currentTheme.getPosition() == 4) {
            title = getString(R.string.iconbkg_using);
        }

        String currentPkgName = getCurrentPkgName();

        // Deletion is refused with an information dialog when this theme's package is the one
        // currently in use.
        if (currentTheme.getPackageName().equals(currentPkgName)) {
            Utils.showAlertDialog(this, null, title, getString(R.string.theme_i_know), null, null, null);
            return false;
        } else {
            return true;
        }
    }

    protected void deleteTheme() {
        if (canDelete()) {
            // The same listener serves the OK button and the cancel button.
            ThemePreviewBaseDeleteListener listener = new ThemePreviewBaseDeleteListener(this);
            Utils.showAlertDialog(this, getString(R.string.theme_delete),
                    getString(R.string.theme_confirm_delete),
                    getString(R.string.theme_ok),
                    listener,
                    getString(R.string.theme_cancel),
                    listener);
        }
    }

    protected void removeCurrentTheme() {
        // Example: removing index 2 from a list of 3 leaves 2 themes and moves to index min(2, 1)
        // = 1. Removing the only theme gives min(0, -1) = -1, and the activity finishes. A theme
        // that is not in the list changes nothing.
        int currIndex = themeList.indexOf(currentTheme);
        if (currIndex != -1) {
            themeList.remove(currIndex);
            //adjust currentIndex
            currentIndex = Math.min(currIndex, themeList.size() - 1);

            if (currentIndex == -1) {
                //nothing left, exit
                finish();
            } else {
                setCurrentIndex(currentIndex);

                reloadImages();
            }
        }
    }

    protected void toggleControls() {
        // The header panel's visibility stands for all three panels, which are shown or hidden
        // together, each with its own animation.
        if (previewLayout.headerPanel.getVisibility() == View.GONE) {
            previewLayout.headerPanel.setVisibility(View.VISIBLE);
            previewLayout.headerPanel.startAnimation(previewLayout.headerShowAnim);
            previewLayout.centerPanel.setVisibility(View.VISIBLE);
            previewLayout.centerPanel.startAnimation(previewLayout.centerShowAnim);
            previewLayout.footerPanel.setVisibility(View.VISIBLE);
            previewLayout.footerPanel.startAnimation(previewLayout.footerShowAnim);
        } else {
            previewLayout.headerPanel.setVisibility(View.GONE);
            previewLayout.headerPanel.startAnimation(previewLayout.headerHideAnim);
            previewLayout.centerPanel.setVisibility(View.GONE);
            previewLayout.centerPanel.startAnimation(previewLayout.centerHideAnim);
            previewLayout.footerPanel.setVisibility(View.GONE);
            previewLayout.footerPanel.startAnimation(previewLayout.footerHideAnim);
        }
    }

    protected void setCurrentIndex(int index) {
        // Out-of-range indices are ignored, and the current theme stays unchanged.
        if (index < 0 || index > themeList.size() - 1) {
            return;
        }

        currentIndex = index;
        currentTheme = (ThemeBase) themeList.get(currentIndex);
        // mPos is recomputed for the new theme so that updateInfo sets the arrows for its place in
        // the list.
        mPos = ThemeUtils.getPositionType(currentTheme, themeList);

        reloadImages();

        updateInfo();
        updateButtons();
        postUpdateMessage();
    }

    protected void onSliderClick() {
    }

    protected void showPrevious() {
        // The index comes from looking up currentTheme, not from currentIndex; the first theme has
        // no previous one.
        int index = themeList.indexOf(currentTheme);
        if (index > 0) {
            currentIndex = index - 1;
            currentTheme = (ThemeBase) themeList.get(currentIndex);
            mPos = ThemeUtils.getPositionType(currentTheme, themeList);

            reloadImages();
            updateInfo();
            updateButtons();
            postUpdateMessage();
        }
    }

    protected void showNext() {
        int index = themeList.indexOf(currentTheme);
        // A theme missing from the list (-1) or the last theme leaves the preview unchanged.
        if (index != -1 && index < themeList.size() - 1) {
            currentIndex = index + 1;
            currentTheme = (ThemeBase) themeList.get(currentIndex);
            mPos = ThemeUtils.getPositionType(currentTheme, themeList);

            reloadImages();
            updateInfo();
            updateButtons();
            postUpdateMessage();
        }
    }

    protected void applyTheme() {

    }

    protected ArrayList getImagePaths() {
        // By default, preview pages come from the current theme's own preview files.
        return currentTheme.listPreviewFiles();
    }

    public ThemeBase getCurrentTheme() {
        return currentTheme;
    }

    public ArrayList getThemeList() {
        return themeList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
