/*
 * Fills the content area with a new NewFeedbackFragment on each onCreate, so after re-creation a
 * fresh fragment replaces any restored one; no layout is set here.
 */
package com.daldato.dxhome.feedback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daldato.dxhome.feedback.fragment.NewFeedbackFragment;

/**
 * 新建Feedback的界面。
 * 
 */
public class FeedbackNewTopicActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NewFeedbackFragment fragment = new NewFeedbackFragment();

        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .commit();
    }
}
