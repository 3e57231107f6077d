/*
 * Shows an add-bookmark dialog over a transparent activity, prefilled with a title and URL from
 * the launching intent. onCreate builds the AlertDialog and shows it through showDialog(10), which
 * onCreateDialog maps back to that prebuilt dialog. saveBookmark validates the fields and hands
 * the save to a background thread along with a message for BookmarkHandler. It also sets the
 * activity result. Once the activity is finishing, onPause removes any pending runnable from that
 * handler.
 */
package com.daldato.launcher2.webapp;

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
import com.daldato.launcher2.util.UrlUtils;

public class WebAppAddBookmarkPage extends Activity {

    EditText titleEdit;
    private TextView addressView;
    String url;
    boolean fromBookmark;
    private Bundle extras;
    private AlertDialog dialog;

    String appId;

    Handler handler = new BookmarkHandler(this);

    // 202: missing address, 201: missing title
    int errorCode = 0;

    /**
     * Set once the activity is finishing.
     */
    boolean paused = false;
    /**
     * Pending runnable, removed from the handler when finishing.
     */
    Runnable pendingRunnable = null;

    boolean pendingSave = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Intent intent = getIntent();
        extras = intent.getExtras();
        String title = null;
        url = null;
        if (extras != null) {
            // When a nested "bookmark" bundle is present it replaces the top-level extras, so
            // title, url and appid are read from it and it is the bundle later returned in the
            // result.
            Bundle b = extras.getBundle("bookmark");
            if (b != null) {
                extras = b;
                fromBookmark = true;
            }
            title = extras.getString("title");
            url = extras.getString("url");
            appId = extras.getString("appid");
        }

        LayoutInflater factory = LayoutInflater.from(this);
        View layout = factory.inflate(R.layout.web_app_add_bookmark, null);
        titleEdit = (EditText)layout.findViewById(R.id.title);
        if (title != null) {
            titleEdit.setText(title);
        }

        addressView = (TextView)layout.findViewById(R.id.address);
        // A null or empty url leaves the address field as the layout defines it.
        if (url != null && url.length() > 0) {
            addressView.setText(url);
        }
        // The dialog must exist before showDialog(10) below, because onCreateDialog only hands
        // back this field.
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.web_app_save_to_bookmarks).setView(layout)
                .setPositiveButton(R.string.ok, new OkClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .create();

        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.setOnCancelListener(new DialogCancelListener(this));

        showDialog(10);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs only when the activity is finishing, so an ordinary pause keeps the pending
        // runnable queued.
        if (isFinishing()) {
            paused = true;
            // avoid leak
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
        }
    }

    boolean saveBookmark() {
        String title = titleEdit.getText().toString().trim();
        String address = addressView.getText().toString();
        // The address goes through UrlUtils.fixUrl before the emptiness check, so validation sees
        // the fixed form.
        address = UrlUtils.fixUrl(address);
        Resources res = getResources();
        boolean noTitle = title.length() == 0;
        boolean noAddress = address.trim().length() == 0;

        // Both problems are flagged at once. 201 is stored only when no code is already set, so
        // with both fields empty errorCode ends as 202.
        if (noTitle || noAddress) {
            if (noAddress) {
                addressView.setError(res
                        .getText(R.string.web_app_bookmark_needs_url));
                errorCode = 202;
            }
            if (noTitle) {
                titleEdit.setError(res
                        .getText(R.string.web_app_bookmark_needs_title));
                if (errorCode == 0) {
                    errorCode = 201;
                }
            }

            Toast.makeText(this, R.string.web_app_need_title_and_url,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        address = address.trim();
        // Save on a background thread
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", address);
        // The message has what set to 100, targets the handler and carries the title and trimmed
        // address; SaveBookmarkRunnable receives it together with the activity on a new thread.
        Message message = Message.obtain(handler, 100);
        message.setData(bundle);
        new Thread(new SaveBookmarkRunnable(this, message)).start();

        // The result carries the extras with url overwritten by the fixed, trimmed address;
        // without extras only RESULT_OK is set. Either way the result is set right after the
        // thread starts, without waiting for the save.
        if (extras != null) {
            extras.putString("url", address);
            setResult(RESULT_OK, new Intent().putExtras(extras));
        } else {
            setResult(RESULT_OK);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                // The search key is consumed, so it has no effect while this activity is open.
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog d = null;
        // Only id 10 is known; any other id gets null.
        switch (id) {
            case 10:
                d = dialog;
                break;
        }
        return d;
    }

}
