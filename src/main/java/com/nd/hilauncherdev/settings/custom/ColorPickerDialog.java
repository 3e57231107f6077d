/*
 * Builds a dialog for choosing the font color kept in LauncherSettings. A custom view draws a hue
 * ring, a center swatch and a dark-to-light bar, and a hex text field and a row of three buttons
 * sit below it. buildDialog must run first, because it creates the view, the text field and the
 * dialog that the button listeners and getDialog reach through the package-visible fields. Touches
 * on the view compute a new color and report it through ColorChangeListener. The confirm listener
 * reads the view's current color back when the user accepts.
 */
package com.nd.hilauncherdev.settings.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.settings.LauncherSettings;

/**
 * 对话框-颜色选择器
 */
public class ColorPickerDialog {


    private CustomDialog dialog;

    Context context;

    EditText colorEditText;

    /**
     * Color handed to the picker view when buildDialog creates it. buildDialog then overwrites it
     * with the stored font color, and ConfirmClickListener overwrites it again with the picked
     * color.
     */
    int selectedColor;

    /**
     * Set by buildDialog and read by ConfirmClickListener to get the chosen color, so it is null
     * until the dialog is built.
     */
    ColorPickerView colorPickerView;

    public ColorPickerDialog(Context context) {
        this.context = context;
    }


    /**
     * Assembles the whole view tree in code and creates the dialog; call it before getDialog or
     * any button click, since those read the fields set here.
     */
    public CustomDialog buildDialog() {
        CustomDialog.CustomDialogBuilder customDialogBuilder = new CustomDialog.CustomDialogBuilder(context);
        customDialogBuilder.setTitle(R.string.settings_font_app_color);

        // 颜色选择监听器
        ColorPickerDialog.ColorChangeListener mChangeListener = new ColorPickerChangeHandler(this);
        // RootLayout
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParam);

        // 颜色选择器
        LinearLayout colorSelectLayout = new LinearLayout(getContext());
        colorSelectLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        colorSelectLayout.setPadding(20, 20, 20, 20);
        colorSelectLayout.setOrientation(LinearLayout.VERTICAL);// 垂直
        // 颜色选择板
        colorPickerView = new ColorPickerView(getContext(),
                mChangeListener,
                selectedColor);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        colorPickerView.setLayoutParams(params);
        colorSelectLayout.addView(colorPickerView);
        // 十六进制EditText
        colorEditText = new EditText(getContext());
        // Caps the hex field at nine characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(9)};
        colorEditText.setFilters(filters);
        // Loaded after the picker view was created, so the stored color reaches only the hex
        // field. The view starts with whatever selectedColor held before this line.
        selectedColor = LauncherSettings.getInstance().getFontColor();
        colorEditText.setText(StringUtil.toHexString(selectedColor));// 颜色值
        colorEditText.setBackgroundResource(com.baidu.dx.notify.R.drawable.folder_name_input_edit_bg);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        editParams.gravity = Gravity.CENTER;
        editParams.setMargins(20, 20, 20, 20);
        editParams.bottomMargin = 20;
        colorEditText.setLayoutParams(editParams);
        colorEditText.addTextChangedListener(new ColorHexWatcher(this));
        colorSelectLayout.addView(colorEditText);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A fixed id lets the color area's ABOVE rule below refer to this row.
        buttonLayout.setId(1);
        // One params object with weight 1 is shared by all three buttons, so they split the row
        // evenly.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.gravity = Gravity.BOTTOM;
        buttonLayoutParams.weight = 1;

        Resources resources = getContext().getResources();
        ConfirmClickListener confirmClickListener = new ConfirmClickListener(this);
        ColorCancelListener cancelClickListener = new ColorCancelListener(this);
        ColorDefaultListener defaultClickListener = new ColorDefaultListener(this);

        Button doneButton = new Button(getContext());
        doneButton.setTextColor(resources.getColorStateList(com.baidu.dx.notify.R.color.common_dialog_text_color_selector));
        doneButton.setBackgroundResource(com.baidu.dx.notify.R.drawable.app_choose_l_btn);
        doneButton.setHeight(resources.getDimensionPixelSize(com.baidu.dx.notify.R.dimen.dialog_bottom_layout_height_40));
        doneButton.setText(com.baidu.dx.notify.R.string.common_button_confirm);
        doneButton.setOnClickListener(confirmClickListener);
        doneButton.setLayoutParams(buttonLayoutParams);

