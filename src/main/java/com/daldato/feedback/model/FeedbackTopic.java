package com.daldato.feedback.model;

/** A question the user asked: its first message is its content, its title a short form of it. */
public class FeedbackTopic {
    private String topicId;
    private String content;
    private long time;
    private boolean tag;

    public FeedbackTopic(String content) {
        this(null, content, System.currentTimeMillis(), false);
    }

    public FeedbackTopic(String topicId, String content, long time, boolean tag) {
        this.topicId = topicId;
        this.content = content;
        this.time = time;
        this.tag = tag;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return content.length() > 20 ? content.substring(0, 20) + "..." : content;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    /** Marks a topic with a reply the user has not read. */
    public boolean hasTag() {
        return tag;
    }
}
