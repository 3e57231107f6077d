/*
 * Runs a background thread that keeps asking a RequestDispatcher for the next Request under its
 * thread id and hands each one back to that dispatcher to execute. It stops when quit is called or
 * when popRequest is interrupted.
 */
package com.daldato.launcher2.theme.libs.async;

import android.os.Process;

public class AsyncWorker extends Thread {

    private RequestDispatcher mDispatcher;

    private boolean mRunning = true;

    private int mThreadId;

    public AsyncWorker(RequestDispatcher service, int threadId, String threadName) {
        super(threadName + '#' + threadId);

        mThreadId = threadId;
        mDispatcher = service;
    }

    public void quit() {
        mRunning = false;
    }

    @Override
    public void run() {
        // Lower the priority of the worker thread itself, not of the thread that created it
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // quit only clears this flag, so the loop ends once the current popRequest and dispatch
        // return.
        while (mRunning) {
            Request r;
            try {
                r = mDispatcher.popRequest(mThreadId);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if (r != null) {
                mDispatcher.dispatch(r);
            } else {
                Thread.yield();
            }
        }
    }

}
