/*
 * Shows the captured GIFs one per page in a ViewPager, with a "current/total" counter and buttons
 * to share, delete or go back. The item count always comes fresh from CaptureConfig. position
 * holds the real list index, while the pager works in virtual indices near 5000 so paging can wrap
 * when more than one item exists. onCreate must bind the views before updatePosition, which writes
 * the counter, and must set position before initPager, which jumps the pager to it.
 */
package com.daldato.launcher.eastereggs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.CaptureConfig;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.exported.ClickThrottle;
import com.daldato.launcher.exported.DeleteConfirmListener;
import com.daldato.launcher.exported.EggsPagerAdapter;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.ViewPagerTouchListener;

public class EggsDetailActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageButton shareButton;
    private ImageButton deleteButton;
    private ImageButton backButton;
    private TextView percentView;

    private EggsPagerAdapter adapter;
    private ViewPager viewPager;

    /**
     * Real index into the GIF list, folded into [0, count) by updatePosition; it is saved across
     * recreation and picks the file to share or delete.
     */
    private int position;   // 当前图片位置
    private ChoiceDialog dialog;
    private boolean looping = true;

    // Accessors used by the helper classes in the exported package
    public static int accessItemCount(EggsDetailActivity activity) {
        return activity.getItemCount();
    }

    public static void accessUpdatePosition(EggsDetailActivity activity, int position) {
        activity.updatePosition(position);
    }

    public static void accessRefreshLooping(EggsDetailActivity activity) {
        activity.refreshLooping();
    }

    public static boolean isLooping(EggsDetailActivity activity) {
        return activity.looping;
    }

    public static int getPosition(EggsDetailActivity activity) {
        return activity.position;
    }

    public static EggsPagerAdapter getAdapter(EggsDetailActivity activity) {
        return activity.adapter;
    }

    public static ViewPager getViewPager(EggsDetailActivity activity) {
        return activity.viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egg_detail_activity);

        initViews();

        position = getIntent().getIntExtra("position", 0);      // 默认选中点击项

        Bundle b = savedInstanceState;
        // A saved state wins over the intent extra, so recreation keeps the page the user had
        // reached rather than the one first tapped.
        updatePosition(b == null ? position : b.getInt("position"));
        initPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("position", position);
    }

    private void initViews() {
        shareButton = (ImageButton) findViewById(R.id.egg_btn_share);
        deleteButton = (ImageButton) findViewById(R.id.egg_btn_delete);
        backButton = (ImageButton) findViewById(R.id.egg_btn_back);
        percentView = (TextView) findViewById(R.id.percent);

        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
        viewPager.setOnPageChangeListener(this);
        adapter = new EggsPagerAdapter(this, null);

        viewPager.setAdapter(adapter);
        // looping still holds its initial true here, so even a one-item list starts at virtual
        // index 5000 (5000 / 1 * 1 + 0); refreshLooping runs only after this jump.
        viewPager.setCurrentItem(toVirtualPosition(position), false);
        viewPager.setOnTouchListener(new ViewPagerTouchListener(this));

        refreshLooping();
    }

    /**
     * With 3 items the base is 5000 / 3 * 3 = 4998, so real index 1 becomes 4999; an empty list
     * divides by 1 and yields 0. Without looping the index passes through unchanged.
     */
    public int toVirtualPosition(int position) {
        if (looping) {
            int cnt = getItemCount() == 0 ? 1 : getItemCount();
            position = getBaseIndex() + position % cnt;
        }
        return position;
    }

    /**
     * Rounds 5000 down to a multiple of the count, so base % count is 0 and the modulo in
     * updatePosition recovers the real index.
     */
    private int getBaseIndex() {
        return looping ? 5000 / (getItemCount() == 0 ? 1 : getItemCount()) * getItemCount() : 0;
    }

    private void refreshLooping() {
        if (getItemCount() <= 1) {
            looping = false;
        } else {
            looping = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePosition(position);
    }

    /**
     * Accepts a real or a virtual index and folds it back with a modulo, e.g. 4999 % 3 = 1, shown
     * as "2/3". With an empty list cnt becomes 1, so the counter reads "1/1".
     */
    private void updatePosition(int position) {
        int count = getItemCount();
        int cnt = count >= 1 ? count : 1;
        position = position % cnt;    // map back from toVirtualPosition

        this.position = position;
        if (position <= cnt - 1) {
            percentView.setText((position + 1) + "/" + cnt);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.egg_btn_back) {
            onBackPressed();
            return;
        }

        // Back is handled first and is never throttled; delete and share run only when
        // ClickThrottle allows the click.
        if (ClickThrottle.isClickAllowed()) {
            if (v.getId() == R.id.egg_btn_delete) {
                showDeleteDialog(CaptureConfig.getGifPath(position));
            } else if (v.getId() == R.id.egg_btn_share) {
                shareCurrentImage();
            }
        }

    }

    /**
     * Derives the preview path by swapping gifDir for previewDir and every "gif" substring for
     * "jpg". A null GIF path is sent as a null extra, which EggsShareActivity turns into an empty
     * path.
     */
    private void shareCurrentImage() {
        Intent i = new Intent(this, EggsShareActivity.class);
        i.putExtra("from", 1);
        String preview = CaptureConfig.getGifPath(position);
        if (preview != null) {
            preview = preview.replace(CaptureConfig.gifDir, CaptureConfig.previewDir);
            preview = preview.replace("gif", "jpg");
        }
        i.putExtra("preview", preview);
        startActivity(i);
    }

    private int getItemCount() {
        return CaptureConfig.getGifList() == null ? 0 : CaptureConfig.getGifList().size();
    }

    private void showDeleteDialog(String imagePath) {
        // A second tap while the dialog is up does nothing, so confirmations never stack.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new ChoiceDialog(this, getString(R.string.egg_dialog_message));
        dialog.setTitle(R.string.egg_dialog_tip);
        // The listener gets the path chosen at tap time, so that file is the target even if the
        // page changes before confirming.
        dialog.setPositiveButton(R.string.egg_btn_ok, new DeleteConfirmListener(this, imagePath), false);
        dialog.setNegativeButton(R.string.egg_btn_cancel, null, false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        if (!AppContext.isSdCardMounted()) {
            ToastUtils.show(R.string.dxhot3_toast_no_sdcard, Toast.LENGTH_SHORT);
        }

        super.onResume();
    }

}
