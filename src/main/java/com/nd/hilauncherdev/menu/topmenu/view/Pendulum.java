/*
 * Keeps two campaign images as a pair in items, while the inherited currentImage/currentName and
 * nextImage/nextName hold the shown and upcoming ones. initCampaigns fills the pair from
 * MascotImageCache and has to run before the other two methods, because they index items.
 * loadCampaigns refreshes the pair for the current and next names, and rotateCampaigns advances
 * the display; both touch items under lock.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.view.BasePendulum;
import com.nd.hilauncherdev.menu.topmenu.data.MascotImageCache;
import com.nd.hilauncherdev.menu.topmenu.model.PendulumItem;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责活动的展现，控制活动的切换
 */
public class Pendulum extends BasePendulum {

    /**
     * Null until initCampaigns allocates it with exactly two slots.
     */
    PendulumItem[] items = null;
    private Object lock = 0;
    
    public Pendulum(Context context) {
	super(context);
	init(context);
    }

    public Pendulum(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context);
    }
    
	@Override
	public void loadCampaigns() {
		// Runs only when isBazinga() is true; if the cache returns fewer than two images, items is
		// left unchanged.
		if (LauncherSettings.getInstance().isBazinga()) {
			// 加载活动图片及相关数据
			List<PendulumItem> imageItemList = new ArrayList<PendulumItem>();
			PendulumItem imgItem_1 = new PendulumItem();
			imgItem_1.identifier = currentName;
			PendulumItem imgItem_2 = new PendulumItem();
			imgItem_2.identifier = nextName;
			imageItemList.add(imgItem_1);
			imageItemList.add(imgItem_2);
			imageItemList = MascotImageCache.getInstance().getMascotImages(getContext(), imageItemList);

			if (imageItemList.size() >= 2) {
				synchronized (lock) {
					items[0] = imageItemList.get(0);
					items[1] = imageItemList.get(1);
				}
			}
		}
	}

    @Override
    public void initCampaigns() {
	// The cache is asked with a null list, and fewer than two results make get(1) throw.
	List<PendulumItem> imageItemList = MascotImageCache.getInstance().getMascotImages(getContext(), null);
	items = new PendulumItem[2];
	items[0] = imageItemList.get(0);
	items[1] = imageItemList.get(1);
	currentImage = items[0].bitmap;
	currentName = items[0].identifier;
	nextImage = items[1].bitmap;
	nextName = items[1].identifier;
    }

    @Override
    public void rotateCampaigns() {
	// With current A, next B and items [A, B], one rotation gives current B, next A and items [B,
	// A], so repeated calls alternate the two.
	synchronized (lock) {
	    currentImage = nextImage;
	    currentName = nextName;
	    nextImage = items[0].bitmap;
	    nextName = items[0].identifier;
	    PendulumItem imgItem_temp = items[0];
	    items[0] = items[1];
	    items[1] = imgItem_temp;
	    rotating = false;
	    // The statistics event fires when the newly shown name starts with "campaign_".
	    if (currentName.startsWith("campaign_")) {
		StatisticsReporter.submitEventLabel(getContext(), 59071224, "zs");
	    }
	}
    }
}
