/*
 * Builds a 48dp-high horizontal title bar entirely in code, with no layout XML. The bar has a
 * fixed-width left area holding an icon, a centered single-line title that fills the remaining
 * width, and a fixed-width right area holding a second icon. Both constructors run the same
 * initViews, so the view is fully built as soon as it is constructed, whether it is inflated or
 * created directly. Outside code reaches only the left area, through setLeftClickListener, and the
 * right area starts hidden.
 */
package com.nd.hilauncherdev.myphone.mycleaner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;


public class MyphonePluginHeaderView extends LinearLayout {

    private ImageView               leftIcon;
    private ImageView               rightIcon;
    private LinearLayout            leftContainer;
    private LinearLayout            rightContainer;
    private TextView                titleView;
    /**
     * Kept from the constructor because initViews creates every child view with this field rather
     * than getContext().
     */
    private Context                 context;

    public MyphonePluginHeaderView(Context context) {
        super(context);
        // Assigned before initViews runs because that method passes this field to each child
        // constructor.
        this.context = context;
        initViews();
    }

    public MyphonePluginHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // These params ask for full width and 48dp height, but a parent or inflater that applies
        // its own params later replaces them.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(getContext(), 48)));
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundResource(com.daldato.dxhome.R.color.myphone_plugin_header_bg);
        // An inner row holds the three parts so they are vertically centered together inside the
        // bar.
        LinearLayout containerLayout = new LinearLayout(this.context);
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLayout.setGravity(Gravity.CENTER_VERTICAL);
        containerLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(getContext(), 48)));

        leftContainer = new LinearLayout(this.context);
        // Both side areas are 70dp wide, so the weighted title between them stays centered on the
        // bar.
        LayoutParams lp = new LayoutParams(DisplayUtils.dipToPx(getContext(), 70),
                LayoutParams.MATCH_PARENT);
        leftContainer.setPadding(DisplayUtils.dipToPx(getContext(), 15), 0, 0, 0);
        leftContainer.setLayoutParams(lp);
        leftContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(this.context);
        leftIcon.setLayoutParams(new LayoutParams(DisplayUtils.dipToPx(
                this.context, 24), DisplayUtils.dipToPx(this.context, 24)));
        leftIcon.setImageResource(2130838188);
        leftContainer.addView(leftIcon);
        containerLayout.addView(leftContainer);
        titleView = new TextView(this.context);
        // Single line with an end ellipsis, so a long title is cut short instead of wrapping past
        // the fixed 48dp height.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 lets the title absorb the space left by the side areas, e.g. a 360dp bar gives
        // it 360 - 70 - 70 = 220dp.
        LayoutParams tl = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        titleView.setLayoutParams(tl);
        titleView.setGravity(Gravity.CENTER);
        // The value is in sp, the default unit of setTextSize(float).
        titleView.setTextSize(17);
        titleView.setTextColor(this.getResources().getColor(
                com.daldato.dxhome.R.color.myphone_plugin_header_title));
        containerLayout.addView(titleView);

        rightContainer = new LinearLayout(this.context);
        LayoutParams lr = new LayoutParams(DisplayUtils.dipToPx(getContext(), 70),
                LayoutParams.MATCH_PARENT);
        rightContainer.setLayoutParams(lr);
        rightContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // 10dp of right padding insets the right icon, much as the 15dp left padding insets the
        // left one.
        rightContainer.setPadding(0, 0, DisplayUtils.dipToPx(getContext(), 10), 0);
        rightIcon = new ImageView(this.context);
        rightIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        rightIcon.setImageResource(2130837730);
        // INVISIBLE rather than GONE, so the empty 70dp slot still takes space and the title stays
        // centered.
        rightContainer.setVisibility(View.INVISIBLE);
        rightContainer.addView(rightIcon);
        containerLayout.addView(rightContainer);

        this.addView(containerLayout);
    }

    /**
     * The listener goes on the whole 70dp left area, not only the 24dp icon, which gives a larger
     * touch target.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        if (leftContainer != null) {
            leftContainer.setOnClickListener(listener);
        }
    }
}
