package com.daldato.feedback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.feedback.model.FeedbackInfo;
import com.daldato.feedback.model.FeedbackMessage;
import com.daldato.feedback.model.FeedbackTopic;
import com.daldato.launcher.exported.FeedbackTableRouter;
import com.daldato.launcher.exported.HotTopic;
import com.nd.hilauncherdev.net.ServerRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The feedback service: the user's topics and their conversations are kept by FeedBackProvider and
 * sent on to the feedback server; replies and hot topics come from the server. Each call answers its listener
 * with a result code: RESULT_EMPTY (nothing on the first page), RESULT_MORE (a full page, more may
 * follow), RESULT_DONE (the last page, or the server took the item) or RESULT_FAILED.
 */
public class FeedbackClient {

    public static final int RESULT_EMPTY = 0;
    public static final int RESULT_DONE = 1;
    public static final int RESULT_MORE = 10;
    public static final int RESULT_FAILED = -1;

    public static final int PAGE_SIZE = 10;

    static final String SERVER = "http://feedback.example/api/";

    private static FeedbackClient instance;

    private final Context context;
    private FeedbackTopic currentTopic;

    private FeedbackClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FeedbackClient getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackClient(context);
        }
        return instance;
    }

    public void setCurrentTopic(FeedbackTopic topic) {
        currentTopic = topic;
    }

    public FeedbackTopic getCurrentTopic() {
        return currentTopic;
    }

    public FeedbackTopic getTopic(String topicId) {
        ArrayList topics = readTopics("topic_id=?", new String[]{topicId});
        return topics.isEmpty() ? null : (FeedbackTopic) topics.get(0);
    }

    public void submitTopic(final int requestType, FeedbackTopic topic, String title, FeedbackInfo info, final TopicListener listener) {
        final ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("title", title == null ? topic.getTitle() : title);
        values.put("content", topic.getContent());
        values.put("time", topic.getTime());
        final Uri row = resolver.insert(FeedbackTableRouter.TOPICS_URI, values);
        final String topicId = row.getLastPathSegment();
        values = new ContentValues();
        values.put("topic_id", topicId);
        resolver.update(row, values, null, null);
        topic.setTopicId(topicId);
        storeMessage(new FeedbackMessage(topicId, topic.getContent()));

        final JSONObject body = new JSONObject();
        try {
            body.put("topic_id", topicId).put("content", topic.getContent());
            if (info != null) {
                body.put("contact", info.getContact()).put("age", info.getAge()).put("gender", info.getGender());
            }
        } catch (Exception e) {
        }
        final ArrayList items = new ArrayList();
        items.add(topic);
        new Thread(new Runnable() {
            public void run() {
                int code = post("topic", body);
                if (code != RESULT_DONE) {
                    // a topic the server refused is not kept
                    resolver.delete(row, null, null);
                    resolver.delete(FeedbackTableRouter.MESSAGES_URI, "topic_id=?", new String[]{topicId});
                }
                listener.onResult(requestType, code, items);
            }
        }).start();
    }

    public void sendMessage(final int requestType, final FeedbackMessage message, final ConversationListener listener) {
        final JSONObject body = new JSONObject();
        try {
            body.put("topic_id", message.getTopicId()).put("content", message.getContent());
        } catch (Exception e) {
        }
        final ArrayList items = new ArrayList();
        items.add(message);
        new Thread(new Runnable() {
            public void run() {
                int code = post("message", body);
                if (code == RESULT_DONE) {
                    storeMessage(message);
                }
                listener.onResult(requestType, code, items);
            }
        }).start();
    }

    public void loadHistoryTopics(int requestType, int page, TopicListener listener) {
        ArrayList all = readTopics(null, null);
        answer(requestType, page, all, listener);
    }

    public void loadConversation(final int requestType, final int page, final FeedbackTopic topic, final ConversationListener listener) {
        new Thread(new Runnable() {
            public void run() {
                storeReplies(topic.getTopicId(), page);
                answerConversation(requestType, page, topic, listener);
            }
        }).start();
    }

    /** Keeps the service's replies on the server's page of the topic's messages that the store lacks. */
    private void storeReplies(String topicId, int page) {
        try {
            JSONArray array = new JSONArray(get("messages?topic_id=" + topicId + "&page=" + page + "&size=" + PAGE_SIZE));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                FeedbackMessage reply = new FeedbackMessage(topicId, o.optString("content"), FeedbackMessage.SENDER_SERVICE, o.optLong("time"));
                Cursor known = context.getContentResolver().query(FeedbackTableRouter.MESSAGES_URI, new String[]{"_id"},
                        "topic_id=? AND content=? AND time=? AND from_user=0",
                        new String[]{topicId, reply.getContent(), String.valueOf(reply.getTime())}, null);
                if (o.optInt("from_user", 1) == 0 && known.getCount() == 0) {
                    storeMessage(reply);
                }
                known.close();
            }
        } catch (Exception e) {
            // the server unreachable: the store answers as it is
        }
    }

    private void answerConversation(int requestType, int page, FeedbackTopic topic, ConversationListener listener) {
        ArrayList all = new ArrayList();
        Cursor c = context.getContentResolver().query(FeedbackTableRouter.MESSAGES_URI,
                new String[]{"topic_id", "content", "from_user", "time"}, "topic_id=?",
                new String[]{topic.getTopicId()}, "time DESC");
        if (c != null) {
            while (c.moveToNext()) {
                all.add(new FeedbackMessage(c.getString(0), c.getString(1),
                        c.getInt(2) == 1 ? FeedbackMessage.SENDER_USER : FeedbackMessage.SENDER_SERVICE, c.getLong(3)));
            }
            c.close();
        }
        // newest page first; each page in the order it reads
        ArrayList pageItems = page(all, page);
        java.util.Collections.reverse(pageItems);
        listener.onResult(requestType, code(all, page), pageItems);
    }

    public void loadHotTopics(final int requestType, final int page, final HotTopicsListener listener) {
        new Thread(new Runnable() {
            public void run() {
                ArrayList items = new ArrayList();
                int code;
                try {
                    JSONArray array = new JSONArray(get("hot_topics?page=" + page + "&size=" + PAGE_SIZE));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        items.add(new HotTopic(o.optString("title"), o.optString("content")));
                    }
                    code = items.isEmpty() ? (page == 1 ? RESULT_EMPTY : RESULT_DONE)
                            : items.size() < PAGE_SIZE ? RESULT_DONE : RESULT_MORE;
                } catch (Exception e) {
                    code = RESULT_FAILED;
                }
                listener.onResult(requestType, code, items);
            }
        }).start();
    }

    private void answer(int requestType, int page, ArrayList all, TopicListener listener) {
        listener.onResult(requestType, code(all, page), page(all, page));
    }

    private static ArrayList page(ArrayList all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static int code(ArrayList all, int page) {
        if (all.isEmpty()) {
            return RESULT_EMPTY;
        }
        return all.size() > page * PAGE_SIZE ? RESULT_MORE : RESULT_DONE;
    }

    private ArrayList readTopics(String selection, String[] args) {
        ArrayList topics = new ArrayList();
        Cursor c = context.getContentResolver().query(FeedbackTableRouter.TOPICS_URI,
                new String[]{"topic_id", "content", "time", "unread"}, selection, args, "time DESC");
        if (c != null) {
            while (c.moveToNext()) {
                topics.add(new FeedbackTopic(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3) > 0));
            }
            c.close();
        }
        return topics;
    }

    private void storeMessage(FeedbackMessage message) {
        ContentValues values = new ContentValues();
        values.put("topic_id", message.getTopicId());
        values.put("content", message.getContent());
        values.put("time", message.getTime());
        values.put("from_user", FeedbackMessage.SENDER_USER.equals(message.getSender()) ? 1 : 0);
        context.getContentResolver().insert(FeedbackTableRouter.MESSAGES_URI, values);
    }

    /** Sends body to the server: RESULT_DONE when it took it, else RESULT_FAILED. */
    private static int post(String path, JSONObject body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerRequest.resolve(SERVER + path)).openConnection();
            try {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                int status = conn.getResponseCode();
                return status == HttpURLConnection.HTTP_OK ? RESULT_DONE : RESULT_FAILED;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return RESULT_FAILED;
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerRequest.resolve(SERVER + path)).openConnection();
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
