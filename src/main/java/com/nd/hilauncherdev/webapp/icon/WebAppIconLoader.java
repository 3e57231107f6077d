package com.nd.hilauncherdev.webapp.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The web apps' icons, kept by the web app's id in a folder on the storage. */
public final class WebAppIconLoader {

    public static final String ICON_CACHE_DIR = LauncherPaths.getBaseDir() + "/webapp/icons/";

    private WebAppIconLoader() {
    }

    /**
     * The icon kept at savePath; when there is none and a url is given, it is downloaded there
     * first. Null when neither gives a picture.
     */
    public static Bitmap fetchIcon(Context context, String name, String savePath, String url) {
        File file = new File(savePath);
        if (!file.isFile() && url != null) {
            download(url, file);
        }
        return file.isFile() ? BitmapFactory.decodeFile(savePath) : null;
    }

    private static void download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
