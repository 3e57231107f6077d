package com.daldato.launcher2.theme.libs.async;

import android.os.Handler;

import java.util.Observable;
import java.util.Observer;

/**
 * Receives a request's result on this handler's thread: status 0 calls onSuccess with the data the
 * request was notified with, any other status calls onFailure. Hand getCallback() to a request.
 */
public abstract class TaskCallback extends Handler {

    private final Observer callback = new ResultObserver(this);

    public Observer getCallback() {
        return callback;
    }

    public void onSuccess(Request request, Object result) {
    }

    public void onFailure(Request request) {
    }

    private static class ResultObserver implements Observer {
        final TaskCallback owner;

        ResultObserver(TaskCallback owner) {
            this.owner = owner;
        }

        @Override
        public void update(Observable observable, final Object data) {
            final Request request = (Request) observable;
            owner.post(new Runnable() {
                @Override
                public void run() {
                    if (request.getStatus() == 0) {
                        owner.onSuccess(request, data);
                    } else {
                        owner.onFailure(request);
                    }
                }
            });
        }
    }
}
