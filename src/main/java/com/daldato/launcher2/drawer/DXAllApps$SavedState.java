package com.daldato.launcher2.drawer;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The drawer's saved state: the page it showed (-1: none).
 */
public class DXAllApps$SavedState extends View.BaseSavedState {
    int savedScreen = -1;

    DXAllApps$SavedState(Parcelable superState) {
        super(superState);
    }

    private DXAllApps$SavedState(Parcel in) {
        super(in);
        savedScreen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(savedScreen);
    }

    public static final Parcelable.Creator<DXAllApps$SavedState> CREATOR =
            new Parcelable.Creator<DXAllApps$SavedState>() {
        public DXAllApps$SavedState createFromParcel(Parcel in) {
            return new DXAllApps$SavedState(in);
        }

        public DXAllApps$SavedState[] newArray(int size) {
            return new DXAllApps$SavedState[size];
        }
    };
}
