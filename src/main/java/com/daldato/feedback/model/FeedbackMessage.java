package com.daldato.feedback.model;

/** One message of a conversation, sent by the user ("usr") or by customer service. */
public class FeedbackMessage {
    public static final String SENDER_USER = "usr";
    public static final String SENDER_SERVICE = "srv";

    private final String topicId;
    private final String content;
    private final String sender;
    private final long time;

    public FeedbackMessage(String topicId, String content) {
        this(topicId, content, SENDER_USER, System.currentTimeMillis());
    }

    public FeedbackMessage(String topicId, String content, String sender, long time) {
        this.topicId = topicId;
        this.content = content;
        this.sender = sender;
        this.time = time;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public long getTime() {
        return time;
    }
}
