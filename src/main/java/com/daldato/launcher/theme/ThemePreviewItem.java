/*
 * A theme grid cell that only finds its preview image, current-item mark and title views once
 * inflation finishes; it sets no content of its own.
 */
package com.daldato.launcher.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class ThemePreviewItem extends LinearLayout {

    private ImageView previewScan;
    private ImageView currentMark;
    private TextView titleView;

    public ThemePreviewItem(Context context) {
        this(context, null);
    }

    public ThemePreviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookups must wait until here, because the children are attached only after
        // inflation. An id missing from the layout leaves its field null.
        previewScan = (ImageView) findViewById(R.id.lockscreen_preview_scan);
        currentMark = (ImageView) findViewById(R.id.lockscreen_current);
        titleView = (TextView) findViewById(R.id.lockscreen_title);
    }

}
