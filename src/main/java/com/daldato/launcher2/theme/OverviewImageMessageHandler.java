package com.daldato.launcher2.theme;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.daldato.launcher2.dxhot.DXHotManager2;
import com.daldato.launcher2.dxhot.DXHotUrls;
import com.daldato.launcher2.dxhot.model.DXHotCategory;
import com.daldato.launcher2.dxhot.model.DXHotImage;
import com.daldato.launcher2.theme.data.Wallpaper;

@SuppressLint("HandlerLeak")
class OverviewImageMessageHandler extends Handler {
    final ThemeOverviewWallPaper paper;

    OverviewImageMessageHandler(ThemeOverviewWallPaper paper) {
        this.paper = paper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                paper.reloadContent();
                break;
            case 2: {
                ImageView view = (ImageView) msg.obj;
                // Without a project no names can be requested, so this message only resolves the
                // project and does no lookups.
                if (paper.currentProject == null) {
                    paper.currentProject = paper.findCurrentProject();
                    break;
                }
                for (Wallpaper wp : paper.wallpapers) {
                    // Only type 5 wallpapers get their names fetched. Every request reuses the
                    // "id" long from the message data.
                    if (wp.getType() == 5) {
                        DXHotCategory catalog = paper.currentProject.getDefaultCategory();
                        // A project without a category sends -1 as the category id.
                        long categoryId = catalog != null ? catalog.id : -1L;
                        String detailUrl = DXHotUrls.getDetailUrl(paper.currentProject.id,
                                categoryId, wp.getId(), 3, 1);
                        DXHotManager2.getInstance(paper.getApplicationContext()).getContent(
                                msg.getData().getLong("id"), detailUrl, new WallpaperNameCallback(this, wp));
                    }
                }
                break;
            }
            case 3:
                // Fetches the project list with task id 0. Its callback stores projectInfo and
                // posts message 1.
                DXHotManager2.getInstance(paper.getApplicationContext()).getContent(0L, DXHotUrls.getProjectUrl(), new WallpaperInfoCallback(this));
                break;
            case 4:
                ImageView mImage = (ImageView) msg.obj;
                // The view's tag must hold a Long image id, or the cast or unboxing throws.
                long id = (Long) mImage.getTag();
                DXHotImage img = null;
                for (DXHotImage image : paper.hotImages) {
                    if (image.id == id) {
                        img = image;
                        break;
                    }
                }
                // Ids that are not in hotImages are skipped without a load.
                if (img != null) {
                    DXHotManager2.getInstance(paper.getApplicationContext()).getImage(
                            id, img.thumbUrl,
                            new ImageLoadCallback(this, mImage));
                }
                break;
        }
    }
}
