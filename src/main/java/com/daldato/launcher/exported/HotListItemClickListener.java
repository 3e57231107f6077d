package com.daldato.launcher.exported;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.launcher.innerwidget.baidusearch.BaiduQuickSearchHotListView;

/** A word of the list is searched on Baidu in the browser and goes first in the history. */
public class HotListItemClickListener implements AdapterView.OnItemClickListener {

    private final BaiduQuickSearchHotListView listView;

    public HotListItemClickListener(BaiduQuickSearchHotListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String word = String.valueOf(parent.getItemAtPosition(position));
        BaiduQuickSearchHotListView.addHistory(listView, word);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(word)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaiduQuickSearchHotListView.getContext(listView).startActivity(intent);
    }
}
