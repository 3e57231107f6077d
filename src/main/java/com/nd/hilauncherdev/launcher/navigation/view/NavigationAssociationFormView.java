/*
 * RelativeLayout that shows hotword items as a grid of five-column text cells under a title row
 * and pages through its items list. showPage removes the cells from the previous call, takes the
 * next slice from pageOffset and passes it to addItems, which inflates cells, chains them with
 * RIGHT_OF and BELOW rules by id and adds row dividers. A click reports a page and position label,
 * then opens the cell's HotwordItem and reports its word id.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.sdk.core.EventReporter;
import com.baidu.dx.personalize.theme.themefile.DensityUtils;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsConstants;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.navigation.util.NavigationOpener;
import com.nd.hilauncherdev.launcher.navigation.model.HotwordItem;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationRecommendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想形式的视图
 */
public class NavigationAssociationFormView extends RelativeLayout implements View.OnClickListener {

    private static int defaultRows = 4;
    private static int marginMultiplier = 2;
    /**
     * Index of the next item to show; showPage advances it once per shown item and resets it to 0
     * when it reaches the item count.
     */
    private int pageOffset = 0;

    // 表示列数为5
    int columnCount = 5;

    /**
     * Holds only the cells and dividers added by addItems, so clearViews leaves the inflated title
     * and refresh views in place.
     */
    private List addedViews = new ArrayList();
    private static int maxFirstPageItems = 10;
    private static int startPage = 1;

    /**
     * Cell ids are this base plus the cell index: layout rules find neighbours by id, and onClick
     * turns 1007 back into position 8.
     */
    private static int itemIdBase = 1000;

    List items;
    private int topOffset;
    private TextView titleSwitchView;
    ImageButton switchButton;
    TextView titleView;
    View refreshView;

    /**
     * Only the two-argument constructor, the one XML inflation uses, reads this dimension; the
     * others leave it 0.
     */
    private int itemMargin;

    public NavigationAssociationFormView(Context context) {
        super(context);
    }

