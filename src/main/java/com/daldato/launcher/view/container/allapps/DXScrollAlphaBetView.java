/*
 * Turns touches on a vertical letter strip into jumps in a bound ListView. configure builds the
 * letter list, bind supplies the list and hint view, and setSections converts per-group app counts
 * into row start positions. A touch maps its y to a letter, the letter to a row through
 * getIndexForSection, scrolls the list and posts message 2 to the handler. showHint shows a letter
 * and re-arms a delayed message 1, and jumpToLetter posts message 2 with the character offset by
 * 256 so getLetter can tell it from a strip index.
 */
package com.daldato.launcher.view.container.allapps;

import com.daldato.dxhome.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.ScrollHandler;
import com.daldato.launcher.exported.DebugConfig;

import java.util.ArrayList;

public class DXScrollAlphaBetView extends ImageView {
    /**
     * Always false because of the && false, so the mismatch log in configure never runs.
     */
    protected static final boolean enableLog = DebugConfig.DEBUG && false;

    // 特殊字符的标志
    private boolean hasAsterisk; // * 号
    private boolean hasStarred; // 星形
    private boolean hasBlank;   // 空白

    private ListView listView;

    // 字母个数
    private int letterCount;
    // 字母容器，后面动态添加的
    private String[] alphabet;

    private int[] sectionCounts;

    private int[] sectionStartPositions;

    private TextView hintView;

    private boolean configured = false;

    private boolean listAttached = false;

    private boolean sectionsReady = false;

    // 默认不可use
    private boolean scrollDisabled = true;

    private final Context context;
    /**
     * Built with a reference to this view; showHint, selectLetter and jumpToLetter post messages 1
     * and 2 to it.
     */
    private final Handler handler = new ScrollHandler(this);

    // 隐藏提示布局
    private void hideHint() {
        if (hintView != null) {
            hintView.setText("");
            hintView.setVisibility(View.GONE);
        }
    }

