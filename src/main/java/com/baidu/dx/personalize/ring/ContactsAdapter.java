/*
 * Adapter for a checkable contact list that tracks three id lists: initialItems holds ids checked
 * when the adapter was built, selectedItems holds the current selection, and unselectedItems holds
 * initially checked ids the user has since cleared. Row taps go through onItemClick and checkbox
 * taps through ItemClickListener, and both apply the same toggle to these shared lists.
 */
package com.baidu.dx.personalize.ring;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.model.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private List items = null;
	public List selectedItems, unselectedItems;
	/**
	 * Filled by initCheckedState and only read afterwards; ItemClickListener reads it directly.
	 */
	List initialItems;

	public Object getItem(int position) {
		return getContact(position);
	}

	public ContactsAdapter(List items, Context context) {
		Log.i("ContactsAdapter", "ContactsAdapter");
		if (this.items == null) {
			this.items = items;
		}
		selectedItems = new ArrayList();
		initialItems = new ArrayList();
		unselectedItems = new ArrayList();

		inflater = LayoutInflater.from(context);

		initCheckedState(items);
	}
	

	@Override
	public int getCount() {
		return items.size();
	}

	public ContactItem getContact(int index) {
		return ((ContactItem) items.get(index));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ring_myphone_mybackup_backupdata_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_image);
			viewHolder.icon.setVisibility(View.GONE);
			viewHolder.label = (TextView) convertView.findViewById(R.id.item_text);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.ck_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ContactItem item = getContact(position);
		viewHolder.label.setText(item.name);
		
		// Recycled rows are re-bound, so the checkbox state is set from selectedItems on every
		// call rather than kept by the view.
		if (selectedItems.contains(item.id)) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		
		
		// A new listener per bind ties the checkbox to the item now shown in this possibly
		// recycled row.
		viewHolder.checkBox.setOnClickListener(new ItemClickListener(this, item));
		return convertView;
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactItem item = getContact(position);
		if (selectedItems.contains(item.id)) {

			selectedItems.remove(item.id);
			
			// Each initially checked id is recorded once. Reselecting it removes it from
			// unselectedItems again.
			if(initialItems.contains(item.id) && !unselectedItems.contains(item.id)){
				unselectedItems.add(item.id);
			}

		} else {
			selectedItems.add(item.id);
			// The cast selects List.remove(Object), so the id is removed by value rather than used
			// as an index.
			unselectedItems.remove((Object) item.id);

		}

		// Redraws the rows so their checkboxes reflect the toggle.
		notifyDataSetChanged();
	}

    /**
     * 初始
     * @param advList
     */
    private void initCheckedState(List advList){

        //初始选择状态，初始化时确定，tag 保存不变
        if(initialItems != null && initialItems.size()>0){
            initialItems.clear();
        }
        if(advList!=null && advList.size()>0){
            for (int i = 0; i < advList.size(); i++) {
                // Only items with checkState 1 count. A repeated checked id toggles: it is added
                // on its first occurrence and removed on its second, so an id listed twice ends up
                // unselected.
                if(((ContactItem)advList.get(i)).checkState==1){
                    if(initialItems.contains(((ContactItem)advList.get(i)).id)){
                        initialItems.remove(((ContactItem)advList.get(i)).id);
                    }else{
                        initialItems.add(((ContactItem)advList.get(i)).id);
                    }
                }

            }


        }

        // The initial selection seeds selectedItems, so those rows start checked.
        if(initialItems != null && initialItems.size()>0) {
            //默认选中
            selectedItems.addAll(initialItems);
        }

    }
	

	class ViewHolder {
		public ImageView icon;
		public TextView label;
		public CheckBox checkBox;
	}
}
