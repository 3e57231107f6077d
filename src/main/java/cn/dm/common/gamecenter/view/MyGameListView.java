/*
 * ListView whose constructors all call an empty setup hook, and which can report list borders by
 * wrapping a ListBorderListener in a BorderScrollListener.
 */
package cn.dm.common.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.daldato.launcher.exported.BorderScrollListener;
import com.daldato.launcher.exported.ListBorderListener;

public class MyGameListView extends ListView {

	public MyGameListView(Context context) {
		super(context);

		setup();
	}

	public MyGameListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setup();
	}

	public MyGameListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setup();
	}

	@SuppressLint("NewApi")
	private void setup() {
	}

	public void setOnBorderListener(ListBorderListener onBorderListener) {
		// ListView keeps one scroll listener, so this replaces any set earlier, and calling it
		// again drops the previous border listener.
		setOnScrollListener(new BorderScrollListener(this, onBorderListener));
	}
}
