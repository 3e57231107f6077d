/*
 * Synchronized FIFO queue that a worker thread blocks on until work is pushed.
 */
package com.daldato.launcher2.online;

import java.util.LinkedList;

public class TaskQueue {
    private LinkedList items = new LinkedList();

    public TaskQueue() {
    }

    public synchronized boolean isEmpty() {
        return (items.size() == 0) ? true : false;
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized void push(Object obj) {
        items.addLast(obj);
        // Wakes one waiting thread for each pushed item.
        notify();
    }

    public synchronized Object pop(long timeout) throws InterruptedException {
        // Waits with no time limit and re-checks the queue after each wake. An interrupt
        // propagates and leaves the queue unchanged.
        while (items.size() <= 0) {
            try {
                wait();
            } catch (InterruptedException x) {
                throw x;
            }
        }
        return items.removeFirst();
    }
}
