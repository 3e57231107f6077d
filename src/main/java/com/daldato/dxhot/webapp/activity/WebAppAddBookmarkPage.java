/*
 * Shows a dialog for saving a bookmark's title and URL, prefilled from the launching intent's
 * extras or from a nested "bookmark" bundle inside them. onCreate builds the dialog and attaches
 * listener objects from another package, which read and change this page's private state through
 * the static accessors below. saveBookmark validates the fields, passes the title and URL in a
 * handler message to a background runnable, and sets the activity result. onPause removes any
 * pending handler callback once the activity is finishing.
 */
package com.daldato.dxhot.webapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.UrlUtils;
import com.daldato.launcher.exported.BookmarkHandler;
import com.daldato.launcher.exported.BookmarkCancelClickListener;
import com.daldato.launcher.exported.BookmarkOkClickListener;
import com.daldato.launcher.exported.BookmarkDialogKeyListener;
import com.daldato.launcher.exported.BookmarkDialogCancelListener;
import com.daldato.launcher.exported.SaveBookmarkRunnable;

public class WebAppAddBookmarkPage extends Activity {

	/**
	 * Created at field initialization and bound to this page; saveBookmark addresses its messages
	 * to this handler.
	 */
	private Handler handler = new BookmarkHandler(this);
	private String url;
	private Bundle extras;
	private AlertDialog dialog;
	private EditText titleEdit;
	private TextView addressView;
	/**
	 * Zero means no error; saveBookmark sets 202 for a missing address, and 201 for a missing
	 * title only if no code is set yet.
	 */
	private int errorCode = 0;
	private boolean fromBookmark;
	private boolean paused = false;
	private Runnable pendingCallback = null;
	private boolean busy = false;
	private String appId;

	// Static accessors for the helper classes bound to this page.
	public static int getErrorCode(WebAppAddBookmarkPage page) {
		return page.errorCode;
	}

	public static int setErrorCode(WebAppAddBookmarkPage page, int errorCode) {
		page.errorCode = errorCode;
		return errorCode;
	}

	public static Handler getHandler(WebAppAddBookmarkPage page) {
		return page.handler;
	}

	public static EditText getTitleEdit(WebAppAddBookmarkPage page) {
		return page.titleEdit;
	}

	public static Runnable getPendingCallback(WebAppAddBookmarkPage page) {
		return page.pendingCallback;
	}

	public static Runnable setPendingCallback(WebAppAddBookmarkPage page, Runnable pendingCallback) {
		page.pendingCallback = pendingCallback;
		return pendingCallback;
	}

	public static String getAppId(WebAppAddBookmarkPage page) {
		return page.appId;
	}

	public static String getUrl(WebAppAddBookmarkPage page) {
		return page.url;
	}

	public static boolean isPaused(WebAppAddBookmarkPage page) {
		return page.paused;
	}

	public static boolean setBusy(WebAppAddBookmarkPage page, boolean busy) {
		page.busy = busy;
		return busy;
	}

	public static boolean isBusy(WebAppAddBookmarkPage page) {
		return page.busy;
	}

	public static boolean isFromBookmark(WebAppAddBookmarkPage page) {
		return page.fromBookmark;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		Intent intent = getIntent();
		extras = intent.getExtras();

		String url = null;
		String title = null;

		if (extras != null) {
			Bundle bmData = extras.getBundle("bookmark");
			if (bmData != null) {
				// The nested bundle replaces the intent extras, so title, url and appid come from
				// it and the result intent is later built from it.
				extras = bmData;
				fromBookmark = true;
			}

			title = extras.getString("title");
			url = this.url = extras.getString("url");
			appId = extras.getString("appid");
		}
		
		View content = LayoutInflater.from(this).inflate(R.layout.webapp_add_bookmark, null);
		titleEdit = (EditText) content.findViewById(R.id.title);
		if (title != null) {
			titleEdit.setText(title);
		}
		addressView = (TextView) content.findViewById(R.id.address);
		if (url != null
				&& url.length() > 0) {
			addressView.setText(url);
		}
		
		dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.web_app_save_to_bookmarks)
		.setView(content)
		.setPositiveButton(R.string.ok,
				new BookmarkOkClickListener(this))
		.setNegativeButton(R.string.cancel,
				new BookmarkCancelClickListener(this))
		.create();
		dialog.setOnKeyListener(new BookmarkDialogKeyListener(this));
		dialog.setOnCancelListener(new BookmarkDialogCancelListener(this));
		// Goes through onCreateDialog, which hands back the dialog built above only for id 10.
		showDialog(10);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only when finishing: the paused flag is raised and any posted callback is removed, so it
		// cannot run after the page closes.
		if (isFinishing()) {
			paused = true;
			if (pendingCallback != null) {
				handler.removeCallbacks(pendingCallback);
			}
		}
	}

	public boolean saveBookmark() {
		String title = titleEdit.getText().toString().trim();
		String url = UrlUtils.normalizeUrl(addressView.getText().toString());
		Resources r = getResources();
		boolean titleError = title.length() == 0;
		// The address is checked after normalization, so a value that normalizes to blank or
		// whitespace counts as missing.
		boolean addressError = url.trim().length() == 0;
		if (titleError || addressError) {
			if (addressError) {
				addressView.setError(r.getText(R.string.web_app_bookmark_needs_url));
				errorCode = 202;
			}
			if (titleError) {
				titleEdit.setError(r.getText(R.string.web_app_bookmark_needs_title));
				// With both fields empty, the address check has already set 202, so the title
				// check keeps 202 instead of writing 201.
				if (errorCode == 0) {
					errorCode = 201;
				}
			}
			Toast.makeText(this, R.string.web_app_need_title_and_url, Toast.LENGTH_SHORT).show();
			return false;
		}
		url = url.trim();

		final Bundle map = new Bundle();
		map.putString("title", title);
		map.putString("url", url);

		// Defer saving to a background thread
		Message message = Message.obtain(handler, 100);
		message.setData(map);
		// The save runs on a new thread with message code 100 carrying the title and url; the
		// result below is set at once without waiting for it.
		new Thread(new SaveBookmarkRunnable(this, message)).start();

		if (extras != null) {
			// Writes the normalized URL back into the extras, which may be the nested bookmark
			// bundle, so the caller receives the saved address.
			extras.putString("url", url);
			Intent i = new Intent().putExtras(extras);
			setResult(RESULT_OK, i);
		} else {
			setResult(RESULT_OK);
		}

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the search key so it has no effect while this page is shown.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		Dialog dlg = null;
		switch(id)
		{
		case 10:
			dlg = dialog;
			break;
		}
		// Any id other than 10 yields null.
		return dlg;
	}
}
