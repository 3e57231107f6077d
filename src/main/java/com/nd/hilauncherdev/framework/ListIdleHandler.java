/*
 * Works directly on the chooser activity's items and adapter once the message queue goes idle. The
 * steps must keep their order: the pinyin titles are set first, since buildLetterIndex reads
 * titles, and the list is sorted before the index is built, since the index keeps the first
 * position of each letter.
 */
package com.nd.hilauncherdev.framework;

import android.os.MessageQueue;

import com.nd.hilauncherdev.framework.pending.LabelledItem;
import com.nd.hilauncherdev.framework.pending.PinyinComparator;
import com.nd.hilauncherdev.kitset.PinyinHelper;

import java.util.Collections;
import java.util.List;

/**
 * 在主线程空闲时完成拼音排序和字母索引的建立
 */
class ListIdleHandler implements MessageQueue.IdleHandler {

    final AppChooserListActivity activity;

    ListIdleHandler(AppChooserListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        for (LabelledItem item : (List<LabelledItem>) this.activity.items) {
            item.setTitle(PinyinHelper.toPinyin(item.item.title.toString()));
        }
        Collections.sort(this.activity.items,
                new PinyinComparator());
        this.activity.buildLetterIndex();
        this.activity.adapter.notifyDataSetChanged();

        // Returning false removes this handler from the queue after one run.
        return false;
    }

}
