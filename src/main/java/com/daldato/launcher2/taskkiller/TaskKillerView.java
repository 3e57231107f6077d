/*
 * Draws the memory ring: a background bitmap, an arc from the top whose sweep is the percentage of
 * a full turn, and the title below, while mirroring the percentage as colored text on the bound
 * button. bind has to run after setImageBitmap and before the first draw, since it sizes the arc
 * and text areas from the bitmap and layout. Two one-second animations run through onDraw: state 1
 * drains the arc from startPercent to 0 and then calls onAnimOldEnd, and state 2 fills it from 0
 * to endPercent and then calls onAnimNewEnd; while either runs, each draw requests the next.
 * onMeasure sizes the view from the bitmap and its padding.
 */
package com.daldato.launcher2.taskkiller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;

import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.BitmapUtils;

public class TaskKillerView extends ImageView {

    protected int iconHeight;

    protected int iconWidth;

    protected int maxHeight;

    protected int maxWidth;

    /**
     * Never set to true in this class, so onMeasure always takes the resolveSize branch.
     */
    private boolean keepAspectRatio = false;

    private Paint arcPaint;

    /**
     * Static, so every instance shares one paint and the most recent bind sets its size.
     */
    private static Paint textPaint;

    private int percent = 0;

    /**
     * Wall-clock start of the running animation, in milliseconds.
     */
    private long animStartTime = 0;

    /**
     * 0 idle, 1 draining, 2 filling.
     */
    private int animState = 0;

    private float startPercent;

    private float endPercent;

    private TaskKillerAnimListener animListener = null;

    private Button button;

    private IconLayout iconLayout;

    /**
     * Inset of the ring in dp, 11 on large screens and 9 otherwise; static, so shared by every
     * instance.
     */
    private static int padding = 9;

    /**
     * Static, so a call to setImageBitmap on any instance replaces the bitmap for all of them.
     */
    protected static Bitmap background;

    private RectF arcRect;

    private Rect invalidRect;

    public TaskKillerView(Context context) {
        super(context);
        // No size cap by default; only the aspect-ratio path of onMeasure reads these.
        maxWidth = Integer.MAX_VALUE;
        maxHeight = Integer.MAX_VALUE;
    }

