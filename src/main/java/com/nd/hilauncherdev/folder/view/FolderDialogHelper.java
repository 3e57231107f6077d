package com.nd.hilauncherdev.folder.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.folder.core.FolderManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

/**
 * Folder dialogs. showUnlockDialog asks for the lock of a locked folder (kind 1 on the home
 * screen, 2 in the drawer). The right lock comes back to the home screen's onActivityResult under requestCode, RESULT_OK, with the
 * folder's "id" and "kind"; a wrong one is told and the dialog stays. showDeleteDialog asks before
 * a folder and its apps are removed; a yes goes to the home screen's onActivityResult under REQUEST_DELETE_FOLDER.
 */
public class FolderDialogHelper {

    public static final int REQUEST_DELETE_FOLDER = 2006;

    public static AlertDialog showDeleteDialog(final Activity activity, final FolderInfo folder, final int kind) {
        return new AlertDialog.Builder(activity).setTitle(folder.title)
                .setMessage(activity.getString(R.string.folder_delete_confirm, folder.contents.size()))
                .setPositiveButton(R.string.common_button_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Launcher) activity).onActivityResult(REQUEST_DELETE_FOLDER, Activity.RESULT_OK,
                                new Intent().putExtra("id", folder.id).putExtra("kind", kind));
                    }
                }).setNegativeButton(R.string.common_button_cancel, null).show();
    }

    public static AlertDialog showUnlockDialog(final Activity activity, final FolderInfo folder, final int requestCode,
            final int kind) {
        View view = View.inflate(activity, R.layout.folder_password_edittext, null);
        final EditText edit = (EditText) view.findViewById(R.id.password_edit);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_folder_record_password_title).setView(view).create();
        view.findViewById(R.id.folder_password_edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lock = FolderManager.getInstance().findFolderLock(folder, kind);
                if (lock != null && !lock.equals(edit.getText().toString())) {
                    Toast.makeText(activity, R.string.toast_folder_password_unmatch, Toast.LENGTH_LONG).show();
                    return;
                }
                dialog.dismiss();
                sendResult(activity, requestCode, folder, kind);
            }
        });
        view.findViewById(R.id.folder_password_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /** Hands the folder to the home screen's onActivityResult under requestCode, RESULT_OK. */
    private static void sendResult(Activity activity, int requestCode, FolderInfo folder, int kind) {
        ((Launcher) activity).onActivityResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra("id", folder.id).putExtra("kind", kind));
    }
}
