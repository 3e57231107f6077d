/*
 * A collapsible row of navigation links that can be inflated from a layout. After inflation it
 * finds its title, its more button and its arrow image, and it attaches a MoreClickListener that
 * animates between collapsedHeight and expandedHeight. As the click listener for its link views,
 * it works out the clicked index from the view id, logs it, opens the linked item and records a
 * statistic.
 */
package com.nd.hilauncherdev.launcher.navigation.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.navigation.NavigationStat;
import com.nd.hilauncherdev.launcher.navigation.util.NavigationOpener;

import java.util.ArrayList;
import java.util.List;

public class NavigationSubNavigationFormItem extends RelativeLayout implements View.OnClickListener {

    /**
     * View ids of the links are expected to be multiples of this value plus the index, so the
     * remainder gives the position within the row.
     */
    private static int idStride = 1000;

    private static int defaultColumns = 2;
    private static int maxColumns = 4;
    private int textOffset;
    private int itemHeight;

    private List<NavigationItem> subItems;

    static int animDuration = 300;

    public NavigationSubNavigationFormItem(Context context) {
        super(context);
    }

    public NavigationSubNavigationFormItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationSubNavigationFormItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    TextView titleView;
    View moreButton;

    ImageView moreImage;

    private void initViews() {
        setPadding(0, 0, 0, 0);
        // textOffset is half the gap between the row height and the text height. For example, a
        // row of 48 and text of 32 give an offset of 8.
        textOffset = (int) (getResources().getDimension(R.dimen.navigation_item_height) - getResources().getDimension(R.dimen.navigation_text_view_height));
        textOffset = textOffset / 2;
        titleView = (TextView) findViewById(R.id.latest_news_title);
        moreButton = findViewById(R.id.latest_news_more_btn);
        itemHeight = (int) getResources().getDimension(R.dimen.navigation_item_height);
        moreImage = (ImageView) findViewById(R.id.navigation_sub_more_image);

        // The collapsed height is exactly one item row.
        collapsedHeight = itemHeight;
        // Wiring here means the click toggle only works once the view has been inflated with these
        // child ids.
        moreButton.setOnClickListener(new MoreClickListener(this));
        if (subItems == null) {
            subItems = new ArrayList<NavigationItem>();
        }
    }

    String categoryName;

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // The clicked view must be a NavigationRecommendItem. For example, id 2003 gives 2003 %
        // 1000 + 1 = 4 as the one-based index in the label.
        int id = ((NavigationRecommendItem) v).getId();
        int realIndex = id % idStride + 1;
        StatisticsReporter.submitEventLabel(getContext(), 14070902, "[" + categoryName + "]" + titleView.getText().toString() + "[" + realIndex + "]");
        // The analytics label is sent for any click, but the item is opened and recorded only when
        // the view's tag holds a NavigationItem.
        if (obj instanceof NavigationItem) {
            NavigationOpener.openItem((NavigationItem) obj);
            NavigationStat.record(((NavigationItem) obj).getId(), 1, false);
        }
    }

    //展开 还是关闭
    boolean expanded = true;
    //单开状态和和闭合的高度
    int collapsedHeight;
    /**
     * The expanded height starts at 100 until something else assigns it. currentHeight tracks the
     * animated height, and the expanded flag is flipped by MoreClickListener.
     */
    int expandedHeight = 100;
    //动画当前高度
    int currentHeight = 0;

    private int maxSubItems = 4;

    private List<NavigationRecommendItem> pendingItems = new ArrayList<NavigationRecommendItem>();


    /**
     * One shared listener instance is used for both the expand and collapse animations.
     */
    Animation.AnimationListener animationListener = new FormAnimationListener(this);
}
