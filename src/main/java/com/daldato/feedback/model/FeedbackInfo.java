package com.daldato.feedback.model;

/** What the user tells about himself with a new topic. */
public class FeedbackInfo {
    private String contact;
    private String age;
    private int gender;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
