/*
 * Observable holder for one online request. The worker reads its type and data, sets a status and
 * notifies observers with the result.
 */
package com.daldato.launcher2.online;

import java.util.Observable;

public class OnlineTask extends Observable {

    private long id;
    private int type;
    private int status = 0;
    private Object data;
    private Object extra;
    private boolean enabled = true;
    private String name = null;

    public OnlineTask(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return this.extra;
    }

    public Object getData() {
        return this.data;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void notifyObservers(Object arg) {
        // Observable notifies only when the changed flag is set, so setting it here makes every
        // call reach the observers.
        setChanged();
        super.notifyObservers(arg);
    }

}
