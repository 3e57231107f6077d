/*
 * Base adapter holding scroll, checked-count and index state for subclasses; reset restores the
 * initial values but leaves selectedIds unchanged.
 */
package com.baidu.dx.personalize.ring;

import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

abstract public class SelectionAdapter extends BaseAdapter {
	public float scrollOffset = 0;
	public int checkedCount = 0, firstIndex = -1, lastIndex = -1;
	public Set selectedIds = new HashSet();

	public void reset() {
		scrollOffset = 0;
		checkedCount = 0;
		firstIndex = -1;
		lastIndex = -1;
	}
}
