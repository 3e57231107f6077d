/*
 * Grid cell for the theme list; bindMoreItem fills the "more" cell with its own icon and label and
 * hides the mark view.
 */
package com.daldato.launcher.localmanage.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.localmanage.ListItemView;

public class ThemeListItemView extends ListItemView {
    public ThemeListItemView(Context context) {
        super(context);
    }

    public ThemeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindMoreItem(int position) {
        iconView.setImageResource(R.drawable.local_manage_theme_more);
        nameView.setText(R.string.local_manage_theme_more);
        // The mark is hidden because the "more" cell stands for no theme.
        markView.setVisibility(View.GONE);
    }
}
