/*
 * Supplies pages for the Youbao recommendation slider. For each item position it inflates a
 * YoubaoCardHolder into a fresh FrameLayout and binds the YoubaoItem taken from the page's data
 * list. The card holder uses a different inflate variant on small screens. The init hook is empty,
 * so nothing is prepared before getItemView is called.
 */
package com.nd.hilauncherdev.menu.topmenu.view.slidingview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.menu.homemenu.YoubaoCardHolder;
import com.nd.hilauncherdev.menu.topmenu.view.TopMenuMainLayout;
import com.nd.hilauncherdev.youbao.YoubaoItem;

public class YoubaoRecommendSlidingView extends CommonSlidingView {


    /**
     * Kept from the constructor and used as the parent context for each item's FrameLayout.
     */
    private Context context;
    /**
     * Set by setMainLayout. It stays null until the owning layout calls it.
     */
    TopMenuMainLayout mainLayout;
	/**
	 * 构造方法
	 *
	 * @param context 当前上下文对象
	 */
	public YoubaoRecommendSlidingView(Context context) {
		super(context);
		this.context = context;
	}

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView#initLayout(android.content.Context)
     */
    @Override
    protected void init(Context context) {
        //NO-OP
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView#onInflateSubView(com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem, int)
     */
    @Override
    public View getItemView(CommonSlidingItem data, int currentPosition) {
        FrameLayout layout = new FrameLayout(context);
        YoubaoCardHolder homeMenu = new YoubaoCardHolder();
        // On small screens the three-argument inflate is used with false. Otherwise the
        // two-argument form is used.
        if(DisplayUtils.isSmallScreen()){
            homeMenu.inflate(this.getContext(), layout, false);
        }else {
            homeMenu.inflate(this.getContext(), layout);
        }
        homeMenu.setCardListener(new RecommendCardListener(this));
        // currentPosition indexes the page's own data list, and each element must be a YoubaoItem
        // or this cast fails.
        YoubaoItem youbao = (YoubaoItem) data.getDataList().get(currentPosition);
        homeMenu.bindData(youbao);
        return layout;
    }

    public void setMainLayout(TopMenuMainLayout mainLayout) {
        this.mainLayout = mainLayout;
    }
}
