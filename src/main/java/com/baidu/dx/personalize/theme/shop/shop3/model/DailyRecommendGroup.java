package com.baidu.dx.personalize.theme.shop.shop3.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the daily recommendation list: the month label shown beside it, the tag its day
 * button opens, and its themes (ThemeItem; a row is listed only with at least six).
 */
public class DailyRecommendGroup {

    public String monthLabel;

    public String tagId;

    public String tagName;

    public List themes = new ArrayList();
}
