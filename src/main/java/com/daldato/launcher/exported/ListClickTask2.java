package com.daldato.launcher.exported;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.slot.SlotMachineActivity;

/** Second step of a list tab's change: the tab's content is put in and slides back down. */
public class ListClickTask2 implements Runnable {

    private final SlotMachineActivity activity;
    private final View tab;

    public ListClickTask2(SlotMachineActivity activity, View tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void run() {
        int id = tab.getId();
        Button[] tabs = { SlotMachineActivity.getWinListButton(activity), SlotMachineActivity.getInstructionButton(activity), SlotMachineActivity.getMyWinsButton(activity) };
        for (Button button : tabs) {
            boolean chosen = button.getId() == id;
            button.setBackgroundResource(chosen ? R.drawable.slotmachine_list_bt1_bg : R.drawable.slotmachine_list_bt2_bg);
            button.setTextColor(activity.getResources().getColor(chosen ? R.color.slotmachine_list_btText_color_sele
                    : R.color.slotmachine_list_btText_color_normal));
        }
        TextView intro = SlotMachineActivity.getIntroView(activity);
        if (id == R.id.winList) {
            SlotMachineActivity.getWinListView(activity).setVisibility(View.VISIBLE);
            intro.setVisibility(View.GONE);
            SlotMachineActivity.callLoadWinners(activity, false);
        } else {
            SlotMachineActivity.getWinListView(activity).setVisibility(View.GONE);
            intro.setVisibility(View.VISIBLE);
            if (id == R.id.instruction) {
                intro.setText(R.string.SlotMachine_instruction);
            } else {
                SlotMachineActivity.callLoadMyWins(activity);
            }
        }
        SlotMachineActivity.getListFrame(activity).startAnimation(SlotMachineActivity.obtainDownAnimation(activity));
    }
}
