package com.daldato.launcher2.folder.update;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.launcher.download.DownloadShortCut;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The update folder's grid: tab 1 the updates of often used apps, tab 2 the others. Each cell is a
 * DownloadShortCut whose corner shows ticked (1) or not (2). A download's state is kept by package:
 * 1 running, 0 paused.
 */
public class UpdateAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<UpdateItem> frequent = new ArrayList<UpdateItem>();
    private final ArrayList<UpdateItem> notFrequent = new ArrayList<UpdateItem>();
    private final HashMap<String, Integer> downloadStates = new HashMap<String, Integer>();
    private int tab = 1;

    public UpdateAdapter(Context context) {
        this.context = context;
    }

    private ArrayList<UpdateItem> shown() {
        return tab == 1 ? frequent : notFrequent;
    }

    public void clear() {
        frequent.clear();
        notFrequent.clear();
        notifyDataSetChanged();
    }

    public void addFrequent(UpdateItem item) {
        frequent.add(item);
        notifyDataSetChanged();
    }

    public void addNotFrequent(UpdateItem item) {
        notFrequent.add(item);
        notifyDataSetChanged();
    }

    /** Shows the given tab; false when it already shows. */
    public boolean switchTab(int tab) {
        if (this.tab == tab) {
            return false;
        }
        this.tab = tab;
        notifyDataSetChanged();
        return true;
    }

    public int getTabCount(int tab) {
        return tab == 1 ? frequent.size() : notFrequent.size();
    }

    public void selectAll(boolean selected) {
        for (UpdateItem item : shown()) {
            item.selected = selected;
        }
    }

    public boolean isAllSelected() {
        return getSelectedCount() == getTotalCount();
    }

    public int getSelectedCount() {
        int count = 0;
        for (UpdateItem item : shown()) {
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    public int getTotalCount() {
        return shown().size();
    }

    public UpdateItem getUpdateItem(int position) {
        return shown().get(position);
    }

    /** The ticked items of the tab shown. */
    public ArrayList<UpdateItem> getSelectedItems() {
        ArrayList<UpdateItem> items = new ArrayList<UpdateItem>();
        for (UpdateItem item : shown()) {
            if (item.selected) {
                items.add(item);
            }
        }
        return items;
    }

    public void setDownloadState(String packageName, int state) {
        downloadStates.put(packageName, state);
    }

    public void removeDownloadState(String packageName) {
        downloadStates.remove(packageName);
    }

    public boolean isDownloading(UpdateItem item) {
        Integer state = downloadStates.get(item.packageName);
        return state != null && state == 1;
    }

    public boolean isPaused(UpdateItem item) {
        Integer state = downloadStates.get(item.packageName);
        return state != null && state == 0;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return getUpdateItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadShortCut view = convertView instanceof DownloadShortCut ? (DownloadShortCut) convertView
                : new DownloadShortCut(context);
        UpdateItem item = getUpdateItem(position);
        view.setText(item.title);
        if (item.icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(context.getResources(), item.icon), null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        view.setRightTopType(item.selected ? 1 : 2);
        return view;
    }
}
