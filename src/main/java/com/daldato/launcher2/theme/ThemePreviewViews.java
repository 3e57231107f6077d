package com.daldato.launcher2.theme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;

/**
 * The views of the theme preview screen (layout theme_theme_preview): the page slider, the
 * header with name and info, the page counter, the arrows, the apply/delete buttons, the progress
 * view of a download, and the animations that show and hide the three panels.
 */
public class ThemePreviewViews {

    public final MySlideView2 slideView;
    public final View headerPanel;
    public final View centerPanel;
    public final View footerPanel;
    public final TextView nameText;
    public final TextView infoText;
    public final TextView currentPageText;
    public final TextView totalPageText;
    public final ImageView leftArrow;
    public final ImageView rightArrow;
    public final Button toggleIconButton;
    public final ViewGroup previewContainer;
    public final View applyGroup;
    public final View applySingleGroup;
    public final Button applyButton;
    public final View applySingleButton;
    public final View deleteButton;
    /** Shown while a theme downloads or loads. */
    public final View progressView;

    public final Animation headerShowAnim;
    public final Animation headerHideAnim;
    public final Animation centerShowAnim;
    public final Animation centerHideAnim;
    public final Animation footerShowAnim;
    public final Animation footerHideAnim;

    public ThemePreviewViews(Activity activity) {
        slideView = (MySlideView2) activity.findViewById(R.id.theme_slider_container);
        headerPanel = activity.findViewById(R.id.theme_header_layout);
        centerPanel = activity.findViewById(R.id.center_section);
        footerPanel = activity.findViewById(R.id.bottom_bar);
        nameText = (TextView) activity.findViewById(R.id.theme_name);
        infoText = (TextView) activity.findViewById(R.id.theme_info);
        currentPageText = (TextView) activity.findViewById(R.id.current);
        totalPageText = (TextView) activity.findViewById(R.id.total);
        leftArrow = (ImageView) activity.findViewById(R.id.theme_pre_theme);
        rightArrow = (ImageView) activity.findViewById(R.id.theme_next_theme);
        toggleIconButton = (Button) activity.findViewById(R.id.theme_toggle_icon);
        previewContainer = (ViewGroup) activity.findViewById(R.id.preview_content);
        applyGroup = activity.findViewById(R.id.apply);
        applySingleGroup = activity.findViewById(R.id.apply_single);
        applyButton = (Button) activity.findViewById(R.id.theme_apply);
        applySingleButton = activity.findViewById(R.id.theme_apply_single);
        deleteButton = activity.findViewById(R.id.theme_delete);
        progressView = activity.findViewById(R.id.waitting);

        headerShowAnim = AnimationUtils.loadAnimation(activity, R.anim.push_down_in);
        headerHideAnim = AnimationUtils.loadAnimation(activity, R.anim.push_up_out);
        centerShowAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        centerHideAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        footerShowAnim = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);
        footerHideAnim = AnimationUtils.loadAnimation(activity, R.anim.push_down_out);
    }

    /** The slider, the arrows, the icon toggle and the apply and delete buttons report to l. */
    public void setOnClickListener(View.OnClickListener l) {
        View[] views = { slideView, leftArrow, rightArrow, toggleIconButton, applyButton,
                applySingleButton, deleteButton };
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(l);
            }
        }
    }

    public void setPageChangeListener(PageChangeListener l) {
        slideView.setListener(l);
    }
}
