/*
 * Builds a theme list row with an icon, a status tag image and a name, inflated from
 * theme_list_item_theme_icon into this view. The row can be filled from XML attributes at
 * construction, or later from a ThemeBase passed to bind, which sets the name and replaces the
 * icon with the bitmap from loadOverview. Every constructor chains down to the three-argument one,
 * so the child views are looked up before any attribute reading or bind call uses them.
 */
package com.daldato.launcher2.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.theme.data.ThemeBase;

public class ListItemThemeIcon extends ListItemImage {
    /**
     * Kept so bind can hand it to loadOverview after construction.
     */
    private Context mContext;

    private ImageView iconView;
    private ImageView statusTagView;
    private TextView nameView;


    public ListItemThemeIcon(Context context) {
        this(context, (AttributeSet) null);
    }

    public ListItemThemeIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemThemeIcon(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to super; it is used only as the default style when reading the
        // styled attributes below.
        super(context, attrs);

        mContext = context;

        //设置布局
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this (third argument true) makes the layout's views children of this row,
        // which is what lets findViewById below find them.
        inflater.inflate(R.layout.theme_list_item_theme_icon, this, true);

        iconView = (ImageView) findViewById(R.id.theme_icon);
        statusTagView = (ImageView) findViewById(R.id.theme_status_tag);
        nameView = (TextView) findViewById(R.id.theme_name);

        // The one-argument and ThemeBase constructors pass null attrs, which skips attribute
        // reading and leaves the views as the layout defines them.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListItemThemeElement, defStyle, 0);

            // attribute indices: 0 name, 2 icon, 3 status tag icon
            CharSequence themeName = a.getText(0);
            // Each value is applied only if the attribute is set and the view exists; index 1
            // (author) is not read, since this row looks up no author view.
            if ((themeName != null) && (nameView != null)) {
                nameView.setText(themeName);
            }

            Drawable theme_icon = a.getDrawable(2);
            if ((theme_icon != null) && (iconView != null)) {
                iconView.setImageDrawable(theme_icon);
            }

            Drawable statusTagIcon = a.getDrawable(3);
            if ((statusTagIcon != null) && (statusTagView != null)) {
                statusTagView.setImageDrawable(statusTagIcon);
            }

            // The TypedArray must not be used after recycle.
            a.recycle();
        }
    }

    /**
     * Chains through the null-attrs constructor, so only bind supplies the content.
     */
    public ListItemThemeIcon(Context context, ThemeBase theme) {
        this(context);

        bind(theme);
    }

    @Override
    public ImageView getIcon() {
        return iconView;
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    @Override
    public void bind(ThemeBase theme) {
        // A null theme leaves the row as it was; the status tag is never changed here.
        if (theme != null) {
            nameView.setText(theme.getName());

            setIconBitmap(theme.loadOverview(mContext));
        }
    }

    @Override
    public ImageView getStatusTag() {
        return statusTagView;
    }
}
