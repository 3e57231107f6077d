package com.baidu.dx.personalize.ring;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.dx.personalize.ring.model.RingItem;

import java.io.File;

/** The content address of a ring for the ringtone picker's answer: its media-store row, else its file. */
class RingtoneHelper {
	private final Context context;

	RingtoneHelper(Context context) {
		this.context = context;
	}

	Uri getUri(RingItem ring) {
		String path = ring.getPath();
		if (path != null) {
			Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Audio.AudioColumns._ID}, MediaStore.Audio.AudioColumns.DATA + "=?",
					new String[]{path}, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
					}
				} finally {
					cursor.close();
				}
			}
			return Uri.fromFile(new File(path));
		}
		return null;
	}
}
