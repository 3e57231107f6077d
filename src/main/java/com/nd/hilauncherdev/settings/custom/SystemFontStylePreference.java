/*
 * Preference whose dialog lists the .ttf files in the launcher's fonts directory, showing each row
 * in its own typeface. The row whose path equals selectedFont is checked. The directory is scanned
 * on the calling thread while the dialog builder is prepared, and the dialog gets a return button
 * and a reset button but no positive button. Restoring the default font remounts the system
 * partition and opens a root shell, then asks to restart if a backup font file exists.
 * restartDevice shows a progress dialog and hands a RestartTask to a background thread.
 */
package com.nd.hilauncherdev.settings.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.DialogPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.kitset.util.DialogUtils;
import com.nd.hilauncherdev.kitset.util.RootUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.settings.assit.ShellProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 字体风格设置-列表对话框
 */
public class SystemFontStylePreference extends DialogPreference {

    /**
     * Directory scanned for fonts, under the launcher's base directory.
     */
    public final static String FONT_DIR = LauncherPaths.getBaseDir() + "/fonts/";

    Context context;

    /**
     * Full path compared with each row's path to decide which row is checked.
     */
    String selectedFont;

    private FontListAdapter fontAdapter;

    public SystemFontStylePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SystemFontStylePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The summary text is fixed and does not depend on the font passed in.
     */
    public void setSelectedFont(String selectedFont) {
        this.selectedFont = selectedFont;

        if (TextUtils.isEmpty(selectedFont)) {
            selectedFont = context.getString(R.string.settings_font_style_default);
        }

        setSummary("更改安卓系统的默认字体，需要Root权限（应用新字体需要重启手机才能生效）");
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The waiting dialog is shown and dismissed within this same call, around the synchronous
        // directory scan below.
        final ProgressDialog waitingDialog =
                DialogUtils.showProgressDialog(context, "正在读取字体目录，请稍候...", true);
        waitingDialog.show();

        // No positive button; row clicks go to FontItemClickListener instead.
        builder.setPositiveButton(null, null);

        builder.setNegativeButton(com.baidu.dx.notify.R.string.common_button_return, new CancelClickListener(this));

        builder.setNeutralButton(R.string.settings_font_style_reset, new DefaultClickListener(this));

        // 字体风格列表
        LayoutInflater inflater = LayoutInflater.from(context);
        ListView listView = (ListView) inflater.inflate(R.layout.preference_font_list_view, null);
        List<String> fontsList = loadFontFiles();
        fontAdapter = new FontListAdapter(fontsList);
        listView.setAdapter(fontAdapter);
        listView.setOnItemClickListener(new FontItemClickListener(this));
        builder.setView(listView);

        waitingDialog.dismiss();
    }

    /**
     * Returns null when any exception is thrown, and FontListAdapter turns that into an empty
     * list. When external storage is removed, it returns an empty list without scanning.
     */
    protected List<String> loadFontFiles() {
        // 加载目录下的字体文件(*.ttf)
        List<String> fonts = null;
        try {
            fonts = new ArrayList<String>();
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                fonts.addAll(scanFontDir(FONT_DIR));
            }

        } catch (Exception e) {
            e.printStackTrace();
            fonts = null;
        }

        return fonts;
    }

    /**
     * Keeps regular files whose path ends in ttf in any case, such as a.TTF. A missing directory
     * gives an empty list; a null listing throws, and loadFontFiles catches it.
     */
    private List<String> scanFontDir(String path) {
        List<String> fonts = new ArrayList<String>();

        File root = new File(path);
        if (root.exists()) {
            for (File file : root.listFiles()) {
                if (file.isFile() && file.getPath().substring(file.getPath().length() - 3).equalsIgnoreCase("TTF")) {
                    fonts.add(file.getPath());
                }
            }
        }

        return fonts;
    }

    /**
     * Shows the progress dialog, then runs RestartTask with the given font name on a background
     * thread.
     */
    public void restartDevice(String cacheFontName) {
        final ProgressDialog dialog =
                DialogUtils.showProgressDialog(context, "正在重启手机...", false);
        dialog.show();

        ThreadUtil.runInBackground(new RestartTask(this, cacheFontName));
    }

    /**
     * Any failure from the remount or shell start is printed and swallowed. If the backup font is
     * missing, only a log line is written and no dialog appears.
     */
    final void restoreDefaultFont() {
        try {
            RootUtils.remountSystem(context, 30000L);
            Process process = RootUtils.startRootShell();
            ShellProcess shellProcess = new ShellProcess(process);

            File fontBak = new File("/system/fonts/DroidSansFallback.bak");
            // The restart prompt gets the already-open root shell through RestartConfirmListener.
            if (fontBak.exists()) {
                Dialog dialog = DialogHelper.createDialog(context, -1,
                        context.getString(com.baidu.dx.notify.R.string.common_tip),
                        "要使新设置的系统字体应用生效重要重启手机，是否立即重启？",
                        null,
                        "立即重启",
                        "稍后再说",
                        new RestartConfirmListener(this, shellProcess),
                        null);
                dialog.show();
            } else {
                Log.d("pack", "默认字体备份文件丢失!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 字体列表项视图(View Holder)
     */
    static class FontItemHolder {
        /**
         * Cached per recycled row, so getView skips findViewById after the first inflate.
         */
        CheckedTextView itemView;
        String fontPath;
    }

    /**
     * 字体列表Adapter
     */
    class FontListAdapter extends BaseAdapter {

        /**
         * Never null: a null list from loadFontFiles becomes an empty list.
         */
        private List<String> fonts;

        public FontListAdapter(List<String> fonts) {
            if (fonts == null) {
                this.fonts = new ArrayList<String>(0);
            } else {
                this.fonts = fonts;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public Object getItem(int position) {
            return getFontPath(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontItemHolder itemHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.preference_font_list_item, null);
                itemHolder = new FontItemHolder();
                itemHolder.itemView = (CheckedTextView) convertView.findViewById(R.id.font_style_item_view);
                itemHolder.itemView.setSingleLine(false);

                convertView.setTag(itemHolder);
            } else {
                itemHolder = (FontItemHolder) convertView.getTag();
            }

            // Text and check state are set only when the file still exists. If the typeface fails
            // to load, the error is printed and the row keeps its previous typeface.
            String file = fonts.get(position);
            itemHolder.fontPath = file;
            File fontFile = new File(file);
            if (fontFile.exists()) {
                try {
                    Typeface font = Typeface.createFromFile(fontFile); // 加载字体文件
                    itemHolder.itemView.setTypeface(font);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                itemHolder.itemView.setText(context.getString(R.string.settings_font_style_name, fontFile.getName())); // 显示文件名
                // The checked state is set on every bind because rows are recycled.
                if (file.equals(selectedFont)) {
                    itemHolder.itemView.setChecked(true);
                } else {
                    itemHolder.itemView.setChecked(false);
                }
            }

            return convertView;
        }

        public String getFontPath(int position) {
            return fonts.get(position);
        }
    }

}