    public NavigationAssociationFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemMargin = (int) getResources().getDimension(R.dimen.navigation_hotword_margin_rl);
    }

    public NavigationAssociationFormView(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children exist, so the lookups in initViews can find them.
        initViews();
        super.onFinishInflate();
    }

    private void initViews() {
        // Extra height of an item over its text, used as top margin for first-row cells.
        topOffset =
                (int) (getResources().getDimension(R.dimen.navigation_item_height) - getResources().getDimension(R.dimen.navigation_text_view_height));

        titleView = (TextView) findViewById(R.id.hot_news_title);

        refreshView = findViewById(R.id.navigation_refresh);


        titleSwitchView = (TextView) findViewById(R.id.hot_news_title_huan);

        // NavigationOpener.defaultStyle is the shadow radius and NavigationOpener.defaultColumns
        // the vertical offset; each cell gets the same shadow.
        titleSwitchView.setShadowLayer(NavigationOpener.defaultStyle, 0, NavigationOpener.defaultColumns,
                getResources().getColor(R.color.navigation_shadow_color));
        switchButton = (ImageButton) findViewById(R.id.hot_news_huanyihuan);


        refreshView.setOnClickListener(new RefreshClickListener(this));

    }

    public void showPage(int rows, int columns) {
        clearViews();
        List items2show = new ArrayList();
        int items2showlen = rows * columns;
        // 如果总数不足或者超过,就从头开始显示
        int totalCount = items == null ? 0 : items.size();
        // Wraps to the start once every item has been shown, or when the list is empty or has
        // shrunk below the offset.
        if (pageOffset >= totalCount) {
            pageOffset = 0;
        }
        // Example: 23 items, offset 20, 2 rows of 5. Since 23 is not above 30, items 20 to 22 are
        // shown and the offset becomes 23; the next call resets it to 0 and shows items 0 to 9.
        int showCount = totalCount > pageOffset + items2showlen ? pageOffset + items2showlen
                : totalCount;
        for (int i = pageOffset; i < showCount; i++) {
            items2show.add((HotwordItem) items.get(i));
            pageOffset++;
        }
        addItems(items2show);
    }

    private void clearViews() {
        if (addedViews != null && addedViews.size() > 0) {
            for (Object child : addedViews) {
                this.removeView((View) child);
            }
            addedViews.clear();
        }
    }

    private void addItems(List items) {
        if (items == null) {
            return;
        }

        // item宽度
        int itemWidth =
                (int) ((DensityUtils.getScreenWidth() - getResources().getDimension(R.dimen.navigation_view_margin) * marginMultiplier) / columnCount);

        RelativeLayout.LayoutParams params;
        int row;
        int col;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Always lays out ten cells. Cells past the end of the list stay blank, with no tag, text
        // or press background, and items after the tenth are not drawn.
        for (int i = 0; i < columnCount * 2; i++) {
            HotwordItem item = null;
            if (i < items.size()) {
                item = (HotwordItem) items.get(i);
            }
            NavigationRecommendItem textView =
                    (NavigationRecommendItem) inflater.inflate(R.layout.navigation_recommend_item, null);
            textView.setShadowLayer(NavigationOpener.defaultStyle, 0, NavigationOpener.defaultColumns,
                    getResources().getColor(R.color.navigation_shadow_color));
            textView.setSingleLine();
            textView.setId(itemIdBase + i);
            if (item != null) {

                textView.setBadgeVisible(item.isHot());
                textView.setTag(item);
                textView.setText(item.getTitle());
                if (item.isHot()) {
                    textView.setTextColor(getResources().getColor(R.color.navigation_text_highlight));
                }
                textView.setBackgroundResource(R.drawable.navigation_item_press_selector);
            }
            textView.setOnClickListener(this);

            params =
                    new LayoutParams(itemWidth,
                            (int) getResources().getDimension(R.dimen.navigation_text_view_height));
            // First-row cells take topOffset above them; later rows take itemMargin on both sides.
            if (i < columnCount) {
                params.bottomMargin = itemMargin;
                params.topMargin = topOffset;
            } else {
                params.bottomMargin = itemMargin;
                params.topMargin = itemMargin;
            }
            // Example: i = 7 is row 1, column 2, so it sits below cell 1002 and right of cell
            // 1006.
            row = i / columnCount;
            col = i % columnCount;
            if (row > 0) {
                params.addRule(BELOW, itemIdBase + i - columnCount);
                if (col > 0) {
                    params.addRule(RIGHT_OF, itemIdBase + i - 1);
                }
            } else {
                if (col > 0) {
                    params.addRule(RIGHT_OF, itemIdBase + i - 1);
                }
                // 处于第一行
                params.addRule(BELOW, R.id.rl_title);
            }
            if (col == 0) {
                // 第一列
                params.leftMargin = DensityUtils.dipToPx(2);
                // Each later row starts with a full-width 1 px divider placed below the first cell
                // of the row above, so two rows get one divider between them.
                if (row > 0) {
                    View btnLine = createDivider();
                    RelativeLayout.LayoutParams btnParams = new LayoutParams(LayoutParams.FILL_PARENT, 1);
                    btnParams.addRule(BELOW, itemIdBase + i - columnCount);
                    addView(btnLine, btnParams);
                    addedViews.add(btnLine);
                }
            } else if (col == columnCount - 1) {
                // 最后一列
                params.rightMargin = DensityUtils.dipToPx(2);
            }
            addView(textView, params);
            addedViews.add(textView);
        }
    }

    private View createDivider() {
        View divider = new View(ThemeDataManager.getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.navigation_line));
        return divider;
    }

    @Override
    public void onClick(View view) {
        Object o = view.getTag();
        int index;

        // pageOffset holds the end of the slice on screen, so a first page of ten items leaves it
        // at 10 and gets label [1]; any later slice gets label [2].
        if (this.pageOffset <= 10) {
            index = ((NavigationRecommendItem) view).getId() % itemIdBase + 1;
            StatisticsReporter.submitEventLabel(this.getContext(), 14070902, NavigationOpener.categoryLabel2 + "[1][" + index + "]");
        } else {
            index = ((NavigationRecommendItem) view).getId() % itemIdBase + 1;
            StatisticsReporter.submitEventLabel(this.getContext(), 14070902, NavigationOpener.categoryLabel2 + "[2][" + index + "]");
        }

        // Blank cells carry no tag, so a click on one sends only the label event.
        if (o instanceof HotwordItem) {
            NavigationOpener.openItem((HotwordItem) o);

            try {

                // A word id that does not parse as an integer throws here and is swallowed after
                // the item has already been opened, so only this second event is skipped.
                int id = Integer.valueOf(((HotwordItem) o).getWordId());

                int groupId = AnalyticsConstants.groupIds[1];
                EventReporter.reportEvent(this.getContext(), 44010001, groupId, id, 12);
            } catch (Exception e) {

            }
        }
    }

}
