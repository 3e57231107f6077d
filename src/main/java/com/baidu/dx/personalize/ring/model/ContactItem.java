package com.baidu.dx.personalize.ring.model;

/** A contact in the ringtone lists: checkState 1 when the contact already has the ringtone. */
public class ContactItem {
    public String id;
    public String name;
    public int checkState;
}
