package com.nd.hilauncherdev.drawer.view.searchbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

import java.util.List;

/**
 * The speech recognizer's guesses under the search box: a tap on one hands it to the listener, the
 * microphone below asks to speak again.
 */
public class VoiceSearchPopup extends PopupWindow {

    /** Told of the guess the user picked. */
    public interface OnItemSelectListener {
        void onItemSelected(View view, CharSequence text);
    }

    private final Context context;
    private final ListView listView;
    private final ImageView voiceButton;
    private OnItemSelectListener itemSelectListener;

    public VoiceSearchPopup(Context context) {
        super(context);
        this.context = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        listView = new ListView(context);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        voiceButton = new ImageView(context);
        voiceButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        content.addView(voiceButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(view, (CharSequence) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setOnVoiceClickListener(View.OnClickListener listener) {
        voiceButton.setOnClickListener(listener);
    }

    /** Shows the guesses at the top of the anchor's window. */
    public void show(View anchor, List results) {
        listView.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1, results));
        showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    /** Asks the speech recognizer for words; its guesses come back to onActivityResult. False when none is installed. */
    public static boolean startVoiceRecognition(Activity activity, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        return ActivityHelper.startActivityForResultSafely(activity, intent, requestCode);
    }
}
