/*
 * Builds the settings panel from the host activity's launch flags, then turns a tap on an enabled
 * item into an OK result and finishes the host. The result carries the tapped view's resource id
 * under "_id". Back without goBack, bookmark when not installed, and rotate when locked are drawn
 * gray with a disabled icon, and onClick checks the same flags so taps on them do nothing. The
 * fullscreen and rotate labels name the action a tap would take, the opposite of the current
 * state.
 */
package com.daldato.launcher2.webapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class WebAppMenuSettingFragment extends Fragment implements OnClickListener {

    private Activity activity;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = LayoutInflater.from(activity).inflate(R.layout.web_app_menu_settings, null,
                false);


        // The label names what a tap does: "show menu" while the menu is hidden, "hide menu"
        // otherwise.
        TextView item = (TextView) rootView.findViewById(R.id.web_app_setting_fullscreen);
        if (((WebAppMenuActivity) activity).isHideMenu()) {
            item.setText(R.string.web_app_setting_show_menu);
        } else {
            item.setText(R.string.web_app_setting_hide_menu);
        }

        item = (TextView) rootView.findViewById(R.id.web_app_setting_back);
        if (((WebAppMenuActivity) activity).isGoBack()) {
            item.setTextColor(Color.WHITE);
        } else {
            // Opaque gray (143, 143, 143), a transparent background and a disabled icon in the top
            // slot mark the item as unavailable.
            item.setTextColor(Color.argb(255, 143, 143, 143));
            item.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.web_app_setting_back_disabled);
            item.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

        item = (TextView) rootView.findViewById(R.id.web_app_setting_bookmark);
        if (((WebAppMenuActivity) activity).isInstalled()) {
            item.setTextColor(Color.WHITE);
        } else {
            item.setTextColor(Color.argb(255, 143, 143, 143));
            item.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.web_app_setting_bookmark_disabled);
            item.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

        item = (TextView) rootView.findViewById(R.id.web_app_setting_rotate);
        // Locked rotation disables the item. Otherwise the label offers the other mode: "lock"
        // while auto-rotate is on, "auto" while it is off.
        if (((WebAppMenuActivity) activity).isRotateLocked()) {
            item.setTextColor(Color.argb(255, 143, 143, 143));
            item.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = activity.getResources().getDrawable(
                    R.drawable.web_app_setting_rotate_disabled);
            item.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            item.setTextColor(Color.WHITE);
            if (((WebAppMenuActivity) activity).isAutoRotate()) {
                item.setText(R.string.web_app_setting_rotate_lock);
            } else {
                item.setText(R.string.web_app_setting_rotate_auto);
            }
        }

        // All eight items get this listener, including disabled ones; onClick filters those out.
        rootView.findViewById(R.id.web_app_setting_bookmark).setOnClickListener(this);
        rootView.findViewById(R.id.web_app_setting_fullscreen).setOnClickListener(this);
        rootView.findViewById(R.id.web_app_setting_rotate).setOnClickListener(this);
        rootView.findViewById(R.id.web_app_setting_share).setOnClickListener(this);
        rootView.findViewById(R.id.web_app_setting_back).setOnClickListener(this);
        rootView.findViewById(R.id.web_app_setting_fresh).setOnClickListener(this);
        rootView.findViewById(R.id.web_app_setting_homepage).setOnClickListener(this);
        rootView.findViewById(R.id.web_app_setting_exit).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each guard repeats the condition used in onCreateView, so a tap on a gray item leaves
        // the menu open and sets no result.
        switch (id) {
            case R.id.web_app_setting_bookmark:
                if (((WebAppMenuActivity) activity).isInstalled()) {
                    finishWithResult(id);
                }
                break;
            // These five items are always enabled.
            case R.id.web_app_setting_fullscreen:
            case R.id.web_app_setting_share:
            case R.id.web_app_setting_fresh:
            case R.id.web_app_setting_homepage:
            case R.id.web_app_setting_exit:
                finishWithResult(id);
                break;
            case R.id.web_app_setting_rotate:
                if (!((WebAppMenuActivity) activity).isRotateLocked()) {
                    finishWithResult(id);
                }
                break;
            case R.id.web_app_setting_back:
                if (((WebAppMenuActivity) activity).isGoBack()) {
                    finishWithResult(id);
                }
                break;
        }
    }

    private void finishWithResult(int id) {
        Intent intent = new Intent();
        intent.putExtra("_id", id);
        // The result is set before finish so that it reaches whoever started the menu for a
        // result.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
