package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Bottom bar of the list screens: a row of buttons, numbered from 0 in the order they were added.
 */
public class FooterView extends LinearLayout {

	private final ArrayList<Button> buttons = new ArrayList<Button>();

	public FooterView(Context context) {
		this(context, null);
	}

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Adds a button; iconId -1 means no icon. */
	public void addButton(String text, int iconId, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		if (iconId != -1 && iconId != 0)
			button.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		button.setOnClickListener(listener);
		buttons.add(button);
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setButtonEnabled(int index, boolean enabled) {
		if (index >= 0 && index < buttons.size())
			buttons.get(index).setEnabled(enabled);
	}

	/** Replaces the buttons: one per text, with its icon (icons may be null: none) and action. */
	public void setButtons(String[] texts, int[] icons, View.OnClickListener[] listeners) {
		removeAllViews();
		buttons.clear();
		for (int i = 0; i < texts.length; i++)
			addButton(texts[i], icons == null ? -1 : icons[i], listeners[i]);
	}

	/** Replaces the buttons with this one. */
	public void setButton(String text, int iconId, View.OnClickListener listener) {
		setButtons(new String[]{text}, new int[]{iconId}, new View.OnClickListener[]{listener});
	}

	public void setButtonVisibility(int index, int visibility) {
		if (index >= 0 && index < buttons.size())
			buttons.get(index).setVisibility(visibility);
	}

	public void setButtonText(int index, String text) {
		if (index >= 0 && index < buttons.size())
			buttons.get(index).setText(text);
	}
}
