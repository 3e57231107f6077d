package com.nd.hilauncherdev.hotword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.List;

/**
 * A box of hot words in rows of three. Its data source gives a page of words (loaded off the main
 * thread, one page a load); a tap on a word goes to the click listener.
 */
public class HotWordBoxView extends LinearLayout {

    public interface DataSource {
        /** The next page of words (HotWordItem), or null when there are none. */
        List loadHotWords();
    }

    public interface OnHotWordClickListener {
        void onHotWordClick(View hotWordView, HotWordItem item);
    }

    static final int COLUMNS = 3;

    private DataSource dataSource;
    private OnHotWordClickListener clickListener;

    public HotWordBoxView(Context context) {
        this(context, null);
    }

    public HotWordBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setOnHotWordClickListener(OnHotWordClickListener listener) {
        this.clickListener = listener;
    }

    /** Loads the next page in the background; the words shown stay when none come. */
    public void refresh() {
        final DataSource source = dataSource;
        if (source == null) {
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List words;
                try {
                    words = source.loadHotWords();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
                if (words != null && !words.isEmpty()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showHotWords(words);
                        }
                    });
                }
            }
        });
    }

    void showHotWords(List words) {
        removeAllViews();
        int padding = DisplayUtils.dipToPx(getContext(), 8);
        LinearLayout row = null;
        for (int i = 0; i < words.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final HotWordItem item = (HotWordItem) words.get(i);
            TextView view = new TextView(getContext());
            view.setText(item.name);
            view.setTextColor(item.color);
            view.setSingleLine(true);
            view.setPadding(padding, padding, padding, padding);
            view.setTag(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onHotWordClick(v, item);
                    }
                }
            });
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
