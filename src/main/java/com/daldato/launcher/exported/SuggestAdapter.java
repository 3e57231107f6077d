package com.daldato.launcher.exported;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.launcher.folder.FolderRenameActivity;

import java.util.List;

/** The suggested folder names; a tap puts the name in the title box. */
public class SuggestAdapter extends BaseAdapter {
    private final FolderRenameActivity activity;

    public SuggestAdapter(FolderRenameActivity activity) {
        this.activity = activity;
    }

    private List names() {
        return FolderRenameActivity.getSuggestNames(activity);
    }

    @Override
    public int getCount() {
        return names().size();
    }

    @Override
    public Object getItem(int position) {
        return names().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        final String name = String.valueOf(getItem(position));
        view.setText(name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderRenameActivity.getFolderTitleEdit(activity).setText(name);
                FolderRenameActivity.getFolderTitleEdit(activity).setSelection(name.length());
            }
        });
        return view;
    }
}
