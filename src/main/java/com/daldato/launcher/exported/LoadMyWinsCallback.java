package com.daldato.launcher.exported;

import android.widget.TextView;

import com.daldato.dxhome.R;

import java.util.List;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The user's own wins came (null: the fetch failed), one a line. */
public class LoadMyWinsCallback {

    private final SlotMachineActivity activity;

    public LoadMyWinsCallback(SlotMachineActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(List wins) {
        TextView intro = SlotMachineActivity.getIntroView(activity);
        if (wins == null) {
            intro.setText(R.string.slot_network_win_list_not_avaiable);
        } else if (wins.isEmpty()) {
            intro.setText(R.string.SlotMachine_msg_no_wins);
        } else {
            StringBuilder text = new StringBuilder();
            for (Object win : wins) {
                text.append(win).append('\n');
            }
            intro.setText(text);
        }
    }
}
