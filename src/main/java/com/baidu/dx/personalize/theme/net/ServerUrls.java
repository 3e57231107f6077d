package com.baidu.dx.personalize.theme.net;

/**
 * The addresses of the content server's actions (9 the hot-patch check). The server's host is set
 * through ServerRequest.setServerUrl.
 */
public class ServerUrls {

    public static String getUrl(int action) {
        return "http://service.example/action.ashx?act=" + action;
    }
}
