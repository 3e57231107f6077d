package com.daldato.launcher.exported;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.daldato.dxhome.R;

/** The slot machine's menu (share, download manager) at the bottom; a pick goes to the activity's clicks. */
public class MenuDialog implements View.OnClickListener {

    private final Activity activity;
    private final PopupWindow popup;

    public MenuDialog(Activity activity) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.slotmachine_menu, null);
        content.findViewById(R.id.menu_share).setOnClickListener(this);
        content.findViewById(R.id.menu_download_manager).setOnClickListener(this);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void showAt(View anchor) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void close() {
        popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        if (activity instanceof View.OnClickListener) {
            ((View.OnClickListener) activity).onClick(v);
        }
    }
}
