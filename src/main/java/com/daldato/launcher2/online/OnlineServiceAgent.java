/*
 * Fetches theme lists, JSON payloads, images and app download streams for the launcher's online
 * features, with one instance per process created by getInstance. Each method builds an HttpGet
 * through HttpHelper and either reads the whole body into memory or hands the open stream back to
 * the caller. getJsonContent and getImage check the TaskWorker's cancelled flag between 1024-byte
 * reads, so a worker can abandon a transfer partway through. Socket-level failures surface as
 * SocketException, even from methods that do not declare it; most other failures are logged only
 * in debug builds and yield null.
 */
package com.daldato.launcher2.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.util.UrlBuilder;
import android.util.Patterns;
import com.daldato.launcher2.online.model.ThemeList;
import com.daldato.launcher2.online.parser.ThemeListParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class OnlineServiceAgent {

    public static String TAG = "OnlineServiceAgent";

    /**
     * Base address that getThemeList builds its recommend URL on; the other methods take complete
     * URLs from their callers.
     */
    protected static final String baseUrl = ServerEnvironment.themeWidgetUrl;

    private static OnlineServiceAgent sInstance;

    protected Context mContext = null;

    private HttpClient httpClient;

    private OnlineServiceAgent(Context context) {
        mContext = context;
        httpClient = HttpHelper.getHttpClient();
    }

    /**
     * Not synchronized, so two threads calling first at the same moment can each build an
     * instance; the context from the first call is kept and contexts passed later are ignored.
     */
    public static OnlineServiceAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OnlineServiceAgent(context);
        }
        return sInstance;
    }

    /**
     * Returns null on ClientProtocolException or on an IOException that is not socket-related;
     * socket, timeout and unknown-host errors, and every other exception, are rethrown as
     * SocketException.
     */
    public ThemeList getThemeList(String start) {
        String countryCode = Locale.getDefault().getLanguage();
        String locale = "zh_CN";
        // Only the language "en" maps to en_US; every other language, including a missing one,
        // falls back to zh_CN.
        if (countryCode != null && countryCode.equals("en")) {
            locale = "en_US";
        }
        String theme_hot_url = baseUrl + "channels/themes/recommend?start="+ start + "&locale=" + locale;
        StringBuilder url = new StringBuilder(theme_hot_url);
        UrlBuilder.appendDeviceParams(mContext, url, false);

        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "getThemeList  url = " + url.toString());
        }
        HttpGet httpGet = (HttpGet) HttpHelper.createRequest(mContext, url.toString(), true);
        httpGet.getParams().setParameter("http.socket.timeout", new Integer(20000));

        InputStream is = null;
        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String input;
            String jsonContent = "";
            // Lines are joined with no separator, so the line breaks in the response are dropped
            // before parsing.
            while ((input = br.readLine()) != null) {
                jsonContent += input;
            }

            ThemeList themeList = ThemeListParser.parse(jsonContent);
            return themeList;
        } catch (ClientProtocolException e) {
            if(ServerEnvironment.debugEnabled) e.printStackTrace();

        } catch(IOException e) {
            if(ServerEnvironment.debugEnabled) e.printStackTrace();

            if (e instanceof java.net.SocketException
                    || e instanceof java.net.SocketTimeoutException
                    || e instanceof java.net.UnknownHostException) {
                throw sneakyThrow(new SocketException(e.getMessage()));
            }
        } catch (Exception e) {
            if(ServerEnvironment.debugEnabled) e.printStackTrace();

            throw sneakyThrow(new SocketException(e.getMessage()));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if(ServerEnvironment.debugEnabled) e.printStackTrace();
                }
            }
        }

        return null;

    }

    /**
     * withFlag is passed on to appendSessionParams and also marks a retry: a 403 or an error
     * status in the body triggers exactly one more call with withFlag true, and that call returns
     * null instead of recursing again.
     */
    public String getJsonContent(TaskWorker result, String url, long timestamp, boolean withFlag ) {
        if (url == null) {
            return null;
        }
        String requestUrl = UrlBuilder.appendSessionParams(mContext, url, withFlag);

        if (ServerEnvironment.debugEnabled) {
            Log.i("XXL", "OnlineServiceAgent getJsonContent  url = " + requestUrl);
        }
        HttpGet get = (HttpGet) HttpHelper.createRequest(mContext, requestUrl, true);
        get.getParams().setParameter("http.socket.timeout",
                new Integer(20000));
        get.addHeader("Accept-Encoding", "gzip, deflate");
        // The timestamp is in milliseconds since the epoch and is formatted as an HTTP date in
        // GMT; zero or a negative value sends no If-Modified-Since header, so the server has no
        // reason to answer 304.
        if (timestamp > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String modifiedSince = sdf.format(timestamp);
            get.addHeader("If-Modified-Since", modifiedSince);
        }

        InputStream is = null;
        String jsonContent = null;
        // This local client shadows the field of the same name, so this method does not use the
        // client created in the constructor.
        HttpClient httpClient = HttpHelper.getHttpClient();

        try {
            HttpResponse response = httpClient.execute(get);
            StatusLine statusLine = response.getStatusLine();
            // Not modified since the given timestamp
            if (statusLine != null && statusLine.getStatusCode() == 304) {
                return null;
            }else if( statusLine != null &&  statusLine.getStatusCode() == 403 ){
                if (response.getEntity() != null) {
                    // The body is consumed before the retry so that the connection is released
                    // rather than left holding unread data.
                    response.getEntity().consumeContent();
                }
                return withFlag ? null : getJsonContent( result, url, timestamp, true );
            }

            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            Header header = entity.getContentEncoding();
            String contentEncoding = "";

            if (header != null) {
                contentEncoding = header.getValue();
            }
            // Only gzip is unwrapped here; any other encoding is read as raw bytes.
            boolean gzip = contentEncoding != null
                    && contentEncoding.indexOf("gzip") != -1;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream input = is;
            if (gzip) {
                input = new GZIPInputStream(is);
            }
            byte[] buffer = new byte[1024];
            int len = 0;

            // If cancellation is seen after a partial read, the collected bytes are discarded and
            // a SocketException is thrown; the IOException handler below rethrows it as a
            // SocketException.
            while (!result.cancelled && (len = input.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            if (result.cancelled) {
                throw new SocketException();
            }
            // Decodes the bytes with the platform default charset.
            jsonContent = baos.toString();
            if (ServerEnvironment.debugEnabled) {
                Log.i("XXL",
                        "OnlineServiceAgent getJsonContent getResult jsonContent = "
                                + jsonContent);
            }

            // A 200 response can still carry an error status in its body; it is handled like a
            // 403, with a single retry.
            if( com.daldato.launcher2.dxhot.DXHotParser.isStatusError( jsonContent ) ){
                return withFlag ? null : getJsonContent( result, url, timestamp, true );
            }

            return jsonContent;
        } catch (ClientProtocolException e) {
            if(ServerEnvironment.debugEnabled) e.printStackTrace();

        } catch (IOException e) {
            if(ServerEnvironment.debugEnabled) e.printStackTrace();

            if (e instanceof java.net.SocketException
                    || e instanceof java.net.SocketTimeoutException
                    || e instanceof java.net.UnknownHostException) {
                throw sneakyThrow(new SocketException(e.getMessage()));
            }
        } catch (Exception e) {
            if(ServerEnvironment.debugEnabled) e.printStackTrace();

            throw sneakyThrow(new SocketException(e.getMessage()));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if(ServerEnvironment.debugEnabled) e.printStackTrace();
                }
            }
        }

        return null;
    }

	/**
	 * Catches Throwable, so decode failures and errors such as OutOfMemoryError yield null. Only
	 * SocketException and SocketTimeoutException are rethrown; an unknown host also ends in null
	 * here.
	 */
	public Bitmap getImage(TaskWorker result, String url) throws SocketException{
        if (url == null) {
            return null;
        }
		
		if (ServerEnvironment.debugEnabled) {
			Log.i(TAG, "getImage  url = " + url);
		}
        HttpGet get = (HttpGet) HttpHelper.createRequest(mContext, url, true);
        HttpClient httpClient = HttpHelper.getHttpClient();

        InputStream is = null;
        try {
            // Web addresses are fetched over HTTP, anything else is read as a local file
            if (Patterns.WEB_URL.matcher(url).matches()) {
                HttpResponse response = httpClient.execute(get);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            } else {
                is = new FileInputStream(url);
            }
			 
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while (!result.cancelled && (len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            if (result.cancelled) {
                throw new SocketException();
            }

            // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha, so a 100x100 image
            // needs 20,000 bytes instead of 40,000; a sample size of 1 decodes at full resolution.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            byte[] bytes = baos.toByteArray();
            // decodeByteArray returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Throwable e) {
            if(ServerEnvironment.debugEnabled) e.printStackTrace();

            if (e instanceof java.net.SocketException
                    || e instanceof java.net.SocketTimeoutException) {
                throw new SocketException(e.getMessage());
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if(ServerEnvironment.debugEnabled) e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Returns the open response stream, which the caller must read and close, since it is not
     * closed here. options.resumable is only ever set to true, on a 206 reply; if the server
     * ignores Range and answers 200, the flag keeps whatever value it already had.
     */
    public InputStream getAppContentStream(String packageName,
                                           String versionCode, String url, DownloadOptions options, ContentInfo downloadResult) {
        if (url == null) {
            return null;
        }

        long currentBytes = DownloadManager.getInstance(mContext)
                .getDownloadedSize(packageName, versionCode);
		
		if (ServerEnvironment.debugEnabled) {
			Log.i(TAG, "getAppContentStream  url = " + url);
			Log.i(TAG, "current bytes: " + currentBytes);
		}
        HttpClient httpClient = HttpHelper.getHttpClient();
        HttpGet httpGet = (HttpGet) HttpHelper.createRequest(mContext, url, true);

        try {
            // Resume after the bytes already downloaded
            httpGet.addHeader("Range", "bytes=" + currentBytes + "-");
            HttpResponse response = httpClient.execute(httpGet);
            if (response != null) {
                StatusLine statusLine = response.getStatusLine();
                if (statusLine != null
                        && statusLine.getStatusCode() == 206) {
                    options.resumable = true;
                }
                // Any client or server error status drains the body and returns null, with no
                // retry.
                if (statusLine != null && statusLine.getStatusCode() >= 400) {
                    if (response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                    return null;
                }

				if (downloadResult != null) {
					// For a 206 reply this is the length of the remaining range, not of the whole
					// file; it can be -1 when the server sends no length.
					downloadResult.length = response.getEntity().getContentLength();
				}

				return response.getEntity().getContent();
            }
        } catch (Throwable e) {
            if(ServerEnvironment.debugEnabled) e.printStackTrace();

            if (e instanceof java.net.SocketException
                    || e instanceof java.net.SocketTimeoutException) {
                throw sneakyThrow(new SocketException(e.getMessage()));
            }
        }

        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler requires no throws
        // clause. The cast is erased, so the original checked exception propagates unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)", which tells
        // the compiler that the branch ends there.
        throw (T) thrown;
    }

}
