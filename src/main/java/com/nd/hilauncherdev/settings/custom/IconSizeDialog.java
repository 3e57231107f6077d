/*
 * Builds the icon size dialog and keeps the state its listeners share: the chosen type, the custom
 * size, and the dialog itself. Call setSelectedType before createDialog, because selectedType is
 * read only there. It marks a row and decides whether the custom panel starts visible. Row clicks
 * go to IconSizeItemClickListener, which uses getDialog, getContext and refreshThemeIfNeeded. Seek
 * bar changes go to IconSizeSeekBarListener, which gets this object.
 */
package com.nd.hilauncherdev.settings.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog.CustomDialogBuilder;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.settings.adapter.OptionAdapter;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

/**
 * Builds the icon size dialog: a list of three preset sizes and the custom size, plus a label and
 * seek bar panel for the custom size, and a bottom row holding only a Cancel button.
 */
public class IconSizeDialog {
    Context context;
    CustomDialog dialog;
    /**
     * Custom size range is 30..60, and the seek bar progress is the offset from minSize, so it
     * runs from 0 to 30.
     */
    int minSize = 30;
    private int maxSize = 60;
    /**
     * Index of the current choice from 0 to 3, where 3 is the custom size. It defaults to 0.
     */
    private int selectedType;
    TextView sizeLabel;
    private Preference preference;
    private OptionAdapter adapter;
    private SeekBar seekBar;
    /**
     * Custom size being edited, loaded from settings in createDialog and changed through
     * setIconSize.
     */
    int iconSize;

    public IconSizeDialog(Context ctx, Preference preference) {
        context = ctx;
        this.preference = preference;
    }
    
    /**
     * The item listener gets the preference passed here, not the one given to the constructor.
     */
    public CustomDialog createDialog(final Preference preference){
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.settings_app_icon_size);

