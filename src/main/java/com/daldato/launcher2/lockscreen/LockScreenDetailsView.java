/*
 * Shows the details screen for installed lock screen packages. It loads the package list when
 * constructed and fills the gallery once inflated. It also attaches listeners for page selection,
 * item click, make-default, preview, apply and cancel. updateViews refreshes the title, arrows,
 * apply state and default button for one index. onResume reloads the list and rebuilds the gallery
 * only when it changed. It then clamps the selection, or finishes the activity when nothing is
 * left. onDestroy tears down the gallery and drops every reference.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.util.AppPrefs;

import java.util.List;

public class LockScreenDetailsView extends RelativeLayout {

    private TextView titleText;

    private Button cancelButton;

    private Button applyButton;

    private Button previewButton;

    ImageView makeDefaultButton;

    private ImageView leftArrow, rightArrow;

    LockScreenDetailsGallery gallery;

    List<String> packageList;

    LockScreenDetailsActivity activity = null;

    public LockScreenDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockScreenDetailsView(Context context) {
        this(context, null);
    }

    private void init() {
        // Runs in the constructor, so the list already exists when onFinishInflate passes it to
        // the gallery.
        packageList = LauncherUtils.getLockScreenPackages(getContext(), false, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.lockscreen_details_title);
        cancelButton = (Button) findViewById(R.id.lockscreen_details_cancel);
        applyButton = (Button) findViewById(R.id.lockscreen_details_apply);
        previewButton = (Button) findViewById(R.id.lockscreen_details_preview);
        makeDefaultButton = (ImageView) findViewById(R.id.lockscreen_details_default);
        leftArrow = (ImageView) findViewById(R.id.lockscreen_details_pref);
        rightArrow = (ImageView) findViewById(R.id.lockscreen_details_next);

        gallery = (LockScreenDetailsGallery) findViewById(R.id.page);
        // The gallery keeps this same list object, so both sides see one list.
        gallery.setItems(packageList);

        gallery.setListener(new GallerySelectListener(this));
        gallery.setOnClickListener(new SelectedItemClickListener(this));
        makeDefaultButton.setOnClickListener(new UseClickListener(this));
        previewButton.setOnClickListener(new PreviewClickListener(this));
        applyButton.setOnClickListener(new ThemeSettingsClickListener(this));
        cancelButton.setOnClickListener(new CancelButtonListener(this));
    }

    protected void updateDefaultButton(int selectedIndex) {
        // The index comes from the gallery's current page. The button hides when that package
        // equals the one saved in AppPrefs, and shows otherwise.
        String pkg = packageList.get(gallery.getSelectedItemPosition());
        if (pkg.equals(AppPrefs.getLockScreenPackage(getContext()))) {
            makeDefaultButton.setVisibility(View.INVISIBLE);
        } else {
            makeDefaultButton.setVisibility(View.VISIBLE);
        }
    }

    protected void updateApplyButton(int selectedIndex) {
        // Apply is enabled exactly when LockScreenUtils reports the package at this index as
        // applicable.
        if (LockScreenUtils.isPackageApplicable(getContext(), packageList.get(selectedIndex))) {
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(false);
        }
    }

    protected void updateArrows(int index) {
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
        // With 3 packages, index 0 hides the left arrow and index 2 hides the right one. With a
        // single package both conditions hold and both arrows hide.
        if (index == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        }
        if (index == (packageList.size() - 1)) {
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    protected void updateTitle(int index) {
        String pkg = packageList.get(index);
        String title = LockScreenNames.getAppLabel(getContext(), pkg);
        titleText.setText(title);
    }

    public void setCurrentPackage(String pkg) {
        // A null or unknown package yields index 0, so the first page is selected.
        int indexSelected = indexOfPackage(pkg);
        gallery.setSelection(indexSelected);
        updateViews(indexSelected);
    }

    /**
     * Returns the first matching index, or 0 for null or no match. A result of 0 cannot tell
     * "first" apart from "absent".
     */
    private int indexOfPackage(String pkg) {
        int index = 0;
        if (pkg != null) {
            String s;
            for (int i = 0; i < packageList.size(); i++) {
                s = packageList.get(i);
                if (pkg.equals(s)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    final void openPreview(String pkg) {
        try {
            // The implicit action is limited to the given package; any failure to start it, such
            // as no matching activity, is ignored.
            Intent intent = new Intent("daldato.intent.action.LockScreenPreview");
            intent.setPackage(pkg);
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void onDestroy() {
        // Also empties packageList, because the gallery holds the same list. Every field is nulled
        // after it, so the view cannot be used again.
        gallery.onDestroy();
        makeDefaultButton = null;
        activity = null;
        gallery = null;
        leftArrow = null;
        rightArrow = null;
        packageList = null;
        applyButton = null;
        cancelButton = null;
        titleText = null;
        previewButton = null;
    }

    public void setActivity(LockScreenDetailsActivity activity) {
        this.activity = activity;
    }

    public void onResume() {
        List list = LauncherUtils.getLockScreenPackages(getContext(), false, true);
        // List.equals compares elements in order, so the same packages in the same order skip the
        // rebuild.
        if (!list.equals(packageList)) {
            packageList = list;
            // The position is read before setItems rebuilds the pages.
            int index = gallery.getSelectedItemPosition();
            gallery.setItems(packageList);
            // Example: page 4 selected and the new list holds 3 packages gives index 2. An empty
            // list gives -1, which finishes the activity.
            if (index > packageList.size() - 1) {
                index = packageList.size() - 1;
            }
            if (index >= 0) {
                gallery.setSelection(index);
                updateViews(index);
            } else {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Each helper calls packageList.get, so selectedIndex must lie within the list.
     */
    final void updateViews(int selectedIndex) {
        updateTitle(selectedIndex);
        updateArrows(selectedIndex);
        updateApplyButton(selectedIndex);
        updateDefaultButton(selectedIndex);
    }

    /** While the pages slide (offset not 0) the arrows hide; at rest they show by the page selected. */
    void updateSlideOffset(int offset) {
        if (offset != 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else if (gallery.getSelectedItemPosition() >= 0) {
            updateArrows(gallery.getSelectedItemPosition());
        }
    }
}
