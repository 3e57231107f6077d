package com.nd.hilauncherdev.widget.shop.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Downloads the preview pictures one by one; each one goes to the preview handler. */
class PreviewLoader implements Runnable {
    final WidgetInfoActivity activity;
    final ArrayList previews;

    PreviewLoader(WidgetInfoActivity activity, ArrayList previews) {
        this.activity = activity;
        this.previews = previews;
    }

    @Override
    public void run() {
        for (Object url : previews) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(String.valueOf(url)).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                InputStream in = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    activity.previewHandler.obtainMessage(1, bitmap).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
