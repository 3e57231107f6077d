/*
 * Feeds an expandable list with grouped search results. Each group is a SearchResultGroup with a
 * type and an item list, and each child is a SearchResultItem whose type picks its icon and side
 * buttons. Callers add groups, and of the mutators only clearGroups notifies the list. Group and
 * child views reuse a ViewHolder kept as the view tag. A child holder also records the item it
 * shows, so icons loaded later can check the row still matches. Call, SMS and locate buttons pass
 * the item to small click listener classes.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.view.searchbox.SearchManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.myphone.entry.MyPhoneAppFinder;
import com.nd.hilauncherdev.theme.ThemeResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseExpandableListAdapter {

    /**
     * When true, group and child text is forced to white after its normal colour has been set.
     */
    private boolean darkTheme;
    /**
     * Shared by all instances. It is a weak reference, so the logo bitmap can be garbage-collected
     * and is then decoded again on the next request.
     */
    private static WeakReference cachedLogo;

    private List groups;

    Context context;

    Activity activity;

    com.nd.hilauncherdev.drawer.view.searchbox.SearchResultListener listener;

    public SearchResultAdapter(Context context, com.nd.hilauncherdev.drawer.view.searchbox.SearchResultListener listener, Activity activity) {
        this.context = context;
        this.listener = listener;
        this.activity = activity;
        this.groups = new ArrayList(0);
    }

    public List getGroups() {
        return groups;
    }

    /**
     * Null groups are skipped, so every index refers to a real group. Adding does not notify the
     * list.
     */
    public void addGroup(com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup group) {
        if (null != group) {
            groups.add(group);
        }
    }

    public void addGroups(List list) {
        if (null != list) {
            groups.addAll(list);
        }
    }

    /**
     * Uses notifyDataSetInvalidated rather than notifyDataSetChanged, so the list treats the old
     * data as no longer valid.
     */
    public void clearGroups() {
        groups.clear();
        notifyDataSetInvalidated();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup) groups.get(groupPosition)).items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup) groups.get(groupPosition)).items.get(childPosition);
    }

    /**
     * The group type serves as the id, so groups of the same type share an id. Every child id is
     * 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return ((com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup) groups.get(groupPosition)).type;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Group type 9 shows only a centred title, with no count and no arrow. Any other type shows a
     * left-aligned "title(count)" with an arrow; for example, a group with 3 items reads
     * "title(3)".
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets its holder and background once. A recycled row takes its holder back from
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.navigation_search_local_group_view, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.label);
            viewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.rightIcon);
            convertView.setTag(viewHolder);
            convertView.setBackgroundResource(R.drawable.navigation_search_group_bg_selector);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup group = (com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup) getGroup(groupPosition);
        if (group.type == 9) {
            viewHolder.rightIcon.setVisibility(View.GONE);
            viewHolder.title.setGravity(Gravity.CENTER);
            viewHolder.title.setText(group.getTitle(context));

        } else {
            viewHolder.rightIcon.setVisibility(View.VISIBLE);
            viewHolder.title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            viewHolder.title.setText(group.getTitle(context) + "(" + group.items.size() + ")");
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.navigation_search_group_text_color));
            // The arrow follows the group's own isExpanded field, not the isExpanded argument, so
            // that field has to be kept in step with the list.
            viewHolder.rightIcon.setImageResource(group.isExpanded ? R.drawable.navigation_search_icon_collapse
                    : R.drawable.navigation_search_icon_expanded);

        }

        if (darkTheme) {
            viewHolder.title.setTextColor(0xffffffff);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.navigation_local_search_result_row, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.label);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.labelSmall);
            viewHolder.icon = (ImageView) convertView.findViewById(com.baidu.dx.notify.R.id.icon);
            viewHolder.leftDivider = convertView.findViewById(R.id.leftDivideLayout);
            viewHolder.divider = (ImageView) convertView.findViewById(R.id.divideImg);
            viewHolder.rightDivider = convertView.findViewById(R.id.rightDivideLayout);
            viewHolder.leftIcon = (ImageView) convertView.findViewById(R.id.leftImg);
            viewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.rightImg);
            convertView.setTag(viewHolder);
            convertView.setBackgroundResource(com.baidu.dx.notify.R.drawable.myphone_click_item_blue);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem item = (com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem) ((com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultGroup) getGroup(groupPosition)).items
                .get(childPosition);
        // Titles and subtitles are parsed as HTML, so any tags in them render as styling. An empty
        // subtitle is hidden.
        viewHolder.title.setText(Html.fromHtml(item.getTitle()));
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(Html.fromHtml(item.getSubtitle()));

        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
        }

        // Records the row's current item, so a late icon callback can tell whether the row has
        // since been recycled for another item.
        viewHolder.item = item;
        // Side dividers are hidden and the icon made visible on every bind, because a recycled row
        // may still carry state from an earlier type. Each case below turns back on what it needs.
        viewHolder.rightDivider.setVisibility(View.GONE);
        viewHolder.leftDivider.setVisibility(View.GONE);
        viewHolder.icon.setVisibility(View.VISIBLE);

        if (darkTheme) {
            viewHolder.title.setTextColor(0xffffffff);
            viewHolder.subtitle.setTextColor(0xffffffff);

        }

        Bitmap bitmap = null;
        // Matches raw type numbers. A type with no case keeps a null bitmap and falls through to
        // the placeholders below.
        switch (item.type) {
            case 1:
            case 2: // 联系人
                // Types 1 and 2 start an icon load by URL and use whatever bitmap comes back now;
                // ThumbnailCallback may set a later one. They also get call and SMS buttons.
                bitmap = com.nd.hilauncherdev.drawer.view.searchbox.hotword.ImageCacheManager.getInstance().loadBitmap(
                        context, item.getIconUrl(), 101, new ThumbnailCallback(this, viewHolder));
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.rightDivider.setVisibility(View.VISIBLE);
                viewHolder.rightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.navigation_search_item_call_icon));
                viewHolder.leftDivider.setVisibility(View.VISIBLE);
                viewHolder.leftIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.navigation_search_item_sms_icon));
                viewHolder.rightDivider.setOnClickListener(new CallClickListener(this, item));
                viewHolder.leftDivider.setOnClickListener(new SmsClickListener(this, item));
                break;

            case 3:
            case 10:
            case 17:
            case 20:
                // These types share the app subtitle and the locate button, and differ only in
                // where their icon comes from.
                viewHolder.subtitle.setVisibility(View.VISIBLE);
                viewHolder.subtitle.setText(context.getString(R.string.navigation_search_item_app_type));
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.rightDivider.setVisibility(View.VISIBLE);
                viewHolder.rightIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.navigation_search_position_icon));
                viewHolder.rightDivider.setOnClickListener(new LocateAppClickListener(this, item));
                // Type 10 tries the item's own icon, then the matching launcher shortcut's icon,
                // then the default icon.
                if (item.type == 10) {
                    if (null != item.icon) {
                        bitmap = item.icon;
                    } else {
                        ShortcutInfo launcherItemInfo = MyPhoneAppFinder.findEntry(context, item.getIntent());
                        if (null != launcherItemInfo && null != launcherItemInfo.iconBitmap) {
                            bitmap = launcherItemInfo.iconBitmap;
                        } else {
                            bitmap = BitmapUtils.getDefaultIcon(context.getResources());
                        }

                    }

                } else if (item.type == 17 || item.type == 20) {
                    // Types 17 and 20 build the icon from the intent's component once and store it
                    // on the item, so later binds reuse it. For type 17, "com.example.Foo" becomes
                    // the theme drawable name "com_example_foo".
                    if (null != item.icon) {
                        bitmap = item.icon;
                    } else if (null != item.getIntent() && null != item.getIntent().getComponent()) {
                        String clsName = item.getIntent().getComponent().getClassName();
                        if (item.type == 17) {
                            bitmap = BitmapUtils.drawableToBitmap(ThemeResources.getInstance().getDrawable(clsName.replace('.', '_').toLowerCase()));
                            item.icon = bitmap;

                        } else {
                            bitmap = ThemeDataManager.getModel().getIcon(item.getIntent());
                            item.icon = bitmap;
                        }
                    }
                } else {
                    // Type 3 looks up the theme icon on every bind and does not store it on the
                    // item.
                    bitmap = ThemeDataManager.getModel().getIcon(item.getIntent());
                }
                break;

            case 4: // logo
                // Uses the shared logo held in the weak cache.
                bitmap = getLogoBitmap();
                break;

            case 9:
                // Market items load their icon by URL through MarketIconCallback. The market
                // placeholder shows whenever no bitmap is returned now.
                bitmap = com.nd.hilauncherdev.drawer.view.searchbox.hotword.ImageCacheManager.getInstance().loadBitmap(
                        context, item.getIconUrl(), 100, new MarketIconCallback(this, viewHolder));
                break;

            case 13: // 音频
                // Each media type replaces the subtitle with a type label and decodes a fixed
                // resource icon on every bind.
                viewHolder.subtitle.setText(context.getString(R.string.navigation_search_item_type_audio));
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.navigation_search_icon_audio);
                break;

            case 14: // 图片
                viewHolder.subtitle.setText(context.getString(R.string.navigation_search_item_type_photo));
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.navigation_search_icon_photo);
                break;

            case 15: // 视频
                viewHolder.subtitle.setText(context.getString(R.string.navigation_search_item_type_video));
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.navigation_search_icon_video);
                break;

            case 16:
                // Type 16 takes the bitmap of the theme drawable named by the item's iconResName
                // extra.
                bitmap = ((BitmapDrawable) ThemeResources.getInstance().getDrawable(
                        (String) item.getExtra("iconResName"))).getBitmap();
                break;

            case 18: // 历史记录
                // History rows show an arrow and hide the icon. Their null bitmap then clears the
                // old image below.
                viewHolder.rightIcon.setImageResource(R.drawable.navigation_search_item_history_arrow);
                viewHolder.icon.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // With no bitmap, a placeholder is chosen by type. Every other type clears the icon, so a
        // recycled row shows no stale image.
        if (bitmap == null) {
            if (item.type == 2 || item.type == 1) {
                viewHolder.icon.setImageResource(R.drawable.navigation_search_icon_contact);

            } else if (item.type == 9) {
                viewHolder.icon.setImageResource(com.baidu.dx.notify.R.drawable.app_market_default_icon);
            } else if (item.type == 8) {
                viewHolder.icon.setImageResource(R.drawable.edit_mode_add_system_widget);
            } else if (item.type == 12) {
                viewHolder.icon.setImageResource(R.drawable.navigation_search_icon_sms);
            } else {
                viewHolder.icon.setImageBitmap(null);
            }
        } else {
            viewHolder.icon.setImageBitmap(bitmap);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Decodes the logo only when the weak cache is empty or its bitmap has been collected. The
     * engine setting in force at decode time picks which logo is used.
     */
    private Bitmap getLogoBitmap() {
        if (null == cachedLogo || null == cachedLogo.get()) {
            Bitmap bitmap = null;
            if (LauncherPrefs.getInstance().getWidgetSearchEngine() == SearchManager.ENGINE_BAIDU) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baidu_logo);

            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.google_logo);
            }

            cachedLogo = new WeakReference(bitmap);
        }

        return (Bitmap) cachedLogo.get();
    }

    /**
     * Holds a row's views. Group rows fill only title and rightIcon, so the other fields stay null
     * in a group holder.
     */
    public static class ViewHolder {
        TextView title;
        TextView subtitle;

        ImageView icon;

        View leftDivider;
        ImageView divider;
        View rightDivider;

        ImageView rightIcon;
        ImageView leftIcon;

        public com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem item;
    }

}
