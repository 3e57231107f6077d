/*
 * Guide page in which nine theme previews slide in horizontally from alternating sides while
 * fading in, in three groups with growing durations. setupAnimations fills one column per preview
 * in a three-row table holding the start offset, the start delay and the duration. It then builds
 * either a target-less value animator, when AnimatorProxy.NEEDS_PROXY is true, or an AnimationSet
 * of a translate and a fade. startAnim hides each preview and posts a ThemeStartRunnable for it
 * after that preview's delay.
 */
package com.nd.hilauncherdev.readme;

import com.daldato.dxhome.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.readme.animation.AnimatedPage;
import com.nd.hilauncherdev.readme.animation.AnimationCallback;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

public class DxUserGuidePageTheme extends RelativeLayout implements
        AnimatedPage {
    AnimationSet[] animationSets;
    View[] views;
    ValueAnimator[] animators;
    /**
     * Duration per group of three previews: previews 0 to 2 take 200 ms, 3 to 5 take 300 ms, and 6
     * to 8 take 500 ms.
     */
    private static final int[] durations = new int[]{200, 300, 500};
    /**
     * Row 0 holds the x start offset, row 1 the delay before starting, and row 2 the duration,
     * each indexed by preview.
     */
    int[][] timings;
    AnimationCallback listener;


    public DxUserGuidePageTheme(Context context) {
        this(context, null);

    }

    public DxUserGuidePageTheme(Context context, AttributeSet attrs) {
        super(context, attrs);

        timings = new int[3][9];
        // setup animations
        animationSets = new AnimationSet[9];
        animators = new ValueAnimator[9];
        listener = null;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
        setupAnimations();
    }


    private void setupAnimations() {
        // The offset is the screen width minus the first preview's x position. Even-indexed
        // previews start that far to the right, odd-indexed ones that far to the left.
        float widthOfIcon = DisplayUtils.getScreenWidth(mContext) - ViewHelper.getX(views[0]);
        float startX = 0;
        float offset = startX + widthOfIcon;
        for (int i = 0; i < 9; i++) {
            if (i % 2 == 0) {
                timings[0][i] = (int) offset;
            } else {
                timings[0][i] = (int) -offset;
            }

            if(i == 0){
                timings[1][i] = 0;
            }else {
                // Each delay adds a third of the previous preview's group duration (integer
                // division), plus 200 ms at the start of each new group: 0, 66, 132, 398, 498,
                // 598, 898, 1064, 1230 ms.
                timings[1][i] = timings[1][i-1] + durations[(i-1) / 3] / 3;
            }
            if(i==3 || i==6){
                timings[1][i] += 200;
            }
            timings[2][i] = durations[i / 3];
        }
        for (int i = 0; i < 9; i++) {
            if(AnimatorProxy.NEEDS_PROXY){
                // Proxy path: values fall from 1 to 0 with acceleration, and ThemeUpdateListener
                // receives each update with the preview index.
                animators[i] = ObjectAnimator.ofFloat(new float[]{1.0f, 0.0f});
                animators[i].setInterpolator(new AccelerateInterpolator());
                animators[i].setDuration(timings[2][i]);
                animators[i].addListener(new ThemeAnimatorListener(this, i));
                animators[i].addUpdateListener(new ThemeUpdateListener(this, i));
            }
            else{
                animationSets[i] = new AnimationSet(true);
                animationSets[i].setInterpolator(new AccelerateInterpolator());
                animationSets[i].setDuration(timings[2][i]);
                // Slides from the row-0 offset back to the laid-out position while alpha rises
                // from 0 to 0.5.
                animationSets[i].addAnimation(new TranslateAnimation(timings[0][i], 0, 0, 0));
                animationSets[i].addAnimation(new AlphaAnimation(0.0f, 0.5f));
                animationSets[i].setAnimationListener(new ThemeAnimationListener(this, i));
            }
        }
    }

    private void findViews() {
        // find views
        views = new View[]{
                findViewById(R.id.dx_theme_preview1),
                findViewById(R.id.dx_theme_preview2),
                findViewById(R.id.dx_theme_preview3),
                findViewById(R.id.dx_theme_preview4),
                findViewById(R.id.dx_theme_preview5),
                findViewById(R.id.dx_theme_preview6),
                findViewById(R.id.dx_theme_preview7),
                findViewById(R.id.dx_theme_preview8),
                findViewById(R.id.dx_theme_preview9)
        };
    }

    @Override
    public boolean startAnim(AnimationCallback callback) {
        this.listener = callback;
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.INVISIBLE);
            // Each preview gets its own runnable, delayed by its row-1 value.
            postDelayed(new ThemeStartRunnable(this, i), timings[1][i]);
        }
        return true;
    }

    @Override
    public void stopAnim() {
    }
}
