package com.daldato.launcher2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * A runnable that applies the given {@link ContentValues} to a content URI.
 */
final class ContentUpdateTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;

    ContentUpdateTask(ContentResolver cr, Uri uri, ContentValues values) {
        this.resolver = cr;
        this.uri = uri;
        this.values = values;
    }

    @Override
    public void run() {
        // No selection is given, so every row behind the URI is updated; the returned row count is
        // ignored.
        resolver.update(uri, values, null, null);
    }
}