    public TaskKillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxWidth = Integer.MAX_VALUE;
        maxHeight = Integer.MAX_VALUE;
    }

    public TaskKillerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxWidth = Integer.MAX_VALUE;
        maxHeight = Integer.MAX_VALUE;
    }

    public void bind(int percent, Button button, IconLayout layout) {
        // Requires setImageBitmap to have supplied the background first, since its size is read
        // here.
        this.iconWidth = background.getWidth();
        this.iconHeight = background.getHeight();

        padding = DisplayUtils.isLargeScreen(getContext()) ? 11 : 9;
        this.iconLayout = layout;
        this.button = button;

        if (arcPaint == null) {
            arcPaint = new Paint();
        }
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 7));
        // setPercent uses button and arcPaint, so it must come after both are set.
        setPercent(percent);

        // The ring sits inset inside the bitmap: at density 1, with leftMargin 10, paddingTop 4, a
        // 60 px bitmap and a 9 px inset, the rect runs from 19,13 to 61,55.
        arcRect = new RectF(layout.leftMargin + DisplayUtils.dpToPx(mContext, padding),
                layout.paddingTop + DisplayUtils.dpToPx(mContext, padding),
                layout.leftMargin + this.iconWidth - DisplayUtils.dpToPx(mContext, padding),
                layout.paddingTop + this.iconHeight - DisplayUtils.dpToPx(mContext, padding));

        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setShadowLayer(4f, 0f, 0f, Color.BLACK);
        textPaint.setTextSize(DisplayUtils.dpToPx(mContext, 13));

        // Centers the title under the bitmap: leftMargin plus half of iconWidth, minus half the
        // measured text width.
        iconLayout.titleX = (int) (((layout.leftMargin * 2 + this.iconWidth) / 2) - textPaint.measureText(layout.title) / 2);

        // Same bounds as the ring; during an animation only this area is redrawn.
        invalidRect = new Rect(layout.leftMargin + DisplayUtils.dpToPx(mContext, padding),
                layout.paddingTop + DisplayUtils.dpToPx(mContext, padding),
                layout.leftMargin + this.iconWidth - DisplayUtils.dpToPx(mContext, padding),
                layout.paddingTop + this.iconHeight - DisplayUtils.dpToPx(mContext, padding));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only stores the bitmap for onDraw and records its size; nothing is handed to ImageView
        // itself.
        background = bm;
        if (bm != null) {
            iconWidth = bm.getWidth();
            iconHeight = bm.getHeight();
        }
    }

    public void setPercent(int percent) {
        this.percent = percent;

        button.setText(this.percent + "%");
        // Three bands, below 70, 70 to 89, and 90 or more, each with its own text and arc color.
        if (percent < 70) {
            button.setTextColor(0xff5db20a);
        } else if (percent < 90) {
            button.setTextColor(0xffdb9c15);
        } else {
            button.setTextColor(0xffea1303);
        }

        if (percent < 70) {
            arcPaint.setColor(0xffaeff00);
        } else if (percent < 90) {
            arcPaint.setColor(0xffffc13c);
        } else {
            arcPaint.setColor(0xfffe2211);
        }

        // Redraws at once only when BitmapUtils reports high performance; otherwise the value
        // shows at the next draw.
        if(BitmapUtils.isHighPerformance()) {
            invalidate();
        }
    }

    public void setTaskKillerAnimListener(TaskKillerAnimListener l) {
        this.animListener = l;
    }

    /**
     * 内存过高 清理内存时这种动画
     */
    public void startDecreaseAnim(int percent) {
        // The drain starts from the given percent and reaches 0 after 1000 ms.
        startPercent = percent;
        animStartTime = System.currentTimeMillis();
        animState = 1;
        invalidate();
    }

    /**
     * 内存过高，清理完后再显示新的百分比时这种动画
     */
    public void startIncreaseAnim(int percent) {
        endPercent = percent;
        animStartTime = System.currentTimeMillis();
        animState = 2;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn at the same layout offsets bind used for the arc and the title.
        canvas.drawBitmap(background, iconLayout.leftMargin, iconLayout.paddingTop, null);

        // -90 starts the arc at the top; the sweep is 360 * percent / 100, so 25 gives 90 degrees
        // clockwise.
        int startAngle = -90;
        if (animState == 0) {
            int sweepAngle = (int) (360 * (percent / 100f));
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);

            canvas.drawText(iconLayout.title,
                    iconLayout.titleX,
                    iconLayout.paddingTop + iconHeight + iconLayout.leftMargin + iconLayout.drawablePadding + 1, textPaint);
        } else {
            int animPercent;
            if (animState == 1) {
                long currentTime = System.currentTimeMillis();
                // After a full second the drain ends at 0 and the listener is called; before that
                // the value falls linearly, so 80 at 250 ms gives 60.
                if (currentTime - animStartTime >= 1000) {
                    animState = 0;
                    percent = 0;
                    if (animListener != null) {
                        animListener.onAnimOldEnd();
                    }
                    animPercent = 0;
                } else {
                    animPercent = (int) (startPercent * (1 - (currentTime - animStartTime) / 1000f));
                }
            } else if (animState == 2) {
                long currentTime = System.currentTimeMillis();
                // The fill grows linearly, so an endPercent of 48 at 500 ms gives 24, and it
                // settles on endPercent after a second.
                if (currentTime - animStartTime >= 1000) {
                    animState = 0;
                    percent = (int) endPercent;
                    animPercent = percent;
                    if (animListener != null) {
                        animListener.onAnimNewEnd();
                    }
                } else {
                    animPercent = (int) (endPercent * (currentTime - animStartTime) / 1000f);
                }
            } else {
                animPercent = 0;
            }
            int sweepAngle = (int) (360 * (animPercent / 100f));
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
            // Keeps the button text and colors in step with every animation frame.
            setPercent(animPercent);
            canvas.drawText(iconLayout.title,
                    iconLayout.titleX,
                    iconLayout.paddingTop + iconHeight + iconLayout.leftMargin + iconLayout.drawablePadding + 1, textPaint);
            // Requests the next frame for the ring area only; the frame that returns animState to
            // 0 still makes this one call.
            invalidate(invalidRect);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a background the content is 0 by 0; with one it is the bitmap size, at least 1
        // by 1.
        float desiredAspect = 0.0f;
        boolean resizeWidth = false;
        boolean resizeHeight = false;

        int w;
        int h;
        if (background == null) {
            iconWidth = -1;
            iconHeight = -1;
            w = 0;
            h = 0;
        } else {
            w = iconWidth;
            h = iconHeight;

            if (w <= 0) {
                w = 1;
            }  
            if (h <= 0) {
                h = 1;
            }
            if (keepAspectRatio) {
                int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

                resizeWidth = widthSpecMode != MeasureSpec.EXACTLY;
                resizeHeight = heightSpecMode != MeasureSpec.EXACTLY;
                desiredAspect = (float) w / (float) h;
            }
        }

        int pleft = getPaddingLeft();
        int pright = getPaddingRight();
        int ptop = getPaddingTop();
        int pbottom = getPaddingBottom();

        int widthSize;
        int heightSize;
        // Aspect path: the sizes are capped by the max values and the spec, then one side is
        // shrunk to match the bitmap's ratio, width first, and only if the shrunk side fits.
        if (resizeWidth || resizeHeight) {
            widthSize = w + pleft + pright;
            heightSize = h + ptop + pbottom;
            widthSize = resolveDimension(widthSize, maxWidth, widthMeasureSpec);
            heightSize = resolveDimension(heightSize, maxHeight, heightMeasureSpec);
            if (desiredAspect != 0.0f) {
                float actualAspect = (float) (widthSize - pleft - pright)
                        / (heightSize - ptop - pbottom);

                if (Math.abs(actualAspect - desiredAspect) > 0.0000001) {

                    boolean done = false;

                    if (resizeWidth) {
                        int newWidth = (int) (desiredAspect
                                * (heightSize - ptop - pbottom))
                                + pleft + pright;
                        if (newWidth <= widthSize) {
                            widthSize = newWidth;
                            done = true;
                        }
                    }

                    if (!done && resizeHeight) {
                        int newHeight = (int) ((widthSize - pleft - pright)
                                / desiredAspect) + ptop + pbottom;
                        if (newHeight <= heightSize) {
                            heightSize = newHeight;
                        }
                    }

                }
            }
        } else {
            // Otherwise the size is content plus padding, no less than the suggested minimum,
            // resolved against the spec.
            int desiredWidth = getSuggestedMinimumWidth();
            int desiredHeight = getSuggestedMinimumHeight();
            widthSize = resolveSize(Math.max(desiredWidth, w
                    + pleft + pright), widthMeasureSpec);
            heightSize = resolveSize(Math.max(desiredHeight, h
                    + ptop + pbottom), heightMeasureSpec);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    private int resolveDimension(int size, int max, int measureSpec) {
        // UNSPECIFIED caps at max, AT_MOST at the smaller of max and the spec size, and EXACTLY
        // takes the spec size: a size of 120 with AT_MOST 100 and no cap gives 100.
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = Math.min(size, max);
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(Math.min(size, specSize), max);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

}
