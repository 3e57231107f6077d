package com.daldato.dxservices.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.util.Pair;

import com.android.internal.http.multipart.ByteArrayPartSource;
import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HTTP;

public class HttpPostHelper {

    private Context mContext;
    private String mLogTag;
    private String mUserAgent;
    private HttpPost mHttpPost;


    public HttpPostHelper(Context context, String serverUrl, String userAgent, String logTag) {
        mContext = context;
        mUserAgent = userAgent;
        mLogTag = logTag;
        mHttpPost = new HttpPost(serverUrl);
    }

    public void addHeader(String name, String value) {
        try {
            mHttpPost.addHeader(name, URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            mHttpPost.addHeader(name, value);
        }
    }

    public boolean requestHttpPost(List<NameValuePair> infoList) {
        return requestHttpPost(infoList, null);
    }

    public boolean requestHttpPost(List<NameValuePair> infoList, List<Pair<String, byte[]>> fileList) {
        AndroidHttpClient httpClient = null;
        try {
            mHttpPost.getParams().setParameter("http.protocol.content-charset", HTTP.UTF_8);
            if (fileList == null) {
                HttpEntity entity = new UrlEncodedFormEntity(infoList, HTTP.UTF_8);
                mHttpPost.setEntity(entity);
            } else if ((infoList == null || infoList.isEmpty()) && fileList.size() == 1) {
                // a single file without parameters is sent as the raw body
                HttpEntity entity = new ByteArrayEntity(fileList.get(0).second);
                mHttpPost.setEntity(entity);
            } else {
                List<Part> parts = new ArrayList<Part>((infoList == null ? 0 : infoList.size()) + fileList.size());
                if (infoList != null) {
                    for (NameValuePair info : infoList) {
                        parts.add(new StringPart(info.getName(), info.getValue(), HTTP.UTF_8));
                    }
                }
                for (Pair<String, byte[]> file : fileList) {
                    parts.add(new FilePart(file.first, new ByteArrayPartSource(file.first, file.second), null,
                                HTTP.UTF_8));
                }
                HttpEntity entity = new MultipartEntity(parts.toArray(new Part[parts.size()]), mHttpPost
                            .getParams());
                mHttpPost.setEntity(entity);
            }

            String proxyHost = null;
            int proxyPort = -1;
            boolean isProxy = false;

            ConnectivityManager connMgr = (ConnectivityManager)mContext
                                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr == null ? null : connMgr.getActiveNetworkInfo();
            if (!(networkInfo == null || networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
                proxyHost = Proxy.getHost(mContext);
                proxyPort = Proxy.getPort(mContext);
                isProxy = proxyHost != null && proxyPort > 0;
            }
            if (isProxy) {
                HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                ConnRouteParams.setDefaultProxy(mHttpPost.getParams(), proxy);
            }

            httpClient = AndroidHttpClient.newInstance(mUserAgent);

            HttpResponse mHttpResponse = httpClient.execute(mHttpPost);
            if (mHttpResponse.getStatusLine() != null) {
                final int statusCode = mHttpResponse.getStatusLine().getStatusCode();
                return statusCode == 200;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (httpClient != null) {
                httpClient.close();
            }
        }
    }
}
