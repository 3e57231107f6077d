package com.nd.hilauncherdev.theme.module;

import java.io.Serializable;

/**
 * One module of a theme (icons, wallpaper, lock screen, ...) as an apply request names it:
 * the module's id, the key of the theme package that holds it, and its type (1: a module applied alone).
 */
public class ModuleItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String moduleId;
    private String moduleKey;
    private int type;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