        Button cancelButton = new Button(getContext());
        cancelButton.setTextColor(resources.getColorStateList(com.baidu.dx.notify.R.color.common_dialog_text_color_selector));
        cancelButton.setBackgroundResource(com.baidu.dx.notify.R.drawable.app_choose_l_btn);
        cancelButton.setHeight(resources.getDimensionPixelSize(com.baidu.dx.notify.R.dimen.dialog_bottom_layout_height_40));
        cancelButton.setText(com.baidu.dx.notify.R.string.common_button_cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        cancelButton.setLayoutParams(buttonLayoutParams);

        Button defaultButton = new Button(getContext());
        defaultButton.setTextColor(resources.getColorStateList(com.baidu.dx.notify.R.color.common_dialog_text_color_selector));
        defaultButton.setBackgroundResource(com.baidu.dx.notify.R.drawable.app_choose_l_btn);
        defaultButton.setHeight(resources.getDimensionPixelSize(com.baidu.dx.notify.R.dimen.dialog_bottom_layout_height_40));
        defaultButton.setText(com.baidu.dx.notify.R.string.common_button_default);
        defaultButton.setOnClickListener(defaultClickListener);
        defaultButton.setLayoutParams(buttonLayoutParams);

        // API 14 及以上调换按钮顺序
        if (BuildUtils.getSdkInt() >= 14) {
            // On API 14 and above the three buttons keep their places but their texts and
            // listeners rotate, so the row reads cancel, default, confirm from left to right
            // instead of confirm, cancel, default.
            doneButton.setText(com.baidu.dx.notify.R.string.common_button_cancel);
            doneButton.setOnClickListener(cancelClickListener);
            cancelButton.setText(com.baidu.dx.notify.R.string.common_button_default);
            cancelButton.setOnClickListener(defaultClickListener);
            defaultButton.setText(com.baidu.dx.notify.R.string.common_button_confirm);
            defaultButton.setOnClickListener(confirmClickListener);
        }

        buttonLayout.addView(doneButton);
        buttonLayout.addView(cancelButton);
        buttonLayout.addView(defaultButton);

        // The color area fills the space above the button row, which the rule below pins to the
        // bottom.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, buttonLayout.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rootLayout.addView(colorSelectLayout, layoutParams);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rootLayout.addView(buttonLayout, layoutParams2);

        customDialogBuilder.setView(rootLayout);

        dialog = customDialogBuilder.create();
        return dialog;
    }


    /**
     * 颜色选择器
     */
    static class ColorPickerView extends View {
        /**
         * These sizes are static, so each new ColorPickerView overwrites them for every instance.
         * wheelSize is also the ring's outer radius and the half-width of the gradient bar.
         */
        private static int wheelSize = 100;
        private static int wheelHeight = 100;
        private static int centerRadius = 40;

        private Paint ringPaint;
        private Paint centerPaint;
        private final int[] hueColors;
        private int[] squareColors;
        private Paint squarePaint;

        private ColorChangeListener colorChangeListener;
        /**
         * Record where the current gesture began, so a drag that starts on the ring never picks
         * from the bar, and the reverse.
         */
        private boolean touchedOnRing = true;
        private boolean touchedOnSquare;
        /**
         * Computed in onDraw; until the first draw it is 0, and the ring hit test uses that value.
         */
        private float ringRadius;
        private RectF ringBounds = new RectF();

        /**
         * Only read in onDraw, where they control the outline drawn around the center swatch.
         */
        private boolean selectorPressed;
        private boolean selectorVisible;

