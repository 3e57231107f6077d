/*
 * Names the three sort orders a shop list can carry: NEWEST, EDITOR and DEFAULT.
 */
package com.baidu.dx.personalize.theme.shop.shop3.data;

public enum SortOrder {
    NEWEST,
    EDITOR,
    DEFAULT // 默认
}
