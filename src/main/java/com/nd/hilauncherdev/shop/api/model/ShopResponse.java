package com.nd.hilauncherdev.shop.api.model;

import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.shop.model.PageInfo;

import java.util.ArrayList;

/** A shop server answer: the request's result, the items read from it and the paging it reports. */
public class ShopResponse {

    public ArrayList items = new ArrayList();

    private ServerResult result = new ServerResult();
    private final PageInfo pageInfo = new PageInfo();

    public void setResponse(ServerResult result) {
        this.result = result;
    }

    public ServerResult getResult() {
        return result;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
