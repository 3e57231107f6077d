package com.baidu.dx.personalize.theme.shop.shop3.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of shop themes (a series: its id, title, description and picture), with the flag that asks for the list to be reported when it is
 * downloaded as a whole.
 */
public class ThemeList {

    private List<ThemeItem> themes = new ArrayList<ThemeItem>();

    private int reportFlag;

    private String id;

    private String title;

    private String description;

    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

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
