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
import com.daldato.feedback.model.FeedbackMessage;
import com.daldato.feedback.model.FeedbackTopic;
import com.daldato.launcher.exported.AppStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.nd.hilauncherdev.net.ServerRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private HttpServer server;
    private volatile boolean refusing;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Points the feedback server at a loopback server that takes every post and counts it. */
    private List<String> serve() throws Exception {
        List<String> posted = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                posted.add(exchange.getRequestURI().getPath());
            }
            exchange.sendResponseHeaders(refusing ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        ServerRequest.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort());
        return posted;
    }

    private static String ask(String text, boolean sent) throws Exception {
        ShadowToast.reset();
        FeedbackNewTopicActivity activity = Robolectric.buildActivity(FeedbackNewTopicActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback)).setText(text);
        activity.findViewById(R.id.submit).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(sent, activity.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyQuestionIsRefusedAndNothingStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.feedback_toast_feedback_content_empty), ask("   ", false));
        final ArrayList[] got = new ArrayList[1];
        FeedbackClient.getInstance(app).loadHistoryTopics(0, 1, (type, code, items) -> got[0] = items);
        assertTrue(got[0].isEmpty());
    }

    @Test
    public void questionIsNotSentWhenTheServerIsDown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        serve();
        server.stop(0);
        assertEquals(app.getString(R.string.feedback_toast_ask_question_failed), ask("Dock icons overlap", false));
        final ArrayList[] got = new ArrayList[1];
        FeedbackClient.getInstance(app).loadHistoryTopics(0, 1, (type, code, items) -> got[0] = items);
        assertTrue(got[0].isEmpty());
    }

    @Test
    public void aMessageTheServerRefusesKeepsItsTextAndIsNotListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        serve();
        ask("Wallpaper resets", true);
        final ArrayList[] got = new ArrayList[1];
        FeedbackClient.getInstance(app).loadHistoryTopics(0, 1, (type, code, items) -> got[0] = items);
        Intent open = new Intent(app, FeedbackConversationActivity.class)
                .putExtra("topic_id", ((FeedbackTopic) got[0].get(0)).getTopicId());
        FeedbackConversationActivity conversation = Robolectric.buildActivity(FeedbackConversationActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        refusing = true;
        ShadowToast.reset();
        EditText input = (EditText) conversation.findViewById(R.id.content);
        input.setText("Still happens");

        conversation.findViewById(R.id.send).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(app.getString(R.string.feedback_toast_submit_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("Still happens", input.getText().toString());
        // the "more" header and the question only
        assertEquals(2, ((ListView) conversation.findViewById(R.id.conversation_list)).getAdapter().getCount());
    }

    @Test
    public void askedQuestionShowsInHistoryAndItsConversation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> posted = serve();
        assertEquals(app.getString(R.string.feedback_toast_ask_question_success), ask("Icons vanish after reboot", true));

        // a reply notice opens the history tab
        AppStateManager.getInstance().setUnreadCount(1);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((TabHost) feedback.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals(0, AppStateManager.getInstance().getUnreadCount());
        ListView history = (ListView) feedback.findViewById(R.id.history_topics_list);
        FeedbackTopic topic = (FeedbackTopic) history.getAdapter().getItem(0);
        assertEquals("Icons vanish after reboot", topic.getContent());

        history.measure(0, 0);
        history.layout(0, 0, 480, 800);
        history.performItemClick(history.getChildAt(0), 0, 0);
        Intent open = Shadows.shadowOf(feedback).getNextStartedActivity();
        assertEquals(topic.getTopicId(), open.getStringExtra("topic_id"));
        FeedbackConversationActivity conversation = Robolectric.buildActivity(FeedbackConversationActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(topic.getTitle(), ((TextView) conversation.findViewById(R.id.topic_title)).getText().toString());
        ((EditText) conversation.findViewById(R.id.content)).setText("Still happens");
        ((Button) conversation.findViewById(R.id.send)).performClick();
        ListView messages = (ListView) conversation.findViewById(R.id.conversation_list);
        for (int i = 0; i < 100 && messages.getAdapter().getCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("/api/topic", "/api/message"), posted);
        // the "more" header, the question and the new message
        assertEquals(3, messages.getAdapter().getCount());
    }

    @Test
    public void aConversationFromMyQuestionsShowsTheServicesRepliesOnce() throws Exception {
        serve();
        ask("Clock stops", true);
        long t = System.currentTimeMillis();
        byte[] messages = ("[{\"content\":\"Clock stops\",\"time\":" + t + ",\"from_user\":1},"
                + "{\"content\":\"Which phone?\",\"time\":" + (t + 1) + ",\"from_user\":0},"
                + "{\"content\":\"Fixed soon\",\"time\":" + (t + 2) + ",\"from_user\":0}]").getBytes("UTF-8");
        server.createContext("/api/messages", exchange -> {
            exchange.sendResponseHeaders(200, messages.length);
            exchange.getResponseBody().write(messages);
            exchange.close();
        });
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TabHost) feedback.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        ShadowLooper.idleMainLooper();
        ListView history = (ListView) feedback.findViewById(R.id.history_topics_list);
        history.measure(0, 0);
        history.layout(0, 0, 480, 800);
        history.performItemClick(history.getChildAt(0), 0, 0);
        Intent open = Shadows.shadowOf(feedback).getNextStartedActivity();

        for (int opened = 0; opened < 2; opened++) {
            ListView list = (ListView) Robolectric.buildActivity(FeedbackConversationActivity.class, open).setup().get()
                    .findViewById(R.id.conversation_list);
            for (int i = 0; i < 100 && list.getAdapter().getCount() < 4; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            List<String> shown = new ArrayList<>();
            for (int i = 1; i < list.getAdapter().getCount(); i++) {
                shown.add(((FeedbackMessage) list.getAdapter().getItem(i)).getContent());
            }
            assertEquals(Arrays.asList("Clock stops", "Which phone?", "Fixed soon"), shown);
        }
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
