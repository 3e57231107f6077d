/*
 * Lays out a fixed grid of six drawer menu entries, two rows of three, and forwards taps to a
 * MenuClickListener together with the entry's index. Each entry is a RelativeLayout wrapping a
 * centered TextView with an icon above its label. initView builds the children once and allocates
 * cellRects. onLayout sizes every child to an equal share of the padded area and records each
 * cell's bounds in cellRects, and onDraw reads those bounds to paint a horizontal divider between
 * the rows and short vertical dividers between the columns.
 */
package com.nd.hilauncherdev.drawer.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

public class DrawerMenuView extends ViewGroup implements View.OnClickListener {

    /**
     * 横竖两排的格子数
     */
    private int rowCount = 2;

    private int columnCount = 3;

    /**
     * itemCount equals rowCount * columnCount (2 * 3 = 6), so there is one child and one cell rect
     * per grid cell.
     */
    private int itemCount = 6;

    /**
     * 竖排的线
     */
    private Drawable verticalLine = null;

    /**
     * 横排的线
     */
    private Drawable horizontalLine = null;

    private Paint paint;

    /**
     * Holds one Rect per item, written by onLayout with that child's bounds and read by onDraw to
     * place the vertical dividers; until the first layout they are all empty.
     */
    private Rect[] cellRects = null;

    private MenuClickListener listener;

    /**
     * Receives the tapped entry's view and its creation index, from 0 to 5.
     */
    public interface MenuClickListener {
        void onItemClick(View view, int position);
    }

    public void setMenuClickListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public DrawerMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DrawerMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // A ViewGroup skips onDraw by default, so clearing this flag is what lets the divider
        // lines be painted.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);

        horizontalLine = getContext().getResources().getDrawable(R.drawable.drawer_menu_h_line);
        verticalLine = getContext().getResources().getDrawable(R.drawable.drawer_menu_v_line);

        // The rects are allocated once here so that onLayout only overwrites their fields on each
        // pass.
        cellRects = new Rect[itemCount];
        for (int i = 0; i < itemCount; i++) {
            cellRects[i] = new Rect();
            View item = createItemView(i);
            if (item != null) {
                // These LayoutParams are nominal, because onLayout measures each child with
                // EXACTLY specs for its cell size regardless of them.
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // All entries share this view as their click handler, and onClick tells them apart
                // by the holder tag set in createItemView.
                item.setOnClickListener(this);
            }
        }
    }

    /**
     * 创建菜单项目
     *
     * @return 返回一个菜单视图
     */
    private View createItemView(int id) {
        final RelativeLayout menuItemLayout = new RelativeLayout(getContext());

        final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The text is centered in its cell.
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        final TextView menuTextView = new TextView(getContext());
        menuTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        menuTextView.setTextSize(12);
        menuTextView.setTextColor(0xFFFFFFFF);

        switch (id) {
            case 0:
                menuTextView.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(R.drawable.drawer_menu_sort_app), null, null);
                menuTextView.setText(R.string.drawer_menu_icon_sort);
                break;

            case 1:
                menuTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        getContext().getResources().getDrawable(R.drawable.drawer_menu_create_folder), null, null);
                menuTextView.setText(R.string.drawer_menu_new_folder);
                break;

            case 2:
                menuTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        getContext().getResources().getDrawable(R.drawable.drawer_menu_dxhot_normal),
                        null, null);
                menuTextView.setText(R.string.drawer_menu_web_app);
                break;

            case 3:
                menuTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        getContext().getResources().getDrawable(R.drawable.drawer_menu_app_manager_normal), null, null);
                menuTextView.setText(R.string.drawer_menu_app_mgr);
                break;

            case 4:
                menuTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        getContext().getResources().getDrawable(R.drawable.drawer_menu_vision_setting),
                        null, null);
                menuTextView.setText(R.string.drawer_menu_settings);
                break;

            case 5:
                menuTextView.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(R.drawable.drawer_menu_hide_app), null, null);
                menuTextView.setText(R.string.drawer_menu_hide_app);
                // Only the hide-apps entry carries a DrawerItem as its plain tag; the keyed holder
                // tag set below is stored separately, so both tags coexist on the same view.
                menuItemLayout.setTag(createHiddenFolderInfo());
                break;
        }
        // This keyed tag holds the Integer index that onClick unboxes and passes to the listener.
        menuItemLayout.setTag(R.id.drawermenu_holder, id);
        menuItemLayout.addView(menuTextView, layoutParam);

        return menuItemLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**画中间的一条线*/
        horizontalLine.setBounds(0, getHeight() / 2 - 1, getWidth(), getHeight() / 2 + 1);
        // The horizontal divider is a 2px band centered on the vertical midpoint and spans the
        // full width; a height of 200 gives a top of 99 and a bottom of 101.
        horizontalLine.draw(canvas);

        /** 垂直画出所有的分割线 */
        for (int i = 0; i < cellRects.length; i++) {
            // This skips the last cell of each row: with columnCount 3, indices 2 and 5 give
            // (i+1)%3 == 0, so dividers appear only right of cells 0, 1, 3 and 4.
            if ((i + 1) % columnCount != 0) {
                Rect rect = cellRects[i];
                // Each vertical divider straddles the cell's right edge by 1px and covers the
                // middle third of its height; a 90px cell at top 0 gets a line from 30 to 60.
                verticalLine.setBounds(rect.right - 1, rect.top + rect.height() / 3, rect.right + 1, rect.bottom - rect.height() / 3);
                verticalLine.draw(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        // Integer division drops any remainder, so a padded width of 301 gives cells 100 wide and
        // leaves the last pixel column empty.
        int itemWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columnCount;
        int itemHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / rowCount;

        for (int i = 0; i < childCount; i++) {
            Rect rect = cellRects[i];

            // Children fill the grid row by row; with 3 columns, index 4 lands in row 1, column 1.
            int row = i / columnCount;
            int col = i % columnCount;
            View child = getChildAt(i);

            int childwidthmeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            int childheightmeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            // Children are measured here with exact cell sizes, so the centered text always sits
            // in a fixed-size cell.
            child.measure(childwidthmeasureSpec, childheightmeasureSpec);

            int cl = col * itemWidth + getPaddingLeft();
            int ct = row * itemHeight + getPaddingTop();
            child.layout(cl, ct, cl + itemWidth, ct + itemHeight);

            // Recording the bounds here is what onDraw depends on for placing the dividers.
            rect.left = cl;
            rect.top = ct;
            rect.right = cl + itemWidth;
            rect.bottom = ct + itemHeight;
        }
    }

    @Override
    public void onClick(View view) {
        // This unboxes the index stored by createItemView; without a listener, a tap has no
        // further effect.
        int position = (Integer) view.getTag(R.id.drawermenu_holder);
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    /**
     * 创建隐藏文件夹的信息
     */
    private DrawerItem createHiddenFolderInfo() {
        // Builds the special drawer item that is attached as the hide-apps entry's tag; its title
        // is read through the app-wide context from LauncherPaths rather than this view's context.
        DrawerSpecialItem drawerItem = new DrawerSpecialItem();
        drawerItem.y = 0;
        drawerItem.type = 9;
        drawerItem.title = LauncherPaths.getAppContext().getString(R.string.drawer_menu_hide_folder);
        return drawerItem;
    }
}
