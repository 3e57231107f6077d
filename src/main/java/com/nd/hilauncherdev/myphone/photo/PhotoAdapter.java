/*
 * Backs a grid or list of photos, showing each PhotoInfo's name and a thumbnail held in a
 * SoftReference. If the reference has been cleared, the row shows a placeholder and a
 * PhotoLoadTask is started through ThreadUtil. That task posts a PhotoBitmapSetter to this
 * handler, and the setter loads the bitmap and shows it only while the row still shows that item.
 * An item with no reference keeps the placeholder and starts no load.
 */
package com.nd.hilauncherdev.myphone.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.myphone.myfile.PhotoInfo;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

	/**
	 * Posted PhotoBitmapSetters run on the thread that built the adapter, so the bitmap is loaded
	 * there.
	 */
	Handler handler = new Handler();
	
	Context context;

	private LayoutInflater inflater;

	private List items;

	public PhotoAdapter(Context context){
		this.context = context;
		inflater= LayoutInflater.from(context);
	}
	
	public int getCount() {
		// A list that was never set gives zero rows.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.myfile_photo_item, null);
			vh.image = (ImageView) convertView
					.findViewById(R.id.myfile_photo_image);
			vh.checkIcon = (ImageView) convertView.findViewById(R.id.myfile_check_icon);
			vh.label = (TextView) convertView
					.findViewById(R.id.myfile_photo_text);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		PhotoInfo item = (PhotoInfo) items.get(position);
		vh.label.setText(item.getName());
		// Marks the item this row now shows; a queued load fills only a row still showing its item.
		vh.image.setTag(item);
		// Unhooks the old drawable from this view before it is replaced.
		Drawable d = vh.image.getDrawable();
		if (d != null)
			d.setCallback(null);

		// A live bitmap is shown at once; a cleared reference shows the placeholder and reloads; a
		// null reference shows only the placeholder.
		if (item.getThumbnail() != null) {
			if (item.getThumbnail().get() != null) {
				vh.image.setImageBitmap((Bitmap) item.getThumbnail().get());
			}
			else {
				//显示后台加载图片
				vh.image.setImageResource(R.drawable.personalize_no_find_small);
				ThreadUtil.execute(new PhotoLoadTask(this, item, vh));
			}
		} else {
			vh.image.setImageResource(R.drawable.personalize_no_find_small);
		}
		//隐藏【√】
		vh.checkIcon.setVisibility(View.INVISIBLE);
		return convertView;
	}

	public List getItems() {
		return items;
	}

	/**
	 * Keeps the given list itself and does not notify; call notifyDataSetChanged afterwards.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	class ViewHolder {
		public ImageView image, checkIcon;

		public TextView label;
	}
}
