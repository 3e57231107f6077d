/*
 * Hosts the app drawer, its tab and the tab divider in one layout, and paints a cached background
 * bitmap behind them. setVisibility passes the same visibility to all three children. It loads the
 * background when the container is shown and recycles it when hidden; onSizeChanged also loads it
 * the first time the view gets a width. dispatchDraw draws the bitmap shifted by the horizontal
 * scroll so it stays put while content scrolls, then draws the children over it.
 */
package com.daldato.launcher2.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.common.DisplayUtils;

public class DXAllAppsContainer extends LinearLayout {

    DXAllApps mAllApps;
    /**
     * Read from the static Launcher.instance when the view is constructed, so later changes to
     * that field are not seen here.
     */
    Launcher mLauncher = Launcher.instance;
    private TextView mDrawerTab;
    private ImageView mDrawerTabDivider;

    public DXAllAppsContainer(Context context) {
        super(context);
    }

    public DXAllAppsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // Needs onFinishInflate to have run first; before then the three child fields are null.
        super.setVisibility(visibility);
        mAllApps.setVisibility(visibility);
        mDrawerTab.setVisibility(visibility);
        mDrawerTabDivider.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            updateBitmap();
        } else {
            // A hidden container gives up the bitmap's pixel memory until it is shown again and
            // updateBitmap runs.
            if (mCachedBitmap != null && !mCachedBitmap.isRecycled()) {
                mCachedBitmap.recycle();
            }
            mCachedBitmap = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mAllApps = (DXAllApps)findViewById(R.id.drawer);
        mDrawerTab = (TextView)findViewById(R.id.drawer_tab_app);
        mDrawerTabDivider = (ImageView)findViewById(R.id.drawer_tab_divider);
        mDrawerTab.setOnTouchListener(new AppsContainerTouchListener(this));
        mDrawerTabDivider.setOnTouchListener(new AppsContainerTouchForwarder(this));

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && w != 0) {
            updateBitmap();
        }
    }

    private Bitmap mCachedBitmap;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mCachedBitmap != null) {
            // Shifting by getScrollX before drawing at 0,0 pins the bitmap to the visible area;
            // the translate back keeps the children drawn in scrolled coordinates.
            canvas.translate(getScrollX(), 0);
            canvas.drawBitmap(mCachedBitmap, 0, 0, DisplayUtils.bitmapPaint);
            canvas.translate(-getScrollX(), 0);
        }

        super.dispatchDraw(canvas);
    }

    public void updateBitmap() {
        Bitmap b = LauncherUtils.getDrawerBackground(mLauncher, this);
        // A null result keeps the current bitmap. The old one is recycled only when it is a
        // different object, so getting the same instance back does not recycle the bitmap still in
        // use.
        if (b != null) {
            Bitmap oldb = mCachedBitmap;
            mCachedBitmap = b;
            if (oldb != null && oldb != b) {
                oldb.recycle();
            }
        }
    }

    public boolean isVisibleState() {
        return getVisibility() == View.VISIBLE ? true : false;
    }

    public void recycleBitmap() {
        if (mCachedBitmap != null && !mCachedBitmap.isRecycled()) {
            mCachedBitmap.recycle();
            mCachedBitmap = null;
        }
    }

}
