/*
 * Draws a row of page-indicator dots, one ImageView per page, showing the selected page with the
 * focused image. setPageCount must be called before resetPages, which rebuilds all children from
 * that count. updateSelection then only swaps the images of the old and new dots, so it relies on
 * the children that resetPages laid out.
 */
package com.baidu.dx.personalize.theme.shop.shop3.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.dx.personalize.R;

public class PageControlView extends LinearLayout {

    private int pageCount;

    private int selectedIndex;

    private Context context;

    /**
     * Only stores the count; the dots change at the next resetPages.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setContext(context);
    }

    public PageControlView(Context context) {
        super(context);
        this.setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns early when the selection is unchanged. An out-of-range index is still stored but
     * touches no view. With 3 pages, moving from 2 to 5 unfocuses dot 2 and focuses none; a later
     * move from 5 to 1 focuses dot 1 only.
     */
    public void updateSelection(int newSelected) {
        if (newSelected == selectedIndex)
            return;

        int oldSelected = selectedIndex;
        selectedIndex = newSelected;

        // The bounds check keeps getChildAt within the children resetPages created.
        if (oldSelected >= 0 && oldSelected < pageCount) {
            View child = this.getChildAt(oldSelected);
            if (child instanceof ImageView) {
                ImageView imageView = (ImageView) child;
                imageView.setImageResource(R.drawable.theme_shop_v2_theme_detail_gally_guide_normal);
            }
        }
        if (newSelected >= 0 && newSelected < pageCount) {
            View child = this.getChildAt(newSelected);
            if (child instanceof ImageView) {
                ImageView imageView = (ImageView) child;
                imageView.setImageResource(R.drawable.theme_shop_v2_theme_detail_gally_guide_focused);
            }
        }
    }

    /**
     * Removes all children first, so repeated calls do not stack dots. A firstPageIndex outside 0
     * to pageCount-1 leaves every dot in the normal image.
     */
    public void resetPages(int firstPageIndex) {
        this.selectedIndex = firstPageIndex;
        this.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(context);
            if (this.selectedIndex == i) {
                imageView.setImageResource(R.drawable.theme_shop_v2_theme_detail_gally_guide_focused);
            } else {
                imageView.setImageResource(R.drawable.theme_shop_v2_theme_detail_gally_guide_normal);
            }
            this.addView(imageView);
        }
    }
}