        ColorPickerView(Context context, ColorChangeListener listener, int color) {
            super(context);

            DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(context);
            // At density 1 fixed pixel sizes are used; otherwise the same sizes are converted from
            // dp by DisplayUtils.
            if (displayMetrics.density == 1) {
                wheelSize = 80;
                wheelHeight = 80;
                centerRadius = 40;
            } else {
                wheelSize = DisplayUtils.dipToPx(context, 100.0f);
                wheelHeight = DisplayUtils.dipToPx(context, 100.0f);
                centerRadius = DisplayUtils.dipToPx(context, 40.0f);
            }

            colorChangeListener = listener;

            // Ring stops, spread evenly around the ring. The list starts and ends with red so the
            // sweep closes without a seam, and hueColorAt interpolates over the same array so a
            // touch matches the drawn color.
            hueColors = new int[]{0xFFFF0000,
                    Color.BLACK, 0xFFFFFFFF, // 黑->白
                    0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,
                    0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};

            // Centered at the origin because onDraw translates the canvas to the view center
            // before drawing.
            Shader hueShader = new SweepGradient(0, 0, hueColors, null);
            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setShader(hueShader);
            ringPaint.setStyle(Paint.Style.STROKE);
            // Ring thickness in pixels; onDraw insets the ring by half of it so the outer edge
            // reaches wheelSize.
            ringPaint.setStrokeWidth(55);

            centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(color);//初始颜色
            centerPaint.setStrokeWidth(5);

            // Bar stops: black at the left end, the current color in the middle, white at the
            // right end.
            squareColors = new int[]{Color.BLACK, color, 0xFFFFFFFF}; // 黑 -> 当前颜色 -> 白
            squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            squarePaint.setStrokeWidth(10);
        }

        /**
         * Updates the swatch and the bar's middle stop, then redraws.
         */
        public void setColor(int color) {
            centerPaint.setColor(color);
            squareColors = new int[]{Color.BLACK, color, 0xFFFFFFFF};
            invalidate();
        }

        public int getColor() {
            return centerPaint.getColor();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Worked example: wheelSize 80 gives ringRadius 80 - 27.5 = 52.5, so the 55px stroke
            // covers radii 25 to 80.
            ringRadius = wheelSize - ringPaint.getStrokeWidth() * 0.5f;
            canvas.translate(wheelSize, wheelSize);

            // 重画中间
            int centerColor = centerPaint.getColor();
            // The bar's middle stop always follows the swatch, so picking on the ring re-tints the
            // bar on the next draw.
            squareColors[1] = centerColor;
            Shader squareShape = new LinearGradient(-wheelSize, 0, wheelSize, 0, squareColors, null, Shader.TileMode.CLAMP);
            squarePaint.setShader(squareShape);

            ringBounds.left = -ringRadius;
            ringBounds.top = -ringRadius;
            ringBounds.right = ringRadius;
            ringBounds.bottom = ringRadius;
            canvas.drawOval(ringBounds, ringPaint);
            canvas.drawCircle(0, 0, centerRadius, centerPaint);
            // The bar spans x from -wheelSize to wheelSize and y from 170 to 200 below the center;
            // isInSquare tests the same box.
            canvas.drawRect(-wheelSize, 170, wheelSize, 200, squarePaint);

            if (selectorVisible) {
                // The outline reuses centerPaint, so its style and alpha change for this circle
                // and are restored below. setColor with the saved color also undoes the alpha set
                // here.
                centerPaint.setStyle(Paint.Style.STROKE);

                if (selectorPressed) {
                    centerPaint.setAlpha(255);
                } else {
                    centerPaint.setAlpha(0x80);
                }
                canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);

                centerPaint.setStyle(Paint.Style.FILL);
                centerPaint.setColor(centerColor);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Reports twice the sizes, whatever measure specs the parent passes.
            setMeasuredDimension(wheelSize * 2, wheelHeight * 2);
        }

        /**
         * Linear blend of two channel values: p 0 gives a, p 1 gives b, and p 0.5 between 0 and
         * 255 gives 128.
         */
        private int lerpInt(int a, int b, float p) {
            return a + Math.round(p * (b - a));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Shifts the touch into the same center-based coordinates that onDraw uses.
            float x = event.getX() - wheelSize;
            float y = event.getY() - wheelHeight;
            // The ring band is the stroke's extent, from ringRadius minus half the stroke width to
            // ringRadius plus half.
            boolean inRing = isInRing(x, y, ringRadius + ringPaint.getStrokeWidth() / 2, ringRadius - ringPaint.getStrokeWidth() / 2);
            boolean inSquare = isInSquare(x, y);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchedOnRing = inRing;
                    touchedOnSquare = inSquare;
                    // 按下后继续按移动处理
                case MotionEvent.ACTION_MOVE:
                    if (touchedOnRing && inRing) {
                        float angle = (float) Math.atan2(y, x);
                        // need to turn angle [-PI ... PI] into unit [0....1]
                        float unit = (float) (angle / (2 * Math.PI));
                        // atan2 gives -π..π, so dividing by 2π yields -0.5..0.5, and negative
                        // values wrap by adding 1. A touch straight below the center gives π/2,
                        // which becomes 0.25.
                        if (unit < 0) {
                            unit += 1;
                        }
                        centerPaint.setColor(hueColorAt(hueColors, unit));
                    } else {
                        if (touchedOnSquare && inSquare) {
                            centerPaint.setColor(squareColorAt(squareColors, x));
                        }
                    }

                    // The listener hears every down and move, even when the touch left the region
                    // it started in and the color did not change.
                    if (colorChangeListener != null) {
                        colorChangeListener.onColorChanged(centerPaint.getColor());
                    }
                    invalidate();
                    break;

                // Up reports the final color once more and clears the start region, so the next
                // gesture must begin on the ring or the bar.
                case MotionEvent.ACTION_UP:
                    if (colorChangeListener != null) {
                        colorChangeListener.onColorChanged(centerPaint.getColor());
                    }
                    touchedOnRing = false;
                    touchedOnSquare = false;
                    invalidate();
                    break;
            }

