/*
 * Shows share targets for a slot-machine result: onCreate reads a win flag and an image Uri from
 * the intent extras, setupShareItems builds four ShareItems carrying both, and each is bound to
 * one of four layout TextViews in list order. Items whose enabled flag is false are placed first,
 * so disabled targets take the earlier views. initTextViews must run before binding, because
 * binding reads the array.
 */
package com.daldato.launcher.slot;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.SharePackages;
import com.daldato.launcher.exported.ShareItem;

import java.util.ArrayList;

public class SlotShareActivity extends Activity {
    public TextView[] textViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slotmachine_share);
        initTextViews();

        Bundle bundle = getIntent().getExtras();
        // Both extras are passed unchanged into every share item; the win value is unboxed, so the
        // key must be present.
        boolean win = (Boolean) bundle.get("win");
        Uri uri = (Uri) bundle.get("imageUri");
        setupShareItems(uri, win);
    }

    private void initTextViews() {
        textViews = new TextView[4];
        textViews[0] = (TextView) findViewById(R.id.slot_share_textView0);
        textViews[1] = (TextView) findViewById(R.id.slot_share_textView1);
        textViews[2] = (TextView) findViewById(R.id.slot_share_textView2);
        textViews[3] = (TextView) findViewById(R.id.slot_share_textView3);
    }

    /**
     * Pairs the i-th item with the i-th view; items past the fourth and views not found in the
     * layout are skipped, but the counter still advances so later items keep their positions.
     */
    private void bindItemViews(ArrayList<ShareItem> shareDatas) {
        int i = 0;
        for (ShareItem shareItem : shareDatas) {
            if (i < textViews.length) {
                if (textViews[i] != null) {
                    shareItem.bindView(textViews[i]);
                }
            }
            i++;
        }
    }

    public void setupShareItems(Uri uriToShare, boolean win) {
        // create sina weibo share item
        String weiboPackage = SharePackages.getWeiboPackage();
        ShareItem sinaWeiboItem = new ShareItem(win, R.drawable.slot_icon_weibo, R.string.share_sina_weibo,
                weiboPackage, weiboPackage, uriToShare);

        // create qzone share item
        String qzonePackage = SharePackages.getQzonePackage();
        ShareItem qzoneShareItem = new ShareItem(win, R.drawable.slot_icon_qzone, R.string.share_qzone,
                qzonePackage, qzonePackage, uriToShare);

        // create wechat friend share item
        String wechatPackage = SharePackages.getWechatPackage();
        ShareItem wechatFriendShareItem = new ShareItem(win, R.drawable.slot_icon_weixin, R.string.share_wechat_friends,
                wechatPackage, "com.tencent.mm.friends", uriToShare);

        ShareItem wechatTimelineShareItem = new ShareItem(win, R.drawable.slot_icon_timeline,
                R.string.share_wechat_timeline, wechatPackage, "com.tencent.mm.timeline", uriToShare);

        // Only the two WeChat items are attached to this activity.
        wechatFriendShareItem.attach(this);
        wechatTimelineShareItem.attach(this);

        ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>(4);
        // Starting order is timeline, friends, Weibo, Qzone; each group below keeps this relative
        // order.
        shareItems.add(wechatTimelineShareItem);
        shareItems.add(wechatFriendShareItem);
        shareItems.add(sinaWeiboItem);
        shareItems.add(qzoneShareItem);

        ArrayList<ShareItem> enableItems = new ArrayList<ShareItem>(4);
        ArrayList<ShareItem> disableItems = new ArrayList<ShareItem>(4);
        for (ShareItem item : shareItems) {
            if (item != null) {
                if (item.enabled) {
                    enableItems.add(item);
                } else {
                    disableItems.add(item);
                }
            }
        }

        // Disabled items go first, then enabled ones; e.g. if only Weibo is disabled, the views
        // receive Weibo, timeline, friends, Qzone.
        disableItems.addAll(enableItems);
        bindItemViews(disableItems);
    }
}
