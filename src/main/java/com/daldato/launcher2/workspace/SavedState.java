package com.daldato.launcher2.workspace;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The workspace's saved state: the page shown (-1 when none was saved).
 */
class SavedState extends View.BaseSavedState {
    int currentScreen = -1;

    SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        currentScreen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentScreen);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
