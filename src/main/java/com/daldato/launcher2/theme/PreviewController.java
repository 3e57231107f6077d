/*
 * Binds the preview screen's views from the activity layout and loads the show and hide animations
 * for the top bar, bottom bar and page counter. It registers itself as the click listener for the
 * buttons and the slider container, and as the page listener of the slide view. It then relays
 * every such event to the listeners passed to setOnClickListener and setOnScrollListener. Views
 * are public fields, so the owning activity changes their text and visibility and starts the
 * animations itself.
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

public class PreviewController implements View.OnClickListener, PageChangeListener {

    public ViewGroup mTopBar;
    public Animation mTopBarAnimShow;
    public Animation mTopBarAnimHide;
    public TextView mThemeName;
    public TextView mThemeInfo;

    public ViewGroup mNumber;
    public Animation mNumberAnimShow;
    public Animation mNumberAnimHide;
    public TextView mCurrentPage;
    public TextView mTotalPage;

    public MySlideView2 mImageSlider;

    public ViewGroup mBottomBar;
    public Animation mBottomBarAnimShow;
    public Animation mBottomBarAnimHide;
    public ViewGroup mGroupBtnSingle;
    public ViewGroup mGroupBtnTwo;
    public ViewGroup mWaiting;
    public Button mBtnApply;
    public Button mBtnApplySingle;
    public ImageButton mNextTheme;
    public ImageButton mPreTheme;
    public ImageButton mBtnDelete;
    public Button mToggleIcon;
    public ViewGroup mImageSliderContainer;
    public View mDivider;

    /**
     * Null until setOnClickListener is called, so clicks before then are dropped.
     */
    private View.OnClickListener mOnClickListener = null;
    /**
     * Null until setOnScrollListener is called; slide events before then are dropped.
     */
    private PageChangeListener mOnScrollListener = null;

    public PreviewController(Activity activity) {
        initController(activity);
    }

    /**
     * Must run after the activity's content view holds these ids, since a missing view makes
     * findViewById return null and the setListener and setOnClickListener calls below would throw.
     */
    public void initController(Activity activity) {
        mTopBar = (ViewGroup)activity.findViewById(R.id.group_title);
        mBottomBar = (ViewGroup)activity.findViewById(R.id.bottom);

        // These three groups are looked up inside mBottomBar rather than the whole activity, so
        // the bottom bar must be found first and must contain them.
        mGroupBtnSingle = (ViewGroup)mBottomBar.findViewById(R.id.group_one);
        mGroupBtnTwo = (ViewGroup)mBottomBar.findViewById(R.id.group_two);
        mWaiting = (ViewGroup)mBottomBar.findViewById(R.id.waitting);

        mNumber = (ViewGroup)activity.findViewById(R.id.number);
        mCurrentPage = (TextView)activity.findViewById(R.id.currentPage);
        mTotalPage = (TextView)activity.findViewById(R.id.totalPage);

        mImageSlider = (MySlideView2)activity.findViewById(R.id.slide_viewe);
        // The slide view reports scrolls and page changes to this controller, which relays them to
        // mOnScrollListener.
        mImageSlider.setListener(this);
        mImageSliderContainer = (ViewGroup)activity.findViewById(R.id.image_slider_container);
        // Taps on the area around the slider reach the same onClick as the buttons, so the
        // external listener must tell them apart by the view it receives.
        mImageSliderContainer.setOnClickListener(this);

        mPreTheme = (ImageButton)activity.findViewById(R.id.pre_theme);
        mPreTheme.setOnClickListener(this);
        mNextTheme = (ImageButton)activity.findViewById(R.id.next_theme);
        mNextTheme.setOnClickListener(this);

        mToggleIcon = (Button)activity.findViewById(R.id.toggle_icon);
        mToggleIcon.setOnClickListener(this);
        mBtnApply = (Button)activity.findViewById(R.id.apply);
        mBtnApply.setOnClickListener(this);
        mBtnApplySingle = (Button) activity.findViewById(R.id.apply_single);
        mBtnApplySingle.setOnClickListener(this);
        mBtnDelete = (ImageButton)activity.findViewById(R.id.delete);
        mBtnDelete.setOnClickListener(this);

        mThemeName = (TextView)activity.findViewById(R.id.theme_name);
        mThemeInfo = (TextView)activity.findViewById(R.id.theme_info);

        // Animations are only loaded here; nothing in this class starts them.
        mTopBarAnimShow = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);
        mTopBarAnimHide = AnimationUtils.loadAnimation(activity, R.anim.push_up_out);

        mBottomBarAnimShow = AnimationUtils.loadAnimation(activity, R.anim.push_down_in);
        mBottomBarAnimHide = AnimationUtils.loadAnimation(activity, R.anim.push_down_out);

        mNumberAnimShow = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        mNumberAnimHide = AnimationUtils.loadAnimation(activity, R.anim.fade_out);

        mDivider = activity.findViewById(R.id.divider);
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Replaces any earlier listener; passing null stops slide-event forwarding.
     */
    public void setOnScrollListener(PageChangeListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view unchanged, so one external listener handles every button
        // registered above.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }

    @Override
    public void onSlideScrolled(MySlideView2 mySlideView, int position) {
        // The position from the slide view is passed on as is.
        if (mOnScrollListener != null) {
            mOnScrollListener.onSlideScrolled(mySlideView, position);
        }
    }

    @Override
    public void onSlidePageSelected(MySlideView2 mySlideView, int scrollState, int childIndex) {
        // Both the scroll state and child index are relayed without change.
        if (mOnScrollListener != null) {
            mOnScrollListener.onSlidePageSelected(mySlideView, scrollState, childIndex);
        }
    }
}
