package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Frame of the launcher's own screens: a title bar (back button, title, top menu buttons) above
 * the screen's content.
 */
public class MyphoneContainer extends LinearLayout {

    /** Told when the title bar's back button is pressed. */
    public interface OnContainerListener {
        void onGoBack();
    }

    private final ImageView goBack;
    private final TextView title;
    private final LinearLayout topMenu;
    private final LinearLayout bar;
    private final FrameLayout content;
    private final FooterView bottom;
    private OnContainerListener listener;

    public MyphoneContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        goBack = new ImageView(context);
        goBack.setImageResource(android.R.drawable.ic_menu_revert);
        goBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoBack();
                }
            }
        });
        bar.addView(goBack);
        title = new TextView(context);
        title.setTextSize(18);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topMenu = new LinearLayout(context);
        bar.addView(topMenu);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        bottom = new FooterView(context);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows contentView under a bar titled titleText. */
    public void initContainer(String titleText, View contentView, int type) {
        title.setText(titleText);
        content.removeAllViews();
        content.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    /** Shows or hides the title bar (View.VISIBLE, View.GONE). */
    public void setBarVisibility(int visibility) {
        bar.setVisibility(visibility);
    }

    /** Shows or hides the bottom button bar. */
    public void setBottomVisibility(int visibility) {
        bottom.setVisibility(visibility);
    }

    public void setContainerListener(OnContainerListener listener) {
        this.listener = listener;
    }

    /** One button per entry of the parallel arrays: its text, its icon (-1 or any value that is no resource id: none) and its action. */
    public void setTopMenuButtons(String[] texts, int[] icons, View.OnClickListener[] listeners) {
        topMenu.removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(texts[i]);
            button.setPadding(12, 12, 12, 12);
            if (icons[i] > 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            button.setOnClickListener(listeners[i]);
            topMenu.addView(button);
        }
    }

    /** The top menu button at index, in the order setTopMenuButtons added them. */
    public View getTopMenuButton(int index) {
        return topMenu.getChildAt(index);
    }

    /** The bottom bar's action button: type 4 is the one "clean" button; other types show none. */
    public void setBarButtonType(int type) {
        if (type == 4) {
            bottom.setButton(getContext().getString(com.daldato.dxhome.R.string.mycleaner_bar_clean), -1, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (barButtonListener != null) {
                        barButtonListener.onClick(v);
                    }
                }
            });
        } else {
            bottom.removeAllViews();
        }
    }

    public void setOnBarButtonClickListener(View.OnClickListener listener) {
        barButtonListener = listener;
    }

    private View.OnClickListener barButtonListener;
}
