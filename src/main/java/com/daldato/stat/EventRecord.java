package com.daldato.stat;

/** A batch of events read from an EventDatabase: the JSON array and the largest row id in it. */
final class EventRecord {
    private final EventDatabase db;
    private final String data;
    private final long id;

    EventRecord(EventDatabase db, String data, long id) {
        this.db = db;
        this.data = data;
        this.id = id;
    }

    String getData() {
        return data;
    }

    long getId() {
        return id;
    }
}
