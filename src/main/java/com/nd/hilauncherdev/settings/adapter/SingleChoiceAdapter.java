package com.nd.hilauncherdev.settings.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * A list of labels of which one is chosen, shown with radio marks in a settings dialog.
 */
public class SingleChoiceAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] items;
    private final String[] values;
    private final int layoutRes;
    private final String key;
    private int selectedPosition;

    public SingleChoiceAdapter(Context context, String[] items, String[] values, int layoutRes, String key, int selectedPosition) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.values = values;
        this.layoutRes = layoutRes;
        this.key = key;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return values != null ? values[position] : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
        }
        ((TextView) convertView.findViewById(R.id.setting_screen_effects_text)).setText(items[position]);
        ((ImageView) convertView.findViewById(R.id.setting_screen_effects_radio)).setImageResource(position == selectedPosition
                ? com.baidu.dx.notify.R.drawable.myphone_radiobtn_selected
                : com.baidu.dx.notify.R.drawable.myphone_radiobtn_unselected);
        return convertView;
    }

    /**
     * Shows the dialog with its height set: a share of the screen height, or else a height in dp.
     */
    public void bindDialog(CustomDialog dialog, Activity activity, Double heightRatio, Integer heightDp) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (heightRatio != null) {
            params.height = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * heightRatio);
        } else {
            params.height = DisplayUtils.dipToPx(activity, heightDp);
        }
        dialog.show();
        LinearLayout baseLayout = (LinearLayout) dialog.findViewById(com.baidu.dx.notify.R.id.common_dialog_custom_view_layout);
        if (baseLayout != null) {
            baseLayout.setPadding(0, 0, 0, 0);
        }
        dialog.getWindow().setAttributes(params);
    }
}
