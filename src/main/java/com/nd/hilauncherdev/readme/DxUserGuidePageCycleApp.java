/*
 * Guide page animation in which nine icons fade and grow in one after another, and four of them
 * then pulse together. One-time setup runs from onFinishInflate, or lazily from startAnim, and
 * fixes the reveal order, the shared property holders and the array sizes. Every startAnim call
 * rebuilds all animators with fresh listeners and starts them. When AnimatorProxy.NEEDS_PROXY is
 * true, target-less value animators pass each update to IconUpdateListener or PulseUpdateListener
 * together with the icon; otherwise ObjectAnimators animate alpha and scale on the views directly.
 * stopAnim hides the icons and ends the animators of whichever path is in use.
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
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

public class DxUserGuidePageCycleApp extends RelativeLayout implements AnimatedPage {
    private ValueAnimator[] pulseProxyAnimators;
    private ValueAnimator[] iconProxyAnimators;
    private ImageView cycleIcon1;
    private ImageView cycleIcon2;
    private ImageView cycleIcon3;
    private ImageView cycleIcon4;
    private ImageView cycleIcon5;
    private ImageView cycleIcon6;
    private ImageView cycleIcon7;
    private ImageView cycleIcon8;
    private ImageView cycleIcon9;
    /**
     * Fade-in length of each icon in milliseconds; a pulse runs 150 ms longer, so 260 gives 410.
     */
    private long stepDuration = 260;
    private ObjectAnimator[] pulseAnimators;
    private ImageView[] pulseIcons;
    private ImageView[] icons;
    private ObjectAnimator[] iconAnimators;
    private PropertyValuesHolder fadeInAlpha;
    private PropertyValuesHolder shrinkScaleX;
    private PropertyValuesHolder shrinkScaleY;
    private static float pulseScale = 0.8f;
    PropertyValuesHolder pulseScaleX;
    PropertyValuesHolder pulseScaleY;
    PropertyValuesHolder pulseAlpha;
    /**
     * Drawables matched by index to pulseIcons, and handed with that index to each pulse's
     * IconAnimatorListener.
     */
    private int[] pulseResIds = new int[]{
            R.drawable.guide_app_cycle5,
            R.drawable.guide_app_cycle2,
            R.drawable.guide_app_cycle6,
            R.drawable.guide_app_cycle3
    };
    float[] startOffsets;
    float[] endOffsets;
    float iconWidth;
    AnimationCallback listener;
    /**
     * Ensures views are found and arrays allocated once, whether the page was inflated or
     * startAnim comes first.
     */
    private boolean initialized = false;

    public DxUserGuidePageCycleApp(Context context) {
        super(context);
    }

    public DxUserGuidePageCycleApp(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        findViews();
        initAnimators();
        initialized = true;
    }
    private void findViews() {
        cycleIcon1 = ((ImageView)findViewById(R.id.dx_cycle_icon1));
        cycleIcon2 = ((ImageView)findViewById(R.id.dx_cycle_icon2));
        cycleIcon3 = ((ImageView)findViewById(R.id.dx_cycle_icon3));
        cycleIcon4 = ((ImageView)findViewById(R.id.dx_cycle_icon4));
        cycleIcon5 = ((ImageView)findViewById(R.id.dx_cycle_icon5));
        cycleIcon6 = ((ImageView)findViewById(R.id.dx_cycle_icon6));
        cycleIcon7 = ((ImageView)findViewById(R.id.dx_cycle_icon7));
        cycleIcon8 = ((ImageView)findViewById(R.id.dx_cycle_icon8));
        cycleIcon9 = ((ImageView)findViewById(R.id.dx_cycle_icon9));
    }

    private void initAnimators() {
        // The null check makes this run only once per instance. The icons array is the reveal
        // order (icons 2, 6, 5, 7, 3, 8, 4, 9, then 1), and index i starts 150*i ms after
        // startAnim.
        if(iconAnimators == null){
            // setup animations
            icons = new ImageView[]{
                    cycleIcon2,
                    cycleIcon6,
                    cycleIcon5,
                    cycleIcon7,
                    cycleIcon3,
                    cycleIcon8,
                    cycleIcon4,
                    cycleIcon9,
                    cycleIcon1
            };

            // Kept in the same order as pulseResIds and setIconBackgrounds. All four are also in
            // icons, so each one fades in first and pulses later.
            pulseIcons = new ImageView[]{
                    cycleIcon6,
                    cycleIcon7,
                    cycleIcon8,
                    cycleIcon9
            };

            // icon animation properties
            iconWidth = icons[1].getBackground().getIntrinsicWidth();
            // All nine icon ObjectAnimators share these holders, each animating its own target.
            // The iconWidth read just above needs cycleIcon6 to already have a background from the
            // layout, because setIconBackgrounds runs only in startAnim.
            fadeInAlpha = PropertyValuesHolder.ofFloat("alpha", 0,1);
            shrinkScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
            shrinkScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
            startOffsets = new float[]{
                    0f,       // 1
                    0f,       // 2
                    iconWidth,  // 3
                    iconWidth // 4
            };
            endOffsets = new float[]{
                    iconWidth, // 1
                    0f,      // 2
                    0f,      // 3
                    iconWidth  // 4
            };

            // pulse animation properties
            pulseScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, pulseScale);
            pulseScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, pulseScale);
            pulseAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.6f);

            // Only the arrays of the active NEEDS_PROXY path get filled. startAnim still sizes its
            // loops by iconAnimators and pulseAnimators on both paths, which works because their
            // lengths match the proxy arrays.
            iconAnimators = new ObjectAnimator[icons.length];
            pulseAnimators = new ObjectAnimator[pulseIcons.length];

            pulseProxyAnimators = new ValueAnimator[pulseIcons.length];
            iconProxyAnimators = new ValueAnimator[icons.length];
        }
    }

    /**
     * After all icons animate in, the pulse icons play a pulse animation.
     */
    private void schedulePulse(long delay) {
        // All four pulses share one start delay, so they begin together after the last icon's
        // fade-in.
        for (int i = 0; i < pulseIcons.length; i++) {
            final ImageView icon = pulseIcons[i];
            int resId = pulseResIds[i];
            ViewHelper.setAlpha(icon, 0f);

            if(AnimatorProxy.NEEDS_PROXY){
                // With no target, this animator only produces values from 1 down to pulseScale.
                pulseProxyAnimators[i] = ObjectAnimator.ofFloat(new float[]{1f, pulseScale});
                pulseProxyAnimators[i].setDuration(stepDuration + 150);
                pulseProxyAnimators[i].setStartDelay(delay);
                pulseProxyAnimators[i].addListener(new IconAnimatorListener(this, icon, resId,i, listener));
                pulseProxyAnimators[i].addUpdateListener(new PulseUpdateListener(this, icon));
            }
            else{
                pulseAnimators[i] = ObjectAnimator.ofPropertyValuesHolder(pulseIcons[i], pulseScaleX, pulseScaleY, pulseAlpha);
                pulseAnimators[i].setStartDelay(delay);
                pulseAnimators[i].setDuration(stepDuration + 150);
                pulseAnimators[i].addListener(new IconAnimatorListener(this, icon, resId,i, listener));
            }
        }
    }

    @Override
    public boolean startAnim(AnimationCallback callback) {
        // The callback must be stored before initIconAnimations runs, because schedulePulse passes
        // listener into every pulse listener.
        listener = callback;
        if(!initialized){
            findViews();
            initAnimators();
            initialized = true;
        }
        // Builds new animators and listeners on each call, overwriting the previous ones in the
        // arrays.
        initIconAnimations();
        setIconBackgrounds();
        for (int i=0; i<icons.length; i++) {
            icons[i].setVisibility(View.INVISIBLE);
        }
        for (int i=0; i<iconAnimators.length; i++) {
            if(AnimatorProxy.NEEDS_PROXY){
                iconProxyAnimators[i].start();
            }
            else{
                iconAnimators[i].start();
            }
        }
        for (int i=0; i<pulseAnimators.length; i++) {
            if(AnimatorProxy.NEEDS_PROXY){
                pulseProxyAnimators[i].start();
            }            else{
                pulseAnimators[i].start();
            }
        }
        return true;
    }



    /**
     * Delays step by 150 ms: 0, 150, ..., 1200 for the ninth icon, which ends at 1200 + 260 = 1460
     * ms. The loop then leaves delay at 1350, so the pulses start at 1550 ms.
     */
    private void initIconAnimations() {
        ImageView icon;
        ImageView nextIcon;
        long delay = 0;
        for (int i=0; i<icons.length; i++) {
            icon = icons[i];
            // Each listener also gets the following icon in reveal order; the last icon is paired
            // with itself.
            if (i<icons.length-1) {
                nextIcon = icons[i+1];
            } else {
                nextIcon = icons[icons.length-1];
            }

            ViewHelper.setAlpha(icon,0f);

            if(AnimatorProxy.NEEDS_PROXY){
                iconProxyAnimators[i] = ObjectAnimator.ofFloat(new float[]{0.5f, 1.0f});
                iconProxyAnimators[i].setDuration(stepDuration);
                iconProxyAnimators[i].setStartDelay(delay);
                iconProxyAnimators[i].addListener(new IconAnimatorListener(this, icon,nextIcon));
                iconProxyAnimators[i].addUpdateListener(new IconUpdateListener(this, icon));
            }
            else{
                iconAnimators[i] = ObjectAnimator.ofPropertyValuesHolder(icons[i], fadeInAlpha, shrinkScaleX, shrinkScaleY);
                iconAnimators[i].setDuration(stepDuration);
                iconAnimators[i].setStartDelay(delay);
                iconAnimators[i].addListener(new IconAnimatorListener(this, icon,nextIcon));
            }

            delay += 150;
            if (i == icons.length-1) schedulePulse(delay + 200);
        }
    }

    @Override
    public void stopAnim() {
        for (int i=0; i<icons.length; i++) {
            ViewHelper.setAlpha(icons[i],0f);
        }
        // Only running animators are ended and stripped of listeners. clearAllAnimations is static
        // and clears every animation on the current thread's handler, not only this page's.
        if(AnimatorProxy.NEEDS_PROXY){
            for (ValueAnimator item : pulseProxyAnimators) {
                if (item != null && item.isRunning()) {
                    item.end();
                    item.removeAllListeners();
                    ValueAnimator.clearAllAnimations();
                }
            }

            for (ValueAnimator item : iconProxyAnimators) {
                if (item != null && item.isRunning()) {
                    item.end();
                    item.removeAllListeners();
                    ValueAnimator.clearAllAnimations();
                }
            }
        }
        else{
            for (ObjectAnimator item : pulseAnimators) {
                // isStarted is also true during the start delay, so pulses still waiting are ended
                // here too. The isRunning checks in the other loops skip animators that have not
                // yet passed their delay.
                if (item != null && item.isStarted()) {
                    item.end();
                    item.removeAllListeners();
                }
            }

            for (ObjectAnimator item : iconAnimators) {
                if (item != null && item.isRunning()) {
                    item.end();
                    item.removeAllListeners();
                    ObjectAnimator.clearAllAnimations();
                }
            }
        }
    }

    /**
     * Gives the four pulse icons their backgrounds in pulseIcons order; each back drawable number
     * pairs with the same number in pulseResIds.
     */
    private void setIconBackgrounds() {
        cycleIcon6.setBackgroundResource(R.drawable.guide_app_cycle_back5);
        cycleIcon7.setBackgroundResource(R.drawable.guide_app_cycle_back2);
        cycleIcon8.setBackgroundResource(R.drawable.guide_app_cycle_back6);
        cycleIcon9.setBackgroundResource(R.drawable.guide_app_cycle_back3);
    }
}
