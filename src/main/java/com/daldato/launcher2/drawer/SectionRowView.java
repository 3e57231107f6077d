/*
 * One drawer row: a LinearLayout holding an inflated layout with an optional section title, a
 * divider and four cell TextViews. AllAppsAdapter fills the cells through getCellView and switches
 * the title and divider for each row.
 */
package com.daldato.launcher2.drawer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.launcher2.R;

public class SectionRowView extends LinearLayout {
    /** Context in which we are running. */
    protected final Context mContext;

    private TextView titleView;
    private View dividerView;

    public SectionRowView(Context context) {
        super(context, null);
        mContext = context;

        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.dx_folder_app_row, this);

        this.titleView = (TextView) findViewById(R.id.section_title);
        this.dividerView = findViewById(R.id.section_divider);
    }

    public void setDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        this.dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(final String title) {
        // Null or empty text hides the title and leaves its old text in place.
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the TextView for columns 0 to 3 and null for any other index; for example, 2 gives
     * the view with id info_2.
     */
    public TextView getCellView(int position) {
        TextView result = null;
        int viewId = 0;

        if (position >= 0 && position < 4) {
            switch (position) {
                case 0:
                    viewId = R.id.info_0;
                    break;
                case 1:
                    viewId = R.id.info_1;
                    break;
                case 2:
                    viewId = R.id.info_2;
                    break;
                case 3:
                    viewId = R.id.info_3;
                    break;
            }

            if (viewId != 0) {
                result = (TextView) findViewById(viewId);
            }
        }

        return result;
    }

}
