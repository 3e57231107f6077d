package com.daldato.launcher.exported;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The feedback store: the topics a user opened and the messages of each conversation. */
public class FeedbackDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "feedback.db";
    private static final int DATABASE_VERSION = 1;

    public FeedbackDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + FeedbackTableRouter.TOPICS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " topic_id TEXT, title TEXT, content TEXT, time INTEGER, unread INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + FeedbackTableRouter.MESSAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " topic_id TEXT, content TEXT, time INTEGER, from_user INTEGER DEFAULT 1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + FeedbackTableRouter.TOPICS);
        db.execSQL("DROP TABLE IF EXISTS " + FeedbackTableRouter.MESSAGES);
        onCreate(db);
    }
}
