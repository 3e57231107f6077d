/*
 * A sliding view whose only page, position 0, is a NewUserViewThree showing its list. That view's
 * completion goes through FinishForwarder to the listener set by setListener. Each constructor
 * stores the context and loads the readme lines after the superclass constructor has run, and
 * every measure pass points the view back at page 0.
 */
package com.nd.hilauncherdev.webconnect.versionupdate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.readme.NewUserViewThree;

public class VersionUpdateSlidingView extends CommonSlidingView {

    private LayoutInflater inflater;
    private Context context;
    private String title;
    private CommonLightbar guide;
    /**
     * Package-private so FinishForwarder can read it; when it is null, completion is ignored.
     */
    FinishListener l;
    private String[] ls;

    @Override
    protected void init(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 初始化Viw;
     * @param context
     */
    private void initViews(Context context) {
        // Assigned after super() returns, so any superclass code run during construction still
        // sees context and ls as null.
        this.context = context;
        this.ls = LauncherUtil.loadReadmeLines(this.context);
    }

    public VersionUpdateSlidingView(Context context) {
        super(context);
        initViews(context);
    }

    public VersionUpdateSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VersionUpdateSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public View getItemView(CommonSlidingItem item, int position) {
        View view = null;
        // Only position 0 gets a view; any other position returns null.
        if(position==0){
            view = new NewUserViewThree(context);
            ((NewUserViewThree)view).showList();
            ((NewUserViewThree)view).setCallback(new FinishForwarder(this));
        }
        return view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(FinishListener l) {
        this.l = l;
    }

    public void setGuide(CommonLightbar guide) {
        this.guide = guide;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // currentScreen is reset after this call on every measure pass, not only the first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //默认滑到第一页
        currentScreen = 0;
    }

    public interface FinishListener {
        public void onFinish();
    }

}
