/*
 * Shows a rename screen for a launcher item. onCreate reads the item identifiers and current title
 * from the launching intent, initData looks up the stored item and the suggested-name list, and
 * initViews fills the title field and wires the buttons. OK queues the edited text on TaskExecutor
 * and closes the screen, cancel closes without saving, and the clear icon empties the field.
 * Static accessors give code holding the activity its title field and item record.
 */
package com.daldato.launcher.customicon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.TitleFocusRunnable;
import com.daldato.launcher.exported.RenameTask;
import com.daldato.launcher.exported.IconLoader;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RenameAppActivity extends Activity implements View.OnClickListener {

    private IconLoader iconLoader = null;

    String appIdentifier = null;
    String title = null;
    String ciIdentifier = null;

    private EditText titleEditText = null;
    private Button okButton = null;
    private Button cancelButton = null;
    private ImageView clearButton = null;
    private List suggestedNames = new ArrayList();
    private ItemDataManager customIconManager;
    private ItemInfo customIconInfo = null;

    public static EditText getTitleEditText(RenameAppActivity renameAppActivity) {
        return renameAppActivity.titleEditText;
    }

    public static ItemInfo getCustomIconInfo(RenameAppActivity renameAppActivity) {
        return renameAppActivity.customIconInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_app);

        appIdentifier = this.getIntent().getStringExtra("identifier");
        title = this.getIntent().getStringExtra("title");
        ciIdentifier = this.getIntent().getStringExtra("ci_identifier");

        initData();
        initViews();
    }

    private void initData() {
        this.iconLoader = IconLoader.getInstance();
        customIconManager = ItemDataManager.getInstance();
        customIconInfo = customIconManager.findItem(ciIdentifier);

        // Load suggested names
        String[] names = this.getResources().getStringArray(R.array.suggest_folder_name_list);
        suggestedNames.clear();
        // Arrays.asList yields a fixed-size list backed by the resource array, so suggestedNames
        // can be read but not grown or shrunk.
        suggestedNames = Arrays.asList(names);
    }

    private void initViews() {
        okButton = (Button) findViewById(R.id.btnok);
        this.cancelButton = (Button) findViewById(R.id.btncancel);
        okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        clearButton = (ImageView) this.findViewById(R.id.clear_title);
        this.clearButton.setOnClickListener(this);

        titleEditText = (EditText) this.findViewById(R.id.folder_title);
        titleEditText.setText(title);
        // Selecting the whole title means the first keystroke replaces it rather than appending.
        titleEditText.selectAll();

        Handler handler = new Handler();

        // The Handler is bound to the thread running onCreate, so the runnable runs there 500 ms
        // later, after onCreate has returned.
        handler.postDelayed(new TitleFocusRunnable(this), 500L);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnok) {
            // The text is passed as is, untrimmed and possibly empty.
            String titleName = titleEditText.getText().toString();
            saveTitle(titleName);
            // saveTitle only queues the task, so the screen closes without waiting for the rename
            // to finish.
            finish();
        } else if (v.getId() == R.id.btncancel) {
            finish();
        } else if (v.getId() == R.id.clear_title) {
            titleEditText.setText("");
        }

    }

    private void saveTitle(String title) {
        // RenameTask receives this activity along with the new title.
        TaskExecutor.execute(new RenameTask(this, title));
    }
}
