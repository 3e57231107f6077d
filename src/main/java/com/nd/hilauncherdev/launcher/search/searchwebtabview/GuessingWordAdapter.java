/*
 * Binds search result items to the rows of a guessing-word list and recycles row views through a
 * ViewHolder kept in each row's tag. Callers fill the list with addItem or addItems and must
 * trigger the redraw themselves. clearAndRefresh empties the list and invalidates it at once. For
 * each row, getView picks a background and one of two sub-layouts, resets the reused dividers,
 * icon and listeners, and sets per-type images and click listeners. It then shows either a loaded
 * bitmap or a default icon for the item's type.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.drawer.view.searchbox.hotword.ImageCacheManager;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.myphone.entry.MyPhoneAppFinder;

import java.util.ArrayList;
import java.util.List;

public class GuessingWordAdapter extends BaseAdapter {

    /**
     * Caches the child views of one inflated row, so getView looks them up once per inflation
     * rather than on every bind.
     */
    public static class ViewHolder {
        public TextView labelView;
        public TextView labelSmallView;
        public ImageView iconView;
        public Object tag;
        public ImageView rightImage;
        public View leftDivider;
        public View rightDivider;
        public ImageView leftImage;
        public LinearLayout moreLayout;
        public LinearLayout resultItemLayout;
        public LinearLayout guessingWordLayout;

    }

    /**
     * Holds SearchResultItem objects; getView casts each entry.
     */
    private List items;

    Context context;

    Activity activity;

    SearchManager searchManager;

    public GuessingWordAdapter(Context context, SearchManager searchManager, Activity activity) {
        this.context = context;
        this.searchManager = searchManager;
        this.activity = activity;
        this.items = new ArrayList();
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
        // Row ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse. The new row's holder is
        // stored as its tag, so later binds of the same view skip the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.navigation_local_search_guessing_word_result_row, null);

            holder = new ViewHolder();
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.labelSmallView = (TextView) convertView.findViewById(R.id.labelSmall);
            holder.iconView = (ImageView) convertView.findViewById(com.baidu.dx.notify.R.id.icon);
            holder.leftDivider = convertView.findViewById(R.id.leftDivideLayout);
            holder.rightDivider = convertView.findViewById(R.id.rightDivideLayout);
            holder.leftImage = (ImageView)convertView.findViewById(R.id.leftImg);
            holder.rightImage = (ImageView)convertView.findViewById(R.id.rightImg);
            holder.resultItemLayout = (LinearLayout) convertView.findViewById(R.id.btnResultItem);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.btnMoreLocalAll);
            holder.guessingWordLayout = (LinearLayout) convertView.findViewById(R.id.navigation_local_search_guessing_word_linearlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast assumes every entry is a SearchResultItem. Any other object added through
        // addItems or getItems throws ClassCastException here.
        final SearchResultItem item = (SearchResultItem) items.get(position);

        // Type 19 rows get a flat background colour and show only the more layout. Every other
        // type uses the selector background and shows the normal result layout. Both branches set
        // all three properties, so a recycled row never keeps the other branch's state.
        if (item.type == 19) {
            holder.guessingWordLayout.setBackgroundColor(context.getResources().getColor(R.color.navigation_search_bg));
            holder.resultItemLayout.setVisibility(View.GONE);
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.guessingWordLayout.setBackgroundResource(R.drawable.navigation_search_group_bg_selector);
            holder.resultItemLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);
        }

        // Title and subtitle are parsed as HTML, so markup in them is rendered rather than shown
        // literally. An empty or null subtitle hides the small label.
        holder.labelView.setText(Html.fromHtml(item.getTitle()));
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            holder.labelSmallView.setVisibility(TextView.VISIBLE);
            holder.labelSmallView.setText(Html.fromHtml(item.getSubtitle()));
        } else {
            holder.labelSmallView.setVisibility(TextView.GONE);
        }

        // These resets undo whatever the previous item bound to this recycled row. Without them a
        // row could keep a hidden icon, or a click listener belonging to another item.
        holder.rightDivider.setVisibility(View.VISIBLE);
        holder.leftDivider.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.rightDivider.setOnClickListener(null);
        holder.leftDivider.setOnClickListener(null);
        holder.rightDivider.setClickable(false);
        holder.leftDivider.setClickable(false);
        Bitmap bitmap = null;
        switch (item.type) {
            case 1:
            case 2:
                // Types 1 and 2 load the icon through the image cache. They put call and SMS
                // images on the right and left and attach the matching listeners. If the cache
                // returns no bitmap, the contact default icon is set further down.
                bitmap = ImageCacheManager.getInstance().loadBitmap(context, item.getIconUrl(),  101, new GuessingWordIconCallback(this, holder));
                holder.rightImage.setImageDrawable(context.getResources().getDrawable(R.drawable.navigation_search_item_call_icon));
                holder.leftImage.setImageDrawable(context.getResources().getDrawable(R.drawable.navigation_search_item_sms_icon));
                holder.rightDivider.setOnClickListener(new GuessingWordCallClickListener(this, item));
                holder.leftDivider.setOnClickListener(new GuessingWordSmsClickListener(this, item));
                break;
            case 3:
            case 10:
                // Types 3 and 10 force the small label visible with a fixed app-type text,
                // replacing any subtitle. They also hide the left divider and make the right
                // divider a locate button.
                holder.labelSmallView.setVisibility(TextView.VISIBLE);
                holder.leftDivider.setVisibility(View.GONE);
                holder.labelSmallView.setText(context.getString(R.string.navigation_search_item_app_type));
                holder.rightImage.setImageDrawable(context.getResources().getDrawable(R.drawable.navigation_search_position_icon));
                holder.rightDivider.setOnClickListener(new GuessingWordLocateClickListener(this, item));
                // Type 10 tries three icon sources in order: the item's own icon, the icon of the
                // installed entry found for its intent, then the default icon. Type 3 asks the
                // theme model for its intent's icon.
                if (item.type == 10) {
                    if (item.icon != null) {
                        bitmap = item.icon;
                    } else {
                        ShortcutInfo sc = MyPhoneAppFinder.findEntry(context, item.getIntent());
                        if (sc != null && sc.iconBitmap != null) {
                            bitmap = sc.iconBitmap;
                        } else {
                            bitmap = BitmapUtils.getDefaultIcon(context.getResources());
                        }
                    }
                } else {
                    bitmap = ThemeDataManager.getModel().getIcon(item.getIntent());
                }
                break;
            case 18:
                // Type 18 sets the arrow image, but it falls through into case 19. Its dividers
                // and icon therefore end up hidden, just as on a type 19 row.
                holder.rightImage.setImageResource(R.drawable.navigation_search_item_history_arrow);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.leftDivider.setVisibility(View.VISIBLE);
                // falls through
            case 19:
                holder.rightDivider.setVisibility(View.GONE);
                holder.leftDivider.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                // falls through
            default:
                break;

        }

        // A null bitmap falls back to a default drawable chosen by type. Any other type gets an
        // empty icon, so a recycled row does not keep a previous item's picture.
        if (bitmap != null) {
            holder.iconView.setImageBitmap(bitmap);
        } else {
            if (item.type == 2 ||
                    item.type == 1) { // 电话联系人默认
                holder.iconView.setImageResource(R.drawable.navigation_search_icon_contact);
            } else if (item.type == 9) { // 应用市场的默认icon
                holder.iconView.setImageResource(com.baidu.dx.notify.R.drawable.app_market_default_icon);
            } else if (item.type == 8) { // 小插件默认图标
                holder.iconView.setImageResource(R.drawable.edit_mode_add_system_widget);
            } else if (item.type == 12) { // 信息的默认图标
                holder.iconView.setImageResource(R.drawable.navigation_search_icon_sms);
            } else {
                holder.iconView.setImageBitmap(null);
            }
        }

        return convertView;
    }

    /**
     * Null lists are ignored. Neither add method calls notifyDataSetChanged, so the caller must do
     * it before the list redraws.
     */
    public void addItems(List list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void addItem(SearchResultItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Unlike clearItems, this also invalidates the data set, so the attached list drops its rows
     * at once.
     */
    public void clearAndRefresh() {
        items.clear();
        notifyDataSetInvalidated();
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it are not announced to the
     * list view.
     */
    public List getItems() {
        return items;
    }
}
