package com.daldato.launcher2.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.downloadmgr.model.DownloadInfo;
import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher2.BitmapHolderDrawable;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A folder's grid: its shortcuts and virtual (not yet installed) apps. A virtual app's download is
 * kept by url: 0 while it downloads, 1 while it waits or is paused; its row shows the progress.
 */
public class DrawerAppAdapter extends BaseAdapter {
    private final FolderInfo2 folderInfo;
    private final LayoutInflater inflater;
    private final IconCache iconCache;
    private final ArrayList items = new ArrayList();
    private final HashMap<String, Integer> downloadStates = new HashMap<String, Integer>();
    private final HashMap<String, DownloadInfo> downloadInfos = new HashMap<String, DownloadInfo>();

    public DrawerAppAdapter(Context context, FolderInfo2 info) {
        this.folderInfo = info;
        this.inflater = LayoutInflater.from(context);
        this.iconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        reload(false);
    }

    /** Reads the folder's items again; notifies the grid when asked. */
    public void reload(boolean notify) {
        items.clear();
        items.addAll(folderInfo.contents);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** The downloads under way, by url. */
    public void setDownloadInfos(HashMap<String, DownloadInfo> infos) {
        downloadStates.clear();
        downloadInfos.clear();
        if (infos != null) {
            for (Map.Entry<String, DownloadInfo> e : infos.entrySet()) {
                setDownloadInfo(e.getValue());
            }
        }
    }

    /** Takes a download's change: running is 0, pending or paused is 1, finished or failed drops it. */
    public void setDownloadInfo(DownloadInfo info) {
        if (info.status == DownloadTask.STATUS_RUNNING) {
            downloadStates.put(info.key, 0);
        } else if (info.status == DownloadTask.STATUS_PENDING || info.status == DownloadTask.STATUS_PAUSED) {
            downloadStates.put(info.key, 1);
        } else {
            downloadStates.remove(info.key);
            downloadInfos.remove(info.key);
            return;
        }
        downloadInfos.put(info.key, info);
    }

    public void setDownloadState(String url, int state) {
        downloadStates.put(url, state);
    }

    public boolean isDownloading(DXHotAPK item) {
        Integer state = downloadStates.get(item.downloadUrl);
        return state != null && state == 0;
    }

    public boolean isWaiting(DXHotAPK item) {
        Integer state = downloadStates.get(item.downloadUrl);
        return state != null && state == 1;
    }

    /** A shortcut dropped on the folder joins it. */
    public void add(ShortcutInfo item) {
        folderInfo.contents.add(item);
        items.add(item);
        notifyDataSetChanged();
    }

    /** A shortcut dragged out of the folder and dropped elsewhere leaves the folder. */
    public void onItemDropped(ShortcutInfo item) {
        folderInfo.contents.remove(item);
        items.remove(item);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) inflater.inflate(R.layout.workspace_item, parent, false);
        Object item = items.get(position);
        Drawable icon = null;
        String title = null;
        if (item instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) item;
            icon = new BitmapHolderDrawable(info.getIcon(iconCache));
            title = LauncherUtils.getLocalizedText(String.valueOf(info.title));
        } else if (item instanceof DXHotAPK) {
            DXHotAPK apk = (DXHotAPK) item;
            icon = view.getResources().getDrawable(R.drawable.folder_virtual_default);
            title = apk.title;
            DownloadInfo info = downloadInfos.get(apk.downloadUrl);
            if (info != null && info.totalBytes > 0) {
                title = (info.currentBytes * 100 / info.totalBytes) + "% " + title;
            }
        }
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        view.setText(title);
        return view;
    }
}
