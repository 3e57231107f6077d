/*
 * ImageView that draws a ring bitmap, a coloured arc for a percentage and a title below it, and
 * animates the arc down to zero and back up. bindTo must run after an image is set, because it
 * reads circleBitmap's size, and before drawing; it sets up the paints, the arc bounds and the
 * repaint rectangle from IconLayoutInfo. startDecreaseAnim and startIncreaseAnim record a mode and
 * a start time, then onDraw derives the arc from elapsed wall-clock time over 1000 ms. While
 * animating it repaints the dirty rectangle each frame and tells the listener when each phase
 * ends. circleBitmap, textPaint, textHeight and insetDp are static, so all instances share them.
 */
package com.daldato.launcher.innerwidget.taskkiller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.IconLayoutInfo;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.TaskKillerAnimListener;
import com.daldato.launcher.view.item.BubbleTextView;

public class TaskKillerCircleView extends ImageView {
    /**
     * While this stays false, onMeasure skips the aspect-ratio branch and sizes the view with
     * resolveSize.
     */
    private boolean keepAspect = false;
    /**
     * Upper limits applied by measureDimension on the aspect-ratio path.
     */
    protected int maxWidth = Integer.MAX_VALUE;
    protected int maxHeight = Integer.MAX_VALUE;

    private Paint arcPaint;
    private Rect dirtyRect;
    private RectF arcBounds;

    /**
     * The animation start time and mode are set together by the start methods and read in onDraw;
     * the mode returns to MODE_IDLE after 1000 ms.
     */
    private long animStartTime = 0;
    private int animMode = MODE_IDLE;

    static final int MODE_IDLE = 0;
    static final int MODE_DECREASE = 1;
    static final int MODE_INCREASE = 2;

    /**
     * Starting percent of the decrease phase and target percent of the increase phase.
     */
    private float decreaseFrom;
    private float increaseTo;

    /**
     * Button that displays the percent text; setPercent writes to it, so it must be bound first.
     */
    private Button percentView;

    private int percent = 0;
    private IconLayoutInfo iconInfo;

    private TaskKillerAnimListener animListener = null;

    /**
     * Inset of the arc and the dirty rectangle from the bitmap edges: 9dp for large icons, 8dp
     * otherwise.
     */
    private static int insetDp = 8;

    protected int bitmapHeight;
    protected int bitmapWidth;

    /**
     * Shared by all instances, so setting an image on any instance changes what every instance
     * draws.
     */
    protected static Bitmap circleBitmap;

    /**
     * Created by the first bindTo only; setTextColor and setTextSize do nothing before that.
     */
    private static Paint textPaint;
    private static int textHeight;

    public TaskKillerCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public TaskKillerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskKillerCircleView(Context context) {
        super(context);
    }

    public void bindTo(int percent, Button percentView, IconLayoutInfo info) {
        // Requires circleBitmap to be set already, as setImageResource does in
        // TaskKiller.onFinishInflate.
        bitmapWidth = circleBitmap.getWidth();
        bitmapHeight = circleBitmap.getHeight();

        insetDp = DeskSettings.isLargeIconSize() ? 9 : 8;

        this.iconInfo = info;
        this.percentView = percentView;

        if (null == arcPaint) {
            arcPaint = new Paint();
        }
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        // Ring stroke is 7dp wide, drawn as an outline only.
        arcPaint.setStrokeWidth(ScreenUtils.dpToPx(7));

        // setPercent colours arcPaint, so it must come after the paint is created above.
        setPercent(percent);
        updateArcRect();

        if (null == textPaint) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setShadowLayer(3, 0, 0, 0xFF000000);

            int size = DeskSettings.getTitleTextSize();
            textPaint.setTextSize(ScreenUtils.spToPx(size));

            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Line height is the font's descent minus its ascent, rounded up; for example an
            // ascent of -20.5 and a descent of 5.2 give 26.
            textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        }

