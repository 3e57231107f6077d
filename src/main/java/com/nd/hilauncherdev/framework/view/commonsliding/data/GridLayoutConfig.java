package com.nd.hilauncherdev.framework.view.commonsliding.data;

import java.util.List;

/**
 * Entries laid out in pages of columnNum x rowNum cells of childViewWidth x childViewHeight.
 */
public class GridLayoutConfig implements CommonSlidingItem {

    private int childViewWidth;
    private int childViewHeight;
    private int columnNum;
    private int rowNum;
    private List dataList;
    private Object tag;
    private String dataTag;
    private boolean collect;

    public GridLayoutConfig(int childViewWidth, int childViewHeight, int columnNum, int rowNum, List dataList) {
        this.childViewWidth = childViewWidth;
        this.childViewHeight = childViewHeight;
        this.columnNum = columnNum;
        this.rowNum = rowNum;
        this.dataList = dataList;
    }

    @Override
    public List getDataList() {
        return dataList;
    }

    @Override
    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String getDataTag() {
        return dataTag;
    }

    public void setDataTag(String dataTag) {
        this.dataTag = dataTag;
    }

    @Override
    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    @Override
    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    @Override
    public int getChildViewWidth() {
        return childViewWidth;
    }

    public void setChildViewWidth(int childViewWidth) {
        this.childViewWidth = childViewWidth;
    }

    @Override
    public int getChildViewHeight() {
        return childViewHeight;
    }

    public void setChildViewHeight(int childViewHeight) {
        this.childViewHeight = childViewHeight;
    }

    @Override
    public int getPageCount() {
        int perPage = Math.max(1, columnNum * rowNum);
        int size = dataList == null ? 0 : dataList.size();
        return Math.max(1, (size + perPage - 1) / perPage);
    }

    @Override
    public boolean isCollect() {
        return collect;
    }

    @Override
    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
