/*
 * Shows the theme shop's download tasks in an expandable list with two groups. Group 0 holds tasks
 * that are downloading, paused or failed, and group 1 holds finished tasks; both are loaded from
 * DownloadTaskDao when the adapter is built. Download events come in through notifyDownloadState
 * and go to DownTaskAdapter.onDownloadEvent, which changes a task's state in memory, moves it
 * between the two lists and redraws. Each child row's buttons follow the task state through
 * updateButtons, and a no-task view is added over the list when both groups are empty. The adapter
 * is created in the constructor, so events must not arrive before construction has finished.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.nd.hilauncherdev.framework.DialogUtils;

import java.util.LinkedList;

public class ThemeShopV2ForManageDownTaskView extends FrameLayout {

    Context context;
    /**
     * Created in the constructor; notifyDownloadState and updateEmptyView both dereference it, so
     * neither may run before that.
     */
    public DownTaskAdapter adapter;

    private LayoutInflater inflater;
    private RelativeLayout notaskView;
    private RelativeLayout goDownView;

    /**
     * Synchronized on this view, so concurrent callers enter onDownloadEvent one at a time. The
     * state argument is an event code whose values are handled in onDownloadEvent; it is not a
     * stored task state.
     */
    public synchronized void notifyDownloadState(String themeKey, int progress, int state,String fileSize, String downloadTime) {
    	adapter.onDownloadEvent(themeKey, progress, state,fileSize,downloadTime);
    }

    /**
     * Sets the state in memory first, then writes the task through the DAO. A failed update is
     * only printed, so the in-memory task keeps the new state even when the database does not.
     */
    public void saveTaskState(DownloadTask t, int state) {
        t.state = state;
        try {
            DownloadTaskDao.getInstance(this.context).updateTask(t);
        } catch (Exception es) {
            es.printStackTrace();
        }
    }

    /**
     * Maps the stored task state to the action button's label and background: 3, 1, 2 and -1 each
     * get their own look, and delete is disabled only for state 1. For -1 the label is also forced
     * onto one line with an end ellipsis. Any other state leaves the buttons as they were, which
     * on a recycled row is the previous task's look.
     */
    public void updateButtons(DownloadTask t, Button downloadButton, Button deleteButton) {
        deleteButton.setVisibility(View.VISIBLE);
        switch (t.state) {
            case 3: {
                downloadButton.setText(R.string.theme_shop_v2_manage_downstate_finish);
                downloadButton.setBackgroundResource(R.drawable.theme_shop_v2_manage_downtask_action_btn);
                deleteButton.setEnabled(true);
                break;
            }
            case 1: {
                downloadButton.setText(R.string.theme_shop_v2_manage_downstate_downing);
                downloadButton.setBackgroundResource(R.drawable.theme_shop_v2_manage_downtask_pause_btn);
                deleteButton.setEnabled(false);
                break;
            }
            case 2: {
                downloadButton.setText(R.string.theme_shop_v2_manage_downstate_pause);
                downloadButton.setBackgroundResource(R.drawable.theme_shop_v2_manage_downtask_redown_btn);
                deleteButton.setEnabled(true);
                break;
            }
            case -1: {
                downloadButton.setText(R.string.theme_shop_v2_manage_downstate_fail);
                downloadButton.setBackgroundResource(R.drawable.theme_shop_v2_manage_downtask_down_btn);
                downloadButton.setSingleLine(true);
                downloadButton.setEllipsize(TextUtils.TruncateAt.END);
                deleteButton.setEnabled(true);
                break;
            }
        }
    }

    /**
     * Checks the fixed group indexes 0 and 1. Only when both are empty is the no-task view
     * inflated, once and then kept in notaskView, and added above the list; while tasks exist it
     * is set to GONE.
     */
    void updateEmptyView() {
        Log.e("mDownExpandableAdapter 1=", "" + adapter.getChildrenCount(0));
        Log.e("mDownExpandableAdapter 1=", "" + adapter.getChildrenCount(1));
        if (adapter.getChildrenCount(0) == 0 && adapter.getChildrenCount(1) == 0) {
            if (notaskView == null) {
                notaskView = (RelativeLayout) inflater.inflate(
                        R.layout.theme_shop_v2_theme_manage_downtask_notask_bg,
                        null);
                goDownView = (RelativeLayout) notaskView.findViewById(R.id.downtask_go_down);
                // The go-download link gets a listener that holds this view.
                goDownView.setOnClickListener(new GoDownClickListener(this));
            }
            addView(notaskView);
        } else {
            if (notaskView != null) {
                notaskView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a confirm dialog with the common tip title and the delete-confirm text. Its listener
     * receives the task, the list that holds it, its state and the adapter, so the delete handling
     * can act on the right group.
     */
    public Dialog createDeleteDialog(final DownloadTask t, final LinkedList taskList, final int downState, final DownTaskAdapter downAdapter) {
        return DialogUtils.createConfirmDialog(context, context.getString(R.string.common_tip), context.getString(R.string.alert_dialog_confim_del),
                new DeleteTaskDialogListener(this, t, taskList, downState, downAdapter));
    }

    protected ThemeShopV2ForManageDownTaskView() {
        super(null);
    }

    /** The shop's theme downloads in two groups, those under way and those finished. */
    public ThemeShopV2ForManageDownTaskView(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is added as the first child, so a no-task view added later by updateEmptyView
        // is drawn on top of it.
        ExpandableListView listView = new ExpandableListView(context);
        addView(listView);
        adapter = new DownTaskAdapter(this, listView);
        listView.setAdapter(adapter);
        // Both groups start expanded; this needs the adapter set first, because expandGroup works
        // on the adapter's groups.
        listView.expandGroup(0);
        listView.expandGroup(1);
        // Runs last because it reads the adapter's child counts.
        updateEmptyView();
    }

    /**
     * Header data for one group; newGroup always leaves subtitle empty.
     */
    class GroupItem {
        String title;
        String subtitle;
    }

    public class DownTaskAdapter extends BaseExpandableListAdapter {
        ThemeShopV2ForManageDownTaskView owner;
        ExpandableListView listView;
        private ThemeImageLoader imageLoader = new ThemeImageLoader();

        /**
         * groups and children are parallel lists, so group i's tasks are children.get(i). Index 0
         * is downloadingTasks and index 1 is finishedTasks, the same list objects, so a change to
         * either list shows in the view after notifyDataSetChanged.
         */
        private LinkedList groups; // List< GroupItem >
        private LinkedList children; // List< LinkedList<DownloadTask> >
        LinkedList downloadingTasks;
        LinkedList finishedTasks;

        /** Reads the stored tasks: downloading, paused or failed ones first, then finished ones. */
        DownTaskAdapter(ThemeShopV2ForManageDownTaskView owner, ExpandableListView listView) {
            this.owner = owner;
            this.listView = listView;
            DownloadTaskDao dao = DownloadTaskDao.getInstance(owner.context);
            downloadingTasks = new LinkedList();
            // The state queries take long values. Group 0 joins the results one state after
            // another, in the DAO's order within each state.
            downloadingTasks.addAll(dao.getTasksByState(1L));
            downloadingTasks.addAll(dao.getTasksByState(2L));
            downloadingTasks.addAll(dao.getTasksByState(-1L));
            finishedTasks = new LinkedList(dao.getTasksByState(3L));
            groups = new LinkedList();
            groups.add(newGroup(R.string.theme_shop_v2_manage_group_downing));
            groups.add(newGroup(R.string.theme_shop_v2_manage_group_finished));
            children = new LinkedList();
            children.add(downloadingTasks);
            children.add(finishedTasks);
        }

        private GroupItem newGroup(int titleId) {
            GroupItem group = new GroupItem();
            group.title = owner.context.getString(titleId);
            group.subtitle = "";
            return group;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Only positions 0 and 1 exist; any other position makes LinkedList.get throw.
            return ((LinkedList) children.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ((LinkedList) children.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions and hasStableIds is false, so the list cannot rely on an id
            // following a task when the task moves.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // A recycled row carries its holder in the tag, so inflation and findViewById run only
            // for new rows.
            if (convertView == null) {
                convertView = owner.inflater.inflate(R.layout.theme_shop_v2_theme_manage_downtask_list_group_item, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.titleView.setText(((GroupItem) groups.get(groupPosition)).title);
            holder.subtitleView.setText(((GroupItem) groups.get(groupPosition)).subtitle);
            // The count is read again on every redraw, so it follows changes to the list's size.
            holder.countView.setText("" + getChildrenCount(groupPosition));
            // The icon is marked selected while the group is expanded.
            holder.iconView.setSelected(isExpanded);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = owner.inflater.inflate(R.layout.theme_shop_v2_theme_manage_downtask_list_grid_item, null);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            final DownloadTask t = ((DownloadTask) ((LinkedList) children.get(groupPosition)).get(childPosition));
            //assign viewholder value
            final ThemeInfo theme = new ThemeInfo();
            theme.setName(t.name);
            theme.setDownloadUrl(t.downloadUrl); //主题下载链接
            theme.setId(t.themeId);
            theme.setThumbUrl(t.thumbnailUrl);
            theme.setProperty(t.property);
            theme.setDetail(t.detail);

            holder.task = t;
            holder.titleView.setText(t.name);

            String vText = String.format(ThemeShopHelper.getString(R.string.theme_shop_v2_manage_downtasks_theme_version_txt), t.version);
            holder.versionView.setText(vText);
            holder.downloadButton.setTag(holder);
            // Progress shows only for unfinished tasks whose progress is above 0. For example, 42
            // shows a determinate bar and "42%", while exactly 100 makes the bar indeterminate
            // with the installing text. Progress 0 or a finished task hides both views but keeps
            // their space.
            if (t.state != 3 && t.progress > 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.percentView.setVisibility(View.VISIBLE);
                if (t.progress == 100) {
                    holder.progressBar.setIndeterminate(true);
                    holder.progressBar.setProgress(t.progress);
                    holder.percentView.setText(R.string.theme_shop_v2_theme_detail_installing_txt);
                } else {
                    holder.progressBar.setIndeterminate(false);
                    holder.progressBar.setProgress(t.progress);
                    holder.percentView.setText(t.progress + "%");
                }
            } else {
                holder.percentView.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            owner.updateButtons(t, holder.downloadButton, holder.deleteButton);
            // Listeners are replaced on every bind, so a reused row never keeps the previous
            // task's handler.
            holder.downloadButton.setOnClickListener(new DownloadButtonClickListener(this, theme));

            // 删除按钮
            holder.deleteButton.setTag(holder);
            // The delete listener captures the group and child positions at bind time; they are
            // set again each time the row is redrawn.
            holder.deleteButton.setOnClickListener(new ThemeDownloadClickListener(this, groupPosition, childPosition));

            // The thumbnail is tagged with its URL. loadDrawable returns either a drawable at once
            // or null, and on null the placeholder image is set.
            holder.thumbnail.setTag(t.thumbnailUrl);
            Drawable cachedImage = imageLoader.loadDrawable(t.thumbnailUrl, new DownloadImageCallback(this));
            if (null == cachedImage) {
                holder.thumbnail.setImageResource(R.drawable.personalize_no_find_small);
            } else {
                holder.thumbnail.setImageDrawable(cachedImage);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        void refreshButton(Button button) {
        }

        /**
         * Searches only downloadingTasks, comparing the key to themeId without regard to case. A
         * finished task is therefore never found, and a null key returns null without a search.
         */
        public DownloadTask findTask(String aulrKey) {
            DownloadTask rt = null;
            if (aulrKey != null) {
                for (int i = 0; i < downloadingTasks.size(); ++i) {
                    rt = (DownloadTask) downloadingTasks.get(i);
                    if (aulrKey.equalsIgnoreCase(rt.themeId)) {
                        return rt;
                    }
                }
            }
            return null;
        }

        /**
         * Time of the last progress-driven redraw. It starts at 0, so the first progress event
         * always redraws.
         */
        private long lastRefreshTime;

        /**
         * Event codes are not task states. Code 2 marks a listed task finished (state 3) and moves
         * it to group 1. Code 3 stores progress and file size. Code 5 stops the download and saves
         * state 2. Code 4 sets state -1. Code 1 sets state 1. Codes 2 and 4 change state only in
         * memory. For codes 1 and 3, a task missing from group 0 is loaded from the DAO, set to 1
         * and put first in group 0. A null key or any other code does nothing.
         */
        public void onDownloadEvent(String urlKey, int progress, int state, String fileSize, String downloadTime) {
            if (urlKey != null) {
                DownloadTask t = findTask(urlKey);
                switch (state) {
                    case 2: {
                        if (t != null) {
                            t.state = 3;
                            t.downloadTime = downloadTime;
                            moveToFinished(t);
                        }
                        break;
                    }
                    case 3: {
                        boolean rt = true;
                        if (t != null) {
                            t.progress = progress;
                            t.fileSize = fileSize;
                            // Progress redraws are limited to one per second unless the download
                            // reaches 100. For example, after a refresh at time T, events at T+300
                            // ms and T+800 ms only store their values, one at T+1200 ms redraws,
                            // and progress 100 always redraws.
                            if (System.currentTimeMillis() - lastRefreshTime > 1000 || progress == 100) {
                                notifyDataSetChanged();
                                lastRefreshTime = System.currentTimeMillis();
                            }
                        } else {
                            rt = false;
                        }

                        // 列表中没有该任务时从数据库中读取
                        if (!rt) {
                            try {
                                // An exception here, including a failed load, is printed and the
                                // event is dropped; a later code 1 or 3 event for the same key
                                // tries the load again.
                                t = DownloadTaskDao.getInstance(owner.context).getTask(urlKey);
                                t.state = 1;
                                addDownloading(t);
                                notifyDataSetChanged();
                                // Group 0 has just gained a task, so the empty view is updated.
                                owner.updateEmptyView();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    }
                    case 5: {
                        if (t != null) {
                            // Stops the service download by URL and saves paused state 2 through
                            // saveTaskState. Among the event cases, only this one writes to the
                            // database.
                            DownloadService.stopDownload(t.downloadUrl);
                            owner.saveTaskState(t, 2);
                            notifyDataSetChanged();
                        }
                        break;
                    }
                    case 4: {
                        if (t != null) {
                            t.state = -1;
                            notifyDataSetChanged();
                        }
                        break;
                    }
                    case 1: {
                        boolean rt = true;
                        if (t != null) {
                            if (1 != t.state) {
                            }
                            t.state = 1;
                            notifyDataSetChanged();
                        } else {
                            rt = false;
                        }

                        // 列表中没有该任务时从数据库中读取
                        if (!rt) {
                            try {
                                t = DownloadTaskDao.getInstance(owner.context).getTask(urlKey);
                                t.state = 1;
                                addDownloading(t);
                                notifyDataSetChanged();
                                owner.updateEmptyView();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            }
        }

        /**
         * The newly finished task goes first in group 1, and the first element of group 0 equal to
         * t is removed.
         */
        public void moveToFinished(DownloadTask t) {
            finishedTasks.addFirst(t);
            downloadingTasks.remove(t);
            notifyDataSetChanged();
        }

        /**
         * Puts the task at the front of group 0 without redrawing; the callers in onDownloadEvent
         * call notifyDataSetChanged afterwards.
         */
        public void addDownloading(DownloadTask t) {
            downloadingTasks.addFirst(t);
        }

        /**
         * Holds a group row's views so that rebinding skips findViewById.
         */
        class GroupViewHolder {
            public TextView titleView;
            public TextView subtitleView;
            public TextView countView;
            public ImageView iconView;

            public GroupViewHolder(View root) {
                titleView = (TextView) root.findViewById(R.id.theme_shop_v2_manage_downtasks_downing_tv);
                subtitleView = (TextView) root.findViewById(R.id.theme_shop_v2_manage_downtasks_downtask_nums_tv);
                countView = (TextView) root.findViewById(R.id.downingtaskNums);
                iconView = (ImageView) root.findViewById(R.id.theme_shop_v2_manage_downtasks_tubiao);
            }
        }

        /**
         * Holds a child row's views so that rebinding skips findViewById; the holder is also set
         * as the tag of both buttons.
         */
        class ChildViewHolder {
            public ImageView thumbnail;
            public TextView titleView;
            public TextView versionView;
            public Button downloadButton;
            public ProgressBar progressBar;
            public TextView percentView;
            /**
             * Set to the bound task on every bind.
             */
            public DownloadTask task;
            public Button deleteButton;


            public ChildViewHolder(View root) {
                thumbnail = (ImageView) root.findViewById(R.id.themeLargeImg);
                titleView = (TextView) root.findViewById(R.id.themeTitle);
                versionView = (TextView) root.findViewById(R.id.themeVersion);
                downloadButton = (Button) root.findViewById(R.id.themeDownloadBtn);
                deleteButton=(Button)root.findViewById(R.id.themeDownTaskDeleteBtn);
                progressBar = (ProgressBar) root.findViewById(R.id.downprocess_horizontal);
                percentView = (TextView) root.findViewById(R.id.downprocess_percent);
            }
        }

    }
}
