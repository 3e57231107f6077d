/*
 * Builds the font size dialog: a label showing the pending size, a seek bar to change it, and a
 * row of Confirm, Cancel and Default buttons. The pending size lives in the shared fontSize field,
 * which createDialog loads from settings. The listeners receive this object and read or change
 * that field later through its getters and setter. ConfirmClickListener2 writes the field back to
 * settings. createDialog must run before any listener uses getDialog.
 */
package com.nd.hilauncherdev.settings.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.Preference;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog.CustomDialogBuilder;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.settings.LauncherSettings;

public class FontSizeDialog {
	/**
	 * Smallest selectable size. The seek bar's progress is stored as an offset from this value.
	 */
	int minSize = 10;
	private int maxSize = 80;
	TextView sizeLabel;
	SeekBar seekBar;
	/**
	 * Size being edited. createDialog loads the saved value, and ConfirmClickListener2 writes this
	 * field back to settings.
	 */
	int fontSize;
	Context context;

	private Preference preference;
	private CustomDialog dialog;

	public FontSizeDialog(Context c) {
		this.context = c;
	}

	public CustomDialog getDialog() {
		return this.dialog;
	}
	
	public Context getContext(){
		return this.context;
	}
	
	/**
	 * Changes only the pending value; nothing is saved until the confirm listener runs.
	 */
	public void setFontSize(int fontSize){
		this.fontSize=fontSize;
	}

	/**
	 * Each call builds a new dialog and replaces the dialog field, so getDialog returns the latest
	 * one.
	 */
	public CustomDialog createDialog(final Preference preference) {
		this.preference = preference;
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle(R.string.settings_font_app_name_size);
		// Loaded here rather than in the constructor, so every new dialog starts from the saved
		// size.
		fontSize = LauncherSettings.getInstance().getFontSize();

		RelativeLayout rootTemp = new RelativeLayout(getContext());

		rootTemp.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		/** 设置内容 **/
		final LinearLayout mLayout = new LinearLayout(getContext());
		// Only this width is converted from dip; the padding and margins below are raw pixels.
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(
				DisplayUtils.dipToPx(getContext(), 300),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mLayout.setPadding(0, 10, 10, 0);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		sizeLabel = new TextView(getContext());
		sizeLabel.setTextColor(Color.BLACK);
		// getDimension returns a float in pixels and the int fontSize is widened for the compare,
		// so the default tag appears only on an exact match.
		if (fontSize == getContext().getResources()
				.getDimension(com.baidu.dx.notify.R.dimen.text_size)) {
			sizeLabel.setText(fontSize
					+ "("
					+ getContext().getResources()
							.getString(com.baidu.dx.notify.R.string.common_button_default)
					+ ")");
		} else {
			sizeLabel.setText(fontSize + "");
		}

		LayoutParams labpro = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labpro.setMargins(15, 0, 0, 5);
		sizeLabel.setLayoutParams(labpro);

		mLayout.addView(sizeLabel);

		seekBar = (SeekBar) View.inflate(context,
				R.layout.text_size_set_dialog_seekbar, null);
		// With 10 and 80 the bar runs from 0 to 70; a saved size of 14 gives progress 4. SeekBar
		// clamps progress into that range, so a saved size outside 10..80 cannot be shown exactly.
		seekBar.setMax(maxSize - minSize);
		seekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this));

		// The listener is attached first, so it is notified of this initial value whenever the
		// value is not 0.
		seekBar.setProgress(fontSize - minSize);
		android.widget.LinearLayout.LayoutParams seekbarLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		seekbarLayoutParams.setMargins(15, 0, 20, 15);
		seekBar.setLayoutParams(seekbarLayoutParams);

		mLayout.addView(seekBar);

		LinearLayout mLayoutBottom = new LinearLayout(getContext());
		mLayoutBottom.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.LinearLayout.LayoutParams btnLayoutParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnLayoutParams.gravity = Gravity.BOTTOM;
		btnLayoutParams.weight = 1;

		Resources mResources = getContext().getResources();

		// Each listener is created once and may be reassigned to a different button below,
		// depending on the SDK level.
		ConfirmClickListener2 confirmListener = new ConfirmClickListener2(
				this, preference);
		FontSizeCancelListener cancelListener = new FontSizeCancelListener(this);
		FontSizeDefaultListener defaultListener = new FontSizeDefaultListener(this);
		// 设置
		Button btnConfirm = new Button(getContext());
		btnConfirm.setTextColor(mResources
				.getColor(com.baidu.dx.notify.R.color.common_dialog_text_color_selector));
		btnConfirm.setBackgroundResource(com.baidu.dx.notify.R.drawable.app_choose_l_btn);
		btnConfirm.setHeight(mResources
				.getDimensionPixelSize(com.baidu.dx.notify.R.dimen.dialog_bottom_layout_height_40));
		btnConfirm.setText(com.baidu.dx.notify.R.string.common_button_confirm);
		btnConfirm.setOnClickListener(confirmListener);
		btnConfirm.setLayoutParams(btnLayoutParams);

		Button btnCancel = new Button(getContext());
		btnCancel.setTextColor(mResources
				.getColor(com.baidu.dx.notify.R.color.common_dialog_text_color_selector));
		btnCancel.setBackgroundResource(com.baidu.dx.notify.R.drawable.app_choose_l_btn);
		btnCancel.setHeight(mResources
				.getDimensionPixelSize(com.baidu.dx.notify.R.dimen.dialog_bottom_layout_height_40));
		btnCancel.setText(com.baidu.dx.notify.R.string.common_button_cancel);
		btnCancel.setOnClickListener(cancelListener);
		btnCancel.setLayoutParams(btnLayoutParams);

		Button btnDefault = new Button(getContext());
		btnDefault.setTextColor(mResources
				.getColor(com.baidu.dx.notify.R.color.common_dialog_text_color_selector));
		btnDefault.setBackgroundResource(com.baidu.dx.notify.R.drawable.app_choose_l_btn);
		btnDefault.setHeight(mResources
				.getDimensionPixelSize(com.baidu.dx.notify.R.dimen.dialog_bottom_layout_height_40));
		btnDefault.setText(com.baidu.dx.notify.R.string.common_button_default);
		btnDefault.setOnClickListener(defaultListener);
		btnDefault.setLayoutParams(btnLayoutParams);

		// From API 14 the labels and listeners are rotated, so the row reads Cancel, Default,
		// Confirm from left to right. Below 14 it reads Confirm, Cancel, Default. The variable
		// names do not follow the rotation, so btnConfirm cancels here.
		if (BuildUtils.getSdkVersion() >= 14) {
			btnConfirm.setText(com.baidu.dx.notify.R.string.common_button_cancel);
			btnConfirm.setOnClickListener(cancelListener);

			btnCancel.setText(com.baidu.dx.notify.R.string.common_button_default);
			btnCancel.setOnClickListener(defaultListener);

			btnDefault.setText(com.baidu.dx.notify.R.string.common_button_confirm);
			btnDefault.setOnClickListener(confirmListener);
		}
		// All three buttons share one params object with weight 1, so the row is split into equal
		// thirds.
		mLayoutBottom.addView(btnConfirm);
		mLayoutBottom.addView(btnCancel);
		mLayoutBottom.addView(btnDefault);

		RelativeLayout.LayoutParams relParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relParams2.addRule(RelativeLayout.ABOVE, mLayoutBottom.getId());
		relParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rootTemp.addView(mLayout, relParams2);

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rootTemp.addView(mLayoutBottom, relParams);

		builder.setContentView(rootTemp);
		dialog = builder.create();
		return dialog;
	}

}
