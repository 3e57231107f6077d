/*
 * Rows are built in getView, and each row's button look is stored as an Integer tag on
 * settingLayout: 0 download, 1 loading, 2 setting, and -1 while a percentage is shown. getView
 * records which list position each recycled ViewHolder currently shows in holderPositionMap. The
 * DownloadProgressReceiver walks that map to find the row for an incoming identification and
 * change its button in place. A state-3 broadcast turns the finished file into a RingItem added to
 * LocalRingView.loadedRings, and a state-2 broadcast takes it out again and restores the online
 * path. The receiver is registered in the constructor and stays registered until
 * unregisterReceiver runs.
 */
package com.baidu.dx.personalize.ring.online;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.ContactsAdapter;
import com.baidu.dx.personalize.ring.SelectionAdapter;
import com.baidu.dx.personalize.ring.model.ContactItem;
import com.baidu.dx.personalize.ring.config.RingDownloadState;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingManager;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.baidu.dx.personalize.ring.view.ProgressView;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * List adapter for online rings. It keeps each row's download button in step with download-state
 * broadcasts, and swaps a ring's path to its local copy once that copy exists in
 * LocalRingView.loadedRings.
 */
public class OnLineSongListAdapter extends SelectionAdapter {

    private LayoutInflater inflater;
    /**
     * Keys are ViewHolders, so when a view is recycled for another position its entry is
     * overwritten rather than added. The map therefore holds one position for each row that has
     * been bound.
     */
    private Map holderPositionMap;
    /**
     * -1 turns the hot label off. Any other value is compared with the ring's parsed download
     * count in getView.
     */
    private int hotThreshold = -1;
    private List songList = new ArrayList();
    private DownloadProgressReceiver progressReceiver;
    /**
     * -1 means no row is selected. The row at this position is passed to showSelection, and every
     * other row goes to resetHolder.
     */
    public int selectedPosition = -1;
    /**
     * Set only by showSelection, and only for a row whose button is in state 2.
     */
    ViewHolder selectedHolder;
    Context context;

    @Override
    public Object getItem(int position) {
        // Returns the RingItem from getSongInfo, or null when the list is empty.
        return getSongInfo(position);
    }

    /**
     * Registering here means each adapter instance holds a receiver on this context until
     * unregisterReceiver is called.
     */
    public OnLineSongListAdapter(Context context) {
        this.context = context;
        holderPositionMap = new HashMap();
        this.inflater = LayoutInflater.from(context);
        RingUtil.init(context);
        registerReceiver();
    }

    /**
     * The holder map is cleared as well, so the receiver cannot look up positions that were valid
     * only for the old list.
     */
    public void clearSongs() {
        if (this.songList != null && this.songList.size() > 0) {
            this.songList.clear();
        }
        holderPositionMap.clear();
    }

    /**
     * Appends without checking ids. If an id appears twice, the receiver's loops stop at the first
     * match.
     */
    public void addSongs(List songs) {
        this.songList.addAll(songs);
    }

    @Override
    public int getCount() {
        return (songList != null && songList.size() > 0) ? songList.size() : 0;
    }

    public RingItem getSongInfo(int i) {
        // Null is returned only for an empty list. An index past the end still makes the list
        // throw IndexOutOfBoundsException.
        return (songList != null && songList.size() > 0) ? (RingItem) songList.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ring_myphone_ring_detail_list, null);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.singer = (TextView) convertView.findViewById(R.id.singer);
            holder.size = (TextView) convertView.findViewById(R.id.size);
            holder.downloadCount = (TextView) convertView.findViewById(R.id.downloadcount);

