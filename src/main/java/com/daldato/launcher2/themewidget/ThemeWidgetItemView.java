/*
 * A shelf tile made of a corner badge, a thumbnail and a title, found after inflation.
 * startLoading and finishLoading post show and hide animation tasks to the view's queue.
 */
package com.daldato.launcher2.themewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class ThemeWidgetItemView extends RelativeLayout {

    public ThemeWidgetItemView(Context context) {
        super(context);
    }

    public ThemeWidgetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cornerImage = (ImageView)findViewById(R.id.lefttop);
        thumbnail = (ImageView)findViewById(R.id.thumbnail);
        titleView = (TextView)findViewById(R.id.title);
    }

    /**
     * The show task is posted only while loading is false. This class itself only ever sets
     * loading to false.
     */
    public void startLoading() {
        if(!loading) {
            post(new ItemShowAnimationTask(this));
        }
    }

    /**
     * Clears the flag and posts the hide task whether or not the load succeeded.
     */
    public void finishLoading(boolean success) {
        loading = false;
        post(new ItemHideAnimationTask(this));
    }

    ImageView cornerImage;

    TextView titleView;

    ImageView thumbnail;

    boolean loading = false;
}
