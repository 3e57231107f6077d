package com.daldato.launcher2.folder;

import android.content.Intent;

/**
 * What a live folder row opens: the row's own intent, or its id appended to the folder's base
 * intent.
 */
class LiveFolderItemTag {
    long id;
    Intent intent;
    boolean useBaseIntent;
}