        updateDirtyRect();
    }

    private void updateDirtyRect() {
        // The bitmap's area shrunk by the inset on every side; for example iconLeft 16, an 8px
        // inset and a 64px bitmap give left 24 and right 72.
        int left = iconInfo.iconLeft + ScreenUtils.dpToPx(insetDp);
        int top = iconInfo.paddingTop + ScreenUtils.dpToPx(insetDp);

        int right = iconInfo.iconLeft + bitmapWidth - ScreenUtils.dpToPx(insetDp);
        int bottom = iconInfo.paddingTop + bitmapHeight - ScreenUtils.dpToPx(insetDp);

        if (null == dirtyRect) {
            dirtyRect = new Rect(left, top, right, bottom);
        } else {
            dirtyRect.set(left, top, right, bottom);
        }
    }

    private void updateArcRect() {
        // Same rectangle as the dirty rectangle, kept as a RectF for drawArc.
        int left = iconInfo.iconLeft + ScreenUtils.dpToPx(insetDp);
        int top = iconInfo.paddingTop + ScreenUtils.dpToPx(insetDp);

        int right = iconInfo.iconLeft + bitmapWidth - ScreenUtils.dpToPx(insetDp);
        int bottom = iconInfo.paddingTop + bitmapHeight - ScreenUtils.dpToPx(insetDp);

        if (null == arcBounds) {
            arcBounds = new RectF(left, top, right, bottom);
        } else {
            arcBounds.set(left, top, right, bottom);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Swaps the shared bitmap and records its size in bitmapWidth and bitmapHeight.
        circleBitmap = bm;
        // Super is not called, so ImageView's own drawable is unchanged and only what onDraw
        // paints changes; a null bitmap keeps the previous sizes.
        if (bm != null) {
            bitmapWidth = bm.getWidth();
            bitmapHeight = bm.getHeight();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // The drawable is converted to a bitmap for onDraw instead of being handed to ImageView.
        Drawable drawable = getResources().getDrawable(resId);
        circleBitmap = BitmapUtils.drawableToBitmap(drawable);

        bitmapWidth = circleBitmap.getWidth();
        bitmapHeight = circleBitmap.getHeight();
    }

    /**
     * Recomputes the inset and both rectangles after an icon-size change; the caller sets the new
     * image first so the bitmap sizes are current.
     */
    public void refreshLayout() {
        if (DeskSettings.isLargeIconSize()) {
            insetDp = 9;
        } else {
            insetDp = 8;
        }

        updateArcRect();
        updateDirtyRect();

        invalidate();
    }

    /**
     * Percent bands choose the text and arc colours: below 70, 70 to 89, and 90 and above; for
     * example 70 falls in the middle band.
     */
    public void setPercent(int p) {
        percent = p;
        percentView.setText(percent + "%");

        if (p < 70) {
            percentView.setTextColor(0xFF5DB20A);
        } else if (p < 90) {
            percentView.setTextColor(0xFFDB9C15);
        } else {
            percentView.setTextColor(0xFFEA1303);
        }

        if (p < 70) {
            arcPaint.setColor(0xFFAEFF00);
        } else if (p < 90) {
            arcPaint.setColor(0xFFFFC13C);
        } else {
            arcPaint.setColor(0xFFFE2211);
        }

        // Repaint is requested here only from HONEYCOMB onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidate();
        }
    }

    public void setTaskKillerAnimListener(TaskKillerAnimListener listener) {
        animListener = listener;
    }

    public void startDecreaseAnim(int fromPercent) {
        decreaseFrom = fromPercent;
        animStartTime = System.currentTimeMillis();
        animMode = MODE_DECREASE;

        invalidate();
    }

    public void startIncreaseAnim(int toPercent) {
        increaseTo = toPercent;
        animStartTime = System.currentTimeMillis();
        animMode = MODE_INCREASE;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int animPercent = 0;
        // Shifts drawing so the bitmap is centred horizontally; for example width 100, bitmap 64
        // and iconLeft 16 give 36 / 2 - 16 = 2, placing the bitmap at 18.
        float dx = (getWidth() - circleBitmap.getWidth()) / 2 - iconInfo.iconLeft;

        canvas.save();
        canvas.translate(dx, 0);

        canvas.drawBitmap(circleBitmap, iconInfo.iconLeft, iconInfo.paddingTop, null);

        if (animMode != MODE_IDLE) {
            if (animMode == MODE_DECREASE) {
                long now = System.currentTimeMillis();

                // Linear fall from decreaseFrom to 0; for example from 80, after 250 ms the arc
                // shows 60.
                if (now - animStartTime < 1000) {
                    animPercent = (int) (decreaseFrom * (1.0f
                            - ((now - animStartTime) / 1000.0f)));
                } else {
                    // Once 1000 ms have passed, the stored percent is zeroed before notifying;
                    // TaskKiller's onDecreaseFinished then starts the increase phase.
                    animPercent = 0;
                    animMode = MODE_IDLE;
                    percent = 0;

                    if (animListener != null) {
                        animListener.onDecreaseFinished();
                    }
                }
            } else if (animMode == MODE_INCREASE) {
                long now = System.currentTimeMillis();
                if (now - animStartTime < 1000) {
                    // Linear rise from 0; for example toward 48, after 500 ms the arc shows 24.
                    animPercent = (int) (((now - animStartTime) * increaseTo
                            / 1000.0f));
                } else {
                    animPercent = percent = (int) increaseTo;
                    animMode = MODE_IDLE;

                    if (animListener != null) {
                        animListener.onIncreaseFinished();
                    }

                }
            }


            // Arc starts at the top (-90 degrees) and sweeps clockwise; 25 percent gives a sweep
            // of 90 degrees.
            canvas.drawArc(arcBounds, -90.0f, (int) (360.0f * (animPercent / 100.0f)), false,
                    arcPaint);
            // Restoring before the title means the text uses untranslated coordinates and is
            // centred on the full view width.
            canvas.restore();
            // Each frame writes the animated value into the button text and recolours the arc.
            setPercent(animPercent);


            // The title is skipped when the text colour has zero alpha.
            if (textPaint.getColor() != Color.TRANSPARENT
                    && Color.alpha(textPaint.getColor()) != 0) {
                int textWidth = (int) textPaint.measureText(iconInfo.title);
                int startX = 0;
                if (getWidth() > textWidth) {
                    startX = (getWidth() - textWidth) / 2;
                }

                // Normal mode draws the title twice with two shadow settings; when BubbleTextView
                // drawing is disabled or simplified it is drawn once.
                if (!BubbleTextView.disableDraw && !BubbleTextView.useSimpleDraw) {
                    textPaint.setShadowLayer(4, 0, 2, 0xDD000000);
                    // Baseline sits below the bitmap: paddingTop plus bitmap height plus line
                    // height, less 2dp.
                    canvas.drawText(iconInfo.title, startX, iconInfo.paddingTop + bitmapHeight + textHeight
                            - ScreenUtils.dpToPx(2), textPaint);

                    textPaint.setShadowLayer(1.75f, 0, 0, 0xCC000000);
                    canvas.drawText(iconInfo.title, startX, iconInfo.paddingTop + bitmapHeight + textHeight
                            - ScreenUtils.dpToPx(2), textPaint);

                } else {
                    // show string no matter how
                    textPaint.setShadowLayer(4, 0, 2, 0xDD000000);
                    canvas.drawText(iconInfo.title, startX, iconInfo.paddingTop + bitmapHeight + textHeight
                            - ScreenUtils.dpToPx(2), textPaint);
                }
            }

            // Invalidating the shifted dirty rectangle schedules the next frame, so frames
            // continue until the mode returns to MODE_IDLE.
            invalidate(dirtyRect.left + (int) dx, dirtyRect.top, dirtyRect.right + (int) dx,
                    dirtyRect.bottom);
        } else {
            // When idle, the stored percent is drawn once and no further repaint is requested.
            canvas.drawArc(arcBounds, -90.0f, (int) (360.0f * (percent / 100.0f)), false, arcPaint);
            canvas.restore();


            if (textPaint.getColor() != Color.TRANSPARENT
                    && Color.alpha(textPaint.getColor()) != 0) {
                int textWidth = (int) textPaint.measureText(iconInfo.title);
                int startX = 0;
                if (getWidth() > textWidth) {
                    startX = (getWidth() - textWidth) / 2;
                }

                if (!BubbleTextView.disableDraw && !BubbleTextView.useSimpleDraw) {
                    textPaint.setShadowLayer(4, 0, 2, 0xDD000000);
                    canvas.drawText(iconInfo.title, startX, iconInfo.paddingTop + bitmapHeight + textHeight
                            - ScreenUtils.dpToPx(2), textPaint);
                    textPaint.setShadowLayer(1.75f, 0, 0, 0xCC000000);
                    canvas.drawText(iconInfo.title, startX, iconInfo.paddingTop + bitmapHeight + textHeight
                            - ScreenUtils.dpToPx(2), textPaint);
                } else {
                    // show string no matter how
                    textPaint.setShadowLayer(4, 0, 2, 0xDD000000);
                    canvas.drawText(iconInfo.title, startX, iconInfo.paddingTop + bitmapHeight + textHeight
                            - ScreenUtils.dpToPx(2), textPaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;
        int pleft = 0;
        int pright = 0;
        int pTop = 0;
        int pBottom = 0;
        float aspectRatio = 0.0f;
        boolean widthChanged = false;
        boolean heightChanged = false;

        // With no bitmap the view measures as 0 by 0 plus padding, and the stored sizes become -1.
        if (circleBitmap == null) {
            bitmapWidth = -1;
            bitmapHeight = -1;
            w = h = 0;
        } else {
            w = bitmapWidth;
            h = bitmapHeight;

            // Sizes are clamped to at least 1 so the aspect ratio below never divides by zero.
            if (w <= 0) {
                w = 1;
            }
            if (h <= 0) {
                h = 1;
            }

            // We are supposed to adjust view bounds to match the aspect
            // ratio of our drawable. See if that is possible.
            if (keepAspect) {
                final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

                widthChanged = widthSpecMode != MeasureSpec.EXACTLY;
                heightChanged = heightSpecMode != MeasureSpec.EXACTLY;

                aspectRatio = (float) w / (float) h;
            }
        }

        pleft = getPaddingLeft();
        pright = getPaddingRight();
        pTop = getPaddingTop();
        pBottom = getPaddingBottom();

        int widthSize;
        int heightSize;

        if (widthChanged || heightChanged) {
            widthSize = measureDimension(w + pleft + pright, maxWidth, widthMeasureSpec);
            heightSize = measureDimension(h + pTop + pBottom, maxHeight, heightMeasureSpec);

            if (aspectRatio != 0.0f) {
                // When the padded content ratio differs from the bitmap's, width is shrunk to
                // match height first, then height to match width; neither is ever enlarged.
                if (Math.abs((float) (widthSize - pleft - pright) /
                        (heightSize - pTop - pBottom) - aspectRatio) > 0.0000001) {

                    boolean done = false;

                    // Try adjusting width to be proportional to height
                    if (widthChanged) {
                        int newWidth = (int) ((heightSize - pTop - pBottom) *
                                aspectRatio) + pleft + pright;
                        if (newWidth <= widthSize) {
                            widthSize = newWidth;
                            done = true;
                        }
                    }

                    if (!done && heightChanged) {
                        int newHeight = (int) ((widthSize - pleft - pright) /
                                aspectRatio) + pTop + pBottom;
                        if (newHeight <= heightSize) {
                            heightSize = newHeight;
                        }
                    }
                }
            }
        } else {
            w += pleft + pright;
            h += pTop + pBottom;

            // Ensures the view is not smaller than its suggested minimum before the spec is
            // applied.
            w = Math.max(w, getSuggestedMinimumWidth());
            h = Math.max(h, getSuggestedMinimumHeight());

            widthSize = resolveSize(w, widthMeasureSpec);
            heightSize = resolveSize(h, heightMeasureSpec);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST the smallest of desired, max and spec, and UNSPECIFIED
     * the smaller of desired and max; for example 80 desired against AT_MOST 60 gives 60.
     */
    private int measureDimension(int desiredSize, int maxSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // This means the width of this view has been given.
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // This means the width of this view cannot exceed
                // the size of the parent
                result = Math.min(Math.min(desiredSize, maxSize), specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                // No specific directives are needed here, just use the default desiredSize.
                result = Math.min(desiredSize, maxSize);
                break;
            default:
                result = desiredSize;
        }
        return result;
    }

    /**
     * textPaint is static, so a colour change affects every instance, though only this one is
     * invalidated.
     */
    public void setTextColor(int color) {
        if (textPaint != null) {
            if (textPaint.getColor() != color) {
                textPaint.setColor(color);
            }
            invalidate();
        }
    }

    public void setTextSize(int size) {
        if (textPaint != null) {
            float lastSize = textPaint.getTextSize();
            // Converted with dpToPx, whereas bindTo sizes the initial text with spToPx; textHeight
            // is recomputed only when the size actually changes.
            float newSize = ScreenUtils.dpToPx((float) size);
            if (lastSize != newSize) {
                textPaint.setTextSize(newSize);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
            }
            invalidate();
        }
    }
}
