/*
 * List adapter for single-choice settings dialogs. Each row shows a label from items and a radio
 * image that is checked when the row position, as text, equals selectedValue. The constructor
 * derives selectedValue from the stored setting named by name, turning effect ids and the dock-bar
 * count into row positions. Callers can override it through the second constructor or
 * setSelectedValue. applyDialogSize sizes and shows the dialog that hosts the list.
 */
package com.nd.hilauncherdev.settings.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.effect.EffectConfig;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class OptionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] items;
    private String[] values;
    /**
     * Checked row position kept as a decimal string and compared textually with each row position
     * in getView.
     */
    private String selectedValue;
    private int layoutRes;
    private int selectedPosition;

    /**
     * Reads the raw stored value for name first. For the listed keys it then replaces that value
     * with a position derived from LauncherSettings or the dock-bar count, so for any other key
     * the stored value must already be a row index.
     */
    public OptionAdapter(Context context, String[] items, String[] values,
                         int layoutRes, String name) {
        this.items = items;
        this.values = values;
        this.layoutRes = layoutRes;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        SharedPreferences settings = context.getSharedPreferences("settings",
                Context.MODE_WORLD_READABLE);

        // getString throws ClassCastException when the key was saved as an int, so the int is read
        // instead and turned into text. A missing key yields "0", which checks the first row.
        try {
            selectedValue = settings.getString(name, "0");
        } catch (Exception e) {
            selectedValue = String.valueOf(settings.getInt(name, 0));
        }

        if ("settings_screen_effects".equals(name)) {//屏幕特效
            selectedValue = String.valueOf(LauncherSettings.getInstance()
                    .getScreenEffect());
            // Effect ids are not row positions, so the id is looked up in EffectConfig.values and
            // its index becomes the selection.
            selectedValue = String.valueOf(indexOfEffect(Integer
                    .valueOf(selectedValue)));
        } else if ("settings_drawer_slide_effect".equals(name)) {//抽屉滑动特效
            selectedValue = String.valueOf(LauncherSettings.getInstance()
                    .getDrawerSlideEffect());
            selectedValue = String.valueOf(indexOfEffect(Integer
                    .valueOf(selectedValue)));
        } else if ("settings_drawer_showhide".equals(name)) {//抽屉显示方式
            selectedValue = String.valueOf(LauncherSettings.getInstance()
                    .getDrawerShowHide());
        } else if ("settings_personal_folder_style".equals(name)) {//文件夹显示方式
            selectedValue = String.valueOf(LauncherSettings.getInstance()
                    .getFolderStyle());
        }else if("settings_dockbar_count".equals(name)){
        	// The stored count is 1-based while rows are 0-based, so a count of 3 checks row 2. A
        	// missing key defaults to 1, which checks row 0.
        	selectedValue = String.valueOf(ThemeDataManager.getContext().getSharedPreferences("settings",
        																  Context.MODE_PRIVATE)
        																  .getInt("settings_dockbar_count", 1)-1);
        }
    }

    public OptionAdapter(Context context, String[] items, String[] values,
                         int layoutRes, String name, int selectedPosition) {
        // The full lookup still runs, and its result is then replaced by the explicit position.
        this(context, items, values, layoutRes, name);
        this.selectedValue = String.valueOf(selectedPosition);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label;
        ImageView value;
        // Views are recycled: a newly inflated row gets a ViewHolder tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            label = (TextView) convertView
                    .findViewById(R.id.setting_screen_effects_text);
            value = (ImageView) convertView
                    .findViewById(R.id.setting_screen_effects_radio);
            ViewHolder holder = new ViewHolder();
            holder.label = label;
            holder.radio = value;
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            label = holder.label;
            value = holder.radio;
        }
        label.setText(items[position]);
        // Every bound row sets its image one way or the other, because a recycled view may still
        // show the previous row's checked state.
        if (selectedValue.equals(String.valueOf(position))) {
            selectedPosition = position;
            value.setImageResource(com.baidu.dx.notify.R.drawable.myphone_radiobtn_selected);
        } else {
            value.setImageResource(com.baidu.dx.notify.R.drawable.myphone_radiobtn_unselected);
        }
        return convertView;
    }

    /**
     * Linear search over EffectConfig.values. An unknown id falls back to index 0, so the first
     * row is checked.
     */
    private int indexOfEffect(int effect) {
        for (int k = 0; k < EffectConfig.values.length; k++) {
            if (effect == EffectConfig.values[k]) {
                return k;
            }
        }
        return 0;
    }

    /**
     * 按屏幕高度比例或指定dp值设置Dialog高度
     * @param dialog
     * @param activity
     * @param wBiLi
     * @param wValue
     */
    public void applyDialogSize(CustomDialog dialog, Activity activity, Double wBiLi, Integer wValue){
        // When wBiLi is given it is a fraction of the display height in pixels, so 0.5 on a 1280
        // px display gives 640. Otherwise wValue is taken as dp and converted to pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // set the dialog height
        if(wBiLi != null){
            int dialogHight = (int) (activity.getWindowManager().getDefaultDisplay().getHeight()*wBiLi);
            params.height = dialogHight;
        }else {
            params.height = DisplayUtils.dipToPx(activity,wValue);
        }

        // The dialog is shown first, then its custom view layout loses its padding, and only then
        // is the new height written to the window.
        dialog.show();

        LinearLayout baseLayout = (LinearLayout) dialog.findViewById(com.baidu.dx.notify.R.id.common_dialog_custom_view_layout);

        baseLayout.setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
    }

    public final class ViewHolder {
        public TextView label;
        public ImageView radio;
    }

    /**
     * Changes only which row is checked, and it takes effect for rows bound afterwards.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

}
