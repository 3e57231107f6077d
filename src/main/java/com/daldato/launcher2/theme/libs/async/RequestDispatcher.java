/*
 * Contract a worker thread uses to fetch queued requests by thread id and execute them.
 */
package com.daldato.launcher2.theme.libs.async;

public interface RequestDispatcher {
    Request popRequest(int threadId) throws InterruptedException;

    void dispatch(Request request);
}
