package com.nd.hilauncherdev.framework.view.draggersliding.data;

import java.util.List;

/**
 * The drag grid of the drawer and of folders: pages of columnNum x rowNum cells.
 */
public class DragGridLayout extends DragGridBase {

    public DragGridLayout(int childViewWidth, int childViewHeight, int columnNum, int rowNum, List dataList) {
        super(childViewWidth, childViewHeight, columnNum, rowNum, dataList);
    }
}
