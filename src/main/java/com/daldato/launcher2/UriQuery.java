package com.daldato.launcher2;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

class UriQuery {
    /** Table to access. */
    public final String table;

    /** WHERE clause to apply to the table operation. */
    public final String selection;

    /**
     * Parameters to apply to the SQL statement.
     */
    public final String[] args;

    /**
     * Identifies a table operation from a content URI.
     *
     * <p>With one path segment the given selection and args are used; with two
     * path segments the second is the row id, which becomes the selection, and
     * a non-empty selection is rejected.
     *
     * @throws IllegalArgumentException
     * @throws UnsupportedOperationException
     */
    UriQuery(Uri uri, String selection, String[] args) {
        // Zero segments, or three or more, fall through to the IllegalArgumentException.
        if (uri.getPathSegments().size() == 1) {
            // Access across all rows (no selection).
            table = uri.getPathSegments().get(0);
            this.selection = selection;
            this.args = args;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(selection)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            // Access to specific row.
            table = uri.getPathSegments().get(0);
            // parseId reads the last segment as a number, so "table/42" gives "_id=42". The id is
            // inlined, and args stay null.
            this.selection = "_id=" + ContentUris.parseId(uri);
            this.args = null;
        }
    }

    /**
     * Identifies a table operation from a content URI with exactly one path
     * segment; {@link #selection} and {@link #args} are {@code null}.
     *
     * @throws IllegalArgumentException
     */
    UriQuery(Uri uri) {
        // Row URIs are rejected here; only whole-table access is accepted.
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        table = uri.getPathSegments().get(0);
        selection = null;
        args = null;
    }
}
