/*
 * Builds the CMS request URLs on top of ServerEnvironment.cmsUrl. The group, materials and detail
 * URLs carry the project id from DXHotTabList.id and the caller's tab id, and stripReferer removes
 * a referer parameter from a detail URL.
 */
package com.daldato.launcher2.dxhot;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.model.DXHotTabList;

public class DXHotUrls {
    public static String getProjectUrl() {
        return ServerEnvironment.cmsUrl
                + "project?pkg=com.daldato.dxhome&child=dxhot";
    }
    
    public static String getMaterialGroupUrl(long tid, long[] ids) {
        // A null id array yields null instead of a URL. Ids {3, 7} give
        // "materialGroup?ids=3,7&pid=…&tid=…", and an empty array leaves "ids=" empty.
        if(ids == null) return null;
        String url = ServerEnvironment.cmsUrl
                + "materialGroup?ids=";
        boolean first = true;
        for(long id : ids) {
            url += (first ? "" + id : "," + id);
            if(first)
                first = false;
        }
        return url + "&pid=" + DXHotTabList.id + "&tid=" + tid;
    }
    
    public static String getMaterialsUrl(long tid, long gid) {
        // Requests page 0 with a page size of 1000, so a group's materials come back in one page.
        return ServerEnvironment.cmsUrl
                + "materials?id=" + gid + "&pid=" + DXHotTabList.id +
                "&tid=" + tid + "&pn=0&ps=1000";
    }
    
    public static String getDetailUrl(long tid, long gid, long id, int type, int type_c) {
        return ServerEnvironment.cmsUrl
                + "detail?id=" + id + "&type=" + type +
                "&pid=" + DXHotTabList.id + "&tid=" + tid + "&gid=" + gid + (type_c != -1 ? 
                        "&referer=" + type_c : "");
    }
    
    /**
     * Removes only the first "&referer=" parameter, up to the next '&' or the end. For example,
     * "detail?id=1&referer=5&gid=2" becomes "detail?id=1&gid=2", and a trailing "&referer=5" is
     * cut to the end.
     */
    public static String stripReferer(String url) {
        String separator = "&referer=";
        int index = url.indexOf(separator);
        if(index != -1) {
            StringBuffer sb = new StringBuffer(url);
            int index1 = url.indexOf('&', index + 1);
            if(index1 == -1) {
                index1 = sb.length();
            }
            return sb.delete(index, index1).toString();
        } else {
            return url;
        }
    }
}
