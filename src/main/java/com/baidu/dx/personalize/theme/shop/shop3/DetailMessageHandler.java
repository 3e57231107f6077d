/*
 * Applies results from background loaders to the theme detail screen on the handler's thread, with
 * the message what code choosing the action. Code 1 carries a ThemeInfo. It becomes the current
 * theme and refreshes the large-image gallery, local download id, bound views and share picture
 * path. It then starts loading related themes. Code 3 carries the list of related themes for the
 * small gallery, and code 5 carries the login result. Other codes fall through to the base handler
 * only.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.shop.ShopConfig;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.data.UserInfo;
import com.baidu.dx.personalize.theme.shop.shop3.data.UserInfoManager;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.util.ThemeShopCache;

import java.util.List;

class DetailMessageHandler extends Handler {
    final ThemeShopV2ThemeDetailMostActivity activity;

    DetailMessageHandler(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            ThemeInfo themeInfo = (ThemeInfo) msg.obj;
            // Both next and previous loaders send code 1 even when the local load fails. A null
            // payload leaves the screen unchanged.
            if (themeInfo == null) {
                return;
            }
            // 保存当前主题到单例对象
            ThemeShopCache.getInstance().currentTheme = themeInfo;
            this.activity.themeInfo = themeInfo;
			// 如果版本号为空或者为0，则立即启动下载
			if (this.activity.isBaiduInapp) {
				// For the in-app variant, a missing, empty or "0" version triggers an automatic
				// click on the download button.
				if (this.activity.themeInfo.getVersion() == null
						|| this.activity.themeInfo.getVersion().equals("")
						|| this.activity.themeInfo.getVersion().equals("0")) {
					this.activity.isReloading = true;
					// The click is posted rather than made here, so it runs as a later message
					// instead of in the middle of this update.
					this.activity.handler.post(new PerformClickRunnable(this));
				}
			}
            // themeId is taken from the loaded theme so that the refresh listener fetches the same
            // theme again.
            this.activity.themeId = this.activity.themeInfo
                    .getId();
            // 刷新界面
            ThemeShopV2ThemeDetailMostActivity.LargeImageAdapter largeImageAdapter = (ThemeShopV2ThemeDetailMostActivity.LargeImageAdapter) this.activity.largeImageGallery
                    .getAdapter();
            largeImageAdapter.setThemeInfo(this.activity.themeInfo);
            largeImageAdapter.notifyDataSetChanged();
            // 绑定到界面
            this.activity.localThemeId = DownloadTaskDao
                    .getInstance(this.activity.themeContext).getLocalThemeId(
                            this.activity.themeInfo.getId());
            this.activity.bindThemeInfo(themeInfo);
            // 每次都判断大图的分享路径
            String interScreenImgUrl = this.activity.themeInfo
                    .getInterScreenImgUrl() == null ? "" : this.activity.themeInfo
                    .getInterScreenImgUrl();
            this.activity.sharePicPath = ShopConfig
                    .getCachedFilePath(interScreenImgUrl, ThemeShopHelper.PIC_DIR);
            // 检查文件是否存在
            new FileCheckThread(this 
                   ,this.activity.sharePicPath
                   , interScreenImgUrl
             ).start();
            this.activity.loadSameThemes(this.activity.themeInfo.getId(),
                    this.activity.themeInfo.getAuthor());
        }
            break;

        case 3: {
        	List<ThemeItem> themes = (List<ThemeItem>) msg.obj;
            ThemeShopV2ThemeDetailMostActivity.SameThemeAdapter adapter = (ThemeShopV2ThemeDetailMostActivity.SameThemeAdapter) this.activity.sameThemeGallery
                    .getAdapter();
            adapter.addThemes(themes);
            adapter.notifyDataSetChanged();
            // Selecting the middle item centres the row. With 3 items, 3 / 2 = 1 selects the
            // second one.
            this.activity.sameThemeGallery.setSelection(adapter.getCount() / 2);
        }
            break;

        // 登录返回
        case 5: {
        	UserInfo userInfo = (UserInfo) msg.obj;
            // A non-null user is stored in the shared user manager. A null result means the login
            // failed and only a toast is shown.
            if (userInfo != null) {
                UserInfoManager.getInstance().setUserInfo(userInfo);
            } else {
                Toast.makeText(this.activity.themeContext,
                        R.string.theme_shop_login_faile_tip, Toast.LENGTH_LONG)
                        .show();
            }
        }
            break;
        default:
            break;
        }
        
        super.handleMessage(msg);
    }
}
