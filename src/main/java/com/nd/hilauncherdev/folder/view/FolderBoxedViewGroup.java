package com.nd.hilauncherdev.folder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.view.FolderAppTextView;

/**
 * One cell of an open folder (layout folder_application_boxed): the app's icon and label
 * (item_view) on a background, with the check mark (item_choosed_icon) shown while it is selected.
 */
public class FolderBoxedViewGroup extends FrameLayout {

    public FolderBoxedViewGroup(Context context) {
        super(context);
    }

    public FolderBoxedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderBoxedViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FolderAppTextView getAppTextView() {
        return (FolderAppTextView) findViewById(R.id.item_view);
    }

    public ImageView getCheckMark() {
        return (ImageView) findViewById(R.id.item_choosed_icon);
    }

    /** Masks the icon while it is one of several icons carried in a drag. */
    public void setFolderHighlight(boolean highlight) {
        getAppTextView().setShowMask(highlight);
    }
}
