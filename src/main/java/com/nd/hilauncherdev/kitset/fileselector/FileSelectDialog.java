package com.nd.hilauncherdev.kitset.fileselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user walk the folders from a root and pick a file that the filter accepts. Folders open
 * in place (".." goes up, never above the root); a picked file goes to the context's
 * FileSelectListener after the dialog closes.
 */
public class FileSelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    private static final String UP = "..";

    private final File root;
    private final FileFilter filter;
    private final ListView listView;
    private final List<File> files = new ArrayList<File>();
    private final FileSelectListener listener;
    private File current;

    public FileSelectDialog(Context context, String title, String rootPath, FileFilter filter) {
        super(context);
        this.root = new File(rootPath);
        this.filter = filter;
        this.listener = context instanceof FileSelectListener ? (FileSelectListener) context : null;
        setTitle(title);
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        open(root);
    }

    /** Shows the folder's entries that the filter accepts, folders first. */
    void open(File dir) {
        current = dir;
        files.clear();
        List<String> names = new ArrayList<String>();
        if (!dir.equals(root)) {
            files.add(dir.getParentFile());
            names.add(UP);
        }
        File[] entries = dir.listFiles(filter);
        if (entries != null) {
            Arrays.sort(entries);
            for (File f : entries) {
                if (f.isDirectory()) {
                    files.add(f);
                    names.add(f.getName() + "/");
                }
            }
            for (File f : entries) {
                if (!f.isDirectory()) {
                    files.add(f);
                    names.add(f.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    File getCurrentDir() {
        return current;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            open(file);
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onFileSelected(listView, file);
        }
    }
}
