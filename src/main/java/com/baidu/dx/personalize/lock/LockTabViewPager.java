/*
 * ViewPager that loads a page's content when asked by position, choosing what to do by child type.
 * The best-list grid starts its network load, and the local module view loads installed
 * lock-screen modules.
 */
package com.baidu.dx.personalize.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.dx.personalize.common.module.LocalModuleManagerView;
import com.nd.hilauncherdev.framework.view.MyPhoneLazyViewPager;

import java.util.HashMap;

public class LockTabViewPager extends MyPhoneLazyViewPager {
    private Context context;

    public LockTabViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public LockTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LockTabViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The best list loads only while isFirstLoad is true. The local list loads on first use and
     * reloads on every later visit. Other positions are ignored, and the method always returns
     * true.
     */
    @Override
    public boolean loadPage(int position) {
        // The child index equals the position because LockMainView adds the pages in tab order.
        View view = getChildAt(position);
        switch (position) {
            case 0:
                // The instanceof test also guards against a null child when the position has no
                // page.
                if (view instanceof LockBestListLayout) {
                    LockBestListLayout layout = (LockBestListLayout) view;
                    if (layout.isFirstLoad()) {
                        HashMap params = new HashMap();
                        // type is BEST's ordinal, 0; startLoad reads only name from params, so the
                        // title becomes empty.
                        params.put("type", LockTab.BEST.ordinal());
                        layout.startLoad(params);
                    }
                }
                break;
            case 1:
                if (view instanceof LocalModuleManagerView) {
                    LocalModuleManagerView localModuleManagerView = (LocalModuleManagerView) view;
                    if (localModuleManagerView.isFirstLoad()) {
                        localModuleManagerView.loadTheme("widget@lockscreen");
                    } else {
                        localModuleManagerView.loadAsync();
                    }
                }
                break;
        }
        return true;
    }
}
