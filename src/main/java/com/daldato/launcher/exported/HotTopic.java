package com.daldato.launcher.exported;

/** A question many users asked, with its answer. */
public class HotTopic {
    private final String title;
    private final String content;

    public HotTopic(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
