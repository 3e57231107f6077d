/*
 * Looks up and holds the views and animations of the theme preview panel, so an activity can reach
 * them through public fields. It registers itself as the click listener of the overlay and of the
 * arrow, action and close buttons, and as the slide view's page listener. Each event is then
 * forwarded to whichever listener was set later, and until one is set, events are dropped.
 */
package com.daldato.launcher2.theme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldato.launcher2.R;

public class ThemePanelHolder implements View.OnClickListener, OnSlideChangeListener {
    public ViewGroup frame;

    public ViewGroup headerLayout;

    public ViewGroup content;

    public ViewGroup sectionOne;

    public ViewGroup sectionTwo;

    public ViewGroup sectionThree;

    public TextView titleView;

    public TextView subtitleView;

    public TextView infoText;

    public TextView detailText;

    public MySlideView2 slideView;

    public ImageButton closeButton;

    public ImageButton prevButton;

    public ImageButton nextButton;

    public Button leftButton;

    public Button middleButton;

    public Button rightButton;

    public ViewGroup overlay;

    public View bottomBar;

    public Animation fadeInAnim;

    public Animation fadeOutAnim;

    public Animation slideInAnim;

    public Animation slideOutAnim;

    public Animation slideUpAnim;

    public Animation slideDownAnim;

    private View.OnClickListener mOnClickListener = null;

    private OnSlideChangeListener listener = null;

    /**
     * Views are bound in the constructor, so the activity's content view must already be set. It
     * must also contain every id looked up below, or a null view makes the listener calls throw.
     */
    public ThemePanelHolder(Activity activity) {
        bindViews(activity);
    }

    /**
     * Calling this again rebinds every field and registers the holder on the newly found views.
     */
    public void bindViews(Activity activity) {
        frame = (ViewGroup) activity.findViewById(R.id.preview_frame);
        content = (ViewGroup) activity.findViewById(R.id.preview_content);
        // The three sections are searched inside content rather than the whole window, so content
        // has to be found first.
        sectionOne = (ViewGroup) content.findViewById(R.id.left_section);
        sectionTwo = (ViewGroup) content.findViewById(R.id.center_section);
        sectionThree = (ViewGroup) content.findViewById(R.id.right_section);

        headerLayout = (ViewGroup) activity.findViewById(R.id.theme_header_layout);
        titleView = (TextView) activity.findViewById(R.id.theme_title);
        subtitleView = (TextView) activity.findViewById(R.id.theme_subtitle);

        slideView = (MySlideView2) activity.findViewById(R.id.slide_image);
        // The holder itself listens to the slide view; callers hook into page events through
        // setSlideListener.
        slideView.setSlideChangeListener(this);

        overlay = (ViewGroup) activity.findViewById(R.id.slide_overlay);
        overlay.setOnClickListener(this);

        prevButton = (ImageButton) activity.findViewById(R.id.prev_button);
        prevButton.setOnClickListener(this);

        nextButton = (ImageButton) activity.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        leftButton = (Button) activity.findViewById(R.id.left_button);
        leftButton.setOnClickListener(this);

        middleButton = (Button) activity.findViewById(R.id.middle_button);
        middleButton.setOnClickListener(this);

        rightButton = (Button) activity.findViewById(R.id.right_button);
        rightButton.setOnClickListener(this);

        closeButton = (ImageButton) activity.findViewById(R.id.slide_close);
        closeButton.setOnClickListener(this);

        infoText = (TextView) activity.findViewById(R.id.theme_info_text);
        detailText = (TextView) activity.findViewById(R.id.theme_details);

        // Each of the six animations is loaded once here, per holder, from its own resource id.
        fadeInAnim = AnimationUtils.loadAnimation(activity, 2130968605);
        fadeOutAnim = AnimationUtils.loadAnimation(activity, 2130968606);
        slideInAnim = AnimationUtils.loadAnimation(activity, 2130968601);
        slideOutAnim = AnimationUtils.loadAnimation(activity, 2130968602);

        slideUpAnim = AnimationUtils.loadAnimation(activity, 2130968604);
        slideDownAnim = AnimationUtils.loadAnimation(activity, 2130968603);

        bottomBar = activity.findViewById(R.id.bottom_bar);
    }

    /**
     * Replaces any earlier click listener; passing null stops click forwarding.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * Page events follow the same rule: one listener at a time, and null stops forwarding.
     */
    public void setSlideListener(OnSlideChangeListener l) {
        listener = l;
    }

    /**
     * Clicks from every registered view arrive here, and the listener tells them apart by v.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    /**
     * Page selection and scroll events from slideView are passed through with their arguments
     * unchanged.
     */
    @Override
    public void onPageSelected(MySlideView2 view, int position) {
        if (listener != null) {
            listener.onPageSelected(view, position);
        }
    }

    @Override
    public void onPageScrolled(MySlideView2 view, int position, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(view, position, positionOffsetPixels);
        }
    }

}
