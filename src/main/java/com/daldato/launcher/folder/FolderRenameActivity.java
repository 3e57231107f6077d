/*
 * Shows a dialog-style screen for renaming the launcher folder named in the launching intent, with
 * a grid of suggested names. onCreate reads the intent extras. initData looks up the folder by its
 * ci_identifier and loads the suggestions. initViews fills the title field and wires the buttons,
 * but if the lookup finds no item or model the screen closes before any view is set up. OK hands
 * the new name to a RenameTask, and static accessors let such helper classes reach the private
 * fields.
 */
package com.daldato.launcher.folder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.IconLoader;
import com.daldato.launcher.exported.ShowKeyboardTask;
import com.daldato.launcher.exported.SuggestAdapter;
import com.daldato.launcher.exported.RenameTask;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderRenameActivity extends Activity implements View.OnClickListener {

    private IconLoader launcherApp = null;

    String identifier = null;

    String title = null;

    String ciIdentifier = null;

    String defaultFolderName = null;

    private EditText folderTitleEdit = null;

    private GridView suggestGrid = null;

    private Button okButton = null;

    private Button cancelButton = null;

    private ImageView clearButton = null;

    private TextView suggestTitle = null;

    private List suggestNames = new ArrayList();

    private ItemInfo folderItem = null;

    private ItemDataManager dataManager;

    /**
     * Exposes the private title field to classes outside this one that hold only an activity
     * reference.
     */
    public static EditText getFolderTitleEdit(FolderRenameActivity activity) {
        return activity.folderTitleEdit;
    }

    public static List getSuggestNames(FolderRenameActivity activity) {
        return activity.suggestNames;
    }

    public static ItemInfo getFolderItem(FolderRenameActivity activity) {
        return activity.folderItem;
    }

    public static IconLoader getLauncherApp(FolderRenameActivity activity) {
        return activity.launcherApp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_folder);

        Intent intent = getIntent();
        identifier = intent.getStringExtra("identifier");
        title = intent.getStringExtra("title");
        ciIdentifier = intent.getStringExtra("ci_identifier");
        defaultFolderName = getResources().getString(R.string.default_folder_name);

        initData();
        // Returning here keeps initViews from running, since it calls folderItem.isNameRequired()
        // without a null check.
        if (folderItem == null || folderItem.model == null) {
            finish();
            return;
        }
        initViews();
    }

    private void initData() {
        launcherApp = IconLoader.getInstance();
        dataManager = ItemDataManager.getInstance();
        folderItem = dataManager.findItem(ciIdentifier);

        String[] suggestNamesTemp = getResources().getStringArray(R.array.suggest_folder_name_list);
        suggestNames.clear();
        // Arrays.asList gives a fixed-size list backed by the resource array, so entries can be
        // read or set but not added or removed.
        suggestNames = Arrays.asList(suggestNamesTemp);
    }

    private void initViews() {
        folderTitleEdit = (EditText) this.findViewById(R.id.folder_title);
        // A folder still carrying the default name with renameState 0 shows the hint text instead,
        // and onClick treats that unchanged hint as no new name.
        if (defaultFolderName.equals(title) && folderItem != null && folderItem.model != null
                && folderItem.model.renameState == 0) {
            folderTitleEdit.setText(R.string.folder_hint_text);
        } else {
            folderTitleEdit.setText(title);
        }
        // Selecting all the text lets the first keystroke replace it, and the keyboard task is
        // scheduled only after focus is requested.
        folderTitleEdit.selectAll();
        folderTitleEdit.requestFocus();
        TaskExecutor.executeDelayed(new ShowKeyboardTask(this), 500);

        okButton = (Button) findViewById(R.id.btnok);
        cancelButton = (Button) findViewById(R.id.btncancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.clear_title);
        clearButton.setOnClickListener(this);

        suggestTitle = (TextView) findViewById(R.id.suggest_title);
        suggestGrid = (GridView) findViewById(R.id.suggestList);

        if (folderItem.isNameRequired()) {
            suggestGrid.setVisibility(View.GONE);
            suggestTitle.setVisibility(View.GONE);
        }
        SuggestAdapter suggestAdapter = new SuggestAdapter(this);
        suggestGrid.setAdapter(suggestAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnok) {
            String newName = folderTitleEdit.getText().toString();
            // A blank name is refused only when the folder requires one; the toast shows and the
            // screen stays open for another try.
            if (folderItem != null && folderItem.isNameRequired() && (newName == null || "".equals(newName.trim()))) {
                ToastUtils.show(R.string.folder_name_is_empty, Toast.LENGTH_LONG);
            } else {
                // Example: a field still holding the hint text, even with surrounding spaces,
                // closes without renaming, while an empty field on a folder not requiring a name
                // reaches renameFolder with "".
                if (newName != null && !newName.trim().equals(getResources().getString(R.string.folder_hint_text))) {
                    renameFolder(newName);
                }
                finish();
            }
        } else if (v.getId() == R.id.btncancel) {
            finish();
        } else if (v.getId() == R.id.clear_title) {
            folderTitleEdit.setText("");
        }
    }

    private void renameFolder(String newName) {
        // The activity finishes right after this call, so the task runs on with its own reference
        // to this activity.
        TaskExecutor.execute(new RenameTask(this, newName));
    }
}