    // 显示，某一行提示view，并发送耗时后同时发送隐藏提示Message
    private void showHint(int letterIndex) {
        String letter = getLetter(letterIndex);
        // Null covers the blank slot, so touching it shows no hint.
        if (letter != null) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(letter);

            // 清空之前的消息，并发送新的延迟2s的Message，目的是隐藏提示View
            handler.removeMessages(1);
            // showHint leaves at most one of its delayed messages pending, because earlier ones
            // are removed first; each new hint restarts the 2000 ms wait.
            Message message = Message.obtain(handler, 1);
            message.arg1 = letterIndex;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Configures according to paraments.
     *
     * @param hasAsterisk
     *            wether to have an asterisk.
     * @param hasStarred
     *            wether to have a starred.
     * @param hasBlank
     *            wether to have a blank entry.
     */
    public void configure(boolean hasAsterisk, boolean hasStarred, boolean hasBlank) {
        this.hasAsterisk = hasAsterisk;
        this.hasStarred = hasStarred;
        this.hasBlank = hasBlank;

        // 所有字母才29个
        letterCount = 'Z' - 'A' + 4;

        // invalid 标识没有
        if (!this.hasAsterisk) {
            letterCount--;
        }

        if (!this.hasStarred) {
            letterCount--;
        }

        if (this.hasBlank) {
            letterCount++;
        }

        // Slots fill in order blank, starred, "#", A to Z, "*", each optional one only when its
        // flag asks: configure(true, false, false) gives 28 entries with "#" at 0, "A" at 1 and
        // "*" at 27.
        int p = 0;
        alphabet = new String[letterCount];

        if (this.hasBlank) {
            alphabet[p++] = null;
        }

        if (this.hasStarred) {
            alphabet[p++] = context.getString(R.string.dx_starred_string);
        }

        // 字母前面的井号
        alphabet[p++] = "#";

        // A-Z: 添加alphabet进去
        for (char i = 'A'; i <= 'Z'; i++) {
            alphabet[p++] = i + "";
        }

        if (this.hasAsterisk) {
            alphabet[p++] = "*";
        }

        if (p != alphabet.length) {
            if (enableLog)
                Log.e("DXScrollAlphaBetView", "ConfigAlphaBet String error!");
        }

        configured = true;
        // Also undoes any earlier disableScroll.
        scrollDisabled = false;
    }

    // 不可use
    public void disableScroll() {
        scrollDisabled = true;
    }

    public void bind(ListView listView, TextView hintView) {
        this.listView = listView;
        this.hintView = hintView;
        listAttached = true;
    }

    public static void hide(DXScrollAlphaBetView scrollView) {
        scrollView.hideHint();
    }

    public static void showLetter(DXScrollAlphaBetView scrollView, int letterIndex) {
        scrollView.showHint(letterIndex);
    }

    /**
     * 设置各字母对应的列表位置以及各分组的应用个数
     * @param sectionSizes 各字母对应的列表位置
     * @param counts 各分组中应用的个数
     * @param visible 是否显示
     */
    public void setSections(int[] sectionSizes, int[] counts, boolean visible) {
        // Null or empty positions hide the strip and keep the previous sections.
        if (sectionSizes == null || sectionSizes.length == 0) {
            setVisibility(View.GONE);
            return;
        }

        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        // Keeps its own copy, so later changes to the caller's array don't reach
        // getIndexForSection.
        sectionCounts = new int[sectionSizes.length];
        System.arraycopy(sectionSizes, 0, sectionCounts, 0, sectionSizes.length);

        ArrayList<Integer> array = new ArrayList<Integer>();

        int p = 0;
        // Each group fills whole rows of this many columns, and every row start becomes an entry:
        // with 4 columns and counts {5, 3}, group 0 gets rows starting at 0 and 4, group 1 one row
        // at 5, giving {0, 4, 5}.
        final int columns = DrawerSettings.getCountX();
        int n = 0;
        // 当前分组第一个应用的位置
        int offset = 0;
        // 遍历所有的字母
        for (int j = 0; j < counts.length; ++j) {
            // 该字母的应用的个数若mod 列数==0，那么令n = 应用数目/列数
            // 反之，则表示会有1横排不满得情况出现，所以令n = 应用数目 / 列数 + 1
            if (0 == counts[j] % columns) {
                n = counts[j] / columns;
            } else {
                n = counts[j] / columns + 1;
            }

            p += n;

            for (int i = 0; i < n; ++i) {
                array.add(offset + i * columns);
            }

            offset += counts[j];
        }

        int[] arr = new int [array.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = array.get(i);
        }
        sectionStartPositions = arr;

        sectionsReady = true;
        // Clears the flag set by disableScroll, so touches act again once the new sections are in
        // place.
        scrollDisabled = false;
    }

    public DXScrollAlphaBetView(Context context) {
        super(context);
        this.context = context;
    }

    public DXScrollAlphaBetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the index of the row range holding position; with starts {0, 4, 5}, position 4 gives
     * 1, 9 gives 2 and -1 gives -1. setSections must have run first, since the array is read
     * directly.
     */
    public int getSectionIndex(int position) {
        int count = sectionStartPositions.length;
        int index = 0;

        // 遍历所有的字母
        for (; index < count - 1; ++index) {
            if (position >= sectionStartPositions[index]
                    && position < sectionStartPositions[index + 1]) {
    	        return index;
    	    }
        }

        if (position >= sectionStartPositions[count - 1]) {
            return count - 1;
        }

        return -1;
    }

    /**
     * Compute the index to scroll.
     *
     * @param y
     *            touching position.
     * @return alphabet position.
     */
    private int positionToIndex(float y) {
        // Scales y over the view height: 28 letters, height 560 and y 100 give index 5, which is
        // "E" in the 28-letter layout.
        return (int)((letterCount * y / this.getHeight()));
    }

    private String getLetter(int num) {
        // Values of 256 and up come from jumpToLetter and carry a character code, so 322 yields
        // "B"; smaller values index alphabet directly.
        if (num < 256)
            return alphabet[num];
        else
            return String.valueOf((char)(num - 256));
    }

    private int getIndexForSection(int section) {
        // Gives -1 when there are no sections or the index is outside them; otherwise the stored
        // value for that letter is resolved to a row by getSectionIndex.
        if (sectionCounts == null || section < 0 || section >= sectionCounts.length)
            return -1;

        // 获取当前字母在sectionStartPositions中对应的索引
        return getSectionIndex(sectionCounts[section]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        //  判断当前点击位置是哪个字母
        float y = (int)event.getY();

        switch (action) {
        // 落下
        case MotionEvent.ACTION_DOWN:
        // 滑动
        case MotionEvent.ACTION_MOVE:
            // 将屏幕点击位置代表的Y转换为数字，该位置对应于alphabet中的位置索引
            int index = positionToIndex(y);

            if (index >= 0 && index < letterCount) {
            	// 选中任意一个字母，更新ListView中的item位置
            	selectLetter(index);
            }
            
            break;
        
        // 抬起
        case MotionEvent.ACTION_UP:
        	break;
        }
        
        // Consuming every event keeps MOVE events arriving after DOWN, so dragging along the strip
        // keeps jumping.
        return true;
    }

    // 配合快速滑动列表等操作
    private void selectLetter(int position) {
    	int index = getIndexForSection(position);
    	// Touches do nothing while scrolling is disabled or when no row matches.
    	if(index != -1 && !scrollDisabled) {
    		// Steps back one row when above zero, so row 3 becomes selection 2 while row 0 stays
    		// 0.
    		if (index > 0) {
            	index -= 1;
            }
    		// 选中哪个字母，就把该字母行的数据，设置为ListView中的第一行
    		listView.setSelection(index);
    		
    		Message message = Message.obtain(handler, 2);
            // Here arg1 holds the strip index, always below 256, unlike the offset character sent
            // by jumpToLetter.
            message.arg1 = position;
            handler.sendMessage(message);
    	}
    }
    
    // 跳转一个字母
    public void jumpToLetter(String letter) {
        // Null or empty letters post nothing; only the first character is used.
        if (!TextUtils.isEmpty(letter)) {
            char letterChar = letter.charAt(0);
            Message message = Message.obtain(handler, 2);
            // !!! Tricky, use a big offset to distiguish local message!
            message.arg1 = letterChar + 256;
            handler.sendMessage(message);
        }
    }
}
