/*
 * Shows a dialog where the user enters a bookmark title and URL, filled in from the launch extras.
 * If the extras contain a nested "bookmark" bundle, the page switches to edit mode and reads its
 * fields from that bundle. Saving checks that both fields are filled, normalizes the URL and sets
 * the activity result at once. The database write is done by BookmarkSaveTask on a new thread,
 * which reports success in arg1 of a message with what 100 sent to handler.
 */
package com.nd.hilauncherdev.webapp.activity;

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
import com.nd.hilauncherdev.webapp.data.BookmarkDao;
import com.nd.hilauncherdev.webapp.data.BookmarkItem;

public class WebAppAddBookmarkPage extends Activity {
	
	private TextView addressInput;
	private AlertDialog dialog;
	EditText titleInput;
	/**
	 * Holds the launch extras, or the nested "bookmark" bundle if there is one. saveBookmark
	 * writes the final URL into it and returns it as the result intent's extras.
	 */
	private Bundle bookmarkArgs;
	private boolean editingBookmark;
	private String initialUrl;
	private String appId;
	Handler handler = new BookmarkHandler(this);
	/**
	 * 0 means no error. saveBookmark sets a code when validation fails.
	 */
	int errorCode = 0;
    boolean finishing = false;
    /**
     * If it is set, onPause removes it from handler when the activity is finishing.
     */
    Runnable pendingCallback = null;
    boolean pendingSave = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		bookmarkArgs = getIntent().getExtras();
		String title;
		String url;
		if (bookmarkArgs != null) {
			// Check to see whether these extras actually represent a saved
			// bookmark, and switch into editing mode if they do.
			Bundle savedBundle = bookmarkArgs.getBundle("bookmark");
			// In edit mode, initialUrl is later used to find the stored row, even if the user
			// changes the address.
			if (savedBundle != null) {
				editingBookmark = true;
				bookmarkArgs = savedBundle;
			}
			title = bookmarkArgs.getString("title");
			url = bookmarkArgs.getString("url");
			appId = bookmarkArgs.getString("appid");
			initialUrl = url;
		} else {
			title = null;
			url = null;
		}
		
		LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.webapp_add_bookmark, null);
        titleInput = (EditText) view.findViewById(R.id.title);
        if (title != null) {
            titleInput.setText(title);
        }
        addressInput = (TextView) view.findViewById(R.id.address);
        // A null or empty URL leaves the address field as the layout defines it.
        if (url != null && url.length() > 0)
        	addressInput.setText(url);
        
        dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.web_app_save_to_bookmarks)
        .setView(view)
        .setPositiveButton(R.string.alert_dialog_ok, new SaveClickListener(this))
        .setNegativeButton(R.string.cancle, new CancelClickListener(this))
        .create();
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        // Id 10 is the only id for which onCreateDialog returns the dialog built above.
        this.showDialog(10);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// isFinishing separates leaving for good from a temporary pause. Only in the first case is
		// the pending callback dropped.
		if (isFinishing()) {
			finishing = true;
			if (pendingCallback != null) {
				handler.removeCallbacks(pendingCallback);
			}
		}
	}
	
	boolean saveBookmark(){
		String title = titleInput.getText().toString().trim();
		// The title is trimmed before its empty check. The normalized URL is checked in trimmed
		// form and trimmed again before it is saved.
		String url = UrlUtils.normalizeUrl(addressInput.getText().toString());
		Resources resources = getResources();
		boolean titleEmpty,addressEmpty;
		titleEmpty = title.length() == 0;
		addressEmpty = url.trim().length() == 0;
		boolean saveValid;
		// Example: with a blank address, errorCode becomes 0xca. If the title is also empty, 0xca
		// stays because errorCode is no longer 0. 0xc9 is set only when the address is filled, the
		// title is empty and errorCode is still 0.
		if (!titleEmpty && !addressEmpty) {
			saveValid = true;
			url = url.trim();
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("url", url);
			// The message targets handler with what 100. BookmarkSaveTask fills in arg1 and sends
			// it back to the handler's thread.
			Message msg = Message.obtain(handler, 100);
			msg.setData(bundle);
			Thread t = new Thread(new BookmarkSaveTask(msg));
			t.start();
			// The result is set right after the thread starts, before the database write finishes,
			// so RESULT_OK does not depend on whether the save succeeded.
			if (bookmarkArgs != null) {
				bookmarkArgs.putString("url",url);
				setResult(RESULT_OK,new Intent().putExtras(bookmarkArgs));
			}else{
				setResult(RESULT_OK);
			}
		} else {
			saveValid = false;
			if (addressEmpty) {
				addressInput.setError(resources.getText(R.string.web_app_bookmark_needs_url));
				errorCode = 0xca;
			}
			if (titleEmpty) {
				titleInput.setError(resources.getText(R.string.web_app_bookmark_needs_title));
				if (errorCode == 0)
					errorCode = 0xc9;
			}
			Toast.makeText(this, R.string.web_app_need_title_and_url, Toast.LENGTH_SHORT).show();
		}
		return saveValid;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 屏蔽搜索键
		if(keyCode == KeyEvent.KEYCODE_SEARCH){
			// Returning true consumes the search key release so the superclass never sees it.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	// Dialog callbacks
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog diag;
		// Only id 10 yields a dialog; any other id returns null.
		switch (id) {
		case 10:
			diag = dialog;
			break;
			default:
				diag = null;
		}
		return diag;
		
	}
	
	private class BookmarkSaveTask implements Runnable{
		
		private Message message;

		public BookmarkSaveTask(Message msg) {
			message = msg;
		}

		@Override
		public void run() {
			Bundle bundle = message.getData();
			String title = bundle.getString("title");
			String url = bundle.getString("url");
			BookmarkItem item = new BookmarkItem();
			item.title = title;
			item.url = url;
			item.createdTime = System.currentTimeMillis();
			item.note = "";
			item.appId = appId;
			// In edit mode the lookup uses the original URL, so a changed address updates the same
			// row. For a new bookmark, the lookup uses the entered URL, and an id above 0 turns
			// the insert into an update.
			item.id = BookmarkDao.getInstance(WebAppAddBookmarkPage.this).findIdByUrl(editingBookmark ? initialUrl : url);
			try {
				// 编辑或已存在时更新，否则新增
				if(editingBookmark || item.id > 0){
					message.arg1 = BookmarkDao.getInstance(WebAppAddBookmarkPage.this).update(item)?1:0;
				}else{
					message.arg1 = BookmarkDao.getInstance(WebAppAddBookmarkPage.this).insert(item)?1:0;
				}
			} catch (IllegalStateException e) {
				// An IllegalStateException from the DAO is reported as failure, with arg1 set to
				// 0.
				message.arg1 = 0;
			}
			// The one obtained Message is sent once, to handler on the thread that owns it.
			message.sendToTarget();
		}
		
		
	}
	
	
	
}
