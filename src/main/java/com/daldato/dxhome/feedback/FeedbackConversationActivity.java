/*
 * Fills the activity's content area with a new FeedbackConversationFragment; since this runs on
 * every onCreate, a re-created activity swaps any restored fragment for a fresh one.
 */
package com.daldato.dxhome.feedback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daldato.dxhome.feedback.fragment.FeedbackConversationFragment;

/**
 * Feedback的详细反馈对话界面。
 * 
 */
public class FeedbackConversationActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FeedbackConversationFragment fragment = new FeedbackConversationFragment();

        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .commit();
    }
}
