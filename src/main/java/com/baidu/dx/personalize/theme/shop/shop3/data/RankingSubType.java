package com.baidu.dx.personalize.theme.shop.shop3.data;

/**
 * Second type of a ranking list: the period it ranks over. Any other index is DEFAULT.
 */
public enum RankingSubType {
    WEEKLY, // 周排行
    DEFAULT;

    public static RankingSubType fromIndex(int index) {
        return index == WEEKLY.ordinal() ? WEEKLY : DEFAULT;
    }

    public int getIndex() {
        return ordinal();
    }
}
