package com.nd.hilauncherdev.framework.pending;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chooser's rows: an app's icon, name and check box. A tap checks or unchecks the app; with a
 * limit (not -1) no more than that many can be checked.
 */
public class AppChooserAdapter extends BaseAdapter implements View.OnClickListener {

    private final int limit;
    private final Context context;
    private final List items;

    public AppChooserAdapter(int limit, Context context, List items) {
        this.limit = limit;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The checked items, in list order. */
    public List<LabelledItem> getSelected() {
        List<LabelledItem> selected = new ArrayList<LabelledItem>();
        for (Object o : items) {
            if (((LabelledItem) o).dirty) {
                selected.add((LabelledItem) o);
            }
        }
        return selected;
    }

    /** Checks or unchecks an item; false when the limit keeps it from being checked. */
    public boolean toggle(LabelledItem item) {
        if (!item.dirty && limit != -1 && getSelected().size() >= limit) {
            return false;
        }
        item.dirty = !item.dirty;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(context, R.layout.framework_listview_pinyin_item, null);
        LabelledItem item = (LabelledItem) items.get(position);
        ((ImageView) view.findViewById(R.id.app_choose_item_icon)).setImageBitmap(item.item.iconBitmap);
        ((TextView) view.findViewById(R.id.app_choose_item_title)).setText(item.item.title);
        ((CheckBox) view.findViewById(R.id.app_choose_item_check)).setChecked(item.dirty);
        view.setTag(item);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (!toggle((LabelledItem) v.getTag())) {
            Toast.makeText(context, context.getString(com.baidu.dx.notify.R.string.frame_listview_catch_limit),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
