/*
 * A grid cell view that shows one plugin's icon and title, or a fixed "more" entry. Its three
 * child views are looked up once inflation finishes, and the setters use them until clear() drops
 * them.
 */
package com.daldato.launcher.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class PluginPreviewItem extends LinearLayout {
    private ImageView previewScan;
    private ImageView currentMark;
    private TextView titleView;

    public PluginPreviewItem(Context context) {
        this(context, null);
    }

    public PluginPreviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        previewScan = (ImageView) findViewById(R.id.lockscreen_preview_scan);
        currentMark = (ImageView) findViewById(R.id.lockscreen_current);
        titleView = (TextView) findViewById(R.id.lockscreen_title);
    }

    /**
     * A null argument leaves the current image or text in place rather than blanking it, so a
     * caller with no label keeps whatever the reused cell showed before.
     */
    public void setPreview(Drawable preview, CharSequence title) {
        if (preview != null) {
            previewScan.setImageDrawable(preview);
        }

        if (title != null) {
            titleView.setText(title);
        }
    }

    public void showMoreItem() {
        previewScan.setImageResource(R.drawable.local_manage_plugin_more);
        titleView.setText(R.string.local_manage_plugin_more);
        // Only this method changes the current-item mark's visibility; setPreview leaves it as it
        // was.
        currentMark.setVisibility(View.GONE);
    }

    public void clear() {
        // Call only when the item is being discarded, because afterwards the fields are null and
        // setPreview or showMoreItem would dereference them.
        previewScan.setImageDrawable(null);
        previewScan = null;
        currentMark = null;
        titleView = null;
    }
}
