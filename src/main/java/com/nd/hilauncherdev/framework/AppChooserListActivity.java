/*
 * Shows the installed apps as a pick list, leaving out any app passed in the "filter" extra, with
 * a letter bar beside it for jumping through the list. onCreate loads the apps, binds the views,
 * reads the limit and filter from the intent, drops the filtered apps, then wraps each app in a
 * LabelledItem and sets the adapter. Pinyin sorting and filling letterPositions happen later, in
 * ListIdleHandler, which calls buildLetterIndex. Until then getLetterPosition finds nothing and
 * the letter bar only shows its hint. LetterTouchListener turns touches on the letter bar into
 * list jumps through getLetterPosition.
 */
package com.nd.hilauncherdev.framework;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.framework.pending.AppChooserAdapter;
import com.nd.hilauncherdev.framework.pending.LabelledItem;
import com.nd.hilauncherdev.framework.pending.LetterIndexAdapter;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用选择列表，可接受传入一个已选中应用列表，这些应用不再出现在列表中
 * 
 */
public class AppChooserListActivity extends ListActivity {

	/**
	 * ShortcutInfo objects from AppListLoader, narrowed by the filter before they are listed.
	 */
	private List appList;

	/**
	 * SerializableAppInfo entries from the "filter" extra; null when the extra is absent.
	 */
	private List filterList;

	private TextView titleView;

	private ListView letterIndexList; // 字母索引列表

	private TextView letterHint; // 在索引列表上滑动时显示当前字母的提示框

    /**
     * LabelledItem wrappers shown by the adapter; package-visible because ListIdleHandler retitles
     * and sorts them in place.
     */
    List items;

	AppChooserAdapter adapter; //列表数据适配器

	/**
	 * Start index in items for each entry of LetterIndexAdapter.letters, or -1 when no item starts
	 * with that letter; filled by buildLetterIndex.
	 */
	private ArrayList letterPositions = new ArrayList();

	private TextView completeButton; // 完成按钮

