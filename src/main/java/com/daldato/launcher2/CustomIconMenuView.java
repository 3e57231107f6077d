/*
 * A grid replacement for the options menu. layoutItems turns the visible items of the Menu given
 * by setMenu into one or two rows of clickable labels with divider images, recording each item's
 * row and column. dispatchDraw then overlays a badge on every recorded item whose id is among the
 * default ids read from preferences or the ids selected through selectItem or layoutItems. Tapping
 * a cell closes the menu and the launcher's options panel before running that item's action.
 * setMenu must precede layoutItems.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.util.DisplayUtils;
import com.daldato.launcher2.helper.BitmapUtils;
import com.daldato.launcher2.helper.PreferenceClickHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomIconMenuView extends LinearLayout implements View.OnClickListener {
    private int rowCount = -1, columnCount = -1;

    public Menu menu;

    private Bitmap badgeBitmap = null;

    /**
     * Item ids badged by default, replaced on every layoutItems call.
     */
    private List defaultIds = new ArrayList();

    /**
     * Extra ids to badge; kept across layoutItems calls and never cleared here.
     */
    private List selectedIds = new ArrayList();

    /**
     * Maps each item id to its MenuItemPosition. It is filled by layoutItems, so nothing is badged
     * before that call.
     */
    private HashMap itemPositions = new HashMap();

    public CustomIconMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public CustomIconMenuView(Context context) {
        this(context, null);
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void selectItem(int id) {
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
            postInvalidate();
        }
    }

    public void deselectItem(int id) {
        if (selectedIds.contains(id)) {
            // Boxing the id removes it by value; remove(int) would treat it as an index.
            selectedIds.remove(new Integer(id));
            postInvalidate();
        }
    }

    public void layoutItems(Integer... ids) {
        ArrayList items = new ArrayList();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
            }
        }

        int columnCount, rowCount;
        // Up to three items fit in one row. More items use two rows of half the count rounded up,
        // at most four columns, so items after the eighth get no cell; for example, 9 items give 4
        // columns and 8 cells.
        if (items.size() <= 3) {
            columnCount = items.size();
            rowCount = 1;
        } else {
            columnCount = (items.size() + 1) / 2;
            columnCount = Math.min(columnCount, 4);
            rowCount = 2;
        }

        removeAllViews();

        this.rowCount = rowCount;
        this.columnCount = columnCount;

        Bitmap vLine = BitmapUtils.loadBitmap(R.drawable.icon_menu_v_line);
        Bitmap hLine = BitmapUtils.loadBitmap(R.drawable.icon_menu_h_line);

        defaultIds = PreferenceClickHandler.getNewItemIds(getContext());

        itemPositions.clear();

        // Empty cells are left at the end of the first row
        final int blankCount = columnCount - Math.min(items.size(), rowCount * columnCount) % columnCount;
        // Example: 5 items give 3 columns, 1 blank and offset 1. Row 0 shows items 0 and 1 and
        // skips its last column, and row 1 starts at 1*3+0-1 = 2 and shows items 2 to 4. A full
        // grid gives blank equal to columnCount and offset 0.
        int columnOffset = (blankCount == columnCount) ? 0 : blankCount;

        for (int i = 0; i < rowCount; i++) {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);
            addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            for (int j = 0; j < columnCount; j++) {
                int index;
                if (i == 0) {
                    if (j + columnOffset >= columnCount) {
                        // skip this
                        continue;
                    } else {
                        index = j;
                    }
                } else {
                    index = i * columnCount + j - columnOffset;
                }
                // Past the last item the row ends early, leaving out its remaining cells and
                // dividers.
                if (index >= items.size()) {
                    break;
                }
                final MenuItem item = (MenuItem) items.get(index);

                TextView tv = createItemView(item);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv.setFocusable(true);
                ll.addView(tv);

                if (j == 0 && i == 0) {
                    tv.setBackgroundResource(R.drawable.icon_menu_item_left);
                } else if (j == columnCount - 1 && i == 0) {
                    tv.setBackgroundResource(R.drawable.icon_menu_item_left);
                } else {
                    tv.setBackgroundResource(R.drawable.icon_menu_item);
                }
                final int pading = DisplayUtils.dipToPixels(getContext(), 9);
                tv.setPadding(0, pading, 0, DisplayUtils.dipToPixels(getContext(), 4));

                // The row and column recorded here are what dispatchDraw uses to place this item's
                // badge.
                itemPositions.put(item.getItemId(), new MenuItemPosition(this, i, j));

                // Vertical dividers go between cells of a row, and a horizontal one goes between
                // rows.
                if (j < columnCount - 1) {
                    ImageView iv = new ImageView(getContext());
                    iv.setImageBitmap(vLine);
                    ll.addView(iv, -2, -1);
                }
            }
            if (i < rowCount - 1) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageBitmap(hLine);
                addView(iv, -1, -2);
            }
        }

        // Given ids are merged into the selection without duplicates, adding to earlier selections
        // rather than replacing them.
        for (int id : ids) {
            if (!selectedIds.contains(id)) {
                selectedIds.add(id);
            }
        }

        setBackgroundResource(R.drawable.menu_view_bg);
    }

    private TextView createItemView(MenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(item.getTitle());
        tv.setTextColor(Color.rgb(0xc4, 0xc4, 0xc4));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        tv.setOnClickListener(this);
        tv.setTag(item);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils
                .dipToPixels(getContext(), 67), 1));
        return tv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View parent = (View) getParent();
        // Removes the hosting parent's own background and padding so only this view's background
        // shows.
        parent.setBackgroundDrawable(null);
        parent.setPadding(0, 0, 0, 0);
        badgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dx_menu_new);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The badge is decoded on attach and recycled on detach, so badges appear only while the
        // view is attached.
        if (badgeBitmap != null && !badgeBitmap.isRecycled()) {
            badgeBitmap.recycle();
            badgeBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        MenuItem item = (MenuItem) v.getTag();
        if (item != null) {
            // Closes the menu and, when a Launcher instance exists, its options panel, then
            // dispatches the action by item id.
            menu.close();
            if (Launcher.instance != null) {
                Launcher.instance.getWindow().closePanel(Window.FEATURE_OPTIONS_PANEL);
            }
            menu.performIdentifierAction(item.getItemId(), 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        List newItems = new ArrayList();
        // An id that is both default and selected draws its badge twice at the same spot.
        newItems.addAll(defaultIds);
        newItems.addAll(selectedIds);
        for (int i = 0; i < newItems.size(); i++) {
            MenuItemPosition pos = ((MenuItemPosition) itemPositions.get(newItems.get(i)));
            if (pos != null) {
                int col = pos.column;
                int row = pos.row;
                int cw = w / columnCount;
                int ch = h / rowCount;
                int cc = canvas.save();
                // The badge starts at the cell's horizontal centre and a tenth of the way down the
                // row. For example, width 480 with 4 columns gives cells of 120, so column 1
                // starts at x 180.
                canvas.translate((int) ((col + 0.5) * cw), (int) ((row + 0.1) * ch));
                if (badgeBitmap != null && !badgeBitmap.isRecycled()) {
                    canvas.drawBitmap(badgeBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                }
                canvas.restoreToCount(cc);
            }
        }
    }
}
