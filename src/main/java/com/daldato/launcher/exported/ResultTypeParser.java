package com.daldato.launcher.exported;

import java.util.regex.Pattern;

/** Works out what a scanned QR code holds. */
public class ResultTypeParser {

    public static final int EMPTY = 0;
    public static final int EMAIL_ONLY_ADDRESS = 1;
    public static final int EMAIL_WITH_CONTENT = 2;
    public static final int WEBSITE = 4;
    public static final int TEXT = 8;
    public static final int WECHAT = 16;
    public static final int TELEPHONE = 128;
    public static final int SMS = 256;
    public static final int CONTACTS_VCARD = 512;
    public static final int CONTACTS_MECARD = 1024;

    private static final Pattern EMAIL = Pattern.compile("[^\\s@:]+@[^\\s@]+\\.[^\\s@]+");

    public static int getType(String content) {
        if (content == null || content.trim().length() == 0) {
            return EMPTY;
        }
        String text = content.trim();
        String lower = text.toLowerCase();
        if (lower.startsWith("weixin://") || lower.contains("weixin.qq.com/")) {
            return WECHAT;
        }
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("www.")) {
            return WEBSITE;
        }
        if (lower.startsWith("matmsg:")) {
            return EMAIL_WITH_CONTENT;
        }
        if (lower.startsWith("mailto:")) {
            return text.indexOf('?') >= 0 ? EMAIL_WITH_CONTENT : EMAIL_ONLY_ADDRESS;
        }
        if (EMAIL.matcher(text).matches()) {
            return EMAIL_ONLY_ADDRESS;
        }
        if (lower.startsWith("tel:")) {
            return TELEPHONE;
        }
        if (lower.startsWith("sms:") || lower.startsWith("smsto:")) {
            return SMS;
        }
        if (lower.startsWith("begin:vcard")) {
            return CONTACTS_VCARD;
        }
        if (lower.startsWith("mecard:")) {
            return CONTACTS_MECARD;
        }
        return TEXT;
    }
}