            holder.playLayout = (RelativeLayout) convertView.findViewById(R.id.playLayout);
            holder.settingLayout = convertView.findViewById(R.id.settinglayout);
            holder.phoneLayout = convertView.findViewById(R.id.detail_phone_layout);
            holder.smsLayout = convertView.findViewById(R.id.detail_sms_layout);
            holder.alarmLayout = convertView.findViewById(R.id.detail_alarm_layout);
            holder.contactsLayout = convertView.findViewById(R.id.detail_contacts_layout);
            holder.upView = convertView.findViewById(R.id.up_view);
            holder.downView = convertView.findViewById(R.id.down_view);
            holder.playIcon = (ProgressView) convertView.findViewById(R.id.playIcon);
            holder.downloadImg = (ImageView) convertView.findViewById(R.id.downloadImg);
            holder.settingBtn = (TextView) convertView.findViewById(R.id.settingBtn);
            holder.contactsImg = (ImageView) convertView.findViewById(R.id.detail_contacts_img);
            holder.alarmImg = (ImageView) convertView.findViewById(R.id.detail_alarm_img);
            holder.smsImg = (ImageView) convertView.findViewById(R.id.detail_sms_img);
            holder.phoneImg = (ImageView) convertView.findViewById(R.id.detail_phone_img);
            holder.applyedImage = (ImageView) convertView.findViewById(R.id.applyedImage);
            convertView.setTag(holder);
            // Only newly inflated rows reach this line, so each row's progress icon is added once
            // to the inherited selectedIds collection.
            this.selectedIds.add(holder.playIcon);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RingItem ring = getSongInfo(position);
        if (holderPositionMap == null) {
            holderPositionMap = new HashMap();
        }
        // A recycled holder replaces its old position, so download broadcasts reach the row that
        // now shows this ring.
        holderPositionMap.put(holder, position);