            // Always consumes the event, so the view keeps receiving the rest of the gesture.
            return true;
        }

        /**
         * Gives the interpolated ring color for a position 0..1, clamping at the ends. The
         * position is scaled over the eight gaps between nine stops; the whole part picks the pair
         * and the fraction blends them. For example, 0.25 gives 2.0, so index 2 and fraction 0,
         * which is plain white.
         */
        private int hueColorAt(int[] colors, float position) {
            if (position <= 0) {
                return colors[0];
            }

            if (position >= 1) {
                return colors[colors.length - 1];
            }

            float p = position * (colors.length - 1);
            int i = (int) p;
            p -= i;

            // now p is just the fractional part [0...1] and i is the index
            int c0 = colors[i];
            int c1 = colors[i + 1];
            int a = lerpInt(Color.alpha(c0), Color.alpha(c1), p);
            int r = lerpInt(Color.red(c0), Color.red(c1), p);
            int g = lerpInt(Color.green(c0), Color.green(c1), p);
            int b = lerpInt(Color.blue(c0), Color.blue(c1), p);

            return Color.argb(a, r, g, b);
        }

        /**
         * Maps a bar x in -wheelSize..wheelSize to a color. Negative x blends black to the current
         * color; zero and positive x blend the current color to white. With wheelSize 100 and red,
         * x -50 gives p 0.5 and red channel 0+round(0.5*255)=128. There is no clamp, so callers
         * keep x inside the bar, as isInSquare does.
         */
        private int squareColorAt(int[] colors, float position) {
            float p;
            int c0;
            int c1;
            if (position < 0) {
                c0 = colors[0];
                c1 = colors[1];
                p = (wheelSize + position) / wheelSize;
            } else {
                c0 = colors[1];
                c1 = colors[2];
                p = position / wheelSize;
            }

            int a = lerpInt(Color.alpha(c0), Color.alpha(c1), p);
            int r = lerpInt(Color.red(c0), Color.red(c1), p);
            int g = lerpInt(Color.green(c0), Color.green(c1), p);
            int b = lerpInt(Color.blue(c0), Color.blue(c1), p);
            return Color.argb(a, r, g, b);
        }

        /**
         * Multiplying both sides by π leaves the comparison unchanged, so this is a
         * squared-distance test. Points exactly on either edge count as outside.
         */
        private boolean isInRing(float x, float y, float outerRadius, float innerRadius) {
            double c = Math.PI * (x * x + y * y);
            if (c < Math.PI * outerRadius * outerRadius && c > Math.PI * innerRadius * innerRadius) {
                return true;
            }
            return false;
        }

        private boolean isInSquare(float x, float y) {
            // Uses wheelHeight as the left bound; the constructor always gives it the same value
            // as wheelSize.
            if (x <= wheelSize && x >= -wheelHeight && y <= 200 && y >= 170) {
                return true;
            }
            return false;
        }
    }

    /**
     * Receives the swatch color from the picker view on each touch down, move and up.
     */
    public interface ColorChangeListener {
        public void onColorChanged(int color);
    }

    private Context getContext() {
        return context;
    }

    /**
     * Null until buildDialog has run.
     */
    public CustomDialog getDialog() {
        return dialog;
    }

    /**
     * Takes effect only if called before buildDialog, which passes this value to the picker view.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

}
