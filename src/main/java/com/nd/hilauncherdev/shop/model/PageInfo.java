package com.nd.hilauncherdev.shop.model;

import java.io.Serializable;

/**
 * Paging of a shop list: the page asked for and what the server says of the whole list.
 */
public class PageInfo implements Serializable {
    /** The page to load next, from 1. */
    public int pageIndex = 1;
    public int pageSize = 10;
    /** The page the last answer holds. */
    public int page;
    public int pageNum;
    public int pageCount;
    public int totalCount;
    public int total;
    public int recordCount;
    public int recordNum;
}
