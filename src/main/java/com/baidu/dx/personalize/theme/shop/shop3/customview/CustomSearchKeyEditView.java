package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;

/**
 * The shop's keyword box: a one-line edit text with a clear button at its end that shows while
 * the box holds any text; the button empties the box.
 */
public class CustomSearchKeyEditView extends FrameLayout {

	final EditText editText;

	private final ImageView clearButton;

	public CustomSearchKeyEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setId(R.id.txtSearchInput);
		editText.setSingleLine(true);
		editText.setHint(R.string.theme_shop_search_hint);
		editText.addTextChangedListener(new SearchTextWatcher(this));
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		clearButton = new ImageView(context);
		clearButton.setImageResource(R.drawable.folder_clear_name_normal);
		clearButton.setOnClickListener(new ClearSearchListener(this));
		addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		hideClearButton();
	}

	void showClearButton() {
		clearButton.setVisibility(View.VISIBLE);
	}

	void hideClearButton() {
		clearButton.setVisibility(View.GONE);
	}
}
