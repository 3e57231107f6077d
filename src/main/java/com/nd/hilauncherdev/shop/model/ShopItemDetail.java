/*
 * Serializable holder for one shop list entry that pairs a ShopItemSet of item data with PageInfo
 * paging state, plus a title, a raw item list and selection flags. mergeDetail copies five fields
 * from another ShopItemSet into the owned one. The two mergeInfo overloads either replace the
 * paging state or store a server result in the owned set.
 */
package com.nd.hilauncherdev.shop.model;

import com.nd.hilauncherdev.model.ShopItemSet;
import com.nd.hilauncherdev.net.ServerResult;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopItemDetail implements Serializable {

    private ShopItemSet info;
    private PageInfo state;

    public String title;
    
    public ArrayList items;

    public boolean selected = false;
    
    private boolean checked;

    private int position;
    
    public ShopItemDetail() {
        info = new ShopItemSet();
        state = new PageInfo();
        items = new ArrayList();
        checked = false;
        
    }
    
    public void setTitle(String newtitle) {
        title = newtitle;
    }
    
    public PageInfo getState() {
        return state;
    }

    public void mergeInfo(PageInfo newInfo) {
        state = newInfo;
    }

    /**
     * Keeps the server's answer in the info object.
     */
    public void mergeInfo(ServerResult result) {
        info.setResponse(result);
    }

    public ShopItemSet getInfo() {
        return info;
    }

    /**
     * A null argument leaves everything unchanged, and the owned set is updated in place rather
     * than replaced, so a reference from getInfo stays current.
     */
    public void mergeDetail(ShopItemSet newInfo) {
        if(newInfo != null) {
            info.setItemIndex(newInfo.getItemIndex());
            info.setListPage(newInfo.getListPage());
            info.setDirectoryIndex(newInfo.getDirectoryIndex());
            info.setSource(newInfo.getSource());
            info.setSourceDetail(newInfo.getSourceDetail());
        }
    }
    
    public void setPosition(int pos) {
        position = pos;
    }
    
    public boolean isChecked() {
        return checked;
    }

    public String toString() {
        return info.toString();
    }

}
