/*
 * Serializable wrapper around an owned ShopItemSet plus a free-form payload. copyFrom copies item
 * index, list page, directory index, source and source detail from another set into it and ignores
 * null. toString delegates to the set.
 */
package com.nd.hilauncherdev.shop.model;

import com.nd.hilauncherdev.model.ShopItemSet;

import java.io.Serializable;

public class ShopItemInfo implements Serializable {

    private ShopItemSet info;

    public Object payload = null;
    
    public ShopItemInfo() {
        info = new ShopItemSet();
    }

    public ShopItemSet getInfo() {
        return info;
    }
    
    
    public void copyFrom(ShopItemSet newinfo) {
        if(newinfo != null) {
            info.setItemIndex(newinfo.getItemIndex());
            info.setListPage(newinfo.getListPage());
            info.setDirectoryIndex(newinfo.getDirectoryIndex());
            info.setSource(newinfo.getSource());
            info.setSourceDetail(newinfo.getSourceDetail());
        }
    }    
    
    public String toString() {
        return info.toString();
    }

}
