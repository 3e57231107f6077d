/*
 * Carries the outcome of a shop request: the server's status code and message, plus the parsed
 * item list. The list starts as an empty ArrayList, so it is never null unless setItems(null) is
 * called.
 */
package com.baidu.dx.personalize.theme.shop.shop3.data;

import com.nd.hilauncherdev.shop.model.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopResponse implements Serializable {
    private boolean loaded = false;
    private PageInfo detail = new PageInfo();
    private ArrayList items = new ArrayList();
    public boolean refreshed = false;
    private String message;
    /**
     * Defaults to 0, the same value ShopDataRequest treats as server success.
     */
    private int code;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
