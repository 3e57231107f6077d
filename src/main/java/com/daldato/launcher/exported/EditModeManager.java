package com.daldato.launcher.exported;

/** Whether the home screen is being edited (items shaken, pages shrunk). */
public class EditModeManager {
    private boolean editMode;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
