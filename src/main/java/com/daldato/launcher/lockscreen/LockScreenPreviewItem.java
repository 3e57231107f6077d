/*
 * A grid cell of the lock screen previews list that shows a thumbnail, a title and a "current"
 * marker. Three fixed appearances cover the "no lock screen", "more lock screens" and "more
 * themes" cells, and each of them hides the marker.
 */
package com.daldato.launcher.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class LockScreenPreviewItem extends LinearLayout {

    private ImageView scanIcon;
    private ImageView currentMarker;
    private TextView titleView;

    public LockScreenPreviewItem(Context context) {
        this(context, null);
    }

    public LockScreenPreviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views come from the inflated layout, so every method below requires the item to have
        // been inflated first.
        scanIcon = (ImageView) findViewById(R.id.lockscreen_preview_scan);
        currentMarker = (ImageView) findViewById(R.id.lockscreen_current);
        titleView = (TextView) findViewById(R.id.lockscreen_title);
    }

    public ImageView getCurrentMarker() {
        // The marker is exposed so that binders can toggle it. bindPreview hides it before filling
        // the cell.
        return currentMarker;
    }

    /**
     * title may be null, as when bindPreview shows the default thumbnail while the real preview
     * loads.
     */
    public void setPreview(Drawable previewDrawable, String title) {
        this.scanIcon.setImageDrawable(previewDrawable);
        this.titleView.setText(title);
    }

    public void showNotUsed() {
        this.scanIcon.setImageResource(R.drawable.lockscreen_not_use_dxlockscreen);
        this.titleView.setText(R.string.pref_no_lock_screen_appname);
        this.currentMarker.setVisibility(View.GONE);
    }

    public void showMoreButton() {
        this.scanIcon.setImageResource(R.drawable.local_manage_lockscreen_more);
        this.titleView.setText(R.string.local_manage_lockscreen_more);
        this.currentMarker.setVisibility(View.GONE);
    }
    
    public void showMoreThemes() {
        this.scanIcon.setImageResource(R.drawable.local_manage_theme_more);
        this.titleView.setText(R.string.local_manage_theme_more);
        this.currentMarker.setVisibility(View.GONE);
    }

    public void recycle() {
        // The drawable is cleared before the references are dropped. After recycle, every other
        // method would hit a null view.
        scanIcon.setImageDrawable(null);
        scanIcon = null;
        currentMarker = null;
        titleView = null;
    }
}
