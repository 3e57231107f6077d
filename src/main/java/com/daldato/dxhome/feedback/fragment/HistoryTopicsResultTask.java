package com.daldato.dxhome.feedback.fragment;

import java.util.ArrayList;

/** Shows a page of the user's topics on the UI thread: the first page replaces the list, a later one is added. */
class HistoryTopicsResultTask implements Runnable {
    private final FeedbackHistoryTopicsFragment fragment;
    private final int resultCode;
    private final int requestType;
    private final ArrayList items;

    HistoryTopicsResultTask(FeedbackHistoryTopicsFragment fragment, int resultCode, int requestType, ArrayList items) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.requestType = requestType;
        this.items = items;
    }

    @Override
    public void run() {
        if (requestType == 0) {
            fragment.adapter.setItems(items);
        } else {
            fragment.adapter.addItems(items);
        }
        fragment.setFooterStatus(resultCode);
    }
}
