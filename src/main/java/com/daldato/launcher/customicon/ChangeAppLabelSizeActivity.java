package com.daldato.launcher.customicon;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CustomIconHelper;

/**
 * The label size of the drawer's or the home screen's icons (extra "extra_from": "drawer" or
 * "workspace"): a slider from MIN_SIZE to MAX_SIZE sp over a sample label; OK keeps it, Default
 * goes back to the launcher's size.
 */
public class ChangeAppLabelSizeActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    static final int MIN_SIZE = 8;
    static final int MAX_SIZE = 20;
    static final int DEFAULT_SIZE = 12;

    private String pageType;
    private TextView sample;
    private SeekBar seekBar;
    private Button okButton;
    private Button defaultButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getIntent().getStringExtra("extra_from");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        sample = new TextView(this);
        sample.setText(R.string.change_app_label_size_sample);
        seekBar = new SeekBar(this);
        seekBar.setMax(MAX_SIZE - MIN_SIZE);
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        defaultButton = new Button(this);
        defaultButton.setText(R.string.change_app_label_size_default);
        root.addView(sample);
        root.addView(seekBar);
        root.addView(okButton);
        root.addView(defaultButton);
        setContentView(root);

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(CustomIconHelper.prefs(pageType).getInt("title_text_size", DEFAULT_SIZE) - MIN_SIZE);
        onProgressChanged(seekBar, seekBar.getProgress(), false);
        okButton.setOnClickListener(this);
        defaultButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = CustomIconHelper.prefs(pageType).edit();
        if (v == okButton) {
            editor.putInt("title_text_size", MIN_SIZE + seekBar.getProgress()).putBoolean("custom_label_size", true);
        } else {
            editor.remove("title_text_size").putBoolean("custom_label_size", false);
        }
        editor.commit();
        CustomIconHelper.announce(pageType);
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, MIN_SIZE + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
