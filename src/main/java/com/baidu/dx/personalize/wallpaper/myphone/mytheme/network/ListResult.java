/*
 * Holds the outcome of one wallpaper list request: the copied server status, the paging info, the
 * parsed items and a last-page flag. Callers fill it through mergeBaseResponse and the public
 * fields, then read it through the getters.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.network;

import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.shop.model.PageInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 网络请求结果集
 */
public class ListResult implements Serializable {

    /** 网络请求的基本返回信息 **/
    private ServerResult baseResponse = new ServerResult();

    /** 网络请求内容的分页信息 **/
    private PageInfo shopResponse = new PageInfo();

    /** 联网请求后，返回的items **/
    public ArrayList items = new ArrayList();

    /** 是否已到最后一页 **/
    public boolean atLastPage = false;

    public PageInfo getShopResponse() {
        return shopResponse;
    }

    public ServerResult getBaseResponse() {
        return baseResponse;
    }

    /**
     * Copies the status, message, headers, HTTP status and body text field by field into the
     * ServerResult this object owns. A null argument leaves the defaults untouched.
     */
    public void mergeBaseResponse(ServerResult reponse){
        if(reponse==null) return;

        baseResponse.setResultCode(reponse.getResultCode());
        baseResponse.setResultMessage(reponse.getResultMessage());
        baseResponse.setResponseHeaders(reponse.getResponseHeaders());
        baseResponse.setHttpStatus(reponse.getHttpStatus());
        baseResponse.setResponseJson(reponse.getResponseJson());

    }

    @Override
    public String toString() {
        // Only the server status is printed; items and paging info are left out.
        String str = baseResponse.toString();
        return str;
    }
}
