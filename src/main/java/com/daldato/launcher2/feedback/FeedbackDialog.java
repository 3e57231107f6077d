/*
 * Collects a feedback text and an optional contact, joins them with '@' into one string, and sends
 * it through FeedbackSender on a worker thread. The result comes back as a message to the handler,
 * which closes the screen or shows a toast. Pressing back saves a draft to the default
 * SharedPreferences under "text" and "text_split", onCreate splits that draft back into the two
 * fields, and cancel clears the text.
 */
package com.daldato.launcher2.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.dxservice.core.FeedbackSender;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

public class FeedbackDialog extends Activity implements View.OnClickListener {
    private EditText inputEditor;
    private EditText contactsEditor;
    private String content = "";

    Button sendButton;
    private Button cancelButton;

    ProgressDialog progressDialog = null;

    SharedPreferences prefs;
    /**
     * Created together with the activity, so it is bound to that thread's looper. The worker's
     * result is handled there: what 0 means sent and finishes the activity, and any other value
     * keeps the screen open and shows the not-sent toast.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (msg.what == 0) {
                finish();
            } else {
                showToast(FeedbackDialog.this, R.string.feedback_not_send);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);
        inputEditor = (EditText) findViewById(R.id.input_editor);
        contactsEditor = (EditText)findViewById(R.id.input_editor_contacts);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // -1 means no stored split. It stays -1 when the content comes from the saved instance
        // state.
        int split = -1;
        if (savedInstanceState != null) {
            String text = savedInstanceState
                    .getString("feedback_content");
            if (text != null) {
                this.content = text;
            }
        } else {
            this.content = prefs.getString("text", "");
            split = prefs.getInt("text_split", -1);
        }
        if (this.content != null && this.content.length() > 0) {
            //split input content and contacts content
            int pos = split >= 0 && split < this.content.length()
                    && this.content.charAt(split) == '@' ? split : this.content.lastIndexOf("@");
            if(pos != -1){
                inputEditor.setText(this.content.substring(0, pos));
                contactsEditor.setText(this.content.substring(pos + 1));
            }else{
                // With no '@' at all, the whole text goes to the feedback field and contacts stays
                // empty.
                inputEditor.setText(this.content);
            }
        }
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);

        final TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            public void afterTextChanged(Editable s) {
                // Only the feedback field is watched, so the send button follows that field and
                // ignores the contacts field.
                sendButton.setEnabled(s.length() > 0);
            }
        };

        inputEditor.addTextChangedListener(textWatcher);
        // The initial state is taken from the restored string, because the watcher was added after
        // setText and fires only on later edits.
        sendButton.setEnabled(this.content != null && this.content.length() > 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (inputEditor != null) {
            // Stores the joined string that onCreate reads back under the same key.
            outState.putString("feedback_content", getContent());
        }
    }

    public String getContent(){
        // The separator is always present, so an empty form yields "@" with length 1.
        return inputEditor.getText().toString() + "@" + contactsEditor.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            content = getContent();
            // A length above 1 means there is at least one character besides the '@' separator.
            if (content.length() > 1) {
                progressDialog = Utils.showProgressDialog(this,
                        getResources().getString(R.string.feedback),
                        getResources().getString(R.string.feedback_sending),
                        true, false);
                // The send runs off the main thread, and its boolean result is turned into message
                // 0 or 1 for the handler.
                new Thread() {
                    @Override
                    public void run() {
                        boolean sendSuccessfully = FeedbackDialog.this.sendFeedback();
                        handler.sendEmptyMessage(sendSuccessfully ? 0 : 1);
                    }
                } .start();
            }
        } else if (v == cancelButton) {
            // Cancel empties the saved draft text but leaves the stored split index as it was.
            prefs.edit().putString("text", "").commit();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        String text = getContent();
        // The split index is the length of the feedback text, which is exactly where getContent
        // placed the joining '@'.
        prefs.edit().putString("text", text)
                .putInt("text_split", inputEditor.getText().length()).commit();
        finish();
    }

    /**
     * Sends the content field set in onClick. Any exception is logged and turned into false, which
     * leads to the not-sent toast.
     */
    final boolean sendFeedback() {
        boolean sentResult = false;
        try {
            sentResult = FeedbackSender.send(this,
                    content, null);
        } catch (Exception e) {
            Log.e("Launcher.Feedback", "Failed to send the feedback.", e);
        }
        return sentResult;
    }

    static void showToast(Context context, int resID) {
        ToastUtil.showToastResource(context, resID, Toast.LENGTH_SHORT);
    }

}
