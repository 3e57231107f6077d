package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.daldato.dxhome.R;

/** Gives each kind of scanned content the handler that opens it in the right app. */
public class ResultHandlerFactory {

    /** Acts on scanned content from the result screen. */
    public interface ResultHandler {
        void handle(String content, Activity activity);
    }

    private static ResultHandlerFactory instance;

    public static synchronized ResultHandlerFactory getInstance() {
        if (instance == null) {
            instance = new ResultHandlerFactory();
        }
        return instance;
    }

    public ResultHandler getHandler(Integer type) {
        switch (type) {
            case ResultTypeParser.WEBSITE:
            case ResultTypeParser.WECHAT:
                return new IntentHandler() {
                    Intent intent(String content) {
                        String url = content.trim();
                        if (url.toLowerCase().startsWith("www.")) {
                            url = "http://" + url;
                        }
                        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                };
            case ResultTypeParser.EMAIL_ONLY_ADDRESS:
            case ResultTypeParser.EMAIL_WITH_CONTENT:
                return new IntentHandler() {
                    Intent intent(String content) {
                        return emailIntent(content.trim());
                    }
                };
            case ResultTypeParser.TELEPHONE:
                return new IntentHandler() {
                    Intent intent(String content) {
                        return new Intent(Intent.ACTION_DIAL, Uri.parse(content.trim()));
                    }
                };
            case ResultTypeParser.SMS:
                return new IntentHandler() {
                    Intent intent(String content) {
                        return smsIntent(content.trim());
                    }
                };
            case ResultTypeParser.CONTACTS_VCARD:
            case ResultTypeParser.CONTACTS_MECARD:
                return new IntentHandler() {
                    Intent intent(String content) {
                        return contactIntent(content.trim());
                    }
                };
            default:
                return new TextHandler();
        }
    }

    /** Shows the content as text on the result screen. */
    static class TextHandler implements ResultHandler {
        @Override
        public void handle(String content, Activity activity) {
            TextView view = (TextView) activity.findViewById(R.id.qrcode_result_text);
            if (view != null) {
                view.setText(content);
            }
        }
    }

    /** Opens the content in another app and closes the result screen; shows it as text when no app takes it. */
    abstract static class IntentHandler implements ResultHandler {
        abstract Intent intent(String content);

        @Override
        public void handle(String content, Activity activity) {
            try {
                activity.startActivity(intent(content));
                activity.finish();
            } catch (ActivityNotFoundException e) {
                new TextHandler().handle(content, activity);
            }
        }
    }

    /** mailto: URIs as they are; MATMSG:TO:..;SUB:..;BODY:..;; and bare addresses become mailto: intents. */
    static Intent emailIntent(String content) {
        if (content.toLowerCase().startsWith("mailto:")) {
            return new Intent(Intent.ACTION_SENDTO, Uri.parse(content));
        }
        if (content.toUpperCase().startsWith("MATMSG:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + field(content, "TO:")));
            intent.putExtra(Intent.EXTRA_SUBJECT, field(content, "SUB:"));
            intent.putExtra(Intent.EXTRA_TEXT, field(content, "BODY:"));
            return intent;
        }
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + content));
    }

    /** sms:NUMBER or smsto:NUMBER:BODY. */
    static Intent smsIntent(String content) {
        String rest = content.substring(content.indexOf(':') + 1);
        String number = rest;
        String body = null;
        int colon = rest.indexOf(':');
        if (colon >= 0) {
            number = rest.substring(0, colon);
            body = rest.substring(colon + 1);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        return intent;
    }

    /** A new contact filled from a vCard (FN, TEL, EMAIL lines) or a MECARD (N, TEL, EMAIL fields). */
    static Intent contactIntent(String content) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        boolean vcard = content.toUpperCase().startsWith("BEGIN:VCARD");
        String name = vcard ? line(content, "FN") : field(content, "N:");
        String tel = vcard ? line(content, "TEL") : field(content, "TEL:");
        String email = vcard ? line(content, "EMAIL") : field(content, "EMAIL:");
        if (name != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        if (tel != null) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, tel);
        }
        if (email != null) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        }
        return intent;
    }

    /** The value of a "KEY:value;" field, null when absent. */
    static String field(String content, String key) {
        String upper = content.toUpperCase();
        int start = upper.indexOf(";" + key);
        start = start >= 0 ? start + 1 : (upper.indexOf(":" + key) >= 0 ? upper.indexOf(":" + key) + 1 : -1);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = content.indexOf(';', start);
        return content.substring(start, end < 0 ? content.length() : end);
    }

    /** The value of a vCard line "KEY[;params]:value", null when absent. */
    static String line(String content, String key) {
        for (String l : content.split("\r?\n")) {
            String upper = l.toUpperCase();
            if ((upper.startsWith(key + ":") || upper.startsWith(key + ";")) && l.indexOf(':') > 0) {
                return l.substring(l.indexOf(':') + 1).trim();
            }
        }
        return null;
    }
}
