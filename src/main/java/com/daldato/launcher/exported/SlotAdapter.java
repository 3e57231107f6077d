package com.daldato.launcher.exported;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher.slot.SlotMachineActivity;
import com.daldato.launcher.slot.view.WheelItemView;

import java.util.LinkedList;
import java.util.List;

/** A slot wheel's items: the game's three apps over and over (item i is app i % 3); none without apps. */
public class SlotAdapter implements WheelAdapter {

    /** How often the three apps repeat on a wheel. */
    private static final int ROUNDS = 10;

    private final Context context;
    private final SlotMachineActivity activity;
    private final SlotItem[] items;
    private final View emptyItem;
    private final List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

    /** emptyItem: shown where a wheel has no item; null for a blank item. */
    public SlotAdapter(Context context, SlotMachineActivity activity, SlotItem[] items, View emptyItem) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.emptyItem = emptyItem;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length * ROUNDS;
    }

    @Override
    public View getItem(int index, View convertView, View parent) {
        WheelItemView view = convertView instanceof WheelItemView ? (WheelItemView) convertView : newItemView();
        SlotItem item = items[index % items.length];
        view.setParentView(parent);
        view.setTitle(item == null ? "" : item.title);
        return view;
    }

    private WheelItemView newItemView() {
        WheelItemView view = new WheelItemView(context);
        view.setBackgroundResource(R.drawable.slotmachine_wheel_item_bg);
        view.setLayoutParams(new ViewGroup.LayoutParams(SlotMachineActivity.getItemWidth(),
                SlotMachineActivity.getItemHeight()));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, View parent) {
        if (emptyItem != null) {
            return emptyItem;
        }
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
