/*
 * Shows one theme's preview in the gallery: after inflation it finds the preview ImageView,
 * bindTheme fills it from the activity's thumbnail loader or a default background, and recycle
 * drops that reference during teardown.
 */
package com.baidu.dx.personalize.theme.localmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;

public class DetailItemView extends RelativeLayout {

    protected ImageView previewView;
    protected boolean dirty;

    public DetailItemView(final Context context) {
        this(context, null);
    }

    public DetailItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewView = (ImageView) findViewById(R.id.lockscreen_details_preview);
    }

    public ImageView getPreviewView() {
        return previewView;
    }

    public void bindTheme(final ThemeInfo theme) {
        if (theme != null) {
            // A null drawable falls back to the default background, the same image used for a null
            // theme.
            final Drawable drawable = LocalManagerDetailActivity.loadThumbnail(theme);
            if (drawable != null && previewView != null) {
                previewView.setImageDrawable(drawable);
            } else {
                if (previewView != null) {
                    previewView.setImageResource(R.drawable.theme_thumb_bg);
                }
            }
        } else {
            if (previewView != null) {
                previewView.setImageResource(R.drawable.theme_thumb_bg);
            }
            // dirty is cleared only for a null theme; binding a theme leaves it as it was.
            dirty = false;
        }
    }

    public void reset() {
    }

    public void recycle() {
        reset();
        // Later bindTheme calls then set no image, since each image call checks previewView for
        // null.
        previewView = null;
    }
}
