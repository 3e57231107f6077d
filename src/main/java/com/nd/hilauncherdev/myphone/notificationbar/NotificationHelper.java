package com.nd.hilauncherdev.myphone.notificationbar;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/** Builds the base notification that the quick notification bar fills with its own views. */
public class NotificationHelper {

	public static class Builder {
		private final NotificationCompat.Builder builder;
		private int flags;

		public Builder(Context context) {
			builder = new NotificationCompat.Builder(context);
		}

		public Builder setTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setWhen(long when) {
			builder.setWhen(when);
			return this;
		}

		public Builder setFlags(int flags) {
			this.flags = flags;
			return this;
		}

		public Notification build() {
			Notification notification = builder.getNotification();
			if (notification != null) {
				notification.flags |= flags;
			}
			return notification;
		}
	}
}
