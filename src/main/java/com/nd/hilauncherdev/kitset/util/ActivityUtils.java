package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Starting activities without crashing, and the window flags of full-screen tool screens.
 */
public class ActivityUtils {

	/**
	 * Starts intent; returns false when no activity answers it.
	 */
	public static boolean startActivitySafely(Context context, Intent intent) {
		try {
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows the activity over the lock screen and keeps the screen on.
	 */
	public static void prepareWindow(Activity activity) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Lays the window out under a translucent status bar.
	 */
	public static void refreshWindow(Activity activity) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}


    private ActivityUtils() {
    }


    /** True when some activity takes speech recognition. */
    public static boolean isVoiceSearchSupported(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }


    /** Offers the URL to the apps that share text. */
    public static boolean shareUrl(Context context, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        return ActivityHelper.startActivitySafely(context, Intent.createChooser(send, null));
    }


    /** The launcher's screens have no title bar. */
    public static void onActivityCreate(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    /** An activity shown as a dialog: wrapped, centred, dimming what is behind. */
    public static void setupDialogWindow(Activity activity) {
        Window window = activity.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
