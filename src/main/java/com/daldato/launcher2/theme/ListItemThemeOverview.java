/*
 * Builds a theme list row with an overview image, a status tag, the theme name and the author,
 * inflated from theme_list_item_theme_overview. As with the icon row, the content comes either
 * from XML attributes at construction or from a ThemeBase through bind. bind also compares the
 * theme's package with the CURRENT_THEME_PKG preference, which falls back to
 * ThemePaths.defaultThemeName, and shows the status tag only on the row of the active theme. The
 * tag therefore reflects the current theme only as of the last bind, and a row must be bound again
 * after the current theme changes.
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
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.ThemeBase;

public class ListItemThemeOverview extends ListItemImage {
    /**
     * Used in bind both to read the current-theme preference and to decode nothing else; it is the
     * context given at construction.
     */
    private Context mContext;

    private ImageView iconView;
    private ImageView statusTagView;
    private TextView authorView;
    private TextView nameView;

    public ListItemThemeOverview(Context context) {
        this(context, (AttributeSet) null);
    }

    public ListItemThemeOverview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemThemeOverview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        mContext = context;

        //设置布局
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated views children of the row, so the lookups below
        // find them.
        inflater.inflate(R.layout.theme_list_item_theme_overview, this, true);

        iconView = (ImageView) findViewById(R.id.theme_icon);
        statusTagView = (ImageView) findViewById(R.id.theme_status_tag);
        authorView = (TextView) findViewById(R.id.theme_theme_author);
        nameView = (TextView) findViewById(R.id.theme_theme_name);

        // Null attrs, as from the one-argument and ThemeBase constructors, skips attribute reading
        // and leaves the layout's defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListItemThemeElement, defStyle, 0);

            // attribute indices: 0 name, 1 author, 2 icon, 3 status tag icon
            CharSequence themeAuthor = a.getText(1);
            // Index 1 holds the author; like the other values it is applied only when both the
            // attribute and the view are present.
            if ((themeAuthor != null) && (authorView != null)) {
                authorView.setText(themeAuthor);
            }

            CharSequence themeName = a.getText(0);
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
     * Chains through the null-attrs constructor, so bind alone fills the row.
     */
    public ListItemThemeOverview(Context context, ThemeBase theme) {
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
        if (theme != null) {
            nameView.setText(theme.getName());
            authorView.setText(theme.getAuthor());

            // The bitmap comes from theme.decodeThemeBitmap with the file name overview.jpg and
            // the theme's overview path; a null result clears the icon image.
            setIconBitmap(theme.decodeThemeBitmap("overview.jpg", theme.getOverviewPath()));

            String curTheme = Utils.getPreferenceString(mContext, "CURRENT_THEME_PKG", ThemePaths.defaultThemeName);
            // Example: a row bound to the theme whose package equals the stored CURRENT_THEME_PKG
            // gets the tag, while every other row gets GONE.
            boolean isCurrent = curTheme.equals(theme.getPackageName());
            // Both branches set visibility, so a row bound again to another theme does not keep
            // the tag from an earlier bind.
            if (isCurrent) {
                statusTagView.setVisibility(VISIBLE);
            } else {
                statusTagView.setVisibility(GONE);
            }
        }
    }

    @Override
    public ImageView getStatusTag() {
        return statusTagView;
    }
}
