package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.search.activity.ThemeShopSearchActivity;
import com.baidu.dx.personalize.search.db.SearchHistoryHelper;

/**
 * The search box of the shop's search screens: the keyword and its search button. On the results
 * screen (type 1) it searches the result pages; on the hot-word screen (type 2) it opens the results
 * screen for the keyword. An empty keyword is refused.
 */
public class SearchToolbar extends LinearLayout {

	private final EditText input;
	private SearchAppleView appleView;
	private int searchType = 1;

	public SearchToolbar(Context context) {
		this(context, null);
	}

	public SearchToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		input = new EditText(context);
		input.setId(R.id.txtSearchInput);
		input.setSingleLine(true);
		input.setHint(R.string.theme_shop_search_hint);
		input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return actionId == EditorInfo.IME_ACTION_SEARCH && startSearch();
			}
		});
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(context);
		button.setId(R.id.search_toolbar_button);
		button.setText(R.string.theme_shop_search_button);
		button.setTextColor(getResources().getColor(R.color.theme_search_toolbar_search_color));
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startSearch();
			}
		});
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setKeyword(String keyword) {
		input.setText(keyword);
		input.setSelection(input.getText().length());
	}

	public String getKeyword() {
		return input.getText().toString().trim();
	}

	public void setAppleView(SearchAppleView appleView) {
		this.appleView = appleView;
	}

	/** 1: the results screen's box, 2: the hot-word screen's box. */
	public void setSearchType(int type) {
		this.searchType = type;
	}

	/** Searches the typed keyword and keeps it in the history; false when the box is empty. */
	public boolean startSearch() {
		String keyword = getKeyword();
		if (keyword.length() == 0) {
			Toast.makeText(getContext(), R.string.theme_shop_search_no_keyword, Toast.LENGTH_SHORT).show();
			return false;
		}
		SearchHistoryHelper.saveSearch(getContext(), keyword);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		}
		if (searchType == 1 && appleView != null) {
			appleView.search(keyword);
		} else {
			Intent intent = new Intent(getContext(), ThemeShopSearchActivity.class);
			intent.putExtra("keyword", keyword);
			getContext().startActivity(intent);
		}
		return true;
	}

	/** Back on screen: the box takes the focus again. */
	public void refresh() {
		input.requestFocus();
	}

	public void pause() {
		if (appleView != null) {
			appleView.onPause();
		}
	}

	public void stop() {
		if (appleView != null) {
			appleView.onStop();
		}
	}

	public void destroy() {
		if (appleView != null) {
			appleView.onDestroy();
		}
	}
}
