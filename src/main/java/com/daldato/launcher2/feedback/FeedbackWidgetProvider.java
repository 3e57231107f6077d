package com.daldato.launcher2.feedback;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.daldato.launcher2.R;

/**
 * The feedback widget provider.
 */
public class FeedbackWidgetProvider extends AppWidgetProvider {
    /**
     * Every instance gets the same RemoteViews. An empty id array updates nothing.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final RemoteViews views = buildViews(context);

        for (int i = 0; i < appWidgetIds.length; i++) {
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class still dispatches the standard widget broadcasts. The click broadcast
        // built in createClickIntent is marked with CATEGORY_ALTERNATIVE, which is what this
        // checks.
        super.onReceive(context, intent);
        if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
            openFeedbackDialog(context);
        }
    }

    /**
     * Builds a new RemoteViews.
     *
     * @param context The Context for loading resource.
     * @return The newly created RemoteViews.
     */
    private RemoteViews buildViews(Context context) {
        final RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.feedback_widget);
        views.setOnClickPendingIntent(R.id.feedback_icon, createClickIntent(context));
        return views;
    }

    /**
     * @param context The Context for loading resource.
     * @return The PendingIntent broadcast when the widget is clicked.
     */
    private PendingIntent createClickIntent(Context context) {
        // Explicit intent back to this provider. Request code 0 and flags 0 mean repeated calls
        // return the same PendingIntent for equal intents.
        Intent intent = new Intent(context, FeedbackWidgetProvider.class);
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Opens the feedback dialog.
     *
     * @param context From where to open the feedback dialog.
     */
    private void openFeedbackDialog(Context context) {
        Intent intent = new Intent(context, FeedbackDialog.class);
        // Needed because the activity is started from a receiver context, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
