package com.daldato.launcher2;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table and row a provider URI names: content://authority/table reads the given selection,
 * content://authority/table/id the one row with that id (no selection of its own allowed).
 */
class QueryParams {
    final String table;
    final String selection;
    final String[] args;

    QueryParams(Uri uri, String where, String[] whereArgs) {
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            selection = where;
            args = whereArgs;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(where)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            table = uri.getPathSegments().get(0);
            selection = "_id=?";
            args = new String[] { String.valueOf(ContentUris.parseId(uri)) };
        }
    }

    QueryParams(Uri uri) {
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            selection = null;
            args = null;
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }
}
