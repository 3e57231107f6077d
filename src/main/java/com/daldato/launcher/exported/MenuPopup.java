package com.daldato.launcher.exported;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.daldato.dxhome.R;

/**
 * dxhot's menu key popup at the foot of the screen: refresh, and (withSettings) settings. A tap
 * goes to the activity's onClick with the item's id and closes the popup.
 */
public class MenuPopup {
    private final boolean withSettings;
    private PopupWindow popup;

    public MenuPopup(boolean withSettings) {
        this.withSettings = withSettings;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void show(final Activity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dxhot3_menu_popup, null);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((View.OnClickListener) activity).onClick(v);
            }
        };
        content.findViewById(R.id.dxhot3_menu_refresh).setOnClickListener(click);
        View settings = content.findViewById(R.id.dxhot3_menu_settings);
        settings.setOnClickListener(click);
        settings.setVisibility(withSettings ? View.VISIBLE : View.GONE);
        popup = new PopupWindow(content, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
