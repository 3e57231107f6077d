package com.solvelia.ad;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.base.util.DigestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an advert's source logo (on a download thread), then on the main thread puts logo and
 * source text on the advert: on its marked container, or else on a web advert.
 */
final class ImageDecorateTask implements Runnable {
    final String logoUrl;
    final ViewGroup adViewGroup;
    final Context context;
    final FrameLayout parentView;
    final String adSourceText;
    final AdvertSDKManager.AdvertCallback callback;
    final boolean isSplash;

    ImageDecorateTask(String logoUrl, ViewGroup adViewGroup, Context context, FrameLayout parentView,
                      String adSourceText, AdvertSDKManager.AdvertCallback callback, boolean isSplash) {
        this.logoUrl = logoUrl;
        this.adViewGroup = adViewGroup;
        this.context = context;
        this.parentView = parentView;
        this.adSourceText = adSourceText;
        this.callback = callback;
        this.isSplash = isSplash;
    }

    /** The logo saved in the cache folder, or null when it could not be downloaded. */
    static String fetchLogo(Context context, String url) {
        File file = new File(context.getCacheDir(), "ad_logo_" + DigestUtil.hash(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void run() {
        final String logoFile = fetchLogo(context, logoUrl);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adViewGroup != null) {
                    AdvertSubmitHelper.decorateAdViews(context, adViewGroup, parentView, adSourceText, logoFile, callback);
                } else {
                    AdvertSubmitHelper.loadWebAd(context, parentView, adSourceText, null, isSplash, callback);
                }
            }
        });
    }
}
