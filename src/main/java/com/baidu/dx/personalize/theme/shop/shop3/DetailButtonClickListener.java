/*
 * Routes clicks from the theme detail screen's buttons by view id. Every branch needs the
 * activity's themeInfo to be loaded, so clicks before that do nothing. The download button either
 * applies a theme that is already stored locally or starts a new download. The other ids open the
 * author's theme list, the disclaimer screen, the share flows or the QR-code screen. State is read
 * from the detail activity: localThemeId, isBaiduInapp, themeType and themeContext.
 * DetailMessageHandler sets the theme fields when a theme message arrives.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;
import com.baidu.dx.personalize.theme.shop.shop3.down.ThemeDownloader;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.util.ShopUserUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class DetailButtonClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    DetailButtonClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // themeInfo is null until DetailMessageHandler stores a loaded theme, so a click made
        // during loading is ignored.
        if (activity.themeInfo != null) {
            int id = view.getId();
            if (id == R.id.theme_shop_theme_download) {
                // 下载或使用主题
                if (this.activity.localThemeId != null) {
                    // 使用主题
                    StatisticsReporter.submitEventLabel(this.activity.themeContext,
                            14071304, "2");
                    // A non-null localThemeId means DetailMessageHandler found a stored download
                    // for this theme id. The saved path of that download task is what gets
                    // applied.
                    DownloadTask task;
                    try {
                        // The task lookup and both dialog calls share one try block. Any exception
                        // there, including one from a missing task or savedPath, is printed and
                        // the click has no further effect.
                        task = DownloadTaskDao.getInstance(this.activity.themeContext).getTask(this.activity.themeInfo.getId());
                        // 对baidu有特殊逻辑
                        if (this.activity.isBaiduInapp) {
                            // The in-app variant uses the simple apply dialog, which takes only
                            // the path. The other branch also passes the theme's id and name.
                            ThemeApplyUtil.showApplyDialogSimple(this.activity.themeContext, task.savedPath);
                        } else {
                            ThemeApplyUtil.showApplyDialog(this.activity.themeContext,
                                    task.savedPath, this.activity.themeInfo.getId(), this.activity.themeInfo
                                            .getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { // 下载主题
                    // 判断用户状态
                    boolean pendingDownload = ShopUserUtil.isRestricted();
                    // A restricted user state stops the click before any download starts or any
                    // event is reported.
                    if (pendingDownload) {
                        return;
                    }
					ThemeDownloader downloader = new ThemeDownloader();
					// The theme type is set only when the activity has one, so otherwise the
					// downloader keeps its own default.
					if (this.activity.themeType != null) {
						downloader.setThemeType(this.activity.themeType.getIndex());
					}
					downloader.startDownload(this.activity.themeContext,
							this.activity.themeInfo);
					// The event code here differs from the one reported when a theme is applied.
					// Both calls use the label "2".
					StatisticsReporter.submitEventLabel(this.activity.themeContext,
							14071301, "2");
					if (this.activity.downloadBtn.getText().toString() == null) {
					}
                }
            } else if (id == R.id.theme_shop_theme_share) {
                try {
                    this.activity.shareTheme();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.theme_shop_author_other_theme_view) {
                // 其他主题
                String authorName = this.activity.themeInfo.getAuthor();
                // A null, empty or whitespace-only author shows a toast instead of opening the
                // author screen.
                if (authorName == null || authorName.trim().equals("")) {
                    Toast.makeText(this.activity.themeContext,
                            ThemeShopHelper.getString(R.string.theme_shop_author_no_exsit),
                            Toast.LENGTH_LONG).show();
                } else {
                    // 跳转到机构或作者主题
                    Intent intent = new Intent(
                            this.activity, ThemeShopV2ThemeByAuthorActivity.class);
                    // The author screen receives the AUTHORTHEME category index under "type" and
                    // the author under "author_name".
                    intent.putExtra(
                            "type",
                            ShopCategory.AUTHORTHEME.getIndex());
                    intent.putExtra("author_name",
                            this.activity.themeInfo.getAuthor());
                    this.activity.startActivity(intent);
                }
            } else if (id == R.id.theme_shop_wx_share) {
                // 微信分享
                this.activity.onEmptyAction();
            } else if (id == R.id.theme_shop_twocode_share) {
                // 二维码分享
                this.activity.openTwoCodeActivity();
            } else if (id == R.id.txtNoResponsibility) {
                // 免责声明
                Intent intent = new Intent(this.activity, ThemeShopV2NoResponsibilityActivity.class);
                // The disclaimer screen is given only the theme's download URL.
                intent.putExtra("downloadUrl", this.activity.themeInfo.getDownloadUrl());
                this.activity.startActivity(intent);
            }
        }
    }

}
