/*
 * Reacts to a tap on a row of the icon size list. First it moves the radio mark to the tapped row.
 * Rows 0 to 2 then apply a preset: they refresh the theme if needed, save the size, update the
 * preference summary, relay out icons and close the dialog. Row 3 keeps the dialog open and shows
 * the custom size panel.
 */
package com.nd.hilauncherdev.settings.custom;

import android.preference.Preference;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconSizeHelper;
import com.nd.hilauncherdev.settings.IconAndFontSettingActivity;

class IconSizeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final IconSizeDialog owner;
    final ListView listView;
    final Preference preference;
    final LinearLayout optionsLayout;

    IconSizeItemClickListener(IconSizeDialog iconSizeDialog, ListView listView, Preference preference, LinearLayout optionsLayout) {
        this.owner = iconSizeDialog;
        this.listView = listView;
        this.preference = preference;
        this.optionsLayout = optionsLayout;
    }

    @Override
    public void onItemClick(final AdapterView parent, View view, final int position, final long id) {
        // Goes over only the rows currently attached as children of the list.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            ImageView radio = null;

            // A row without a radio view gives null and is skipped below; the catch covers a view
            // that is not an ImageView.
            try {
                radio = (ImageView) child.findViewById(R.id.setting_screen_effects_radio);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != radio) {
                if (i != position) {
                    radio.setImageResource(com.baidu.dx.notify.R.drawable.myphone_radiobtn_unselected);
                } else {
                    radio.setImageResource(com.baidu.dx.notify.R.drawable.myphone_radiobtn_selected);
                }
            }
        }
        // Positions 0 to 2 match the preset values given to OptionAdapter.
        switch (position) {
            case 0:
            	// refreshThemeIfNeeded receives the position as msf; only position 2 takes its msf
            	// 2 branch.
            	owner.refreshThemeIfNeeded(owner.getContext(), position);
                IconSizeHelper.setIconSize(owner.getContext(), 0);
                preference.setSummary(IconAndFontSettingActivity.getIconSizeSummary(owner.getContext()));
                IconLayoutManager.getInstance().applyLayout(owner.getContext(), false);
                owner.getDialog().dismiss();
                break;
            case 1:
            	owner.refreshThemeIfNeeded(owner.getContext(), position);
                IconSizeHelper.setIconSize(owner.getContext(), 1);
                preference.setSummary(IconAndFontSettingActivity.getIconSizeSummary(owner.getContext()));
                IconLayoutManager.getInstance().applyLayout(owner.getContext(), false);
                owner.getDialog().dismiss();
                break;
            case 2:
            	owner.refreshThemeIfNeeded(owner.getContext(), position);
                IconSizeHelper.setIconSize(owner.getContext(), 2);
                preference.setSummary(IconAndFontSettingActivity.getIconSizeSummary(owner.getContext()));
                // Only the large preset passes true to applyLayout.
                IconLayoutManager.getInstance().applyLayout(owner.getContext(), true);
                owner.getDialog().dismiss();
                break;
            case 3:
            	// The dialog stays open; the window grows to 350 dip to make room for the revealed
            	// panel.
            	optionsLayout.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams params = owner.getDialog().getWindow().getAttributes();
                params.height =  DisplayUtils.dipToPx(owner.getContext(),350);
                owner.getDialog().getWindow().setAttributes(params);
                break;
            default:
            	// Any other position just closes the dialog without saving anything.
            	owner.getDialog().dismiss();
        }
    }
}
