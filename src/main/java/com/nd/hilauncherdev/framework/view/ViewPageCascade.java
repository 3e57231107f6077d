package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of equal cards (the pages) side by side: a tap on a card that is not the current page
 * makes it the current page, a tap on the current page opens it.
 */
public class ViewPageCascade extends LinearLayout implements View.OnClickListener {

	public interface PageListener {
		/** The current page moves to pageno. */
		void onPageSwitch(int pageno);

		/** pageno has become the current page. */
		void onPageSelected(int pageno);

		/** The current page's card was tapped. */
		void onItemClick(View view);
	}

	private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int currentPage;
	private PageListener pageListener;

	public ViewPageCascade(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ViewPageCascade(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** The size, in px, each card is laid out at. */
	public void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
	}

	public void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void addView(View child) {
		super.addView(child, new LayoutParams(itemWidth, itemHeight));
		child.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int page = indexOfChild(v);
		if (page < 0 || pageListener == null)
			return;
		if (page == currentPage) {
			pageListener.onItemClick(v);
		} else {
			pageListener.onPageSwitch(page);
			currentPage = page;
			pageListener.onPageSelected(page);
		}
	}
}
