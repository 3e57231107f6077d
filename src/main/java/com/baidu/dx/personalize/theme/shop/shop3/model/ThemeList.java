package com.baidu.dx.personalize.theme.shop.shop3.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of shop themes (a series), with the flag that asks for the list to be reported when it is
 * downloaded as a whole.
 */
public class ThemeList {

    private List<ThemeItem> themes = new ArrayList<ThemeItem>();

    private int reportFlag;

    public List<ThemeItem> getThemes() {
        return themes;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(int reportFlag) {
        this.reportFlag = reportFlag;
    }
}
