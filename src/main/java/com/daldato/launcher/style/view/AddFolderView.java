/*
 * Serves as the "add new folder" entry: a folder-icon view whose label comes from the
 * add_new_folder string and whose icon is drawn on top. create inflates it, labels it, tags it
 * with a new ItemInfo that points back to the view, and sets the closed icon. create,
 * initDrawables and updateOverlayAlpha share the same icon step: resolve a named drawable, then
 * show it as is when DrawerSettings.isRawIconEnabled() is true, or else redraw it into a bitmap
 * the size of the default icon. initDrawables uses the "open" drawable name; the other two use the
 * closed one.
 */
package com.daldato.launcher.style.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DefaultIconHolder;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.BitmapUtils3;
import com.daldato.launcher.exported.PathHelper;
import com.daldato.launcher.view.container.folder.FolderIconView;

public class AddFolderView extends FolderIconView {
    public AddFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static AddFolderView create(Context context) {

        // The cast holds only if the root of add_folder_icon is an AddFolderView. Inflating with a
        // null parent means any layout params on the XML root are not applied.
        AddFolderView newFolder = (AddFolderView) LayoutInflater.from(context).inflate(R.layout.add_folder_icon, null);
        newFolder.setText(R.string.add_new_folder);

        // The view and its ItemInfo point at each other: the tag gives the info, and setView links
        // the info back to this view.
        ItemInfo addFolderInfo = new ItemInfo();
        addFolderInfo.setView(newFolder);
        newFolder.setTag(addFolderInfo);

        Drawable drawable = PathHelper.getDrawable(context, "ic_launcher_folder_newfolder");

        if (DrawerSettings.isRawIconEnabled()) {
            newFolder.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            // The drawable is redrawn into a bitmap with the default icon's width and height, so
            // it is sized like other icons. A 96x96 default icon yields a 96x96 bitmap whatever
            // the drawable's own size.
            Bitmap ic = DefaultIconHolder.getDefaultIcon();
            Bitmap res = BitmapUtils3.drawableToBitmap(drawable, ic.getWidth(), ic.getHeight());
            newFolder.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(), res),
                    null, null);
        }

        return newFolder;
    }

    @Override
    public void initDrawables() {
        // Opened-state variant of the add-folder icon, drawn the same two ways as in create.
        Drawable drawable = PathHelper.getDrawable(getContext(),
                "ic_launcher_folder_open_newfolder");

        if (DrawerSettings.isRawIconEnabled()) {
            setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Bitmap ic = DefaultIconHolder.getDefaultIcon();
            Bitmap res = BitmapUtils3.drawableToBitmap(drawable, ic.getWidth(), ic.getHeight());
            setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getContext().getResources(), res), null, null);
        }
    }

    @Override
    public void updateOverlayAlpha() {
        // No alpha is changed here; the override only puts the closed add-folder icon back, using
        // the same raw-or-resized choice.
        Drawable drawable = PathHelper.getDrawable(getContext(), "ic_launcher_folder_newfolder");

        if (DrawerSettings.isRawIconEnabled()) {
            setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Bitmap ic = DefaultIconHolder.getDefaultIcon();
            Bitmap res = BitmapUtils3.drawableToBitmap(drawable, ic.getWidth(), ic.getHeight());
            setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getContext().getResources(), res), null,
                    null);
        }
    }
}
