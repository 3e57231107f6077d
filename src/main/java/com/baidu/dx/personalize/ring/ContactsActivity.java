/*
 * Lets the user tick contacts in a multiple-choice list and assigns them a custom ringtone.
 * initContacts loads every contact's id and name, and onItemClick keeps selectedIds in step with
 * the checked rows. saveRingtone writes the ringtone path from the launching intent into each
 * selected contact, then finishes.
 */
package com.baidu.dx.personalize.ring;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.dx.personalize.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView contactsList = null;
	/**
	 * Selected contact ids are kept as strings so they can be passed directly as selection
	 * arguments.
	 */
	private List selectedIds = new ArrayList();
	/**
	 * Maps name plus "_" plus row index to contact id, so two contacts named Sam at rows 3 and 7
	 * get the keys Sam_3 and Sam_7.
	 */
	private Map contactIds = new HashMap();
	private String[] names = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ring_myphone_ring_contacts);

		// 渲染联系人列表
		initContacts();

		// 确定
		Button setButton = (Button) findViewById(R.id.btnOk);
		setButton.setOnClickListener(new ConfirmClickListener(this));

		// 取消
		Button cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

	}


	private void initContacts() {
		contactsList = (ListView) findViewById(R.id.contactsList);
		// 获得所有的联系人
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		// Rows are read in cursor order, so names[i] and the key suffix i both match list position
		// i.
		names = new String[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToNext();
			names[i] = cursor.getString(1);
			contactIds.put(cursor.getString(1) + "_" + i, cursor.getInt(0));
		}
		cursor.close();

		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, names);
		contactsList.setAdapter(adapter);
		contactsList.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE);
		contactsList.setOnItemClickListener(this);
	}


	/**
	 * 保存自定义铃声
	 */
	final void saveRingtone() {
		String ringToneString = getIntent().getStringExtra("path");
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringToneString); // 铃声的路径
		StringBuilder inString = new StringBuilder();
		// Adds one placeholder per selected id; with three ids the trailing comma is replaced to
		// give _id in (?,?,?).
		inString.append(ContactsContract.Contacts._ID + " in (");
		for (int i = 0; i < selectedIds.size(); ++i) {
			inString.append("?,");
		}
		inString.replace(inString.length() - 1, inString.length(), ")");
		getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, inString.toString(), (String[]) selectedIds.toArray(new String[0]));
		Toast.makeText(this, "联系人铃声设置成功！！", Toast.LENGTH_LONG).show();
		finish();
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CheckedTextView item = (CheckedTextView) view;
		Object selectObj = contactsList.getAdapter().getItem(position);
		// ArrayAdapter uses the position as the item id, so this key matches the one built in
		// initContacts for the same row.
		String key = selectObj + "_" + id;
		// The list has already toggled the row when this runs.
		if (contactsList.isItemChecked(position)) {
			selectedIds.add(contactIds.get(key) + "");
		} else {
			// Ids are stored as strings, so removal matches by string equality.
			selectedIds.remove(contactIds.get(key) + "");
		}
	}
}
