/*
 * Moves an icon along three chained curved paths that end where the icon was laid out. Each path
 * is an ObjectAnimator on the property buttonLoc, which calls setButtonLoc and so sets the icon's
 * translation through an AnimatorProxy. initDate builds the chained AnimatorSet once from the
 * container and cell sizes, and startAnim and stopAnim run or end it. The sizes and mFlagInitData
 * are package-visible and must be set before initDate, since the only write to them in this class
 * is setupViews resetting the flags.
 */
package com.nd.hilauncherdev.readme;

import com.daldato.dxhome.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.readme.animation.AnimatedPage;
import com.nd.hilauncherdev.readme.animation.AnimationCallback;
import com.nd.hilauncherdev.readme.anim.LocationPoint;
import com.nd.hilauncherdev.readme.anim.PathBuilder;
import com.nd.hilauncherdev.readme.anim.PointEvaluator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

public class DxUserGuidePageWebApp extends RelativeLayout implements AnimatedPage{

    int mContainerWidth = 0;
    int mContainerHeight = 0;
    int mCellWidth = 0;
    int mCellHeight = 0;

    AnimatorSet bouncer = null;
    private ObjectAnimator anim0 = null;
    private ObjectAnimator anim1 = null;
    private ObjectAnimator anim2 = null;

    private int mRoomWidth = 0, mRoomHeight = 0;

    boolean mFlagInitData = false;
    boolean mFlagIsRunning = false;

    //图标位移代理
    private AnimatorProxy mButtonProxy;
    //动画容器
    View mContainer;
    //移动的图标
    ImageView mIcon;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the lookups happen here rather than
        // in the constructor.
        setupViews();
    }

    public DxUserGuidePageWebApp(Context context) {
        this(context, null);
    }

    public DxUserGuidePageWebApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupViews() {
        mContainer = findViewById(R.id.desktopguide_webapp_icon_train);
        mIcon = (ImageView) findViewById(R.id.desktopguide_webapp_icon);

        // Both views get global layout listeners, because the container and icon sizes are only
        // known after layout.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ContainerLayoutListener(this));
        mIcon.getViewTreeObserver().addOnGlobalLayoutListener(new IconLayoutListener(this));

        mFlagInitData = false;
        mFlagIsRunning = false;
        // Translation goes through this proxy rather than straight to the view, and setButtonLoc
        // relies on it.
        mButtonProxy = AnimatorProxy.wrap(mIcon);
    }

    /**
     * The set is built only once, so room sizes come from the first call and later size changes
     * are not picked up. If mFlagInitData is false, getAnim0 returns null. Room is the container
     * minus one cell, which is the span the icon can travel.
     */
    final void initDate() {
        if (bouncer == null) {
            mRoomWidth = mContainerWidth - mCellWidth;
            mRoomHeight = mContainerHeight - mCellHeight;
            bouncer = new AnimatorSet();
            bouncer.play(getAnim0());
            // The resulting order is anim0, then anim1, then anim2, at 1000 ms each, or 3000 ms in
            // all.
            bouncer.play(getAnim0()).before(getAnim1());
            bouncer.play(getAnim2()).after(getAnim1());
        }
    }

    //轨迹动画1
    private ObjectAnimator getAnim0() {
        if (anim0 == null) {
            if (!mFlagInitData) return null;
            PathBuilder path = new PathBuilder();

            // Points are translations from the icon's laid-out spot: x is shifted left by half the
            // room, using integer division, and y runs from minus the room height up to zero. With
            // a 200 by 400 room, anim0 goes from (100, -400) to (-100, -160), anim1 goes to (50,
            // -80) and anim2 goes to (0, 0).
            path.moveTo(mRoomWidth - mRoomWidth/2, 0 - mRoomHeight); //移动到开始位置
            path.curveTo(mRoomWidth - mRoomWidth/2, 0 - mRoomHeight,
                    mRoomWidth*0.4f - mRoomWidth/2, mRoomHeight*0.4f - mRoomHeight,
                    0 - mRoomWidth/2, mRoomHeight*0.6f - mRoomHeight);

            anim0 = ObjectAnimator.ofObject(this, "buttonLoc", new PointEvaluator(), path.getPoints().toArray());
            anim0.setDuration(1000);
        }
        return anim0;
    }

    //轨迹动画2
    private ObjectAnimator getAnim1() {
        if (anim1 == null) {
            PathBuilder path = new PathBuilder();

            path.moveTo(0 - mRoomWidth/2, mRoomHeight*0.6f - mRoomHeight); //移动到开始位置
            // Each path starts where the previous one ends, so the chain has no jump, and that
            // must hold if any point is changed.
            path.curveTo(0 - mRoomWidth/2, mRoomHeight*0.6f - mRoomHeight,
                    mRoomWidth*.45f - mRoomWidth/2, mRoomHeight*.75f - mRoomHeight,
                    mRoomWidth*.75f - mRoomWidth/2, mRoomHeight*.80f - mRoomHeight);

            anim1 = ObjectAnimator.ofObject(this, "buttonLoc", new PointEvaluator(), path.getPoints().toArray());
            anim1.setDuration(1000);
        }
        return anim1;
    }

    //轨迹动画3
    private ObjectAnimator getAnim2() {
        if (anim2 == null) {
            PathBuilder path = new PathBuilder();
            path.moveTo(mRoomWidth*.75f - mRoomWidth/2, mRoomHeight*0.80f - mRoomHeight);
            path.curveTo(mRoomWidth*.75f - mRoomWidth/2, mRoomHeight*.80f - mRoomHeight,
                    mRoomWidth*.57f - mRoomWidth/2, mRoomHeight*.93f - mRoomHeight,
                    mRoomWidth*.50f - mRoomWidth/2, mRoomHeight - mRoomHeight);
            anim2 = ObjectAnimator.ofObject(this, "buttonLoc", new PointEvaluator(), path.getPoints().toArray());
            anim2.setDuration(1000);
        }
        return anim2;
    }

    // 设置图标位置
    public void setButtonLoc(LocationPoint newLoc) {
        mButtonProxy.setTranslationX(newLoc.x);
        mButtonProxy.setTranslationY(newLoc.y);
    }

    public void preStartAnim() {
        // This hides the icon, and no code in this class shows it again.
        mIcon.setVisibility(INVISIBLE);
    }
    /*
     *开始动画
     */
    @Override
    public boolean startAnim(final AnimationCallback animationCallback) {
        // The method returns false and does nothing until mFlagInitData is set and initDate has
        // built the set. A running set is ended first, so a restart begins from the first path.
        boolean flagStart = false;
        if (mFlagInitData && bouncer != null) {
            flagStart = true;
            if (mFlagIsRunning)
                stopAnim();
            bouncer.addListener(new AnimationEndListener(this, animationCallback));
            bouncer.start();
        }
        return flagStart;
    }

    @Override
    public void stopAnim() {
        if (mFlagInitData && bouncer != null && mFlagIsRunning) {
            // end jumps the animators to their final values, leaving the icon at (0, 0), before
            // the listeners are dropped.
            bouncer.end();
            bouncer.removeAllListeners();
        }
    }
}