    /**
     * Maximum selection from the "limit" extra; -1 means none was given, and the title then shows
     * no counter.
     */
    private int limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		appList = AppListLoader.getInstance().loadApps(this, false);
		// A null or empty app list shows only an error message view, so none of the list fields
		// are set.
		if (appList != null && appList.size() != 0) {
			setContentView(R.layout.framework_activity_listview_pinyin);
			titleView = (TextView) findViewById(R.id.tv_title);
			letterIndexList = (ListView) findViewById(R.id.list_letter_index);
			letterHint = (TextView) findViewById(R.id.txt_letter_index);
			completeButton = (TextView) findViewById(R.id.tv_complate);
			letterIndexList.setAdapter(new LetterIndexAdapter(this));
            letterIndexList.setOnTouchListener(new LetterTouchListener());

			// Must run after titleView is bound, since it sets the title, and before the adapter
			// is built, since the adapter needs limit.
			readIntent();

			if (filterList != null && filterList.size() != 0) {
                List tempList = new ArrayList();
				// Each app is compared with every filter entry by turning the entry into a
				// ShortcutInfo and using ShortcutInfo.equals; matching apps are dropped.
				for (Object app : appList) { // 过滤已经选择的元素
					boolean exists = false;
					for (Object obj : filterList) {
						if (((ShortcutInfo) app)
								.equals(new ShortcutInfo(
										(SerializableAppInfo) obj))) {
							exists = true;
							break;
						}
					}

					if (!exists) {
						tempList.add(app);
					}
				}

				appList = tempList;
			}

            this.items = new ArrayList();
			this.adapter = new AppChooserAdapter(limit, this, this.items);
			completeButton.setOnClickListener(new CompleteClickListener(this));
			populateList(appList);
		} else {
			setContentView(DialogHelper.createMessageView(
					com.baidu.dx.notify.R.string.frame_listview_data_init_error, this));
		}

	}

	private void readIntent() {
		Intent intent = getIntent();
		limit = intent.getIntExtra("limit", -1);

		if (limit == -1) {
			titleView.setText(com.baidu.dx.notify.R.string.frame_listview_choose_title);
		} else {
			titleView.setText(buildTitle(0));
		}

		// 接受已经存在的元素
		filterList = (List) intent.getSerializableExtra(
				"filter");
	}

	// 生成标题
	private CharSequence buildTitle(int selected) {
		// With limit 5 and selected 0 this gives the choose title followed by "(0/5)".
		StringBuilder sb = new StringBuilder(
				getString(com.baidu.dx.notify.R.string.frame_listview_choose_title)).append("(")
				.append(selected).append("/").append(limit).append(")");

	    return sb;
	}

    /**
     * 给底端的列表填充可供选择的应用列表
     *
     * @param list 来源数据
     */
    private void populateList(final List list) {
        // Items start in load order; ListIdleHandler later gives them pinyin titles and sorts
        // them.
        for (Object aList : list) {
            LabelledItem item = new LabelledItem();
            item.item = (ShortcutInfo) aList;
            this.items.add(item);
        }

        setListAdapter(this.adapter);

        // Hands the list, this thread's message queue and a ListIdleHandler to a batch task run
        // through ThreadUtil; the sort and the letter index come from that handler.
        ThreadUtil.execute(IdleTaskFactory.createBatchTask(
                -1, this, Looper.myQueue(), list,
                new ListIdleHandler(this)));
    }

	/**
	 * 拼音排列后，给右边的字母关键字列表建立索引
	 */
	final void buildLetterIndex() {
		int length = LetterIndexAdapter.letters.length;
		// 先对索引列表初始化，第一个是非字母的#，之后是a~z
		for (int i = 0; i < length; i++) {
			letterPositions.add(-1);
		}

		// Scans the sorted items and records only the first index at which each first letter
		// appears. For titles "bai", "bao", "ce", the slot for b gets 0 and the slot for c gets 2.
		int pos = -1;
		String lastIndex = null;
		String index = null;
		for (int i = 0; i < this.items.size(); i++) {
            LabelledItem item = (LabelledItem) this.items.get(i);
			// An empty title counts as "#".
			index = item.title.length() == 0 ? "" : item.title.substring(0, 1);
			if (index.length() == 0) {
				index = "#";
			}

			if (!index.equals(lastIndex)) {
				lastIndex = index;
				// Characters outside a to z, such as digits, upper case or "#", give a pos outside
				// 0..25 and go to slot 0; a to z go to slots 1 to 26.
				pos = lastIndex.charAt(0) - 'a';

				if (pos < 0 || pos >= 26) {
					if ((Integer) letterPositions.get(0) == -1) {
						letterPositions.set(0, new Integer(i));
					}
				} else {
					if ((Integer) letterPositions.get(pos + 1) == -1) {
						letterPositions.set(pos + 1, new Integer(i));
					}
				}
			}
		}
	}

	private int getLetterPosition(String letter) {
		int len = LetterIndexAdapter.letters.length;
		// pos starts past the end, so a letter not in the table, or an index not yet built,
		// returns -1.
		int pos = len;
		for (int i = 0; i < len; i++) {
			if (LetterIndexAdapter.letters[i].equals(letter)) {
				pos = i;
				break;
			}
		}

		if (pos >= letterPositions.size()) {
			return -1;
		}
		return (Integer) letterPositions.get(pos);
	}

	private class LetterTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
		    boolean handled = false;
			int xi = (int) event.getX();
			int yi = (int) event.getY();

			if (letterIndexList != null && letterHint != null) {
			    // pointToPosition gives -1 when the touch lies outside every row, as when the
			    // finger slides off the bar; the hint is then hidden and the touch is still
			    // consumed.
			    int idx = letterIndexList.pointToPosition(xi, yi);
	            if (idx == -1) {
	                letterHint.setVisibility(View.GONE);
	                letterIndexList.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	                handled = true;
	            } else {
	                // Down and move show the letter and jump the list; up, cancel and any other
	                // action hide the hint and clear the highlight.
	                if (event.getAction() == MotionEvent.ACTION_DOWN
	                        || event.getAction() == MotionEvent.ACTION_MOVE) {
	                    CharSequence text = (String) letterIndexList.getAdapter().getItem(idx);

	                    letterHint.setText(text);
	                    letterHint.setVisibility(View.VISIBLE);
	                    v.setBackgroundDrawable(getResources().getDrawable(
	                    R.drawable.frame_listview_index_ontouch));

	                    int position = getLetterPosition((String) text);
	                    if (position != -1) {
	                        // Headers count in list positions, so the header count is added to the
	                        // item index.
	                        getListView()
	                                .setSelection(position + getListView().getHeaderViewsCount());
	                    }
	                } else {
	                    letterHint.setVisibility(View.GONE);
	                    v.setBackgroundDrawable(null);
	                }

	                handled = true;
	            }
			}

			// Returning true whenever both views exist keeps the letter list's own touch handling
			// from running.
			return handled;
		}
	}

}
