package com.nd.hilauncherdev.model;

import java.io.Serializable;

/**
 * Where a shop item was found: its place in the list and in the directory, and the source that
 * led to it.
 */
public class ShopItemSet implements Serializable {
    private int itemIndex;
    private int listPage;
    private int directoryIndex;
    private String source;
    private String sourceDetail;

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getListPage() {
        return listPage;
    }

    public void setListPage(int listPage) {
        this.listPage = listPage;
    }

    public int getDirectoryIndex() {
        return directoryIndex;
    }

    public void setDirectoryIndex(int directoryIndex) {
        this.directoryIndex = directoryIndex;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceDetail() {
        return sourceDetail;
    }

    public void setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
    }

    public String toString() {
        return "ShopItemSet[item " + itemIndex + ", page " + listPage + ", directory " + directoryIndex
                + ", " + source + "/" + sourceDetail + "]";
    }
}
