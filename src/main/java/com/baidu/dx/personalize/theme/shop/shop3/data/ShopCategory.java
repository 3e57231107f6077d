/*
 * Lists the shop page categories and converts between a category and the integer index used to
 * pass it around.
 */
package com.baidu.dx.personalize.theme.shop.shop3.data;

public enum ShopCategory {
    NEW, // 最新
    THEME_TAG, // 热门标签主题
    BEST,
    RANKING, // 排行榜
    THEMECATAGORY, // 主题详细分类页
    AUTHORTHEME,// 作者主题列表
    COLLECTIONTHEME,// 专题主题列表
    SEARCH, // 搜索
    MYTHEME, // 我的主题
    DEFAULT, // 默认
    DAILYRECOMMENT;

    /**
     * Tests the ordinals one by one; any index that matches none falls back to DEFAULT. With the
     * declared order NEW 0 through DAILYRECOMMENT 10, fromIndex(9) yields DEFAULT and
     * fromIndex(11) or -1 also yields DEFAULT.
     */
    public static ShopCategory fromIndex(int index) {
        return index == NEW.ordinal() ? NEW : index == BEST.ordinal() ? BEST
                : index == RANKING.ordinal() ? RANKING : index == THEMECATAGORY.ordinal() ? THEMECATAGORY
                : index == AUTHORTHEME.ordinal() ? AUTHORTHEME : index == COLLECTIONTHEME.ordinal() ? COLLECTIONTHEME
                : index == SEARCH.ordinal() ? SEARCH : index == DAILYRECOMMENT.ordinal() ? DAILYRECOMMENT :
                       index == THEME_TAG.ordinal() ? THEME_TAG : index == MYTHEME.ordinal() ? MYTHEME : DEFAULT;
    }

    /**
     * The index is the ordinal, so reordering or inserting constants changes every stored index.
     */
    public int getIndex() {
        return ordinal();
    }
}
