package com.daldato.launcher2;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * A runnable that deletes the rows behind a content URI.
 */
final class ContentDeleteTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;

    ContentDeleteTask(ContentResolver cr, Uri uri) {
        this.resolver = cr;
        this.uri = uri;
    }

    @Override
    public void run() {
        // No selection is given, so every row the URI matches is deleted.
        resolver.delete(uri, null, null);
    }
}
