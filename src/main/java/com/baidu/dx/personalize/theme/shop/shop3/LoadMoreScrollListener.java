/*
 * Triggers loading of the next page when scrolling stops on the last loaded grid item. onScroll
 * records the last visible position, and onScrollStateChanged compares it with the adapter size
 * and the server total.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final ThemeShopV2ForThemeList.ThemeAdapter holder;
    LoadMoreScrollListener(ThemeShopV2ForThemeList.ThemeAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // For example, with 20 loaded items and positions 12 to 19 visible, position is 19 = 20 -
        // 1, so this counts as the last item.
        boolean isLast = this.holder.getCount() - 1 == this.holder.position;
        if (isLast) {
            // More data is requested only while the total is larger. For example, a total of 40
            // and position 19 loads more, while a total of 20 does not.
            if (this.holder.position < this.holder.owner.totalCount - 1) { // 更新数据
                this.holder.owner.waitLayout2.setVisibility(View.VISIBLE);
                new Thread(new LoadMoreRunnable(this)).start();
                this.holder.checkType();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // 最后一个可见项的位置
        holder.position = firstVisible + visibleCount - 1;
    }
}
