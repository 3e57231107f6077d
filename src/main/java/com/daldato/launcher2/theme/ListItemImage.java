package com.daldato.launcher2.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldato.launcher2.theme.data.ThemeBase;

/**
 * Contract for theme rows that have an image. Subclasses bind a ThemeBase, accept a preview
 * bitmap, and expose their icon and thumbnail views.
 */
public abstract class ListItemImage extends ListItem {

    public ListItemImage(Context context) {
        super(context);
    }

    public ListItemImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListItemImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void bindTheme(ThemeBase theme);
    public abstract void setPreviewBitmap(Bitmap bmp);
    public abstract ImageView getIconView();
    public abstract ImageView getThumbView();
}
