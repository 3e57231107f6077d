/*
 * Builds a dock bar icon for a live folder from an inflated layout whose root must be this class.
 * fromXml fills the inherited closed and open icons and badge views, and tags the view with the
 * folder info. It routes clicks and focus to the Launcher and long clicks to the dock bar, and
 * wires the top-left badge to the shared folder delete handler.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.dockbar.DXDockBar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DXLiveFolderIconDockbar extends DXFolderIconDockbar {
    public DXLiveFolderIconDockbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXLiveFolderIconDockbar(Context context) {
        super(context);
    }

    static DXLiveFolderIconDockbar fromXml(int resId, final Launcher launcher,
            final DXDockBar parent, LiveFolderInfo folderInfo) {
        // The final copies let the anonymous click listener below capture the launcher and the
        // dock bar.
        final Object o = parent;
        final Launcher launcherFinal = launcher;
        final DXDockBar sourceFinal = (DXDockBar)o;
        final DXLiveFolderIconDockbar folderIcon =
            (DXLiveFolderIconDockbar) LayoutInflater.from(launcher).inflate(resId, parent, false);
        Resources resources = launcher.getResources();

        Bitmap b = folderInfo.icon;
        // A folder without its own bitmap gets the default folder drawable rendered as an icon
        // bitmap.
        if (b == null) {
            //no icon found, so set the default one
            b = Utilities.createIconBitmap(
                    resources.getDrawable(R.drawable.faa_folder_normal),
                    launcher,
                    true);
        }

        folderIcon.mCloseIcon = new FastBitmapDrawable(b);
        folderIcon.mOpenIcon = resources.getDrawable(R.drawable.faa_folder_open);
        folderIcon.mFavorite = (ImageView) folderIcon.findViewById(R.id.favorite);
        folderIcon.mRightTop = (TextView) folderIcon.findViewById(R.id.right_top);
        folderIcon.mLeftTop = (ImageView) folderIcon.findViewById(R.id.left_top);

        folderIcon.setIcon(folderIcon.mCloseIcon);
        folderIcon.setTag(folderInfo);
        folderIcon.mFavorite.setOnClickListener(launcher);
        folderIcon.mFavorite.setOnLongClickListener(parent);
        folderIcon.mFavorite.setOnFocusChangeListener(launcher);

        folderIcon.setLeftTopViewListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DXFolderIconDockbar.handleFolderDeleteClick(launcherFinal,
                        (Object) sourceFinal, folderIcon);
            }
        });

        // 0 and 8 are View.VISIBLE and View.GONE, so the delete badge shows only while the
        // launcher's mLeftTopMode is non-zero.
        if (launcher.mLeftTopMode != 0) {
            folderIcon.setLeftTopVisible(0);
        } else {
            folderIcon.setLeftTopVisible(8);
        }
        return folderIcon;
    }
}
