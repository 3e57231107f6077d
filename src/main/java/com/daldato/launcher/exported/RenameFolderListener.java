package com.daldato.launcher.exported;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldato.launcher.picker.ActivityPicker;

/** The picker's rename button: asks the new folder's name (typed, or one of the suggested names) and shows it. */
public class RenameFolderListener implements View.OnClickListener {
    private final ActivityPicker picker;

    public RenameFolderListener(ActivityPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        final TextView nameView = ActivityPicker.getFolderNameView(picker);
        picker.nameEditor = new EditText(picker);
        picker.nameEditor.setText(nameView != null ? nameView.getText() : ActivityPicker.getNewFolderTitle(picker));
        new AlertDialog.Builder(picker)
                .setTitle(ActivityPicker.getNewFolderTitle(picker))
                .setView(picker.nameEditor)
                .setAdapter(picker.listAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.nameEditor.setText(String.valueOf(picker.listAdapter.getItem(which)));
                        if (nameView != null) {
                            nameView.setText(picker.nameEditor.getText());
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (nameView != null) {
                            nameView.setText(picker.nameEditor.getText());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
