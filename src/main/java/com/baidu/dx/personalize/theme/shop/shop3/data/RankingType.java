package com.baidu.dx.personalize.theme.shop.shop3.data;

/**
 * First type of a ranking list: which price class it ranks. Any other index is DEFAULT.
 */
public enum RankingType {
    FREE, // 免费
    DEFAULT;

    public static RankingType fromIndex(int index) {
        return index == FREE.ordinal() ? FREE : DEFAULT;
    }

    public int getIndex() {
        return ordinal();
    }
}
