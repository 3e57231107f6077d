/*
 * Hosts a paged grid picker whose behavior depends on the "picker_type" intent extra: 1 builds a
 * folder controller, 2 apps, 3 widgets and 4 shortcuts, and any other value closes the activity at
 * once. onCreate reads the extras and resources, initViews wires the PickerView, page indicator
 * and buttons to this activity as their click listener, and setupController initializes the chosen
 * controller with those views and then loads items. Tapping an item toggles bit flags on its
 * ItemInfo, subject to the max_select cap. OK asks the controller to save before finishing. The
 * static getters and setters expose the private fields to any code holding the activity instance.
 */
package com.daldato.launcher.picker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ItemDataManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.RenameFolderListener;
import com.daldato.launcher.exported.PickerAdapter;
import com.daldato.launcher.exported.PickerCleanupTask;
import com.daldato.launcher.exported.PickerController;
import com.daldato.launcher.exported.AppPickerController;
import com.daldato.launcher.exported.FolderPickerController;
import com.daldato.launcher.exported.ShortcutPickerController;
import com.daldato.launcher.exported.WidgetPickerController;
import com.daldato.launcher.exported.PageIndicator;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.picker.view.PickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ActivityPicker extends Activity implements View.OnClickListener {

    /**
     * Defaults to 1 until onCreate overwrites it; finish() checks it to decide whether the folder
     * controller must be notified.
     */
    private int pickerType = 1;

    private PickerView pickerView;

    private String folderId = null;

    /**
     * Integer.MAX_VALUE means no limit, and onClick enforces the cap only when the value differs
     * from it.
     */
    private int maxSelect = Integer.MAX_VALUE;

    /**
     * Refreshed from controller.getSelectedCount() after each toggle, so it holds the controller's
     * count rather than a tally of taps.
     */
    private int selectedCount = 0;

    private PageIndicator indicator = null;

    private Button cancelButton = null;

    private Button okButton = null;

    private TextView folderNameView = null;

    private ImageView renameButton = null;

    public EditText nameEditor = null;

    private ImageView clearImage = null;

    private PickerController controller = null;

    private List suggestedNames = new ArrayList();

    private String newFolderTitle = null;

    public ListAdapter listAdapter = new PickerAdapter(this);

    /**
     * Each setter returns the value it stores, so a caller can assign and use it in one
     * expression.
     */
    public static Button setCancelButton(ActivityPicker picker, Button button) {
        picker.cancelButton = button;
        return button;
    }

    public static ImageView setClearImage(ActivityPicker picker, ImageView imageView) {
        picker.clearImage = imageView;
        return imageView;
    }

    public static TextView getFolderNameView(ActivityPicker picker) {
        return picker.folderNameView;
    }

    public static TextView setFolderNameView(ActivityPicker picker, TextView textView) {
        picker.folderNameView = textView;
        return textView;
    }

    public static PickerController setController(ActivityPicker picker,
            PickerController controller) {
        picker.controller = controller;
        return controller;
    }

    public static PageIndicator setIndicator(ActivityPicker picker,
            PageIndicator indicator) {
        picker.indicator = indicator;
        return indicator;
    }

    public static PickerView setPickerView(ActivityPicker picker, PickerView pickerView) {
        picker.pickerView = pickerView;
        return pickerView;
    }

    public static Button setOkButton(ActivityPicker picker, Button button) {
        picker.okButton = button;
        return button;
    }

    public static String getNewFolderTitle(ActivityPicker picker) {
        return picker.newFolderTitle;
    }

    public static ImageView getClearImage(ActivityPicker picker) {
        return picker.clearImage;
    }

    public static List getSuggestedNames(ActivityPicker picker) {
        return picker.suggestedNames;
    }

    public static PickerView getPickerView(ActivityPicker picker) {
        return picker.pickerView;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.picker_layout);
        // When the extra is absent this reads -1. Any type outside 1 to 4 calls finish() and
        // returns, so the rest of onCreate does not run.
        pickerType = getIntent().getIntExtra("picker_type", -1);
        if (pickerType <= 0 || pickerType > 4) {
            finish();
            if (DebugConfig.DEBUG) {
                Logger.debug("Wrong type = " + pickerType + ", close activity picker!!");
            }
            return;
        }
        folderId = getIntent().getStringExtra("picker_folder_identifier");
        // 0x7fffffff equals Integer.MAX_VALUE, so a missing extra means no cap; a value of 0
        // blocks every new selection, because selectedCount >= 0 always holds, while deselection
        // still works.
        maxSelect = getIntent().getIntExtra("max_select", 0x7fffffff);
        String as[] = getResources().getStringArray(R.array.suggest_folder_name_list);
        suggestedNames.clear();
        // Arrays.asList returns a fixed-size list backed by the resource array, so later add or
        // remove calls on suggestedNames throw UnsupportedOperationException.
        suggestedNames = Arrays.asList(as);
        newFolderTitle = getResources().getString(R.string.new_folder_title);
        initViews();
        setupController();
    }

    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        pickerView = (PickerView)findViewById(R.id.picker_folder_content);
        pickerView.setup(0, 4, 4);
        // Item views built by the PickerView get this activity as their listener, so item taps
        // reach onClick, which reads the ItemInfo from the view's tag.
        pickerView.setItemClickListener(this);
        indicator = (PageIndicator)findViewById(R.id.picker_indicator);
        indicator.setViewPager(pickerView);
        okButton = (Button)findViewById(R.id.btnok);
        okButton.setOnClickListener(this);
        cancelButton = (Button)findViewById(R.id.btncancel);
        cancelButton.setOnClickListener(this);
        folderNameView = (TextView)findViewById(R.id.folder_name);
        // The rename control is shown only for folder pickers whose folderId is not found among
        // the items in ItemDataManager.
        if (pickerType == 1 && ItemDataManager.getInstance().findItem(folderId) == null) {
            renameButton = (ImageView)findViewById(R.id.rename_folder);
            renameButton.setVisibility(View.VISIBLE);
            renameButton.setOnClickListener(new RenameFolderListener(this));
        }
    }

    /**
     * onCreate has already limited pickerType to 1 through 4, so one branch always assigns
     * controller before init runs; only the folder controller receives the container extra, and
     * load is called after init.
     */
    private void setupController() {
        if (pickerType == 1) {
            String s = getIntent().getStringExtra("picker_for_which_container");
            controller = new FolderPickerController(s);
        }
        else if (pickerType == 2) {
            controller = new AppPickerController();
        }
        else if (pickerType == 3) {
            controller = new WidgetPickerController();
        }
        else if (pickerType == 4) {
            controller = new ShortcutPickerController();
        }
        controller.init(this, pickerView, folderNameView, folderId,
                getIntent().getStringExtra("initial_Item_Identifier"), maxSelect);
        controller.load();
    }

    /**
     * OK saves through the controller and then finishes, cancel finishes without saving, and any
     * other view is handled as an item cell.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btnok) {
            controller.save();
            finish();
        }
        else if (view.getId() == R.id.btncancel) {
            finish();
        }
        else {
            ItemInfo item = (ItemInfo)view.getTag();
            if (item != null) {
                // Bit 0x100 marks an item as selected. The cap applies only when selecting: with
                // maxSelect 3 and selectedCount 3, tapping an unselected item shows the toast and
                // changes nothing, while tapping a selected item still deselects it.
                boolean flag = (item.flags & 0x100) != 0;
                if (!flag && maxSelect != 0x7fffffff && selectedCount >= maxSelect) {
                    ToastUtils.show(R.string.out_of_space_current_screen, Toast.LENGTH_LONG);
                    return;
                }
                List list = new ArrayList();
                list.add(item);
                updateItemFlags(list, !flag);
                // Redraws the tapped cell so that it shows its new flag state.
                view.invalidate();
                selectedCount = controller.getSelectedCount();
            }
        }
    }

    /**
     * Clears bits 8 to 15 of each item's flags and then sets 0x100 for selected or 0x200 for
     * unselected, leaving the low byte unchanged; for example, flags 0x305 with flag false becomes
     * 0x005 and then 0x205.
     */
    private void updateItemFlags(List list, boolean flag) {
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            ItemInfo item = (ItemInfo)iterator.next();
            item.flags &= ~0xff00;
            if (flag) {
                item.flags = item.flags | 0x100;
            }
            else {
                item.flags = item.flags | 0x200;
            }
        }

    }

    protected void onDestroy() {
        // The cleanup task is queued on TaskExecutor before super.onDestroy runs.
        TaskExecutor.execute(new PickerCleanupTask(this));
        super.onDestroy();
    }

    public void finish() {
        // The cast holds because setupController builds a FolderPickerController whenever
        // pickerType is 1.
        if (pickerType == 1) {
            ((FolderPickerController)controller).onFinish();
        }
        super.finish();
    }
}
