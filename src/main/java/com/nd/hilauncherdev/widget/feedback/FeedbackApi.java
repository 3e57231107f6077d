/*
 * Submits user feedback to a server and reads back a result code. The constructor captures the
 * IMEI, phone version and app version once, and buildSignedUrl reuses them for every request. It
 * appends them, an item code, optional contact and report text, and a digest signature as query
 * parameters to a base URL. submitFeedback chains buildSignedUrl, fetchXml (openStream, then a DOM
 * parse) and getXmlValue, and treats the reply's "code" text "0" as success. The static
 * isNetworkAvailable lets callers check connectivity before a request.
 */
package com.nd.hilauncherdev.widget.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nd.hilauncherdev.kitset.SecurityUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FeedbackApi {
    // 反馈相关的服务器路径
    public static String resourceUrl = "http://feedback.example/GetResourceData.aspx";
    // 查看feedback列表的url
    public static String feedbackListUrl = "http://feedback.example/FeedBackList.aspx";
    /**
     * Device and app details, read once in the constructor and sent with every URL this instance
     * builds.
     */
    private Context context;
    private String imei;
    private String phoneVersion;
    private String softVersion;

    public FeedbackApi(Context context) {
        this.context = context;
        this.imei = BuildUtils.getImei(this.context);
        this.phoneVersion = BuildUtils.getPhoneVersion();
        this.softVersion = BuildUtils.getVersionName(this.context);
    }

    /**
     * Returns true only when the first "code" element of the reply holds exactly "0". A network,
     * parse or signing exception, a null document or a missing element all give false.
     */
    public boolean submitFeedback(String bugContent, String contactInfo) {
        boolean flag = false;
        try {
            String contact = contactInfo;
            // Only null or "" falls back to the IMEI. A whitespace-only contact such as " " passes
            // here, but buildSignedUrl's trim check then drops it, so no usercontact is sent at
            // all.
            if (contactInfo == null || "".equals(contactInfo)) {
                //默认时用户的imei备注为联系方式
                contact = imei;
            }
            //向服务器提交用户的反馈信息
            String url = buildSignedUrl(contact, bugContent, resourceUrl);
            // A null document makes getXmlValue return null, so the comparison below yields false.
            Document doc = fetchXml(context, url);
            //解析服务器返回的反馈信息
            String backValue = getXmlValue(doc, "code");
            return "0".equals(backValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public String buildSignedUrl(String contact, String bugContent, String contextUrl) {
        StringBuffer urlParam = new StringBuffer(contextUrl);

        String IMEI = imei;
        String phoneVersion = this.phoneVersion;
        String softVersion = this.softVersion;
        //出厂编号码
        String itemcode = "YOUR_ITEM_CODE";
        appendParam(urlParam, "itemcode", itemcode);
        if (contact != null && contact.trim().length() > 0) {
            //联系方式
            contact = URLEncoder.encode(contact);
            appendParam(urlParam, "usercontact", contact);
        }
        if (bugContent != null && bugContent.trim().length() > 0) {
            //bug报告
            bugContent = URLEncoder.encode(bugContent);
            appendParam(urlParam, "bugcontent", bugContent);
        }
        //手机版本信息
        appendParam(urlParam, "phoneversion", phoneVersion);
        //软件版本信息
        appendParam(urlParam, "softversion", softVersion);
        // The imsi parameter is always sent with an empty value, as "imsi=".
        appendParam(urlParam, "imsi", "");
        appendParam(urlParam, "imei", IMEI);
        appendParam(urlParam, "pt", "0");
        //签名信息
        String sign = SecurityUtil.digest(itemcode + "//" + IMEI + "//" + phoneVersion + "/" + softVersion);
        appendParam(urlParam, "sign", sign.toLowerCase());
        return urlParam.toString();
    }

    /**
     * Adds one name=value pair for each value, unless "?name=" or "&name=" already appears, in
     * which case the call does nothing. For example, url "u" with appendParam(url, "a", "1", "2")
     * becomes "u?a=1&a=2". A call with no values appends nothing, and values are appended without
     * encoding.
     */
    public void appendParam(StringBuffer url, String name, String... values) {
        try {
            // 参数已存在时不再重复添加
            if (url.indexOf("?" + name + "=") == -1
                    && url.indexOf("&" + name + "=") == -1) {
                for (String value : values) {
                    // The first parameter opens the query with "?" and later ones use "&". A base
                    // that already has "?lan=zh" therefore gets only "&" separators.
                    if (url.indexOf("?") == -1) {
                        url.append("?");
                    } else {
                        url.append("&");
                    }
                    url.append(name).append("=");
                    url.append(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 以下部分为获取并解析服务器返回xml的方法
     */
    public Document fetchXml(Context context, String url) throws IOException, ParserConfigurationException,
            FactoryConfigurationError, SAXException {
        // Fetches the URL with a 2000 ms connect timeout and parses the body into a DOM document.
        // It returns null if no stream was obtained.
        Log.d("FeedBackUtil", "url=" + url);
        //首先通过http请求获取文件流
        InputStream stream = openStream(context, url, 2000L);
        if (stream == null) {
            return null;
        } else {
            //解析xml文件
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 禁止DOCTYPE声明，防止外部实体注入
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // 解析器不支持该特性时沿用默认配置
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document;
            try {
                document = builder.parse(new InputSource(stream));
            } finally {
                // Closing in finally releases the connection's stream even when parsing throws;
                // the exception still propagates to the caller.
                stream.close();
            }
            return document;
        }
    }

    /**
     * Applies the timeout, given in milliseconds and cast to int, as the connect timeout and
     * returns the raw response stream. The caller owns the stream and must close it.
     */
    public InputStream openStream(Context context, String url, long timeout) throws MalformedURLException, IOException {
        URL location = new URL(url);
        URLConnection connection = location.openConnection();
        connection.setConnectTimeout((int) timeout);
        InputStream stream = connection.getInputStream();
        return stream;
    }

    /**
     * Returns the node value of the first child of the first element with this tag, so
     * <code>0</code> gives "0". It returns null when there is no such element or the element is
     * empty, and also on any exception such as a null document. If the first child is an element
     * rather than text, DOM returns a null value for it.
     */
    public String getXmlValue(Document head, String section) {
        try {
            NodeList prefsEl = head.getElementsByTagName(section);
            if (prefsEl.getLength() > 0) {
                Node packageEl = prefsEl.item(0);
                if (packageEl.getFirstChild() != null) {
                    String value = packageEl.getFirstChild().getNodeValue();
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
        return (activeInfo != null && activeInfo.isConnected());
    }
}
