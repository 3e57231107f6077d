package com.nd.hilauncherdev.theme.module;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The theme modules installed under LauncherPaths.MODULE_DIR: one folder per module at
 * MODULE_DIR/&lt;type&gt;/&lt;id&gt;/ (the id's blanks as '_'), which holds the module's files and its preview.
 */
public class ThemeManager {
    private static ThemeManager instance;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /** The installed modules of one type (see ThemeUtils.getModuleType), by folder name. */
    public List getModules(String type) {
        List modules = new ArrayList();
        File[] dirs = new File(LauncherPaths.MODULE_DIR + type).listFiles();
        if (dirs == null) {
            return modules;
        }
        String key = type.replace("/", "@");
        for (File dir : dirs) {
            if (dir.isDirectory()) {
                String id = dir.getName().replace("_", " ");
                modules.add(new ThemeItem(id, key, id, id));
            }
        }
        return modules;
    }

    /** The installed module with this id, of any type; null when none is installed. */
    public ThemeItem getModuleById(String id) {
        if (id == null) {
            return null;
        }
        File[] groups = new File(LauncherPaths.MODULE_DIR).listFiles();
        if (groups == null) {
            return null;
        }
        for (File group : groups) {
            File[] types = group.listFiles();
            if (types == null) {
                continue;
            }
            for (File type : types) {
                if (new File(type, id.replace(" ", "_")).isDirectory()) {
                    return new ThemeItem(id, group.getName() + "@" + type.getName(), id, id);
                }
            }
        }
        return null;
    }
}
