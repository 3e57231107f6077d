package com.daldato.launcher2;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Deletes one favorites row, by its item uri, on the thread it is posted to.
 */
class DeleteItemRunnable implements Runnable {

    final ContentResolver resolver;
    final Uri uri;

    DeleteItemRunnable(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public void run() {
        resolver.delete(uri, null, null);
    }
}
