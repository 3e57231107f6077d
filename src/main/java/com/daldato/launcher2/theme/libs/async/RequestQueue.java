package com.daldato.launcher2.theme.libs.async;

import java.util.Iterator;
import java.util.LinkedList;

/** First-in first-out requests for one worker; pop waits until a request arrives. */
public class RequestQueue {

    private final LinkedList<Request> requests = new LinkedList<Request>();

    public synchronized void push(Request r) {
        requests.addLast(r);
        notifyAll();
    }

    public synchronized Request pop() throws InterruptedException {
        while (requests.isEmpty()) {
            wait();
        }
        return requests.removeFirst();
    }

    /** Drops the waiting requests made by source. */
    public synchronized void clearPending(String source) {
        for (Iterator<Request> it = requests.iterator(); it.hasNext();) {
            Request r = it.next();
            if (source == null ? r.getSource() == null : source.equals(r.getSource())) {
                it.remove();
            }
        }
    }
}
