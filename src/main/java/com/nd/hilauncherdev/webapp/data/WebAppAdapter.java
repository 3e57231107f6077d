package com.nd.hilauncherdev.webapp.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.webapp.remote.WebAppModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows of web apps (icon, name, description). Icons are fetched only while the list is not
 * being scrolled, and kept once fetched.
 */
public class WebAppAdapter extends BaseAdapter {

    private final Context context;
    private final List list;
    private boolean scrolledDown;
    private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();
    private final Set<String> loading = new HashSet<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WebAppAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setScrolledDown(boolean scrolledDown) {
        this.scrolledDown = scrolledDown;
    }

    /**
     * Drops the web app with this id (module id or identifier) from the list.
     */
    public void removeById(String id) {
        for (int i = 0; i < list.size(); i++) {
            WebAppModule m = (WebAppModule) list.get(i);
            if (id.equals(m.moduleId) || id.equals(m.identifier)) {
                list.remove(i);
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_webapp_list_item, parent, false);
        }
        WebAppModule app = (WebAppModule) list.get(position);
        ((TextView) convertView.findViewById(R.id.webapp_item_name)).setText(app.name);
        ((TextView) convertView.findViewById(R.id.webapp_item_desc)).setText(app.desc);
        ImageView icon = (ImageView) convertView.findViewById(R.id.webapp_item_icon);
        Bitmap bitmap = app.iconUrl == null ? null : icons.get(app.iconUrl);
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setImageResource(R.drawable.webapp_icon_app);
            if (!scrolledDown && app.iconUrl != null && app.iconUrl.startsWith("http")) {
                loadIcon(app.iconUrl);
            }
        }
        return convertView;
    }

    private void loadIcon(final String url) {
        synchronized (loading) {
            if (!loading.add(url)) {
                return;
            }
        }
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(ServerRequest.resolve(url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final Bitmap loaded = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            icons.put(url, loaded);
                            notifyDataSetChanged();
                        } else {
                            synchronized (loading) {
                                loading.remove(url);
                            }
                        }
                    }
                });
            }
        }.start();
    }
}
