package com.baidu.dx.personalize.ring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The hot search words as a block of tappable words, a few to a row; a tap hands the word to the
 * listener.
 */
public class HotwordCloudView extends LinearLayout {

	public interface OnWordClickListener {
		void onWordClick(String word);
	}

	private static final int WORDS_PER_ROW = 3;
	private int wordCount;
	private OnWordClickListener listener;

	public HotwordCloudView(Context context) {
		this(context, null);
	}

	public HotwordCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** How many of the words given to setWords are shown. */
	public void setWordCount(int count) {
		wordCount = count;
	}

	public void setOnWordClickListener(OnWordClickListener listener) {
		this.listener = listener;
	}

	public void setWords(String[] words) {
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; words != null && i < Math.min(wordCount, words.length); i++) {
			if (i % WORDS_PER_ROW == 0) {
				row = new LinearLayout(getContext());
				row.setGravity(Gravity.CENTER);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final String word = words[i];
			TextView text = new TextView(getContext());
			text.setText(word);
			text.setPadding(16, 12, 16, 12);
			text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWordClick(word);
					}
				}
			});
			row.addView(text);
		}
	}
}
