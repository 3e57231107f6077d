package com.daldato.launcher.exported;

/** What the user last typed and chose on the new-feedback screen, kept while the program runs. */
public class FeedbackPrefs {
    private static String age;
    private static int gender;
    private static String feedback;
    private static String contact;

    public static String getAge() {
        return age;
    }

    public static void setAge(String value) {
        age = value;
    }

    public static int getGender() {
        return gender;
    }

    public static void setGender(int value) {
        gender = value;
    }

    public static String getFeedback() {
        return feedback;
    }

    public static void setFeedback(String value) {
        feedback = value;
    }

    public static String getContact() {
        return contact;
    }

    public static void setContact(String value) {
        contact = value;
    }
}
