/*
 * Builds, in code, a vertical block with a one-line title, a description capped at three lines,
 * and a tappable link that switches the description between collapsed and full length. The view is
 * its own click listener. onClick reads the description's current line count to pick the state to
 * switch to, and swaps the link's text to match.
 */
package com.baidu.dx.personalize.theme.shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

public class MoreDescribTxtView extends LinearLayout implements View.OnClickListener {
    /**
     * Line cap for the collapsed description; onClick also compares the laid-out line count with
     * this value to tell whether the text is collapsed.
     */
    private final int collapsedLines = 3;
    private TextView titleView;
    private TextView descView;
    private TextView moreButton;

    public MoreDescribTxtView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Leaves an 11 dp gap below the title, converted to pixels for this screen's density.
        layoutParams.setMargins(0, 0, 0, DisplayUtils.dipToPx(this.getContext(), 11));
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#595959"));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(R.string.theme_shop_theme_describe_tip);

        descView = new TextView(getContext());
        descView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descView.setTextColor(Color.parseColor("#898989"));
        // The description starts collapsed: at most three lines, with an ellipsis at the end of
        // the last one.
        descView.setMaxLines(collapsedLines);
        descView.setEllipsize(TextUtils.TruncateAt.END);

        moreButton = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Puts 8 dp above and below the link, and the 40 dp minimum width below keeps a short
        // label easy to tap.
        layoutParams.setMargins(0, DisplayUtils.dipToPx(this.getContext(), 8), 0, DisplayUtils.dipToPx(this.getContext(), 8));
        moreButton.setLayoutParams(layoutParams);
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        moreButton.setTextColor(Color.parseColor("#00bcd5"));
        moreButton.setGravity(Gravity.RIGHT);
        moreButton.setText(R.string.theme_shop_v6_themedetail_desc_more);
        moreButton.setMinWidth(DisplayUtils.dipToPx(this.getContext(), 40));
        // The container handles the tap itself; see onClick.
        moreButton.setOnClickListener(this);

        addView(titleView);
        addView(descView);
        addView(moreButton);

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        if (moreButton == v) {
            // Exactly three laid-out lines counts as collapsed, so the text is expanded. Any other
            // count falls through and re-applies the three-line cap: for example five lines while
            // expanded, or two for a short text.
            if (descView.getLineCount() == collapsedLines) {
                // Turning off single-line mode also lifts the maximum-line limit, so the full text
                // lays out.
                descView.setSingleLine(false);
                moreButton.setText(R.string.theme_shop_v6_themedetail_desc_collect);
                descView.postInvalidate();
            } else {
                // Both the cap and the ellipsis are set again, so the collapsed look matches the
                // one from initViews.
                descView.setMaxLines(collapsedLines);
                descView.setEllipsize(TextUtils.TruncateAt.END);
                moreButton.setText(R.string.theme_shop_v6_themedetail_desc_more);
                descView.postInvalidate();
            }
        }

    }

}
