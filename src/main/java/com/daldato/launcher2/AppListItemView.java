/*
 * List row view that inflates its own layout into itself and hands its name text and icon to
 * callers to fill in. Its optional section header and bottom divider are hidden by setting them to
 * GONE, so a hidden one takes no space in the row.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View containing an app item.
 */
public class AppListItemView extends LinearLayout {

    protected final Context mContext;
    private TextView mNameText;
    private TextView mSectionHeader;
    private ImageView mPhotoView;
    private View mDivider;

    public AppListItemView(Context context) {
        // Null attributes mean this row is built only from code, never from XML.
        super(context, null);

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children directly under this
        // LinearLayout, which is why the findViewById calls below can find them.
        inflater.inflate(R.layout.app_list_item, this);
        mNameText = (TextView) findViewById(R.id.name_text_view);
        mSectionHeader = (TextView) findViewById(R.id.catalog);
        mPhotoView = (ImageView) findViewById(R.id.detail_icon_view);
        mDivider = findViewById(R.id.divider);
        // Radius 4 with zero x and y offsets draws an even black glow around the name instead of a
        // drop shadow.
        mNameText.setShadowLayer(4, 0, 0, Color.BLACK);
    }

    /**
     * True if a divider line should be shown along the bottom of the view.
     */
    public void setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSectionHeader(String header) {
        // Null and empty strings both hide the header, since TextUtils.isEmpty treats them alike.
        if (!TextUtils.isEmpty(header)) {
            mSectionHeader.setText(header);
            mSectionHeader.setVisibility(View.VISIBLE);
        } else {
            mSectionHeader.setVisibility(View.GONE);
        }
    }

    public ImageView getPhotoView() {
        return mPhotoView;
    }

    public TextView getNameTextView() {
        return mNameText;
    }
}
