/*
 * Top bar holding an icon, a title and an action button, which are looked up after XML inflation;
 * the button starts hidden, and showActionButton swaps it in for the icon.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.Context;

import com.daldato.dxhome.R;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 图标，标题，操作
 *
 */
public class WebAppTopBar extends RelativeLayout {

	private ImageView icon;
	private TextView title;
	private Button actionButton;

	public WebAppTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation finishes, so setTitle and showActionButton fail on a
		// null view if called before this.
		initViews();
	}

	private void initViews() {
		icon = (ImageView) findViewById(R.id.webappleftview);
		title = (TextView) findViewById(R.id.webapptitle);
		actionButton = (Button) findViewById(R.id.webappaction);
		actionButton.setVisibility(View.GONE);
	}

	/**
	 * 设置标题（超过10个字符时截断）
	 */
	public void setTitle(String titleStr) {
		// E.g. a 12-character title shows its first 10 characters plus "...", while a title of 10
		// or fewer characters, or null, passes through unchanged.
		if (titleStr != null && titleStr.length() > 10) {
			titleStr = titleStr.substring(0, 10) + "...";
		}
		title.setText(titleStr);
	}

	public void hideBar(boolean hidden) {
		setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * 显示操作按钮
	 */
	public void showActionButton() {
		icon.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);
	}

}
