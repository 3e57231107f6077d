/*
 * Shows one tappable dot per workspace screen and keeps one dot highlighted for the current
 * screen. Dots use theme drawables ("screen_indicator_current" or "screen_indicator_other") and
 * fall back to bundled resources when the theme has none. Taps, and the workspace through
 * updateIndicator or moveIndicator, change the highlight. It moves either at once through
 * setIndicatorImmediately or in animated steps through animateIndicator, whose listeners get the
 * indices involved. The fields currentIndex, currentView and animating are shared across these
 * paths. setLauncher and setWorspace must be called before dots are built or clicked, since nearly
 * every path reads launcher or workspace.
 */
package com.daldato.launcher2.workspace;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.util.LauncherUtils;

public class DXScreenIndicator extends LinearLayout implements View.OnClickListener {

    public int currentIndex = -1;
    ImageView   currentView = null;

    boolean     animating              = false;
    public int maxIndicators       = 9;
    private OnTouchListener   touchListener;
    Launcher launcher;
    private LayoutInflater inflater;
    private AbsWorkspace              workspace;

    private boolean interceptTouch = false;

    public DXScreenIndicator(Context context) {
        super(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DXScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When interceptTouch is true, this layout takes every touch for itself and no dot sees
        // it. Otherwise the default rule applies.
        return !interceptTouch ? super.onInterceptTouchEvent(ev) : true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A listener that returns true swallows the event. Normal dispatch to the dots is skipped
        // and true is returned.
        return touchListener != null && touchListener.onTouch(this, ev) ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * The listener is kept here instead of being passed to View, so dispatchTouchEvent can consult
     * it before any child gets the event.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setWorspace(AbsWorkspace workspace) {
        this.workspace = workspace;
    }

    /**
     * Clamps index into the dot range: with 9 dots, 12 becomes 8. With no dots it becomes 0, and
     * moveIndicator then ignores it. The early return avoids snapping the workspace to the screen
     * it already shows.
     */
    public void setCurrentIndex(int index) {
        int ncount = getChildCount();
        index = Math.max(0, Math.min(index, ncount - 1));
        if (currentIndex == index) {
            return;
        }
        workspace.snapToScreen(index);
        moveIndicator(index);
    }

    public void updateIndicator(int index, boolean useAnimation) {
        if (useAnimation) {
            moveIndicator(index);
        } else {
            setIndicatorImmediately(index);
        }
    }

    /**
     * Out-of-range targets are ignored. With animations off, or with no valid current dot (for
     * example -1 before the first build), the highlight jumps instead. currentIndex is updated as
     * soon as the animation starts, not when it ends. Both the current and previous arguments
     * start as the old index.
     */
    public void moveIndicator(int index) {
        int ncount = getChildCount();
        if(index < 0 || index > (ncount - 1)){
            return;
        }
        if(ThemeState.isAnimationDisabled() || (currentIndex < 0 || currentIndex > (ncount -1))){
            setIndicatorImmediately(index);
            return;
        }
        if (currentIndex == index) {
            return;
        } else {
            animating = true;
            animateIndicator(currentIndex, currentIndex, index);
            currentIndex = index;
        }
    }

    /**
     * Every dot has its animation cleared before its image is replaced, so no leftover animation
     * keeps playing over the new state. Only the target dot gets the current art, and its drawable
     * level is set to its position.
     */
    public void setIndicatorImmediately(int index) {
        int ncount = getChildCount();
        if(index < 0 || index > (ncount - 1)){
            return;
        }
        for (int i = 0; i < ncount; i++) {
            ImageView view = (ImageView) getChildAt(i);

            view.clearAnimation();
            if (i != index) {
                Drawable d = LauncherUtils.getThemeDrawable(launcher, "screen_indicator_other");
                if(d != null){
                    view.setImageDrawable(d);
                }else{
                    view.setImageResource(R.drawable.screen_indicator_other);
                }
            } else {
                Drawable d = LauncherUtils.getThemeDrawable(launcher, "screen_indicator_current");
                if(d != null){
                    view.setImageDrawable(d);
                }else{
                    view.setImageResource(R.drawable.screen_indicator_current);
                }
                view.getDrawable().setLevel(i);
            }

            if (view.getDrawable() != null) {
                view.getDrawable().setDither(false);
            }
        }
        currentIndex = index;
        this.invalidate();
    }

    /**
     * @param index the target position.
     */
    final void animateIndicator(int currentIndex, int previousIndex, int index) {
        // nothing to do while the target lies strictly between the two indices
        if (((currentIndex < index) && (previousIndex > index)) || ((currentIndex > index) && (previousIndex < index))) {
            return;
        }
        // A move of exactly one position uses the two-dot neighbour animation instead of the paths
        // below.
        if (Math.abs(currentIndex - index) == 1) {
            animateNeighbour(currentIndex, index);
        } else if (previousIndex == index) {
            ImageView newImage = (ImageView) this.getChildAt(index);
            currentView = newImage;
            Drawable d = LauncherUtils.getThemeDrawable(launcher, "screen_indicator_current");
            if(d != null){
                newImage.setImageDrawable(d);
            }else{
                newImage.setImageResource(R.drawable.screen_indicator_current);
            }
            newImage.getDrawable().setLevel(index);
            Animation anim = AnimationUtils.loadAnimation(launcher.getBaseContext(), R.anim.screen_indicator_to);
            // For distances other than 1, the duration is 300 divided by the distance: a jump of 3
            // runs 100 ms.
            anim.setDuration(Math.abs(currentIndex - index) == 1 ? 100 / Math.abs(currentIndex - index) : 300 / Math.abs(currentIndex - index));

            anim.setAnimationListener(new ScreenIndicatorAnimListener(this, newImage, currentIndex, previousIndex, index));
            anim.setInterpolator(new AccelerateInterpolator());
            newImage.startAnimation(anim);
        } else {
            // Otherwise the dot at previousIndex is highlighted and shrunk, and the listener
            // receives all three indices.
            ImageView newImage = (ImageView) this.getChildAt(previousIndex);
            // At the first step, when previous equals current, the dot highlighted before is first
            // reset to the plain art.
            if (previousIndex == currentIndex && currentView != null && currentView != newImage) {
                Drawable d = LauncherUtils.getThemeDrawable(launcher, "screen_indicator_other");
                if(d != null){
                    currentView.setImageDrawable(d);
                }else{
                    currentView.setImageResource(R.drawable.screen_indicator_other);
                }
            }
            if (newImage != null) {
                currentView = newImage;
                int w = newImage.getWidth();
                int h = newImage.getHeight();

                Drawable d = LauncherUtils.getThemeDrawable(launcher, "screen_indicator_current");
                if(d != null){
                    newImage.setImageDrawable(d);
                }else{
                    newImage.setImageResource(R.drawable.screen_indicator_current);
                }
                newImage.getDrawable().setLevel(previousIndex);

                AnimationSet set = new AnimationSet(true);
                // Shrinks from full size to 75% around the dot's centre, using its current pixel
                // size.
                ScaleAnimation anim = new ScaleAnimation(1f, 0.75f, 1f, 0.75f, w / 2, h / 2);
                set.addAnimation(anim);
                set.setAnimationListener(new ScreenIndicatorAnimListener(this, newImage, currentIndex, previousIndex, index));
                // Integer division: going from dot 1 to dot 5 gives 100 / 4 = 25 ms.
                set.setDuration(100 / Math.abs(currentIndex - index));
                newImage.startAnimation(set);
            }
        }
    }

    /**
     * currentView ends on the new dot when it exists and has a drawable. Otherwise it stays on the
     * old dot.
     */
    private void animateNeighbour(int previousIndex, int newIndex) {
        ImageView current = (ImageView) this.getChildAt(previousIndex);
        currentView = current;
        // The "from" animation runs on the dot at previousIndex and the "to" animation on the dot
        // at newIndex, 100 ms each.
        Animation anim = AnimationUtils.loadAnimation(launcher, R.anim.screen_indicator_from);
        anim.setDuration(100);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new IndicatorImageAnimListener(this, current));
        current.startAnimation(anim);

        ImageView newImage = (ImageView) this.getChildAt(newIndex);
        if (newImage != null && newImage.getDrawable() != null) {
            currentView = newImage;
            Drawable d = LauncherUtils.getThemeDrawable(launcher, "screen_indicator_current");
            if(d != null){
                newImage.setImageDrawable(d);
            }else{
                newImage.setImageResource(R.drawable.screen_indicator_current);
            }
            newImage.getDrawable().setLevel(newIndex);
            Animation anim2 = AnimationUtils.loadAnimation(launcher, R.anim.screen_indicator_to);
            anim2.setDuration(100);
            anim2.setInterpolator(new AccelerateInterpolator());
            anim2.setAnimationListener(new ScreenIndicatorAnimListener(this, newImage, previousIndex, newIndex, newIndex));
            newImage.startAnimation(anim2);
        }
    }

    /**
     * Rebuilds one plain dot per workspace screen, then highlights the target screen. Dots are
     * added with false so no animation starts during the build. currentIndex takes the target even
     * when no dot exists for it; then nothing is highlighted.
     */
    public void rebuildIndicators() {
        this.removeAllViews();
        int targetScreen = workspace.getTargetScreen();
        int screenCount = workspace.getScreenCount();
        this.currentIndex = targetScreen;
        for (int i = 0; i < screenCount; i++) {
            addIndicatorItem(false);
        }
        if (targetScreen < screenCount) {
            ImageView current = (ImageView) this.getChildAt(targetScreen);
            Drawable d = LauncherUtils.getThemeDrawable(launcher, "screen_indicator_current");
            if(d != null){
                current.setImageDrawable(d);
            }else{
                current.setImageResource(R.drawable.screen_indicator_current);
            }
            current.getDrawable().setLevel(targetScreen);
            current.getDrawable().setDither(false);
        }
    }

    public void addIndicatorAndSelect() {
        addIndicatorItem(true);
    }

    /**
     * The new dot's position, its child count before the add, is stored as its tag. onClick
     * instead uses indexOfChild. Inflating without attaching, then adding, makes the dot take
     * layout params from this layout.
     */
    private void addIndicatorItem(boolean moveToCurrentIndex) {
        int index = getChildCount();
        ImageView target = (ImageView) inflater.inflate(R.layout.screen_indicator_item, this, false);
        this.addView(target);
        target.setTag(index);
        target.setOnClickListener(this);
        Drawable d = LauncherUtils.getThemeDrawable(launcher, "screen_indicator_other");
        if(d != null){
            target.setImageDrawable(d);
        }else{
            target.setImageResource(R.drawable.screen_indicator_other);
        }
        target.getDrawable().setDither(false);
        if (moveToCurrentIndex) {
            moveIndicator(workspace.getTargetScreen());
        }
    }

    /**
     * The last dot is always the one removed, since dots differ only by position. The highlight is
     * then reset without animation to newIndex. Animations are cleared first so none keep running
     * on removed or reassigned dots.
     */
    public void removeIndicator(int newIndex) {
        int ncount = getChildCount();
        for (int i = 0; i < ncount; i++) {
            ImageView view = (ImageView) getChildAt(i);
            view.clearAnimation();
        }
        this.removeViewAt(ncount - 1);
        setIndicatorImmediately(newIndex);
    }

    /**
     * Taps during an animation do not move the highlight. They still close the launcher's preview
     * mode.
     */
    @Override
    public void onClick(View v) {
        if (!animating) {
            setCurrentIndex(indexOfChild(v));
        }
        if(launcher.isPreviewMode()){
            launcher.hidePreview(true);
        }
    }

}
