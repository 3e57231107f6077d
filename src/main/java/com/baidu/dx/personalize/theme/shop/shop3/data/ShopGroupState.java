/*
 * Extends ShopItemState with a raw list of items for a group entry; setItems stores the list
 * reference as given.
 */
package com.baidu.dx.personalize.theme.shop.shop3.data;

import java.util.ArrayList;

public class ShopGroupState extends ShopItemState {
    private ArrayList items;

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

}
