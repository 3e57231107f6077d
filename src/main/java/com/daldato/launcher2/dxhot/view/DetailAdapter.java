/*
 * Adapter for the detail gallery, backed by detailView.items, a list of DXHotItemHolder. Each row
 * view is tagged with its holder so listeners can get it back. With no network and no cached
 * image, a row shows a placeholder and a tap listener on the image. The holder's visible flag
 * records which of the two cases was chosen.
 */
package com.daldato.launcher2.dxhot.view;

import com.daldato.dxservices.utils.Helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;

class DetailAdapter extends BaseAdapter {

    final DXHotDetailView detailView;

    public DetailAdapter(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public int getCount() {
        return detailView.items.size();
    }

    @Override
    public Object getItem(int i) {
        return detailView.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the item's own id, not its position in the list.
        DXHotBaseItem item = detailView.items.get(i).item;
        return item.id;
    }

    @Override
    public View getView(int i, View obj, ViewGroup parent) {
        DXHotItemHolder h = detailView.items.get(i);
        View convertView = obj;
        boolean mobileNetWorkNoConnection;
        if (convertView == null) {
            // The layout is inflated only when there is no recycled view to reuse.
            convertView = detailView.mInflater.inflate(R.layout.gallery_imageview, null);
        }
        // The tag is set on every call because a recycled view may still carry another row's
        // holder. DetailItemSelectedListener reads this tag.
        convertView.setTag(h);

        DXHotDetailImageView imageView = (DXHotDetailImageView) convertView
                .findViewById(R.id.image_large);
        LinearLayout pb = (LinearLayout) convertView.findViewById(R.id.download_progress);
        TextView tips = (TextView) convertView.findViewById(R.id.donwload_tips);
        ProgressBar innerPb = (ProgressBar) convertView.findViewById(R.id.webview_progress);
        ViewGroup.LayoutParams lp = innerPb.getLayoutParams();
        // The layout params object is changed in place, so the progress bar is as wide as the
        // screen.
        lp.width = detailView.getResources().getDisplayMetrics().widthPixels;

        imageView.setLoadingViews(pb, tips);
        // True only when the network is unavailable and no cached image exists. For example,
        // offline with the image cached gives false, so the tips are hidden and the listener is
        // cleared.
        mobileNetWorkNoConnection = !Helper.isNetworkAvailable(detailView.getContext())
                && !detailView.hasCachedImage(h.item);

        tips.setVisibility(mobileNetWorkNoConnection ? View.VISIBLE : View.INVISIBLE);

        if (mobileNetWorkNoConnection) {
            h.visible = true;
            imageView.setImageResource(R.drawable.loading_onlink);
            imageView.setOnClickListener(new DetailImageClickListener(this, tips,h,imageView));
        } else {
            h.visible = false;
            // Clears any listener a recycled view kept from an earlier offline row.
            imageView.setOnClickListener(null);
        }
        imageView.setTag(h);
        return convertView;
    }
}
