package com.daldato.feedback;

import java.util.ArrayList;

/** Gets the hot topics of a request: requestType as asked, resultCode as FeedbackClient gives it. */
public interface HotTopicsListener {
    void onResult(int requestType, int resultCode, ArrayList items);
}
