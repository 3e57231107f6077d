/*
 * Holds one PageInfo entry with a checked flag and is the base for the list and group states; the
 * flag starts false and both setters store values as given.
 */
package com.baidu.dx.personalize.theme.shop.shop3.data;

import com.nd.hilauncherdev.shop.model.PageInfo;

public class ShopItemState {
    private PageInfo item;

    private boolean checked;// 选中

    public PageInfo getItem() {
        return item;
    }

    public void setItem(PageInfo item) {
        this.item = item;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
