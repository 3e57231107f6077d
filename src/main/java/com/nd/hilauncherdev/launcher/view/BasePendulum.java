package com.nd.hilauncherdev.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * A string hanging from the top of the screen with a picture (the handle) at its end. It swings,
 * drops in, lifts out and turns over to the next picture; subclasses supply the pictures.
 */
public abstract class BasePendulum extends View {

    /** Opacity of the picture, 0..255. */
    public int alpha = 255;
    /** Vertical shift of the handle; negative lifts it. */
    public float offset;
    /** How far the handle bobs while swinging, in pixels. */
    public float amplitude;
    /** Height of the string part that stays on screen when the handle is lifted. */
    public float baseHeight;
    /** Turn of the picture about its vertical axis, in degrees; at 90 the next picture shows. */
    public float angle;

    protected Bitmap currentImage;
    protected String currentName;
    protected Bitmap nextImage;
    protected String nextName;
    protected boolean rotating;

    private int handleWidth;
    private int handleMarginTop;
    private int handleHeight;
    private float swingDegrees;
    private boolean stopped = true;
    private Animator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect handleRect = new Rect();

    public BasePendulum(Context context) {
        super(context);
    }

    public BasePendulum(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fetches the next pair of pictures. */
    public abstract void loadCampaigns();

    /** Picks the first pair of pictures. */
    public abstract void initCampaigns();

    /** Makes the next picture current. */
    public abstract void rotateCampaigns();

    protected void init(Context context) {
        amplitude = 8 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        initCampaigns();
    }

    public void setHandleParams(int width, int marginTop) {
        handleWidth = width;
        handleMarginTop = marginTop;
        baseHeight = handleMarginTop;
    }

    public void setHandleHeight(int height) {
        handleHeight = height;
    }

    public String getCampaignKey() {
        return currentName;
    }

    /** Swings the pendulum once, dying out over the given time. */
    public void swing(long duration) {
        stopped = false;
        ValueAnimator swing = ValueAnimator.ofFloat(0f, 1f);
        swing.setDuration(duration);
        swing.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                swingDegrees = (float) (15 * Math.sin(f * 4 * Math.PI) * (1 - f));
                offset = (float) (amplitude * Math.sin(f * 8 * Math.PI) * (1 - f));
                invalidate();
            }
        });
        swing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reset();
            }
        });
        play(swing);
    }

    /** Brings the pendulum to rest, fully shown. */
    public void reset() {
        swingDegrees = 0;
        offset = 0;
        angle = 0;
        alpha = 255;
        invalidate();
    }

    /** Starts the next cycle: turns over to the next picture and fetches the pair after it. */
    public void restart() {
        if (stopped) {
            return;
        }
        rotating = true;
        ValueAnimator turn = ValueAnimator.ofFloat(0f, 180f);
        turn.setDuration(600);
        turn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                if (rotating && angle >= 90) {
                    rotating = false;
                    rotateCampaigns();
                }
                invalidate();
            }
        });
        turn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                angle = 0;
                loadCampaigns();
                invalidate();
            }
        });
        play(turn);
    }

    /** Stops whatever runs and shows the pendulum at rest. */
    public void resetState() {
        stopAnimation();
        stopped = false;
        reset();
    }

    public void stopAnimation() {
        stopped = true;
        if (animator != null) {
            Animator running = animator;
            animator = null;
            running.cancel();
        }
    }

    /** Drops the handle in from above and lets it bounce to rest. */
    public void playShowAnimation(long duration, AnimatorListener listener) {
        stopped = false;
        ValueAnimator drop = ValueAnimator.ofFloat(0f, 1f);
        drop.setDuration(duration);
        drop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                float lift = getHeight() - baseHeight;
                offset = f < 0.3f ? -lift * (1 - f / 0.3f)
                        : (float) (amplitude * Math.sin((f - 0.3f) / 0.7f * 6 * Math.PI) * (1 - f));
                invalidate();
            }
        });
        drop.addListener(listener);
        play(drop);
    }

    /** Lifts the handle out of sight while fading it. */
    public void playHideAnimation(long duration, AnimatorListener listener) {
        ValueAnimator lift = ValueAnimator.ofFloat(0f, 1f);
        lift.setDuration(duration);
        lift.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                offset = -f * (getHeight() - baseHeight);
                alpha = (int) (255 * (1 - f));
                invalidate();
            }
        });
        lift.addListener(listener);
        play(lift);
    }

    /** A pull-down-and-up: the handle is drawn down, then lifted away as it fades. */
    public Animator createCloseAnimator(long pullDuration, long liftDuration, AnimatorListener listener) {
        ValueAnimator pull = ValueAnimator.ofFloat(0f, amplitude * 2);
        pull.setDuration(pullDuration);
        ValueAnimator lift = ValueAnimator.ofFloat(amplitude * 2, baseHeight - getHeight());
        lift.setDuration(liftDuration);
        ValueAnimator.AnimatorUpdateListener move = new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        };
        pull.addUpdateListener(move);
        lift.addUpdateListener(move);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(pull, lift);
        set.addListener(listener);
        stopAnimation();
        animator = set;
        return set;
    }

    public boolean isTouchInHandle(float x, float y) {
        updateHandleRect();
        return handleRect.contains((int) x, (int) y);
    }

    private void play(Animator next) {
        if (animator != null) {
            Animator running = animator;
            animator = null;
            running.cancel();
        }
        animator = next;
        next.start();
    }

    private void updateHandleRect() {
        int left = (getWidth() - handleWidth) / 2;
        int top = (int) (getHeight() - handleHeight - handleMarginTop + offset);
        handleRect.set(left, top, left + handleWidth, top + handleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateHandleRect();
        canvas.save();
        canvas.rotate(swingDegrees, getWidth() / 2f, 0);
        paint.setAlpha(alpha);
        paint.setColor(0xff888888);
        paint.setAlpha(alpha);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, handleRect.top, paint);
        Bitmap image = currentImage;
        if (image != null && !image.isRecycled()) {
            float scale = (float) Math.cos(Math.toRadians(angle));
            canvas.scale(Math.abs(scale), 1, handleRect.exactCenterX(), 0);
            canvas.drawBitmap(image, null, handleRect, paint);
        }
        canvas.restore();
    }
}
