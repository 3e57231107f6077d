package com.daldato.feedback;

import java.util.ArrayList;

/** Gets the messages of a conversation of a request: requestType as asked, resultCode as FeedbackClient gives it. */
public interface ConversationListener {
    void onResult(int requestType, int resultCode, ArrayList items);
}
