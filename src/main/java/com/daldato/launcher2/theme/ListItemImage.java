package com.daldato.launcher2.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldato.launcher2.theme.data.ThemeBase;

/**
 * Contract for theme rows that have an image. Subclasses bind a ThemeBase, take its icon bitmap,
 * and expose their icon and status tag views.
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

    public abstract void bind(ThemeBase theme);
    public abstract void setIconBitmap(Bitmap bmp);
    public abstract ImageView getIcon();
    public abstract ImageView getStatusTag();
}
