package com.baidu.dx.personalize.ring.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.R;

/**
 * The phone's ringtones as the ring screens see them: the name and file of the current call, sms
 * and alarm rings, setting a ring for those and for contacts, and the text forms of online data.
 */
public class RingUtil {
	/** Contact column that holds a contact's own ringtone. */
	public static final String contactsKey = ContactsContract.Contacts.CUSTOM_RINGTONE;

	public static String callRing, smsRing, alarmRing;
	public static String callRingPath, smsRingPath, alarmRingPath;

	/** Reads the current call, sms and alarm rings. */
	public static void init(Context context) {
		String[] call = currentRing(context, RingtoneManager.TYPE_RINGTONE);
		String[] sms = currentRing(context, RingtoneManager.TYPE_NOTIFICATION);
		String[] alarm = currentRing(context, RingtoneManager.TYPE_ALARM);
		callRing = call[0];
		callRingPath = call[1];
		smsRing = sms[0];
		smsRingPath = sms[1];
		alarmRing = alarm[0];
		alarmRingPath = alarm[1];
	}

	/** Re-reads the current rings off the calling thread, then sends 1003 to the handler. */
	public static void loadCurrentRings(final Context context, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				init(context);
				handler.sendEmptyMessage(1003);
			}
		}).start();
	}

	/** The title and file of the ring now set for the type, with spaces taken out of the title. */
	private static String[] currentRing(Context context, int type) {
		String[] ring = new String[]{"", ""};
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
		if (uri == null) {
			return ring;
		}
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri,
					new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, null);
			if (c != null && c.moveToFirst()) {
				ring[0] = c.getString(0) == null ? "" : c.getString(0).replace(" ", "");
				ring[1] = c.getString(1) == null ? "" : c.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ring;
	}

	/**
	 * The media store address of the ring's file, adding the file to the store when it is not
	 * there; the flag column (is_ringtone, is_notification, is_alarm) is turned on.
	 */
	static Uri ringUri(Context context, RingItem ring, String flagColumn) {
		String path = ring.getPath();
		Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(flagColumn, true);
		Cursor c = resolver.query(table, new String[]{MediaStore.Audio.Media._ID},
				MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
		try {
			if (c != null && c.moveToFirst()) {
				long id = c.getLong(0);
				resolver.update(table, values, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)});
				return Uri.withAppendedPath(table, String.valueOf(id));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		values.put(MediaStore.Audio.Media.DATA, path);
		values.put(MediaStore.Audio.Media.TITLE, ring.getName());
		values.put(MediaStore.Audio.Media.SIZE, new File(path).length());
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
		return resolver.insert(table, values);
	}

	private static void setRing(RingItem ring, Context context, int type, String flagColumn, int doneText) {
		Uri uri = ringUri(context, ring, flagColumn);
		if (uri == null) {
			return;
		}
		RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
		Toast.makeText(context, context.getString(doneText), Toast.LENGTH_SHORT).show();
	}

	public static void setCallRing(RingItem ring, Context context) {
		setRing(ring, context, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE,
				R.string.myphone_ring_setting_ring_succ);
	}

	public static void setSmsRing(RingItem ring, Context context) {
		setRing(ring, context, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION,
				R.string.myphone_ring_setting_sms_succ);
	}

	public static void setAlarmRing(RingItem ring, Context context) {
		setRing(ring, context, RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM,
				R.string.myphone_ring_setting_alarm_succ);
	}

	/** After a call, sms or alarm ring was set: re-reads the current rings for the handler. */
	public static void notifyRingSet(Context context, Handler handler) {
		loadCurrentRings(context, handler);
	}

	/**
	 * Gives the ring to the contacts whose ids are in selected and takes the contact's own ring away
	 * from those in unselected.
	 */
	public static void setContactRing(List selected, List unselected, Context context, RingItem ring) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = ringUri(context, ring, MediaStore.Audio.Media.IS_RINGTONE);
		ContentValues values = new ContentValues();
		values.put(contactsKey, uri == null ? null : uri.toString());
		for (Object id : selected) {
			resolver.update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + "=?",
					new String[]{String.valueOf(id)});
		}
		ContentValues clear = new ContentValues();
		clear.putNull(contactsKey);
		for (Object id : unselected) {
			resolver.update(ContactsContract.Contacts.CONTENT_URI, clear, ContactsContract.Contacts._ID + "=?",
					new String[]{String.valueOf(id)});
		}
	}

	public static void notifyContactRingSet(Context context) {
		Toast.makeText(context, context.getString(R.string.myphone_ring_setting_contact_succ), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 1 when the contact's column key names the ring at path (as the path, a file address or its media
	 * store address),
	 * else 0.
	 */
	public static int checkContactRing(String key, String path, String contactId) {
		android.content.Context context = com.nd.hilauncherdev.launcher.core.LauncherInitializer.getContext();
		if (context == null || path == null) {
			return 0;
		}
		Cursor c = null;
		try {
			c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{key},
					ContactsContract.Contacts._ID + "=?", new String[]{contactId}, null);
			if (c == null || !c.moveToFirst() || c.getString(0) == null) {
				return 0;
			}
			String ringUri = c.getString(0);
			if (ringUri.equals(path) || ringUri.equals(Uri.fromFile(new File(path)).toString())) {
				return 1;
			}
			Cursor media = context.getContentResolver().query(Uri.parse(ringUri),
					new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
			try {
				return media != null && media.moveToFirst() && path.equals(media.getString(0)) ? 1 : 0;
			} finally {
				if (media != null) {
					media.close();
				}
			}
		} catch (Exception e) {
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** The contacts that have the ring first, then the others. */
	public static List mergeContacts(List others, List withRing) {
		List all = new ArrayList(withRing);
		all.addAll(others);
		return all;
	}

	/** The song name without its surrounding spaces and the .mp3 ending. */
	public static String formatName(String name) {
		if (name == null) {
			return "";
		}
		name = name.trim();
		return name.toLowerCase().endsWith(".mp3") ? name.substring(0, name.length() - 4) : name;
	}

	/** A byte count as text: 512B, 12.5KB, 3.2MB; text that is no number is kept. */
	public static String formatSize(String size) {
		long bytes;
		try {
			bytes = Long.parseLong(size.trim());
		} catch (Exception e) {
			return size;
		}
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return String.format("%.1fKB", bytes / 1024f);
		}
		return String.format("%.1fMB", bytes / (1024f * 1024f));
	}

	/** The device and version the ring server is told about, as &name=value pairs. */
	public static String getUrlParams(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			return "&ver=" + URLEncoder.encode(String.valueOf(version), "UTF-8")
					+ "&osv=" + URLEncoder.encode(String.valueOf(Build.VERSION.RELEASE), "UTF-8")
					+ "&dm=" + URLEncoder.encode(String.valueOf(Build.MODEL), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
