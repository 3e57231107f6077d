/*
 * Receives theme-shop request broadcasts and carries them out against the launcher's theme system,
 * choosing the work by the intent's action string. Installing is handed to an InstallTask on a
 * background thread. Applying a theme, applying a module list or a single module, and deleting a
 * theme all run inline in handleReceive. Several branches finish with a refresh broadcast so other
 * parts of the launcher reload, and applying by name reports the found id back through a
 * response.theme.apt.install broadcast. sendThemeDeleteLog is the outgoing side: it sends the
 * delete.downlog request that ThemeShopV3LauncherExAPI handles.
 */
package com.baidu.dx.personalize.theme.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastStaticReceiver;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.module.ModuleItem;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class OnlineThemeOperateAssit extends HiBroadcastStaticReceiver {

    @Override
    public void handleReceive(Context context, Intent intent) {
        // A null intent or a null action ends the call with no work done.
        if (intent == null)
            return;
        String action = intent.getAction();
        if (action == null)
            return;
        // Only this branch leaves the receiver's thread: the intent and context go to InstallTask
        // through ThreadUtil.execute, and handleReceive returns at once.
        if ("com.daldato.dxhome.request.theme.apt.install".equals(action)) {
            // 安装主题
            ThreadUtil.execute(new InstallTask(this, intent, context));
        } else if ("com.daldato.dxhome.request.theme.apk.install_apply".equals(action)) {
            String themeId = intent.getStringExtra("themeid");
            if (!StringUtil.isEmpty(themeId)) {
                Intent sIntent = new Intent();
                sIntent.setClassName(context, "com.nd.hilauncherdev.launcher.Launcher");
                sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The launcher is started with a from extra of "pandatheme:" plus the id, so
                // themeid "12" gives "pandatheme:12". An empty or missing themeid does nothing,
                // not even the refresh broadcast.
                sIntent.putExtra("from", "pandatheme:" + themeId);
                context.startActivity(sIntent);

                final Intent intt = new Intent(
                        ThemeBroadcasts.REFRESH_ACTION);
                context.sendBroadcast(intt);
            }
        } else if ("com.daldato.dxhome.request.theme.apply".equals(action)) {
            String themeId = intent.getStringExtra("themeid");
            String themeName = intent.getStringExtra("themeName");
            String serverThemeID = intent.getStringExtra("serverThemeID");
            if (!StringUtil.isEmpty(themeId)) {
                // A themeid of "-1" means the id must be found by themeName; for example, "-1"
                // with themeName "Blue" looks up the installed theme named Blue. If it is found,
                // the id is broadcast back with the caller's serverThemeID; if not, the method
                // returns without applying anything. With "-1" and no name, the lookup is skipped
                // and "-1" itself is applied.
                if ("-1".equals(themeId) && !StringUtil.isEmpty(themeName)) {
                    themeId = ThemeRepository.findThemeIdByName(themeName);
                    if (!StringUtil.isEmpty(themeId)) {
                        Intent in = new Intent("com.daldato.dxhome.response.theme.apt.install");
                        in.putExtra("serverThemeID", serverThemeID);
                        in.putExtra("themeid", themeId);
                        ShopUtils.getContext().sendBroadcast(in);
                    } else {
                        return;
                    }
                }
                // The fourth argument to applyThemeDefault is the inverse of whether the id is a
                // Pandora package.
                boolean isPandoraPackage = ThemeFileManager
                        .isPandoraPackage(themeId);
                com.baidu.dx.personalize.theme.ThemeManager.applyThemeDefault(ShopUtils.getContext(),
                        themeId, true, !isPandoraPackage, true);
            }
        } else if ("com.daldato.dxhome.request.theme.module.apply".equals(action)) {
            // The try covers the unchecked cast of theme_modules. A non-List extra throws
            // ClassCastException, which is printed and swallowed, as is any failure inside
            // applyModules.
            try {
                // 模块方案的应用行为
                String themeId = intent.getStringExtra("themeid");
                List<ModuleItem> list = (List<ModuleItem>) intent
                        .getSerializableExtra("theme_modules");
                if (list != null) {
                    ThemeManager.getInstance().applyModules(
                            ShopUtils.getContext(),
                            list, themeId, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("com.daldato.dxhome.request.module.apply".equals(action)) {
            // 模块的应用行为（快速应用模块）
            String moduleid = intent.getStringExtra("moduleid");
            String modulekey = intent.getStringExtra("modulekey");
            // Both moduleid and modulekey are required. The single item gets type 1 and is applied
            // with a null theme id, then a module-list refresh is broadcast.
            // ThemeShopV3LauncherExAPI.applyModule does the same but passes false as the last
            // argument.
            if (!TextUtils.isEmpty(moduleid)
                    && !TextUtils.isEmpty(modulekey)) {
                ModuleItem item = new ModuleItem();
                item.setModuleId(moduleid);
                item.setModuleKey(modulekey);
                item.setType(1);
                List<ModuleItem> list = new ArrayList<ModuleItem>();
                list.add(item);
                ThemeManager.getInstance().applyModules(
                        ShopUtils.getContext(),
                        list, null, true);
                Intent panda_intent = new Intent("nd.panda.module.list.refresh");
                ShopUtils.getContext().sendBroadcast(panda_intent);
            }
        } else if ("com.daldato.dxhome.request.theme.delete".equals(action)) {
            String themeId = intent.getStringExtra("themeid");
            if (!StringUtil.isEmpty(themeId)) {
                String currentThemeId = ThemeConfig.getInstance(
                        ShopUtils.getContext()).getCurrentThemeId();
                // Deleting the current theme first applies theme "0", then removes the theme and
                // broadcasts REFRESH_ACTION. A theme that is not current goes straight to removal.
                if (themeId.equals(currentThemeId)) {
                    // 如果删除的是当前应用主题，应用默认主题
                    com.baidu.dx.personalize.theme.ThemeManager.applyThemeDefault(ShopUtils.getContext(),
                            "0", true, true,
                            false);
                }
                ThemeManager.getInstance()
                        .removeTheme(ShopUtils.getContext(), themeId);

                Intent intt = new Intent(ThemeBroadcasts.REFRESH_ACTION);
                context.sendBroadcast(intt);
            }
        }
    }

    public static void sendThemeDeleteLog(String themeID) {
        // A null or empty id sends nothing. The broadcast names no target package, and
        // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach receivers in apps that are in the stopped
        // state.
        if (StringUtil.isEmpty(themeID)) {
            return;
        }

        Intent intent = new Intent(
                "com.daldato.dxhome.request.theme.delete.downlog");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("themeid", themeID);
        LauncherPaths.getContext().sendBroadcast(intent);
    }

}
