/*
 * Carries one unit of async work: a source tag, an id used for routing, a type code that selects
 * the operation, and input data. Status and error fields are filled in after it runs, and
 * observers registered on it receive the result object.
 */
package com.daldato.launcher2.theme.libs.async;

import java.util.Observable;
import java.util.Observer;

public class Request extends Observable {

    private int type;

    private boolean async = true;

    private final long _id;
    private final String source;

    private int status;

    private Object data;

    private String errorMessage = null;

    public Request(String source, long id, int type) {
        this.source = source;
        this._id = id;
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return this.data;
    }

    public int getType() {
        return this.type;
    }

    public long getId() {
        return this._id;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Observable notifies only when its changed flag is set and clears the flag afterwards, so
     * setting it here makes every call deliver, repeated ones included.
     */
    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }

    public void setErrorMessage(String msg) {
        this.errorMessage = msg;
    }

    @Override
    public void addObserver(Observer observer) {
        if (observer != null) {
            super.addObserver(observer);
        }
    }
}
