package com.daldato.launcher2.webapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the installed web apps in the launcher's web-app preferences (each app's detail under its
 * id, its icon in the app's files) and opens them in the web-app window.
 */
public class WebAppManager {
    private static final String CLIENT_ACTIVITY = "com.daldato.launcher2.webapp.WebAppClientActivity";

    private static WebAppManager instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final SharedPreferences settings;

    private WebAppManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("webapps", Context.MODE_PRIVATE);
        settings = context.getSharedPreferences("webapp_settings", Context.MODE_PRIVATE);
    }

    public static synchronized WebAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebAppManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The ids of the installed web apps. */
    public ArrayList getWebApps() {
        return new ArrayList(prefs.getAll().keySet());
    }

    /** Forgets an installed app and its icon. */
    public boolean deleteWebApp(String id) {
        iconFile(id).delete();
        return prefs.edit().remove(id).commit();
    }

    public boolean isInstalled(String id) {
        return id != null && prefs.contains(id);
    }

    /** The installed app with this id, with its icon, or null. */
    public WebApp getWebApp(String id) {
        WebApp app = id == null ? null : WebAppParser.parse(prefs.getString(id, null));
        if (app != null) {
            app.icon = BitmapFactory.decodeFile(iconFile(id).getPath());
        }
        return app;
    }

    /** Keeps the app (a second install replaces the first); false when its icon could not be kept. */
    public boolean install(WebApp app) {
        prefs.edit().putString(app.id, WebAppParser.toJson(app)).commit();
        if (app.icon == null) {
            return true;
        }
        File file = iconFile(app.id);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return app.icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    private File iconFile(String id) {
        return new File(new File(context.getFilesDir(), "webapp_icons"), id + ".png");
    }

    public void putBoolean(String key, boolean value) {
        settings.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return settings.getBoolean(key, false);
    }

    /** The page an app showed last, kept for its next start. */
    public void saveLastUrl(String id, String url) {
        settings.edit().putString("last_url_" + id, url).commit();
    }

    /** Opens an app from its detail without installing it. */
    public void previewWebApp(String detail) {
        Intent intent = clientIntent(detail);
        intent.putExtra("extra_open_type", "preview");
        context.startActivity(intent);
    }

    /** Opens an installed app; startType tells where it was started from. */
    public void startWebApp(String id, String startType) {
        Intent intent = clientIntent(id);
        if (startType != null) {
            intent.putExtra("extra_webapp_start_type", startType);
        }
        context.startActivity(intent);
    }

    /** Opens an advertised app at the ad's page. */
    public void startWebAppAd(String title, String url, String detail) {
        Intent intent = clientIntent(detail);
        intent.putExtra("extra_open_type", "ad");
        intent.putExtra("extra_ad_title", title);
        intent.putExtra("extra_ad_url", url);
        context.startActivity(intent);
    }

    private Intent clientIntent(String webapp) {
        Intent intent = new Intent();
        intent.setClassName(context, CLIENT_ACTIVITY);
        intent.putExtra("extra_webapp", webapp);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
