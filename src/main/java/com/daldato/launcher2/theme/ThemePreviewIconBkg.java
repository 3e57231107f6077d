/*
 * Previews icon-background themes as two pagers with one page per theme: a top slider of front
 * images and a bottom slider of back images, with a fixed grid of sample app icons between them.
 * onCreate replaces the preview container's content with the slide layout and fills the sample
 * icons. reloadImages rebuilds both sliders from each theme's front and back paths, then moves
 * them to the current index. Only the top slider has a listener, and its scroll offsets are
 * forwarded to the bottom slider. The navigation overrides move both sliders to currentIndex.
 * Applying shows a progress dialog and starts an ApplyIconBkgThread, and bindHandler passes the
 * handler to ThemeUtils.applyIconBkgTheme.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import com.daldato.launcher2.theme.util.Utils;

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.data.IconBkgTheme;
import com.daldato.launcher2.theme.data.ThemeBase;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemePreviewIconBkg extends ThemePreviewBase2 {
    private ViewGroup container;
    private MySlideView2 bottomSlider;
    private MySlideView2 topSlider;
    private ViewGroup iconGroup;
    private ViewGroup iconTextGroup;
    ProgressDialog progressDialog = null;
    private Handler handler = new IconBkgHandler(this);
    /**
     * Rows of sample icons; the last row has only one entry, so fillIconResources checks each
     * row's own length.
     */
    private final int[][] iconResIds = new int[][] {
        { R.drawable.com_android_calculator2, R.drawable.com_android_calendar,
         R.drawable.com_android_camera, R.drawable.com_android_contacts },
        { R.drawable.com_android_contacts2, R.drawable.com_android_deskclock,
         R.drawable.com_android_email, R.drawable.com_android_mms },
        { R.drawable.com_android_music, R.drawable.com_android_quicksearchbox,
         R.drawable.com_android_soundrecorder, R.drawable.com_cooliris_media },
        { R.drawable.com_daldato_ota } };

    /**
     * Parallel lists: index i of both holds paths from the same theme, so the two sliders' pages
     * line up.
     */
    private ArrayList bottomImagePaths = new ArrayList();
    private ArrayList topImagePaths = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        container = previewLayout.previewContainer;
        // The default preview content is removed so only the slide layout is shown.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.theme_icon_slide_view, container, true);
        iconGroup = (ViewGroup)container.findViewById(R.id.theme_middle_icons).findViewById(
                R.id.theme_icon_group);
        // Inflating the stub replaces it with its layout, so this can only run once for the stub.
        iconTextGroup = (ViewGroup)((ViewStub)container.findViewById(R.id.theme_middle_icons)
                .findViewById(R.id.theme_icon_text_group_stub)).inflate();
        bottomSlider = (MySlideView2)container.findViewById(R.id.theme_bottom_slider);
        topSlider = (MySlideView2)container.findViewById(R.id.theme_top_slider);
        // Only the top slider reports scrolling; the bottom one is moved from onSlideScrolled.
        topSlider.setListener(this);
        previewLayout.toggleIconButton.setText(R.string.theme_hide_icon);

        fillIconResources();
        topSlider.applyScale(2.0);
    }

    private void collectImagePaths() {
        topImagePaths.clear();
        bottomImagePaths.clear();
        Iterator<ThemeBase> it = getThemeList().iterator();
        while (it.hasNext()) {
            // Every theme in the list is cast to IconBkgTheme, so any other theme type here throws
            // ClassCastException.
            IconBkgTheme theme = (IconBkgTheme)it.next();
            String str = theme.getIconFrontPath();
            topImagePaths.add(str);
            str = theme.getIconBackPath();
            bottomImagePaths.add(str);
        }
    }

    @Override
    protected void reloadImages() {
        collectImagePaths();

        // Sliders are emptied before being repopulated, so a reload does not append pages after
        // the old ones.
        topSlider.reset();
        bottomSlider.reset();
        populateSlider(topSlider, topImagePaths);
        populateSlider(bottomSlider, bottomImagePaths);

        // Both sliders go to the same page so front and back images stay aligned.
        int index = getCurrentIndex();
        topSlider.setCurrentPage(index);
        bottomSlider.setCurrentPage(index);
    }

    private void fillIconResources() {
        // There should be iconGroup.getChildCount == rows,
        // iconGroup.getChildAt(i).getChildCount() == columns(i)
        int size = iconGroup.getChildCount();
        // Stops at the smaller of the view rows and the array rows. For example, the fourth array
        // row has one id, so only the first view of that row gets an image.
        for (int i = 0; i < size && i < iconResIds.length; i++) {
            ViewGroup group = (ViewGroup)iconGroup.getChildAt(i);
            int count = group.getChildCount();
            for (int j = 0; j < count && j < iconResIds[i].length; j++) {
                ImageView view = (ImageView)group.getChildAt(j);
                view.setImageResource(iconResIds[i][j]);
            }
        }
    }

    private void applyImageToGroup(ViewGroup container, String filePath) {
        // One bitmap is decoded per page and shared by every image view on it.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ViewGroup layout = (ViewGroup)container.findViewById(R.id.theme_icon_group);
        int childsize = layout.getChildCount();
        for (int i = 0; i < childsize; i++) {
            ViewGroup group = (ViewGroup)layout.getChildAt(i);
            int count = group.getChildCount();
            for (int j = 0; j < count; j++) {
                ImageView view = (ImageView)group.getChildAt(j);
                // A null path clears the image instead of showing the decoded result.
                if (filePath != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    view.setImageBitmap(null);
                }
                // Each view is forced to the icon-background size, whatever the template set.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = (int)getResources().getDimension(R.dimen.theme_iconbkg_width);
                lp.height = (int)getResources().getDimension(R.dimen.theme_iconbkg_height);
                view.setLayoutParams(lp);
            }
        }
    }

    private void populateSlider(MySlideView2 slider, ArrayList imagePaths) {
        LayoutInflater inflate = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < imagePaths.size(); i++) {
            ViewGroup pageView = (ViewGroup)inflate.inflate(R.layout.theme_icon_layout_template,
                    slider, false);
            applyImageToGroup(pageView, (String)imagePaths.get(i));
            // Adding at index i keeps page order equal to theme order.
            slider.addView(pageView, i);
        }
    }

    @Override
    public void onSlideScrolled(MySlideView2 view, int offsetX) {
        // Only top slider raises event, so offsetY could be omitted
        bottomSlider.scrollBy(offsetX, 0);
    }

    @Override
    protected void showPrevious() {
        // The superclass updates currentIndex first; both sliders then scroll to that page.
        super.showPrevious();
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
    protected void applyTheme() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = Utils.showProgressDialog(this, getResources().getString(
                R.string.theme_applying_icon_bkg_title),
                getResources().getString(R.string.theme_applying_icon_bkg_message), true, false);

        ApplyIconBkgThread thread = new ApplyIconBkgThread(this);
        thread.start();
    }

    final void bindHandler(Context context) {
        ThemeUtils.applyIconBkgTheme(this, handler);
    }

    @Override
    protected void toggleIcon() {
        // Both icon groups and the button label switch together, so the label always names the
        // next action.
        if (iconGroup.getVisibility() != View.VISIBLE) {
            iconGroup.setVisibility(View.VISIBLE);
            iconTextGroup.setVisibility(View.VISIBLE);
            previewLayout.toggleIconButton.setText(R.string.theme_hide_icon);
        } else {
            iconGroup.setVisibility(View.GONE);
            iconTextGroup.setVisibility(View.GONE);
            previewLayout.toggleIconButton.setText(R.string.theme_display_icon);
        }
    }
}
