package com.nd.hilauncherdev.folder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.dxhome.R;

/**
 * Renames a folder: shows its name ("name" extra) for editing and returns the new name in "name"
 * with the folder's "id"; a blank name is refused and the screen stays; cancel returns nothing.
 */
public class FolderRenameActivity extends Activity implements View.OnClickListener {

    private EditText nameEdit;
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_rename_activity);
        Intent intent = getIntent();
        id = intent.getLongExtra("id", -1L);
        CharSequence name = intent.getCharSequenceExtra("name");
        nameEdit = (EditText) findViewById(R.id.folder_rename_edit);
        if (name != null) {
            nameEdit.setText(name);
            nameEdit.setSelection(name.length());
        }
        findViewById(R.id.folder_rename_ok).setOnClickListener(this);
        findViewById(R.id.folder_rename_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.folder_rename_ok) {
            if (nameEdit.getText().toString().trim().length() == 0) {
                Toast.makeText(this, R.string.folder_name_is_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent data = new Intent();
            data.putExtra("name", nameEdit.getText().toString().trim());
            data.putExtra("id", id);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