        iconSize = LauncherSettings.getInstance().getIconSize();
        RelativeLayout layout = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.setting_screen_effects_layout, null);

        /** 设置内容 **/
        final ListView listView = (ListView) layout.findViewById(R.id.setting_screen_effects_layout_listview);
        listView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final String[] options = new String[] {context.getResources().getString(R.string.small_icon_size),context.getResources().getString(R.string.meduim_icon_size), context.getResources().getString(R.string.large_icon_size), context.getResources().getString(R.string.custom_icon_size)};
        // Each value is its row index as a string, so a row's value matches selectedType and the
        // listener's position.
        String[] values = new String[] { String.valueOf(0),String.valueOf(1), String.valueOf(2), String.valueOf(3)};

        adapter = new OptionAdapter(context,options, values,
                R.layout.setting_screen_effects_item, "settings_app_icon_size_type");

        // With the default selectedType of 0, the first preset is marked.
        adapter.setSelectedValue(String.valueOf(selectedType));
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        final LinearLayout selectedLp = new LinearLayout(context);
        selectedLp.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(context, 300),LayoutParams.WRAP_CONTENT));
        selectedLp.setPadding(0, 10, 10, 0);
        selectedLp.setOrientation(LinearLayout.VERTICAL);
        // INVISIBLE rather than GONE keeps the panel's space reserved, so showing it later does
        // not move the list.
        if(3 != selectedType){
            selectedLp.setVisibility(View.INVISIBLE);
        }

        // The listener receives the panel so that choosing the custom row can reveal it.
        listView.setOnItemClickListener(new IconSizeItemClickListener(this, listView, preference, selectedLp));

        sizeLabel=new TextView(context);
        sizeLabel.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams labpro=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labpro.setMargins(15, 0, 0, 5);
        sizeLabel.setLayoutParams(labpro);
        
        selectedLp.addView(sizeLabel);
        
        
        seekBar=(SeekBar) View.inflate(context, R.layout.text_size_set_dialog_seekbar, null);
        seekBar.setMax(maxSize-minSize);
        seekBar.setOnSeekBarChangeListener(new IconSizeSeekBarListener(this));
        // The listener is attached before this call; a saved size of 40 gives progress 10 out of
        // 30.
        seekBar.setProgress(iconSize - minSize);
        android.widget.LinearLayout.LayoutParams seekbarLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        seekbarLayoutParams.setMargins(15, 0, 20, 15);
        seekBar.setLayoutParams(seekbarLayoutParams);
        
        selectedLp.addView(seekBar);
        
        // Unlike the font dialog, this row holds only a Cancel button. A preset is applied by
        // tapping its row, not by confirming.
        LinearLayout mLayoutBottom = new LinearLayout(getContext());
        mLayoutBottom.setOrientation(LinearLayout.HORIZONTAL);
        android.widget.LinearLayout.LayoutParams btnLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//按钮参数
        btnLayoutParams.gravity=Gravity.BOTTOM;
        btnLayoutParams.weight=1;
        
        Resources mResources = getContext().getResources();

        //取消按钮
        View.OnClickListener cancelListener = new IconSizeCancelListener(this);
        Button btnCancel = new Button(getContext());
        btnCancel.setTextColor(mResources.getColor(com.baidu.dx.notify.R.color.common_dialog_text_color_selector));
        btnCancel.setBackgroundResource(com.baidu.dx.notify.R.drawable.app_choose_l_btn);
        btnCancel.setHeight(mResources.getDimensionPixelSize(com.baidu.dx.notify.R.dimen.dialog_bottom_layout_height_40));
        btnCancel.setText(com.baidu.dx.notify.R.string.common_button_cancel);
        btnCancel.setOnClickListener(cancelListener);
        btnCancel.setLayoutParams(btnLayoutParams);
        mLayoutBottom.addView(btnCancel);
       
        LayoutParams relParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams2.addRule(RelativeLayout.ABOVE,mLayoutBottom.getId());
        // listView's id comes from the inflated layout, so this rule places the panel under the
        // list.
        relParams2.addRule(RelativeLayout.BELOW,listView.getId());
        relParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout.addView(selectedLp, relParams2);
        
        LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//相对父控件居底部显示
        relParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//相对父控件居中
        layout.addView(mLayoutBottom,relParams);
        
        builder.setContentView(layout);
        // The result is also stored so listeners can dismiss it or resize its window through
        // getDialog.
        dialog = builder.create();
        
        return dialog;
    }
    
    public Context getContext(){
    	return context;
    }
    
    public CustomDialog getDialog(){
    	return dialog;
    }
    
    public void setIconSize(int size){
    	iconSize=size;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    /**
     * One shared TypedValue is reused for every lookup, so access is synchronized on it to stop
     * concurrent callers from overwriting each other's result.
     */
    public static class DimensionUtils {
        private static final TypedValue typedValue = new TypedValue();

        /**
         * Resolves the resource value with the given id and returns its complex data as an int.
         */
        public static int getDimensionValue(final Context context, final int id) {
            synchronized (typedValue) {
                TypedValue value = DimensionUtils.typedValue;
                context.getResources().getValue(id, value, true);
                // complexToFloat reads only the number stored in a complex value and ignores its
                // unit. The cast then truncates, so 12.5 becomes 12.
                return (int) TypedValue.complexToFloat(value.data);
            }
        }
    }
    
    /**
     * Acts only when a non-default theme is active and the theme-enabled flag disagrees with msf.
     * When msf is 2 it refreshes if the theme is disabled; for any other msf it refreshes if the
     * theme is enabled. With the default theme it does nothing.
     */
    public void refreshThemeIfNeeded(Context context,int msf) {
		boolean istheme=!ThemeConfig.getInstance(context).isDefaultTheme();
		if(istheme && msf == 2){
			if(!ThemeDataManager.isThemeEnabled()){
				ThemeDataManager.getThemeRefresher().refresh();
			}
		}else if(istheme && msf != 2){
			if(ThemeDataManager.isThemeEnabled()){
				ThemeDataManager.getThemeRefresher().refresh();
			}
		}
	}
}
