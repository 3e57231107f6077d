/*
 * Draws a row of ImageView dots, one per workspace screen, with the current screen's dot
 * highlighted. Tapping a dot snaps the workspace there. A screen change makes the highlight hop
 * dot by dot: palyAnimation animates one step, and IndicatorAnimEnding.onAnimationEnd calls it
 * again with current moved one dot closer. When current reaches the target, the row is redrawn
 * statically and isAnimation is cleared. Each dot drawable comes from the theme apk if it has one,
 * else from a built-in resource. setLauncher and setWorspace must be called before
 * initScreenIndicator or addScreen, because both read mLauncher and mWorkspace.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DXScreenIndicator extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means no dot is highlighted yet, which makes updateScreenUI redraw without animation.
     */
    int mCurrentScreenNum = -1;

    private LayoutInflater mInflater;

    /**
     * Dot whose animation is running. A new hop uses it to reset the dot highlighted by an
     * unfinished earlier hop.
     */
    private ImageView mCurrentAimationView = null;

    /**
     * True while a hop runs; onClick ignores dot taps until the final step's listener clears it.
     */
    private boolean isAnimation = false;

    private Launcher mLauncher;
    private AbsWorkspace mWorkspace;

    public int MAX_SCREEN_NUM = 9;

    public DXScreenIndicator(Context context) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DXScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public void setWorspace(AbsWorkspace workspace) {
        mWorkspace = workspace;
    }

    public void snapToScreen(int whichScreen) {
        // The index is clamped to the dots, e.g. 7 with 5 dots becomes 4, and -2 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

        // The workspace is only told to snap when the target differs from the dot already
        // highlighted.
        if (mCurrentScreenNum != whichScreen) {
            mWorkspace.snapToScreen(whichScreen);
            updateScreenUI(whichScreen);
        }
    }

    public void updateScreenUI(int whichScreen, boolean isAnimation) {
        if (isAnimation) {
            updateScreenUI(whichScreen);
        } else {
            updateScreenUINoAnimation(whichScreen);
        }
    }

    public void updateScreenUI(int whichScreen) {
        int count = getChildCount();
        // Targets outside the current dots are ignored.
        if (whichScreen < 0 || whichScreen > (count - 1))
            return;

        // No valid previous screen to animate from: just redraw
        if (mCurrentScreenNum < 0 || mCurrentScreenNum > (count - 1)) {
            updateScreenUINoAnimation(whichScreen);
            return;
        }

        // The old screen is passed as both from and current, so the hop starts on the old dot.
        // mCurrentScreenNum takes the target at once, before the animation ends.
        if (mCurrentScreenNum != whichScreen) {
            isAnimation = true;
            palyAnimation(mCurrentScreenNum, mCurrentScreenNum, whichScreen);
            mCurrentScreenNum = whichScreen;
        }
    }

    /**
     * Redraws every dot from scratch and stops its animation, so it also ends any hop in progress.
     */
    public void updateScreenUINoAnimation(int whichScreen) {

        int count = getChildCount();
        if (whichScreen < 0 || whichScreen > (count - 1))
            return;

        for (int index = 0; index < count; index++) {
            ImageView iv = (ImageView) getChildAt(index);
            iv.clearAnimation();
            if (index != whichScreen) {
                Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                        Constant.drawableFile_apk.screen_indicator_other);
                if (null != d) {
                    iv.setImageDrawable(d);
                } else {
                    iv.setImageResource(2130837680);
                }

            } else {
                Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                        Constant.drawableFile_apk.screen_indicator_current);
                if (null != d) {
                    iv.setImageDrawable(d);
                } else {
                    iv.setImageResource(2130837678);
                }

                // The current dot's level is its index, e.g. 3 for the fourth dot; every path that
                // highlights a dot sets the level this way.
                iv.getDrawable().setLevel(index);
            }
        }

        mCurrentScreenNum = whichScreen;
        invalidate();
    }

    /**
     * from is where the hop began, current is the dot animated in this step, and to is the target.
     */
    private void palyAnimation(int from, int current, int to) {
        // Stops if current has passed the target in the direction of travel, e.g. from 1 to 3 with
        // current 4.
        if ((from < to && current > to) || (from > to && current < to)) {
            return;
        }

        // Moves to an adjacent dot animate the old and new dot together instead of stepping.
        if (Math.abs(from - to) == 1) {
            playNeighbourAnimation(from, to);
            return;
        }

        // Final step: the target dot gets the highlight and the loaded animation, and its listener
        // finishes the hop.
        if (current == to) {
            final ImageView lastView = (ImageView) getChildAt(to);
            mCurrentAimationView = lastView;

            Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                    Constant.drawableFile_apk.screen_indicator_current);
            if (null != d)
                lastView.setImageDrawable(d);
            else
                lastView.setImageResource(2130837678);

            lastView.getDrawable().setLevel(to);
            Animation anim = AnimationUtils.loadAnimation(mLauncher.getBaseContext(),
                    2130968593);
            // Distance-one moves returned earlier, so here the duration is 300 divided by the
            // distance, e.g. 100 ms for 1 to 4.
            int duration = Math.abs(from - to) == 1 ? 100 / Math.abs(from - to) : 300
                    / Math.abs(from - to);
            anim.setDuration(duration);
            anim.setAnimationListener(new IndicatorAnimEnding(lastView, from, current, to));
            anim.setInterpolator(new AccelerateInterpolator());
            lastView.startAnimation(anim);

        } else {
            ImageView childView = (ImageView) getChildAt(current);

            // On the first step, a dot still held from an earlier hop is set back to the plain
            // drawable, so two dots are never highlighted.
            if (current == from && mCurrentAimationView != null
                    && mCurrentAimationView != childView) {

                Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                        Constant.drawableFile_apk.screen_indicator_other);
                if (null != d) {
                    mCurrentAimationView.setImageDrawable(d);
                } else {
                    mCurrentAimationView.setImageResource(2130837680);
                }

            }
            mCurrentAimationView = childView;

            int offsetX = childView.getWidth();
            int offsetY = childView.getHeight();

            Drawable dMidR = Utilities.getDrawableFromThemeApk(mLauncher,
                    Constant.drawableFile_apk.screen_indicator_current);
            if (null != dMidR) {
                childView.setImageDrawable(dMidR);
            } else {
                childView.setImageResource(2130837678);
            }

            childView.getDrawable().setLevel(current);

            AnimationSet animSet = new AnimationSet(true);

            // Shrinks the dot to 75% about its centre; the pivot is half its width and height.
            ScaleAnimation midAnimScale = new ScaleAnimation(1f, 0.75f, 1f, 0.75f, offsetX / 2,
                    offsetY / 2);

            animSet.addAnimation(midAnimScale);

            animSet.setAnimationListener(new IndicatorAnimEnding(childView, from, current, to));

            // Step time is 100 ms divided by the distance, in integer math, e.g. 25 ms per step
            // from 0 to 4.
            animSet.setDuration(100 / Math.abs(from - to));
            childView.startAnimation(animSet);

        }
    }

    /**
     * Animates the old dot and resets it to the plain drawable when its animation ends. At the
     * same time the new dot gets the highlight and its own animation.
     */
    private void playNeighbourAnimation(int from, int to) {
        final ImageView fromView = (ImageView) getChildAt(from);
        mCurrentAimationView = fromView;

        Animation anim = AnimationUtils.loadAnimation(mLauncher,
                2130968591);
        int duration = 100;
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                        Constant.drawableFile_apk.screen_indicator_other);
                if (null != d) {
                    fromView.setImageDrawable(d);
                } else {
                    fromView.setImageResource(2130837680);
                }
            }
        });

        fromView.startAnimation(anim);

        final ImageView lastView = (ImageView) getChildAt(to);
        // mCurrentAimationView ends as the target dot, which is the view a later hop checks.
        mCurrentAimationView = lastView;

        Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                Constant.drawableFile_apk.screen_indicator_current);
        if (null != d)
            lastView.setImageDrawable(d);
        else
            lastView.setImageResource(2130837678);

        lastView.getDrawable().setLevel(to);
        anim = AnimationUtils.loadAnimation(mLauncher, 2130968593);

        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());
        // current is passed as to, so this listener goes straight to the final redraw and clears
        // isAnimation.
        anim.setAnimationListener(new IndicatorAnimEnding(lastView, from, to, to));

        lastView.startAnimation(anim);

    }

    /**
     * Holds one step's hop state so the end callback can start the next step from it.
     */
    private final class IndicatorAnimEnding implements Animation.AnimationListener {
        ImageView mChildView;
        int mFrom;
        int mCurrent;
        int mTo;

        private IndicatorAnimEnding(ImageView childView, int from, int current, int to) {
            this.mChildView = childView;
            this.mFrom = from;
            this.mCurrent = current;
            this.mTo = to;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // current has not reached the target yet, so another step follows.
            if (mCurrent != mTo) {
                // Step the highlight one dot further towards the target
                palyAnimation(mFrom, mFrom < mTo ? mCurrent + 1 : mCurrent - 1, mTo);

                // The next step has started; the dot that just finished is set back to plain and
                // eases from 1.5 times its size down to normal.
                int offsetX = mChildView.getWidth();
                int offsetY = mChildView.getHeight();
                Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                        Constant.drawableFile_apk.screen_indicator_other);
                if (null != d)
                    mChildView.setImageDrawable(d);
                else
                    mChildView.setImageResource(2130837680);

                AnimationSet animSet = new AnimationSet(true);
                ScaleAnimation midAnimScale = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, offsetX / 2,
                        offsetY / 2);
                animSet.addAnimation(midAnimScale);
                // Same duration rule as the final step, e.g. 100 ms for distance 3.
                animSet.setDuration(Math.abs(mFrom - mTo) == 1 ? 100 / Math.abs(mFrom - mTo)
                        : 300 / Math.abs(mFrom - mTo));
                mChildView.startAnimation(animSet);

            } else {
                // Last step done: the row is redrawn statically, the tracked view is dropped and
                // taps work again.
                updateScreenUINoAnimation(mTo);
                mCurrentAimationView = null;
                isAnimation = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Rebuilds the row from the workspace: one plain dot per screen, then the current screen's dot
     * is highlighted.
     */
    void initScreenIndicator() {
        removeAllViews();
        int index = mWorkspace.getCurrentScreen();
        int count = mWorkspace.getScreenCount();
        mCurrentScreenNum = index;
        for (int i = 0; i < count; i++) {
            // false skips a highlight refresh per dot; the current dot is set once below.
            addScreen(false);
        }

        // If the current index is not below the screen count, e.g. for an empty workspace, no dot
        // is highlighted.
        if (index < count) {
            ImageView currentView = (ImageView) getChildAt(index);
            Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                    Constant.drawableFile_apk.screen_indicator_current);
            if (null != d) {
                currentView.setImageDrawable(d);
            } else {
                currentView.setImageResource(2130837678);
            }
            currentView.getDrawable().setLevel(index);

        }
    }

    /**
     * Adds a dot for a new screen and refreshes the highlight from the workspace.
     */
    public void addScreen() {
        addScreen(true);
    }

    private void addScreen(boolean isUpdateUI) {
        int index = getChildCount();
        // The new dot's index is the child count before adding, e.g. 3 when three dots exist. It
        // is stored as the tag that onClick reads.
        ImageView iv = (ImageView) mInflater.inflate(2130903096, this, false);
        addView(iv);

        iv.setTag(Integer.valueOf(index));
        iv.setOnClickListener(this);

        Drawable d = Utilities.getDrawableFromThemeApk(mLauncher,
                Constant.drawableFile_apk.screen_indicator_other);
        if (null != d) {
            iv.setImageDrawable(d);
        } else {
            iv.setImageResource(2130837680);
        }

        if (isUpdateUI) {
            int curIndex = mWorkspace.getCurrentScreen();
            // This animates only if the workspace's current screen differs from the highlighted
            // dot and a valid old dot exists.
            updateScreenUI(curIndex);
        }
    }

    public void removeScreen(int screenIndex) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            ImageView iv = (ImageView) getChildAt(i);
            iv.clearAnimation();
        }

        // The last dot is removed whatever screenIndex is, so the remaining tags stay 0 to
        // count-2. screenIndex only picks the dot highlighted afterwards.
        removeViewAt(count - 1);
        updateScreenUINoAnimation(screenIndex);
    }

    @Override
    public void onClick(View v) {
        // Taps during a hop don't snap, but an open folder is closed either way.
        if (!isAnimation) {
            int screenIndex = (Integer) v.getTag();
            snapToScreen(screenIndex);
        }

        if (mLauncher.checkIsFolderOpen()) {
            mLauncher.closeFolder(true);
        }
    }
}