        // Cleared first because a recycled view may still carry the hot label of the ring it
        // showed before.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (hotThreshold != -1) {
            try {
                // With a threshold of 1000, a count of "1500" shows the label. A count such as
                // "1.5k" or null throws, and the empty catch leaves the label off.
                if (Long.parseLong(ring.getDownloadCount()) >= hotThreshold) {
                    holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ring_hot_label,
                            0);
                }
            } catch (Exception e) {
            }
        }
        // Taken before the loadedRings swap below. On the bind that performs the swap, the
        // listeners still get the online path with spaces removed; later binds get the local path.
        final String path = ring.getPath().replace(" ", "");
        String title = ring.getName();
        SpannableString spStr = new SpannableString(title);
        spStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.title.setText(spStr);
        holder.singer.setText(ring.getAuthor());

        // Starts from the not-downloaded look and clears leftovers from a recycled row. The
        // download-state and loadedRings checks below may override it.
        updateButtonState(holder, 0);

        holder.size.setText(ring.getSizeText());
        holder.downloadCount.setText(ring.getDownloadCount());

        // Built with the same key format that the receiver compares identifications against.
        RingDownloadState downloadState = RingManager.getDownloadState(context, "MYPHONE_MYRING_ID_"
                + ring.getId());

        if (downloadState != null) {
            // Download state 4 is shown with the loading image, which is button state 1.
            if (downloadState.state == 4) {
                updateButtonState(holder, 1);
            } else {
                // A finished download counts only while its file is still on disk. If the file was
                // deleted, the row offers the download button again.
                if (downloadState.state == 3) {
                    if (!new File(downloadState.filePath).exists()) {
                        updateButtonState(holder, 0);
                    } else {
                        updateButtonState(holder, 2);
                    }
                } else {
                    // download in progress: show the percentage instead of the button image
                    holder.settingLayout.setTag(Integer.valueOf(-1));
                    holder.settingBtn.setVisibility(View.VISIBLE);
                    holder.applyedImage.setVisibility(View.GONE);

                    holder.settingBtn.setText(downloadState.progress + "%");
                }
            }
        } else {
            updateButtonState(holder, 0);
        }
        // A match in LocalRingView.loadedRings overrides the download state. The online path is
        // kept as the detail URL and the local path replaces it. The state-2 branch of the
        // receiver reverses this swap.
        if (LocalRingView.loadedRings != null && LocalRingView.loadedRings.size() > 0) {
            Iterator it = LocalRingView.loadedRings.iterator();
            while (it.hasNext()) {
                RingItem r = (RingItem) it.next();
                if (ring.getId() == r.getId()) {
                    // After the first swap both paths are equal, so later binds leave the saved
                    // detail URL untouched.
                    if (!ring.getPath().equals(r.getPath())) {
                        r.setDetailUrl(ring.getPath());
                        ring.setPath(r.getPath());
                    }
                    updateButtonState(holder, 2);
                    break;
                }
            }
        }
        // A selected row that is not in state 2 stays collapsed, because showSelection falls back
        // to resetHolder.
        if (this.selectedPosition == position) {
            showSelection(holder, path);
        } else {
            resetHolder(holder);
        }

        // Only the row whose position equals the inherited firstIndex shows the play progress. It
        // uses scrollOffset as the maximum and checkedCount as the progress.
        holder.playLayout.setVisibility(View.GONE);
        if (this.firstIndex == position) {
            holder.playLayout.setVisibility(View.VISIBLE);
            holder.playIcon.setMax(this.scrollOffset);
            holder.playIcon.setProgress(this.checkedCount);
        }
        // Listeners are rebuilt on every bind so they capture this position, holder, path and
        // ring. Without that, a recycled view would act on the row it showed before.
        holder.settingLayout.setOnClickListener(new SongItemClickListener(this, position, holder, path, ring));
        holder.settingBtn.setOnClickListener(new ButtonForwardClickListener(this, holder));

        holder.applyedImage.setOnClickListener(new ViewForwardClickListener(this, holder));

        holder.phoneLayout.setOnClickListener(new PhoneLayoutClickListener(this, holder));
        holder.phoneImg.setOnClickListener(new SongChooseListener(this, path, ring));

        holder.smsLayout.setOnClickListener(new SmsLayoutClickListener(this, holder));
        holder.smsImg.setOnClickListener(new SmsImageClickListener(this, path, ring));

        holder.alarmLayout.setOnClickListener(new AlarmLayoutClickListener(this, holder));
        holder.alarmImg.setOnClickListener(new AlarmImageClickListener(this, path, ring));
        holder.contactsLayout.setOnClickListener(new SongOptionsDialogListener(this, ring));
        holder.contactsImg.setOnClickListener(new SongDetailDialogListener(this, ring));
        return convertView;
    }
    /**
     * Builds the dialog but does not show it. Contacts whose RingUtil.checkContactRing result for
     * this ring's current path is 1 go into one list and all others into another, and
     * RingUtil.mergeContacts joins them for the ContactsAdapter.
     */
    Dialog createContactsDialog(RingItem ringItem) {
        RelativeLayout lo = (RelativeLayout) this.inflater.inflate(R.layout.ring_myphone_ring_contacts, null);
        TextView tvTitle = (TextView) lo.findViewById(R.id.container_title);
        tvTitle.setText(context.getString(R.string.contact_name));

        Dialog dialog = new Dialog(this.context);
        ListView view = (ListView) lo.findViewById(R.id.contactsList);

        Cursor cursor = this.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{"_id", "display_name"}, null, null, null);
        List cachedAllNameList = new ArrayList();
        List customRingNameList = new ArrayList();
        if ((cursor != null) && (cursor.getCount() > 0)) {
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop reads getCount rows.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                ContactItem contact = new ContactItem();
                contact.id = cursor.getString(0);
                contact.name = cursor.getString(1);
                // Uses the ring's current path, which is the local file path once getView has
                // swapped it.
                contact.checkState = RingUtil.checkContactRing(RingUtil.contactsKey, ringItem.getPath(),
                        cursor.getString(0));
                if (contact.checkState == 1) {
                    customRingNameList.add(contact);
                } else {
                    cachedAllNameList.add(contact);
                }
            }
        }
        // Closed after all rows are copied into ContactItem objects, so the adapter does not
        // depend on the cursor.
        if (cursor != null) {
            cursor.close();
        }
        List allNameList = RingUtil.mergeContacts(cachedAllNameList, customRingNameList);

        ContactsAdapter adapter = new ContactsAdapter(allNameList, this.context);
        view.setAdapter(adapter);
        view.setOnItemClickListener(adapter);

        Button btnOk = (Button) lo.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new AdapterContactRingConfirmListener(this, adapter, ringItem, dialog));

        Button btnCancel = (Button) lo.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new AdapterDismissDialogListener(this, dialog));

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(lo);
        return dialog;
    }

    // state 0: not downloaded, 1: downloading, 2: downloaded and ready to set
    void updateButtonState(ViewHolder holder, int state) {
        // showSelection and resetHolder read this tag back and cast it to Integer. A row must
        // therefore pass through this method, or get the -1 tag, before either of them runs.
        holder.settingLayout.setTag(Integer.valueOf(state));
        holder.settingBtn.setVisibility(View.GONE);
        holder.applyedImage.setVisibility(View.VISIBLE);
        if (state == 0) {
            holder.applyedImage.setImageResource(R.drawable.ring_btn_download_selector);
        } else if (2 == state) {
            holder.applyedImage.setImageResource(R.drawable.ring_btn_setting_selector);
        } else if (1 == state) {
            holder.applyedImage.setImageResource(R.drawable.ring_btn_download_loading);
        }
    }

    /**
     * Only a row in state 2 expands: the down view is shown and the pressed setting image is used.
     * Any other state is collapsed like an unselected row.
     */
    void showSelection(ViewHolder holder, String path) {
        int state = ((Integer) holder.settingLayout.getTag());
        if (state == 2) {
            holder.upView.setBackgroundColor(Color.parseColor("#ffeef9fe"));
            holder.applyedImage.setImageResource(R.drawable.ring_btn_setting_pressed);
            holder.downView.setVisibility(View.VISIBLE);
            selectedHolder = holder;
        } else {
            resetHolder(holder);
        }


    }

    /**
     * Collapses the row. Only state 2 has its image reset, so the download and loading images set
     * by updateButtonState stay as they are.
     */
    void resetHolder(ViewHolder holder) {
        int state = ((Integer) holder.settingLayout.getTag());
        holder.upView.setBackgroundColor(Color.parseColor("#fff9fafb"));
        holder.downView.setVisibility(View.GONE);
        if (state == 2) {
            holder.applyedImage.setImageResource(R.drawable.ring_btn_setting_normal);
        }
    }


    public void setHotThreshold(int i) {
        this.hotThreshold = i;
    }

    /**
     * Reuses an existing receiver object. Any exception is printed and the constructor continues
     * without a registered receiver.
     */
    private void registerReceiver() {
        try {
            if (progressReceiver == null)
                progressReceiver = new DownloadProgressReceiver();
            IntentFilter filter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");
            context.registerReceiver(progressReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field makes a second call do nothing. The exception Android throws for a
     * receiver that is not registered is caught and printed.
     */
    public void unregisterReceiver() {
        try {
            if (progressReceiver != null) {
                context.unregisterReceiver(progressReceiver);
                progressReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces full-width commas with ASCII commas, so "a，b" becomes "a,b". Null is returned
     * unchanged.
     */
    String normalizeComma(String s) {
        return s != null ? s.replaceAll("，", ",") : s;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. Instances are also the keys
     * of holderPositionMap.
     */
    public class ViewHolder {
        public TextView title;

        public TextView singer;

        public TextView size;

        public TextView downloadCount;
        public ImageView downloadImg;
        public ImageView phoneImg;
        public ImageView smsImg;
        public ImageView alarmImg;
        public ImageView contactsImg;
        public RelativeLayout playLayout;
        public ProgressView playIcon;
        public View settingLayout;
        public View phoneLayout;
        public View smsLayout;
        public View alarmLayout;
        public View contactsLayout;

        public ImageView applyedImage;

        public TextView settingBtn;
        public View upView;
        public View downView;

    }
    public class DownloadProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing identification is null, and startsWith then throws; the outer catch
                // logs the exception. A missing state defaults to 6, which matches no branch.
                String identification = intent.getStringExtra("identification");
                int state = intent.getIntExtra("state", 6);
                if (identification.startsWith("MYPHONE_MYRING_ID_")) {
                    if (state == 0) {
                        int progress = intent.getIntExtra("progress", 0);

                        // A report of 100 is ignored, so the last percentage below 100 stays on
                        // screen until the state-3 broadcast switches the row.
                        if (progress != 100) {
                            // Only rows recorded in holderPositionMap are updated here. Other rows
                            // pick up the progress from RingManager the next time getView binds
                            // them.
                            Iterator it = holderPositionMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                int position = (Integer) entry.getValue();
                                RingItem ring = getSongInfo(position);
                                if (identification.equals("MYPHONE_MYRING_ID_" + ring.getId())) {
                                    ((ViewHolder) entry.getKey()).settingBtn
                                            .setVisibility(View.VISIBLE);
                                    ((ViewHolder) entry.getKey()).applyedImage
                                            .setVisibility(View.GONE);
                                    ((ViewHolder) entry.getKey()).settingBtn
                                            .setText(progress + "%");
                                    break;
                                }

                            }
                        }
                    } else if (state == 3) {
                        MediaPlayer mediaPlayer = null;
                        RingItem ringItem = null;

                        try {
                            // If no state is stored this throws. The inner catch prints it, the
                            // finally block still runs, and notifyDataSetChanged is still called.
                            RingDownloadState downloadState = RingManager.getDownloadState(OnLineSongListAdapter.this.context,
                                    identification);

                            String jsonStr = downloadState.extra;
                            if (!StringUtils.isEmpty(jsonStr)) {
                                JSONObject jsonObj = new JSONObject(jsonStr);
                                ringItem = new RingItem(jsonObj.getString("data"));

                                ringItem.setDetailUrl(jsonObj.getString("detailurl"));
                                // Plain concatenation: a saveDir of "/x/" and a fileName of
                                // "a.mp3" give "/x/a.mp3".
                                ringItem.setPath(downloadState.saveDir + downloadState.fileName);
                                mediaPlayer = MediaPlayer.create(OnLineSongListAdapter.this.context,
                                        Uri.parse("file://" + ringItem.getPath()));
                                // MediaPlayer.create returns null when the file cannot be opened.
                                // The ring then keeps whatever duration the JSON gave it.
                                if (mediaPlayer != null) {
                                    ringItem.setDuration(mediaPlayer.getDuration());
                                }
                            }
                            if (ringItem != null) {
                                LocalRingView.loadRingSet(OnLineSongListAdapter.this.context);
                                LocalRingView.loadedRings.add(ringItem);
                                // Runs on a background thread through ThreadUtil, so the receiver
                                // does not wait for it.
                                ThreadUtil.execute(new SaveDetailRunnable(null));
                            }

                            // Sent even when no RingItem could be built, for example when the
                            // stored extra is empty.
                            Intent ringChanged = new Intent();
                            ringChanged.setAction("com.nd.android.pandahome2.newload.ring");
                            OnLineSongListAdapter.this.context.sendBroadcast(ringChanged);
                            RingItem ring = null;
                            Iterator it = holderPositionMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry entry = (Map.Entry) it.next();
                                int position = (Integer) entry.getValue();
                                ring = getSongInfo(position);
                                if (identification.equals("MYPHONE_MYRING_ID_" + ring.getId())) {
                                    // Switches the visible row at once. The notifyDataSetChanged
                                    // below rebinds it, and getView then finds the ring in
                                    // loadedRings and swaps in the local path.
                                    updateButtonState((ViewHolder) entry.getKey(), 2);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (mediaPlayer != null) {
                                // Released in finally because the player was created only to read
                                // the duration.
                                mediaPlayer.release();
                            }
                        }
                        notifyDataSetChanged();
                    } else if (state == 2) {
                        RingItem ring = null;
                        RingItem cacheRing = null;
                        // If loadedRings is null, this throws and the outer catch logs the
                        // exception.
                        Iterator it = LocalRingView.loadedRings.iterator();
                        while (it.hasNext()) {
                            ring = (RingItem) it.next();
                            if (identification.equals("MYPHONE_MYRING_ID_" + ring.getId())) {
                                break;
                            }
                            // Reset on every miss, so after the loop ring is non-null only when an
                            // id matched.
                            ring = null;
                        }
                        if (ring != null) {
                            it = OnLineSongListAdapter.this.songList.iterator();
                            while (it.hasNext()) {
                                cacheRing = (RingItem) it.next();
                                if (identification.equals("MYPHONE_MYRING_ID_" + cacheRing.getId())) {
                                    break;
                                }
                                cacheRing = null;
                            }
                            if (cacheRing != null) {
                                cacheRing.setPath(ring.getDetailUrl());
                            }
                            // Removed after the path is restored, so the next getView finds no
                            // match and keeps the online path.
                            LocalRingView.loadedRings.remove(ring);
                            ThreadUtil.execute(new RingRemovedRunnable(this));
                            Intent i = new Intent();
                            i.setAction("com.nd.android.pandahome2.newload.ring");
                            OnLineSongListAdapter.this.context.sendBroadcast(i);
                        }
                        notifyDataSetChanged();

                    }

                }
            } catch (Exception e) {
                // Any failure in the state-0 and state-2 branches, such as a missing
                // identification, is logged here and swallowed.
                Log.w("FontOnlineAdapter", "DownloadReceiver.onReceive exception:" + e.toString());
            }

        }
    }
}
