/*
 * Builds a 4x3 grid of ImageView keys: digits 0 to 9, plus an exit key coded 11 and a delete key
 * coded 12. It draws a translucent mask with divider lines between cells, and passes taps and long
 * presses to a KeyListener as integer codes. Height is always rowCount times the row-height
 * dimension, while width comes from the parent's spec. Keys are placed in the order of the keys
 * array, left to right and then top to bottom.
 */
package com.nd.hilauncherdev.drawer.t9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 九宫格数字键盘
 */
public class T9Keyboard extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    private int rowCount = 4;
    private int columnCount = 3;
    /**
     * Each entry is {code, letters}, and only the code is read here. Array order fixes grid
     * position, so entry 9 (code 11) lands at row 3, column 0.
     */
    private String[][] keys = {
            {"1", ""},
            {"2", "ABC"},
            {"3", "DEF"},
            {"4", "GHI"},
            {"5", "JKL"},
            {"6", "MNO"},
            {"7", "PQRS"},
            {"8", "TUV"},
            {"9", "WXYZ"},
            {"11", "r"},
            {"0", ""},
            {"12", "d"}
        };
    
    private KeyListener listener;
    
    private int maskColor;
    private Paint linePaint;
    private Rect rect;
    /**
     * Row height in pixels, used both for the measured height and for where the horizontal
     * dividers go.
     */
    private int cellSize;

    public T9Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // ViewGroup skips onDraw by default, so without this the mask and divider lines would
        // never be drawn.
        setWillNotDraw(false);
        
        cellSize = getContext().getResources().getDimensionPixelSize(com.daldato.dxhome.R.dimen.t9_keyboard_row_height);
        
        maskColor = Color.parseColor("#5f000000");
        
        rect = new Rect();
        
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#26ffffff"));
        linePaint.setStrokeWidth(2);
        
        addKeyViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(maskColor);
        for (int i = 1; i < rowCount; i++) {
            // The rect spans y to y+2, so its centerY is i*cellSize; with cellSize 100 the lines
            // fall at 100, 200 and 300.
            int y = i * cellSize - 1;
            rect.left = 0;
            rect.top = y;
            rect.right = getWidth();
            rect.bottom = y + 2;
            canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), linePaint);
        }

        for (int i = 1; i < columnCount; i++) {
            // The division runs before the multiply and uses getWidth() without padding; a width
            // of 1080 gives dividers centred at 360 and 720.
            int x = getWidth() / columnCount * i - 1;
            rect.left = x;
            rect.top = 0;
            rect.right = x + 2;
            rect.bottom = getHeight();
            canvas.drawLine(rect.centerX(), rect.top, rect.centerX(), rect.bottom, linePaint);
        }
    }

    private void addKeyViews() {
        for (String[] t9Number : keys) {
            int num = Integer.parseInt(t9Number[0]);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setTag(String.valueOf(num));
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
            imageView.setBackgroundResource(com.daldato.dxhome.R.drawable.t9_keyboard_item_bg);
            // Digit images are looked up by name at runtime as t9_keyboard_<n>, while codes 11 and
            // 12 use fixed exit and delete drawables.
            if (num >= 0 && num <= 9) {
                String imageName = "t9_keyboard_" + num;
                imageView.setImageResource(getResources().getIdentifier(imageName, "drawable",
                        getContext().getPackageName()));
                addView(imageView);
            } else if (11 == num) {
                imageView.setImageResource(com.daldato.dxhome.R.drawable.t9_keyboard_exit);
                addView(imageView);
            } else if (12 == num) {
                imageView.setImageResource(com.daldato.dxhome.R.drawable.t9_keyboard_delete);
                addView(imageView);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        // Child order matches the keys order, so index/columnCount gives the row and
        // index%columnCount the column; index 10 (code 0) goes to row 3, column 1.
        int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight())
                / columnCount;
        int cellHeight = cellSize;

        for (int index = 0; index < childCount; index++) {
            int rowIndex = index / columnCount;
            int colIndex = index % columnCount;

            View child = getChildAt(index);

            // Children are measured here with exact cell sizes, not in onMeasure, right before
            // they are placed.
            child.measure(
                    MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));

            int left = getPaddingLeft() + colIndex * cellWidth;
            int top = getPaddingTop() + rowIndex * cellHeight;

            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec and padding are ignored, so 4 rows of 100 px always measure 400.
        int h = rowCount * cellSize;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }
    
    @Override
    public void onClick(View v) {
        // The tag holds the key code as a string, so exit and delete reach the listener as 11 and
        // 12.
        int num = Integer.parseInt((String) v.getTag());
        if (listener != null) {
            listener.onKeyClick(num);
        }
    }
    
    public void setKeyListener(KeyListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        int num = Integer.parseInt((String) v.getTag());
        if (listener != null) {
            return listener.onKeyLongClick(num);
        } else {
            // With no listener the long press is still consumed, so no click follows it.
            return true;
        }
    }

    /**
     * 按键回调: keyCode为按键的第一个值
     */
    public interface KeyListener {
        /**
         * Receives 0 to 9 for digits, 11 for exit and 12 for delete.
         */
        void onKeyClick(int keyCode);

        /**
         * The result is returned as the view's long-click result, and true consumes the press.
         */
        boolean onKeyLongClick(int keyCode);
    }
}
