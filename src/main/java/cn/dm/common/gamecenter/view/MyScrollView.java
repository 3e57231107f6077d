/*
 * ScrollView that checks, after every scroll change, whether its first child has reached the
 * bottom or the view is back at the top, and reports this to a ScrollBorderListener.
 */
package cn.dm.common.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.daldato.launcher.exported.ScrollBorderListener;

public class MyScrollView extends ScrollView {
	private View contentView;

	private ScrollBorderListener borderListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkBorder();
	}

	public void setOnBorderListener(ScrollBorderListener onBorderListener) {
		borderListener = onBorderListener;

		// The content view is captured once, when a listener is first set. If no child exists yet,
		// it stays null and only onTop can fire.
		if (borderListener != null && contentView == null) {
			contentView = getChildAt(0);
		}
	}

	private void checkBorder() {
		// Bottom is reached when content height ≤ scrollY + view height. For example, content
		// 2000, view 800 and scrollY 1200 gives 2000 ≤ 2000. Checked first, short content at
		// scrollY 0 reports bottom, not top.
		if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
			if (borderListener != null) {
				borderListener.onBottom();
			}
		} else if (getScrollY() == 0 && borderListener != null){
			borderListener.onTop();
		}
	}
}
