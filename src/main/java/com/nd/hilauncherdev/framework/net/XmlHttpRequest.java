package com.nd.hilauncherdev.framework.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A GET request whose answer is an XML document, and the url helpers of such requests.
 */
public class XmlHttpRequest {

    private static final int TIMEOUT = 15 * 1000;

    private final String url;

    public XmlHttpRequest(String url) {
        this.url = url;
    }

    /**
     * Fetches the url and parses the answer; null when the server answers with an error status.
     */
    public Document getDocument() throws IOException, ParserConfigurationException, SAXException {
        HttpURLConnection conn = (HttpURLConnection) new URL(com.nd.hilauncherdev.net.ServerRequest.resolve(encodeUrl(url))).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Appends "name=value" to the url, after "?" or "&"; the value is url-encoded.
     */
    public static void appendParam(StringBuffer url, String name, String value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&');
        url.append(name).append('=');
        if (value != null) {
            try {
                url.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                url.append(value);
            }
        }
    }

    /**
     * Makes a url as typed safe to open: spaces become %20.
     */
    public static String encodeUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }
}
