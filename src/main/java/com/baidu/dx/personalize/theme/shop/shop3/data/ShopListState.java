/*
 * Extends ShopItemState with a raw item list and a network-error flag, so a view can tell an
 * unreachable server apart from an empty result.
 */
package com.baidu.dx.personalize.theme.shop.shop3.data;

import java.util.ArrayList;

public class ShopListState extends ShopItemState {
    /**
     * Null until setItems is called.
     */
    private ArrayList items;

    /** Set when the server could not be reached. */
    private boolean networkError;

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
