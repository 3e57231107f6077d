package com.daldato.feedback;

import java.util.ArrayList;

/** Gets the topics of a request: requestType as asked, resultCode as FeedbackClient gives it. */
public interface TopicListener {
    void onResult(int requestType, int resultCode, ArrayList items);
}
