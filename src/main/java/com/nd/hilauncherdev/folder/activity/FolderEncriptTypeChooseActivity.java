package com.nd.hilauncherdev.folder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.folder.core.FolderManager;

/**
 * Locks a folder with a password, or unlocks it: the extras name the folder ("id", "type": 1 home
 * screen, 2 drawer, "name"). A folder without a lock takes the typed password; a locked one loses
 * its lock once its password is typed. The result carries the folder's id.
 */
public class FolderEncriptTypeChooseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_password_edittext);
        setTitle(R.string.dialog_folder_record_password_title);
        final long id = getIntent().getLongExtra("id", -1);
        final int kind = getIntent().getIntExtra("type", 1);
        final EditText edit = (EditText) findViewById(R.id.password_edit);
        findViewById(R.id.folder_password_edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = edit.getText().toString();
                FolderManager manager = FolderManager.getInstance();
                String lock = manager.getRecord(id, kind);
                if (lock == null) {
                    if (typed.length() == 0) {
                        return;
                    }
                    manager.saveRecord(id, kind, typed);
                } else if (lock.equals(typed)) {
                    manager.clearRecord(id, kind);
                } else {
                    Toast.makeText(FolderEncriptTypeChooseActivity.this, R.string.toast_folder_password_unmatch,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("id", id).putExtra("type", kind));
                finish();
            }
        });
        findViewById(R.id.folder_password_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
