package com.daldato.launcher.customicon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CustomIconHelper;

/**
 * The label colour of the drawer's or the home screen's icons (extra "extra_from": "drawer" or
 * "workspace"): a tap on a colour keeps it; Default goes back to white labels.
 */
public class ChangeAppLabelColorActivity extends Activity implements View.OnClickListener {

    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.YELLOW, Color.CYAN, Color.GREEN, Color.RED};

    private String pageType;
    private Button defaultButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = getIntent().getStringExtra("extra_from");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int color : COLORS) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
        }
        defaultButton = new Button(this);
        defaultButton.setText(R.string.change_app_label_size_default);
        defaultButton.setOnClickListener(this);
        root.addView(defaultButton);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == defaultButton) {
            CustomIconHelper.prefs(pageType).edit().remove("title_text_color").commit();
        } else {
            CustomIconHelper.prefs(pageType).edit().putInt("title_text_color", (Integer) v.getTag()).commit();
        }
        CustomIconHelper.announce(pageType);
        finish();
    }
}
