/*
 * Shows up to four BubbleTextView cells in one row and, when a title is set, draws that title and
 * a screen-wide divider over the row after the children are drawn. onFinishInflate must run before
 * a titled row is drawn, since it loads the divider and the four cell references that getItem
 * hands out.
 */
package com.daldato.launcher.view.container.allapps;

import com.daldato.dxhome.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.view.item.BubbleTextView;

/**
 * Uses to display 4 apps in one row.
 */
public class AppListItemView extends LinearLayout {
    /**
     * Static and shared by every row; each constructor sets the same size, anti-aliasing and white
     * color on it again.
     */
    private static final Paint textPaint = new Paint();
    /**
     * -1 marks not yet computed; dispatchDraw fills in 5dp once and every row reuses it.
     */
    private static float textPadding = -1;

    private String title = null;
    private Drawable divider = null;

    BubbleTextView[] items = new BubbleTextView [4];

    public AppListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(ScreenUtils.dpToPx(12));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    public static AppListItemView inflate3(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AppListItemView listItemView = (AppListItemView)inflater.inflate(R.layout.dx_app_list_item, null);
        return listItemView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final Resources resources = getResources();
        // 获取应用分组列表的分隔线Drawable
        divider = resources.getDrawable(R.drawable.dx_list_drawer_item_line);

        // 设置Drawable的边界值(屏幕的宽度和分隔线自身的高度)
        divider.setBounds(0, 0, ScreenUtils.getScreenWidth(), divider.getIntrinsicHeight());

        items[0] = (BubbleTextView)findViewById(R.id.item1);
        items[1] = (BubbleTextView)findViewById(R.id.item2);
        items[2] = (BubbleTextView)findViewById(R.id.item3);
        items[3] = (BubbleTextView)findViewById(R.id.item4);
    }

    public void setHighlighted(boolean isHighlighted) {
    	// nothing to do.
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BubbleTextView getItem(int pos) {
        // Positions outside 0 to 3 return null instead of throwing.
        if (pos < 0 || pos > 3) {
            return null;
        }
        return items[pos];
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the title and divider on top of the cells.
        super.dispatchDraw(canvas);
        if (title != null) {
            // 设置标题的padding
            if (textPadding == -1) {
                textPadding = ScreenUtils.dpToPx(5);
            }

            // Baseline and divider offset both derive from the text size: with 24px text and 10px
            // padding the title baseline sits at y 34 and the divider is translated down to y 44.
            float textHeight = textPaint.getTextSize();
            canvas.save();
            // 进行标题的绘制
            canvas.drawText(title, textPadding,
                    (int)(textHeight) + textPadding, textPaint);
            // 恢复canvas的度量值
            canvas.restore();
            canvas.save();
            // 标题后面移动到新的位置，去绘制分隔线
            canvas.translate(0, textHeight + textPadding * 2);
            divider.draw(canvas);
            canvas.restore();
        }
    }
}
