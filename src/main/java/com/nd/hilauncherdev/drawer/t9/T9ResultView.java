/*
 * Paged result grid for the T9 search. The CommonSlidingView base asks getItemView for each
 * position of the current sliding item's data, and each ShortcutInfo becomes an AppMaskTextView
 * that shows its title and icon and is tagged with the item. reset returns the view to page 0 and
 * drops the cached page layouts and child views so that the next layout pass starts from fresh
 * data.
 */
package com.nd.hilauncherdev.drawer.t9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.impl.AppMaskTextView;

public class T9ResultView extends CommonSlidingView
{

    public T9ResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public T9ResultView(Context context)
    {
        super(context);

    }

    public T9ResultView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context)
    {

    }

    @Override
    public View getItemView(CommonSlidingItem mCurSlidingItem, int position)
    {
        ShortcutInfo item = (ShortcutInfo) mCurSlidingItem.getDataList().get(position);
        AppMaskTextView mAppMaskTextView = new AppMaskTextView(getContext());
        mAppMaskTextView.setLabel(item.title);
        mAppMaskTextView.setTag(item);
        mAppMaskTextView.setIcon(item.icon);
        return mAppMaskTextView;
    }

    public void reset()
    {
        setCurrentScreen(0);
        scrollTo(0, 0);
        // Clearing pageLayouts along with the children makes the next reLayout rebuild its pages
        // from the current data list instead of reusing stale ones.
        pageLayouts.clear();
        removeAllViews();
    }
}
