package com.nd.hilauncherdev.model;

import com.nd.hilauncherdev.net.ServerResult;

import java.io.Serializable;

/**
 * Where a shop item was found (its place in the list and in the directory, and the source that
 * led to it), and the server's answer that brought it.
 */
public class ShopItemSet implements Serializable {
    private int itemIndex;
    private int listPage;
    private int directoryIndex;
    private String source;
    private String sourceDetail;
    private final ServerResult baseResponse = new ServerResult();

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getListPage() {
        return listPage;
    }

    public void setListPage(int listPage) {
        this.listPage = listPage;
    }

    public int getDirectoryIndex() {
        return directoryIndex;
    }

    public void setDirectoryIndex(int directoryIndex) {
        this.directoryIndex = directoryIndex;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceDetail() {
        return sourceDetail;
    }

    public void setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
    }

    /**
     * Keeps the server's answer.
     */
    public void setResponse(ServerResult reponse) {
        if (reponse == null) return;
        baseResponse.setResultCode(reponse.getResultCode());
        baseResponse.setResultMessage(reponse.getResultMessage());
        baseResponse.setResponseHeaders(reponse.getResponseHeaders());
        baseResponse.setHttpStatus(reponse.getHttpStatus());
        baseResponse.setResponseJson(reponse.getResponseJson());
    }

    public boolean isSuccess() {
        return baseResponse.isSuccess();
    }

    /** Whether the request itself failed: the server gave no HTTP 200 answer. */
    public boolean hasError() {
        return baseResponse.getHttpStatus() != 200;
    }

    public int getResultCode() {
        return baseResponse.getResultCode();
    }

    public void setResultCode(int code) {
        baseResponse.setResultCode(code);
    }

    /** Marks the answer as failed (no HTTP 200) or as a good one. */
    public void setFailed(boolean failed) {
        baseResponse.setHttpStatus(failed ? 0 : 200);
    }

    public String getResponseJson() {
        return baseResponse.getResponseJson();
    }

    public String toString() {
        return "ShopItemSet[item " + itemIndex + ", page " + listPage + ", directory " + directoryIndex
                + ", " + source + "/" + sourceDetail + "]";
    }
}
