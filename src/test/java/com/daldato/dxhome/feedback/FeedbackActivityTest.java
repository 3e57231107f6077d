package com.daldato.dxhome.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.feedback.FeedbackClient;
import com.daldato.feedback.model.FeedbackTopic;
import com.daldato.launcher.exported.AppStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static String ask(String text) {
        FeedbackNewTopicActivity activity = Robolectric.buildActivity(FeedbackNewTopicActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback)).setText(text);
        activity.findViewById(R.id.submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(text.trim().isEmpty(), !activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyQuestionIsRefusedAndNothingStored() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.feedback_toast_feedback_content_empty), ask("   "));
        final ArrayList[] got = new ArrayList[1];
        FeedbackClient.getInstance(app).loadHistoryTopics(0, 1, (type, code, items) -> got[0] = items);
        assertTrue(got[0].isEmpty());
    }

    @Test
    public void askedQuestionShowsInHistoryAndItsConversation() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.feedback_toast_ask_question_success), ask("Icons vanish after reboot"));

        // a reply notice opens the history tab
        AppStateManager.getInstance().setUnreadCount(1);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((TabHost) feedback.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals(0, AppStateManager.getInstance().getUnreadCount());
        ListView history = (ListView) feedback.findViewById(R.id.history_topics_list);
        FeedbackTopic topic = (FeedbackTopic) history.getAdapter().getItem(0);
        assertEquals("Icons vanish after reboot", topic.getContent());

        Intent open = new Intent(app, FeedbackConversationActivity.class).putExtra("topic_id", topic.getTopicId());
        FeedbackConversationActivity conversation = Robolectric.buildActivity(FeedbackConversationActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(topic.getTitle(), ((TextView) conversation.findViewById(R.id.topic_title)).getText().toString());
        ((EditText) conversation.findViewById(R.id.content)).setText("Still happens");
        ((Button) conversation.findViewById(R.id.send)).performClick();
        ShadowLooper.idleMainLooper();
        ListView messages = (ListView) conversation.findViewById(R.id.conversation_list);
        // the "more" header, the question and the new message
        assertEquals(3, messages.getAdapter().getCount());
    }

    @Test
    public void conversationWithoutTopicCloses() {
        FeedbackConversationActivity activity = Robolectric.buildActivity(FeedbackConversationActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replyNoticeIsShownAndCounted() {
        Context app = RuntimeEnvironment.getApplication();
        new FeedbackReceiver().onReceive(app, new Intent().putExtra("update_number", 2));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(nm).size());
        assertEquals(2, AppStateManager.getInstance().getUnreadCount());
        AppStateManager.getInstance().clearUnread();
    }
}
