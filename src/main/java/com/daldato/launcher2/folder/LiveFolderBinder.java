package com.daldato.launcher2.folder;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.LiveFolders;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;

import java.net.URISyntaxException;

/**
 * A live folder's rows: name and icon (a list row also shows the description); each row's tag
 * says what it opens.
 */
class LiveFolderBinder extends CursorAdapter {

    private final boolean list;

    LiveFolderBinder(Launcher launcher, LiveFolderInfo info, Cursor cursor) {
        super(launcher, cursor, false);
        this.list = info.displayMode == 2;
    }

    /**
     * The folder's rows from its provider, by name; null when the provider is gone or refuses.
     */
    static Cursor query(Launcher launcher, LiveFolderInfo info) {
        if (info.uri == null) {
            return null;
        }
        try {
            return launcher.getContentResolver().query(info.uri, null, null, null,
                    LiveFolders.NAME + " ASC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(list ? R.layout.live_folder_list_item
                : R.layout.live_folder_grid_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        LiveFolderItemTag tag = new LiveFolderItemTag();
        tag.id = cursor.getLong(cursor.getColumnIndexOrThrow(LiveFolders._ID));
        String uri = string(cursor, LiveFolders.INTENT);
        if (uri != null) {
            try {
                tag.intent = Intent.parseUri(uri, 0);
            } catch (URISyntaxException e) {
                // a row that opens nothing
            }
        } else {
            tag.useBaseIntent = true;
        }
        view.setTag(tag);

        ((TextView) view.findViewById(R.id.name)).setText(string(cursor, LiveFolders.NAME));
        TextView description = (TextView) view.findViewById(R.id.description);
        if (description != null) {
            description.setText(string(cursor, LiveFolders.DESCRIPTION));
        }
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        int bitmapIndex = cursor.getColumnIndex(LiveFolders.ICON_BITMAP);
        byte[] data = bitmapIndex < 0 ? null : cursor.getBlob(bitmapIndex);
        if (data != null) {
            icon.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else {
            icon.setImageResource(R.drawable.dx_ic_launcher_folder_72);
        }
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * Lets go of the rows when the folder closes.
     */
    void cleanup() {
        changeCursor(null);
    }
}
