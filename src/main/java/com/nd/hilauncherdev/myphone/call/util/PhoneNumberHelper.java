package com.nd.hilauncherdev.myphone.call.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** Hands a phone number to the phone's dialer, messages or contacts. */
public final class PhoneNumberHelper {

    private PhoneNumberHelper() {
    }

    /** Opens the dialer with the number typed in (the user presses call). */
    public static boolean dial(Context context, String number) {
        return ActivityHelper.startActivitySafely(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
    }

    public static boolean sendMessage(Context context, String number) {
        return ActivityHelper.startActivitySafely(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number))));
    }

    /** Opens a new contact with the number filled in. */
    public static boolean saveContact(Context context, String number) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        return ActivityHelper.startActivitySafely(context, intent);
    }
}
