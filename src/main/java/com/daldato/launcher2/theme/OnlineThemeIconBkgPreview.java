/*
 * Shows a full-screen, swipeable preview of online icon background themes, with one page per entry
 * in themeList. A top slider of sample slides and a bottom slider of icon templates are kept on
 * the same page, and the bottom one follows the top one's scrolling. reloadImages and appendThemes
 * build one top slide (a hidden template plus a spinner) and one bottom template per theme, and
 * record them in three lists indexed by page. loadPage tracks held bitmaps in five rotating slots
 * (page % 5) and requests a page by posting message 0 with its theme to themeHandler. Apply and
 * delete depend on whether the theme's directory exists and its installed version matches.
 * Finishing recycles the slot bitmaps and empties the lists.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.daldato.launcher2.theme.util.Utils;

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.libs.async.TaskCallback;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.data.IconBkgTheme;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.data.ThemeBase;
import com.daldato.launcher2.theme.service.ThemeService;

import java.io.File;
import java.util.ArrayList;

public class OnlineThemeIconBkgPreview extends ThemePreviewBase2 {

    /**
     * Identifies this activity to themeService.setLocale when the activity finishes.
     */
    static final String SOURCE = OnlineThemeIconBkgPreview.class.getName();

    ProgressDialog applyProgressDialog = null;

    private MySlideView2 topSlider;
    private MySlideView2 bottomSlider;
    private ViewGroup contentContainer;

    private ViewGroup iconGroupContainer;

    private ViewGroup iconTextGroup;

    LayoutInflater mInflater;

    /**
     * Row 0 holds preview bitmaps and row 1 holds icon bitmaps, one column per slot; page p uses
     * column p % 5, so bitmaps for at most five pages are tracked at once.
     */
    Bitmap[][] previewBitmaps = new Bitmap[2][5];

    /**
     * Page currently owning each slot, or -1 when the slot is empty; for example, page 7 maps to
     * slot 2, and if slot 2 still records page 2, loadPage resets page 2's views before requesting
     * page 7.
     */
    int[] pendingPositions = new int[5];

    /**
     * iconContainers, templateViews and progressBars are parallel lists indexed by page, and must
     * grow in the same order as the slider pages, as reloadImages and appendThemes both do.
     */
    ArrayList iconContainers = new ArrayList();
    ArrayList templateViews = new ArrayList();
    ArrayList progressBars = new ArrayList();

    /**
     * Handed to ThemeUtils.applyIconBkgTheme by registerHandler.
     */
    private Handler handler = new IconBkgPreviewHandler(this);

    ThemeService themeService = null;

    /**
     * Read from the "category" intent extra, -1 when absent, and set as the position of the
     * IconBkgTheme built for version checks.
     */
    int category = -1;

    /**
     * Row i of this table fills row i of the static middle icon grid; the last row supplies a
     * single icon.
     */
    private final int[][] iconResIds = {
            {
                    R.drawable.com_android_calculator2, R.drawable.com_android_calendar,
                    R.drawable.com_android_camera, R.drawable.com_android_contacts
            }, {
                    R.drawable.com_android_contacts2, R.drawable.com_android_deskclock,
                    R.drawable.com_android_email, R.drawable.com_android_mms
            }, {
                    R.drawable.com_android_music, R.drawable.com_android_quicksearchbox,
                    R.drawable.com_android_soundrecorder, R.drawable.com_cooliris_media
            }, {
                R.drawable.com_daldato_ota
            }
    };

    /**
     * Receives the codes this activity posts: 0 with a theme to load, 1 when applying a theme that
     * is not downloaded, and 2 when the last loaded page is selected.
     */
    TaskCallback themeHandler;

    public OnlineThemeIconBkgPreview() {
        // Created in the constructor because the listener needs a reference to this activity.
        themeHandler = new IconBkgPreviewTaskListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        themeService = ThemeService.getInstance(this);
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        category = getIntent().getIntExtra("category", -1);

        previewLayout = new ThemePreviewViews(this);
        previewLayout.setOnClickListener(this);
        previewLayout.setPageChangeListener(this);

        // The header stays hidden for this preview, and toggleControls hides it again after the
        // superclass toggles it.
        previewLayout.headerPanel.setVisibility(View.GONE);

        contentContainer = previewLayout.previewContainer;

        // Replaces the container's default contents with the icon slide layout, which holds the
        // static icon grid, the text stub and both sliders.
        contentContainer.removeAllViews();
        LayoutInflater.from(this).inflate(R.layout.theme_icon_slide_view, contentContainer, true);

        iconGroupContainer = (ViewGroup)contentContainer.findViewById(R.id.theme_middle_icons).findViewById(
                R.id.theme_icon_group);

        // Inflating the stub replaces it with the text group, so toggleIcon can show and hide the
        // text together with the icon grid.
        iconTextGroup = (ViewGroup)((ViewStub)contentContainer.findViewById(R.id.theme_middle_icons)
                .findViewById(R.id.theme_icon_text_group_stub)).inflate();

        bottomSlider = (MySlideView2)contentContainer.findViewById(R.id.theme_bottom_slider);
        topSlider = (MySlideView2)contentContainer.findViewById(R.id.theme_top_slider);

        // Only the top slider reports scrolls, and onSlideScrolled repeats each scroll on the
        // bottom slider.
        topSlider.setListener(this);
        // The icons start visible, so the button starts by offering to hide them.
        previewLayout.toggleIconButton.setText(R.string.theme_hide_icon);

        fillIconResources();

        // Int arrays start at 0, so without -1 here slot 0 would appear to hold page 0, and the
        // first loadPage(0) would skip the request.
        for (int i = 0; i < 5; i++) {
            pendingPositions[i] = -1;
            previewBitmaps[0][i] = null;
            previewBitmaps[1][i] = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleanup runs only when finishing, so bitmaps survive while another activity covers this
        // one.
        if (isFinishing()) {
            themeService.setLocale(SOURCE);
            clearImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops every message code this activity posts, so none is handled after destruction.
        themeHandler.removeMessages(0);
        themeHandler.removeMessages(1);
        themeHandler.removeMessages(2);
    }

    private void fillIconResources() {
        int group_count = iconGroupContainer.getChildCount();

        // Bounded by both the view counts and the table sizes, so extra ImageViews keep their
        // layout images and extra ids are ignored.
        for (int i = 0; i < group_count && i < iconResIds.length; i++) {
            ViewGroup row = (ViewGroup)iconGroupContainer.getChildAt(i);
            int icon_count = row.getChildCount();
            for (int j = 0; j < icon_count && j < iconResIds[i].length; j++) {
                ImageView iconView = (ImageView)row.getChildAt(j);
                iconView.setImageResource(iconResIds[i][j]);
            }
        }
    }

    /**
     * Resets both sliders, empties the parallel lists and recycles each slot's bitmaps, returning
     * all five slots to -1; reloadImages calls this before rebuilding.
     */
    private void clearImages() {
        topSlider.reset();
        bottomSlider.reset();
        iconContainers.clear();
        templateViews.clear();
        progressBars.clear();

        for (int i = 0; i < 5; i++) {
            pendingPositions[i] = -1;

            Bitmap bitmap = previewBitmaps[0][i];
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            previewBitmaps[0][i] = null;

            bitmap = previewBitmaps[1][i];
            if (bitmap != null) {
                bitmap.recycle();
            }
            previewBitmaps[1][i] = null;
        }
    }

    @Override
    protected void reloadImages() {
        clearImages();

        // The current theme is requested before the pages are built, so it is not delayed behind
        // the loop.
        themeHandler.obtainMessage(0, currentTheme).sendToTarget();

        int size = themeList.size();
        for (int i = 0; i < size; i++) {
            ViewGroup.LayoutParams mlp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            View content = createPreviewSlide();
            topSlider.addView(content, mlp);

            ViewGroup bottom = (ViewGroup)mInflater.inflate(R.layout.theme_icon_layout_template, null);
            // The template starts with no image, but applyIconBitmap still sizes each icon to the
            // icon background dimensions.
            applyIconBitmap(bottom, null);

            bottomSlider.addView(bottom, mlp);

            templateViews.add(bottom);

            // Child indices follow the add order in createPreviewSlide: 0 is the template and 1 is
            // the spinner.
            ViewGroup icons = (ViewGroup)((ViewGroup)content).getChildAt(0);
            iconContainers.add(icons);

            ProgressBar progress = (ProgressBar)((ViewGroup)content).getChildAt(1);
            progressBars.add(progress);
        }

        // Both sliders open on the same page, so their later scrolls stay aligned.
        topSlider.setCurrentPage(currentIndex);
        bottomSlider.setCurrentPage(currentIndex);

        topSlider.applyScale(2.0d);
    }

    /**
     * Builds a RelativeLayout holding a full-size, invisible template with a spinner centred over
     * it; loadPage puts a reused page back into this same loading state.
     */
    private View createPreviewSlide() {
        RelativeLayout slide = new RelativeLayout(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        ViewGroup bottom = (ViewGroup)mInflater.inflate(R.layout.theme_icon_layout_template, null);
        applyIconBitmap(bottom, null);
        bottom.setVisibility(View.INVISIBLE);
        slide.addView(bottom, lp);

        lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        ProgressBar progress = new ProgressBar(this);
        slide.addView(progress, lp);

        return slide;
    }

    /**
     * Puts the same bitmap on every ImageView in every row of theme_icon_group and forces each one
     * to the theme_iconbkg dimensions, truncated to whole pixels; passing null clears the images
     * but keeps the size.
     */
    void applyIconBitmap(ViewGroup parent, Bitmap bitmap) {
        ViewGroup icon_group = (ViewGroup)parent.findViewById(R.id.theme_icon_group);
        int row_count = icon_group.getChildCount();
        for (int j = 0; j < row_count; j++) {
            ViewGroup row = (ViewGroup)icon_group.getChildAt(j);
            int icon_count = row.getChildCount();
            for (int k = 0; k < icon_count; k++) {
                ImageView iconView = (ImageView)row.getChildAt(k);
                iconView.setImageBitmap(bitmap);

                ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                lp.width = (int)getResources().getDimension(R.dimen.theme_iconbkg_width);
                lp.height = (int)getResources().getDimension(R.dimen.theme_iconbkg_height);

                iconView.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void loadPage(int page) {
        // each of the five slots remembers the page it holds; a slot
        // holding another page is cleared and the page is loaded again.
        if (page >= 0 && page < topSlider.getChildCount()) {
            Bitmap previewBitmap = previewBitmaps[0][page % 5];
            Bitmap iconBitmap = previewBitmaps[1][page % 5];

            int oldPosition = pendingPositions[page % 5];
            // Nothing is done when the slot already records this page.
            if (oldPosition != page) {
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                }

                if (iconBitmap != null) {
                    iconBitmap.recycle();
                }

                // Puts the page that previously used this slot back into its loading state: images
                // cleared, icons and template hidden, spinner shown.
                if (oldPosition != -1) {
                    ViewGroup icons = (ViewGroup)iconContainers.get(oldPosition);
                    applyIconBitmap(icons, null);

                    ViewGroup bottom = (ViewGroup)templateViews.get(oldPosition);
                    applyIconBitmap(bottom, null);

                    ((ViewGroup)iconContainers.get(oldPosition)).setVisibility(View.INVISIBLE);
                    ((ViewGroup)templateViews.get(oldPosition)).setVisibility(View.INVISIBLE);
                    ((ProgressBar)progressBars.get(oldPosition)).setVisibility(View.VISIBLE);
                }

                // The slot is left empty, and the page is requested by posting message 0 with its
                // theme.
                previewBitmaps[0][page % 5] = null;
                previewBitmaps[1][page % 5] = null;

                pendingPositions[page % 5] = -1;

                // Every themeList entry must be an OnlineThemeBase, or this cast throws.
                OnlineThemeBase theme = (OnlineThemeBase)themeList.get(page);
                themeHandler.obtainMessage(0, theme).sendToTarget();
            }
        }
    }

    @Override
    protected ArrayList getImagePaths() {
        return null;
    }

    /**
     * True only when the theme directory exists and the installed IconBkgTheme version equals
     * currentTheme's version, with both null counting as equal; for example, installed "1.2"
     * against online "1.3" gives false. Any exception while reading is logged and treated as not
     * downloaded.
     */
    private boolean isCurrentThemeDownloaded() {

        if (currentTheme == null) {
            return false;
        } else {
            String dir = currentTheme.getThemeDir();
            File f = new File(dir);
            if (!f.exists()) {
                return false;
            } else {
                try {
                    ThemeBase theme = new IconBkgTheme(this, currentTheme.getPackageName(),
                            currentTheme.getType());
                    theme.setPosition(category);
                    String version = theme.getVersion();
                    if (version == null && currentTheme.getVersion() == null) {
                        return true;
                    } else if (version != null && version.equals(currentTheme.getVersion())) {
                        return true;
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        }
        return false;
    }

    private boolean isThemeDownloaded(OnlineThemeBase theme) {
        if (theme == null) {
            return false;
        } else {
            String dir = theme.getThemeDir();
            File f = new File(dir);
            if (!f.exists()) {
                return false;
            } else {
                try {
                    ThemeBase t = new IconBkgTheme(this, theme.getPackageName(), theme.getType());
                    t.setPosition(category);
                    String version = t.getVersion();

                    if (version == null && theme.getVersion() == null) {
                        return true;
                    } else if (version != null && version.equals(theme.getVersion())) {
                        return true;
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        }
        return false;
    }

    /**
     * The loading state hides every action and shows the spinner; the idle state restores only the
     * toggle button and footer, leaving apply and delete to the caller, as updateButtons sets them
     * first.
     */
    final void setButtonsState(boolean loading) {
        if (loading) {
            previewLayout.progressView.setVisibility(View.VISIBLE);
            previewLayout.applyButton.setVisibility(View.GONE);
            previewLayout.deleteButton.setVisibility(View.GONE);
            previewLayout.toggleIconButton.setVisibility(View.GONE);
            previewLayout.footerPanel.setVisibility(View.GONE);
        } else {
            previewLayout.progressView.setVisibility(View.GONE);
            previewLayout.toggleIconButton.setVisibility(View.VISIBLE);
            previewLayout.footerPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateInfo() {
        super.updateInfo();

        // Requires currentTheme to be set.
        previewLayout.infoText.setText(currentTheme.getSize());
    }

    @Override
    protected void updateButtons() {
        super.updateButtons();

        if (currentTheme != null) {
            // The apply button doubles as the download button until the current version is on
            // disk.
            if (!isCurrentThemeDownloaded()) {
                previewLayout.applyButton.setText(R.string.theme_download);
                previewLayout.applyButton.setVisibility(View.VISIBLE);
                previewLayout.deleteButton.setVisibility(View.GONE);
            } else {
                previewLayout.applyButton.setText(R.string.theme_apply);
                previewLayout.applyButton.setVisibility(View.VISIBLE);
                previewLayout.deleteButton.setVisibility(View.VISIBLE);
            }

            setButtonsState(false);
        }
    }

    @Override
    protected void applyTheme() {

        // A theme that is not downloaded is requested with message 1 only while external storage
        // is mounted, otherwise an alert is shown.
        if (!isCurrentThemeDownloaded()) {
            if (Utils.isExternalStorageMounted()) {
                themeHandler.sendEmptyMessage(1);
            } else {
                Utils.showAlertDialog(this, getString(R.string.theme_sdcard_unavailable_title),
                        getString(R.string.theme_sdcard_unavailable), getString(R.string.theme_ok),
                        null);
            }
        } else {

            // Among downloaded themes, only a position of 4 triggers an apply; any other position
            // does nothing.
            switch (getCurrentTheme().getPosition()) {
                case 4:
                    applyIconBkg();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void deleteTheme() {
        if (canDelete()) {
            // A single listener handles both the OK and the cancel button.
            IconBkgDeleteClickListener listener = new IconBkgDeleteClickListener(this);
            Utils.showAlertDialog(this, getString(R.string.theme_delete),
                    getString(R.string.theme_confirm_delete), getString(R.string.theme_ok), listener,
                    getString(R.string.theme_cancel), listener);
        }
    }

    @Override
    protected void toggleControls() {
        super.toggleControls();

        previewLayout.headerPanel.setVisibility(View.GONE);
    }

    @Override
    public void onSlideScrolled(MySlideView2 view, int dx) {
        // The bottom slider moves by the same dx, which keeps both sliders on the same offset.
        bottomSlider.scrollBy(dx, 0);
    }

    @Override
    public void onSlidePageSelected(MySlideView2 view, int page, int direction) {
        super.onSlidePageSelected(view, page, direction);

        // Fires on the last loaded page; for example, with 20 themes, selecting index 19 gives 20
        // >= 20 and posts message 2.
        if (currentIndex + 1 >= themeList.size()) {
            themeHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void showPrevious() {
        super.showPrevious();
        // The superclass updates currentIndex, and both sliders are then moved to it so they stay
        // paired.
        topSlider.scrollToPage(currentIndex);
        bottomSlider.scrollToPage(currentIndex);
    }

    @Override
    protected void showNext() {
        super.showNext();
        topSlider.scrollToPage(currentIndex);
        bottomSlider.scrollToPage(currentIndex);
    }

    @Override
    protected void setCurrentIndex(int index) {
        super.setCurrentIndex(index);
        topSlider.scrollToPage(currentIndex);
        bottomSlider.scrollToPage(currentIndex);
    }

    @Override
    protected void toggleIcon() {
        // The grid and the text group are toggled together, and GONE frees their space rather than
        // only hiding them.
        if (iconGroupContainer.getVisibility() != View.VISIBLE) {
            iconGroupContainer.setVisibility(View.VISIBLE);
            iconTextGroup.setVisibility(View.VISIBLE);

            previewLayout.toggleIconButton.setText(R.string.theme_hide_icon);
        } else {
            iconGroupContainer.setVisibility(View.GONE);
            iconTextGroup.setVisibility(View.GONE);

            previewLayout.toggleIconButton.setText(R.string.theme_display_icon);
        }
    }

    protected void appendThemes(ArrayList themes, int startPos) {
        // The batch is appended only when it starts exactly at the end of the list, so page
        // indices stay aligned with the parallel lists; with 20 themes, a batch starting at 20 is
        // added and one starting at 10 is dropped.
        if (startPos == themeList.size()) {
            int size = themes.size();
            for (int i = 0; i < size; i++) {
                OnlineThemeBase theme = (OnlineThemeBase)themes.get(i);
                themeList.add(theme);

                ViewGroup.LayoutParams mlp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                View content = createPreviewSlide();
                topSlider.addView(content, mlp);

                ViewGroup bottom = (ViewGroup)mInflater.inflate(R.layout.theme_icon_layout_template, null);
                bottomSlider.addView(bottom, mlp);

                applyIconBitmap(bottom, null);
                templateViews.add(bottom);

                ViewGroup icons = (ViewGroup)((ViewGroup)content).getChildAt(0);
                iconContainers.add(icons);

                ProgressBar progress = (ProgressBar)((ViewGroup)content).getChildAt(1);
                progressBars.add(progress);

            }
        }
    }

    private void applyIconBkg() {
        // Any earlier dialog is dismissed first, so only one dialog is tracked in
        // applyProgressDialog.
        Utils.dismissProgressDialog(applyProgressDialog);
        applyProgressDialog = Utils.showProgressDialog(this, getResources().getString(
                R.string.theme_applying_icon_bkg_title), getResources().getString(
                R.string.theme_applying_icon_bkg_message), true, false);

        new ApplyIconBkgThread(this).start();
    }

    /**
     * Applies an icon background that has just been installed when it is the one on screen; false
     * for any other theme.
     */
    final boolean applyIconBkgTheme(OnlineThemeBase theme) {
        // Compares by reference, so a different object describing the same theme returns false.
        if (theme == null || theme != currentTheme) {
            return false;
        }
        applyIconBkg();
        return true;
    }

    final void registerHandler(Context context) {
        ThemeUtils.applyIconBkgTheme(this, handler);
    }
}
