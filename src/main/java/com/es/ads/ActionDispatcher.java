/*
 * Routes a tap on an ad to its action. An installed package is launched directly. Otherwise the
 * promoter's url scheme can start an SDK or open the dialer. Failing both, the promoter's action
 * type selects an exchange dialog, a direct download, a web dialog or a browser view. Each private
 * handler first builds and starts a report task (action code, status 0, place, position, the
 * request's slot and session ids), then performs its action.
 */
package com.es.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.es.common.AppUtils;
import com.es.common.CommonUtils;
import com.es.common.Config;
import com.es.common.DownloadTask;
import com.es.model.Promoter;
import com.es.view.ExchangeDialog;
import com.es.view.SdkLauncher;
import com.es.view.UiListener;
import com.es.view.WebDialog;

public class ActionDispatcher {

    /**
     * The install flag turns action type 0 into 1, so a download starts without the exchange
     * dialog. no is the ad's position, passed on to reports and dialogs.
     */
    public static void dispatchAction(PromoterItem item, Context ctx, AdRequest request, int no, boolean install) {

        Promoter promoter = item.promoter;

        // Installed state is checked by the promoter's package name and takes precedence over any
        // url scheme.
        boolean installed = CommonUtils.isInstalled(promoter.packageName, ctx);
        if (installed) {
            handlePackageAction(ctx, request, no, promoter);
        } else {
            Uri uri = Uri.parse(promoter.url);

            String scheme = uri.getScheme();
            // An sdk url names the SDK in its authority; it is started with layout type 7 and no
            // report is sent.
            if (scheme != null && scheme.equalsIgnoreCase("sdk")) {
                String sdkName = uri.getAuthority();
                final AdRequest sdkReq = new AdRequest(sdkName);
                sdkReq.layoutType = 7;
                SdkLauncher.start(ctx, sdkReq, null);

            } else if (scheme != null && scheme.equalsIgnoreCase("telephone")) {
                // For a telephone url the authority is the number, which is opened in the dialer
                // rather than called; no report is sent.
                String phoneNo = uri.getAuthority();

                ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNo, null)));

            } else {
                int type = promoter.actionType;
                // Only type 0 is changed by the install flag; types 1 to 4 keep their own action.
                if (install && (type == 0)) {
                    type = 1;
                }

                // Types outside 0 to 4 do nothing.
                switch (type) {
                    case 0:
                        showExchangeDialog(item, ctx, request, no, promoter);
                        break;

                    case 1:
                        startDownload(ctx, request, no, promoter);
                        break;

                    case 2:
                    case 4:
                        showWebView(ctx, request, no, promoter);
                        break;
                    case 3:
                        openUrl(ctx, request, no, promoter);
                        break;
                }
            }
        }
    }

    /**
     * Reports action 2 at place 3, then opens the promoter's url in whatever activity views it.
     */
    private static void openUrl(Context ctx, AdRequest req, int no, Promoter promoter) {
        ReportTask rTask = (new ReportTaskBuilder(ctx))
                .setActionType(2)
                .setStatus(0)
                .setAdPlace(3)
                .setPosition(no)
                .setPromoter(promoter)
                .setSlotId(req.slotId)
                .setSessionId(req.sessionId)
                .build();
        // build may return null, in which case no report is sent but the action still runs.
        if (rTask != null) {
            rTask.start();
        }

        Uri uri = Uri.parse(promoter.url);
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Reports action 7 at place 3, then hands the promoter to DownloadTask with mode 0 and the
     * request.
     */
    private static void startDownload(Context ctx, AdRequest req, int no, Promoter promoter) {
        ReportTask rTask = (new ReportTaskBuilder(ctx))
                .setActionType(7)
                .setStatus(0)
                .setAdPlace(3)
                .setPosition(no)
                .setPromoter(promoter)
                .setSlotId(req.slotId)
                .setSessionId(req.sessionId)
                .build();
        if (rTask != null) {
            rTask.start();
        }
        new DownloadTask(ctx, promoter, no, 0, req);

    }

    /**
     * The dialog receives both no and the item's own position.
     */
    private static void showExchangeDialog(PromoterItem promoterInfo, Context ctx, AdRequest req,
            int no, Promoter promoter) {
        ReportTask rTask = (new ReportTaskBuilder(ctx))
                .setActionType(2)
                .setStatus(0)
                .setAdPlace(3)
                .setPosition(no)
                .setPromoter(promoter)
                .setSlotId(req.slotId)
                .setSessionId(req.sessionId)
                .build();
        if (rTask != null) {
            rTask.start();
        }
        // 显示应用下载的对话框
        if (Config.useCustomDialog) {
            // Config.useCustomDialog selects the custom UiListener dialog over the default
            // ExchangeDialog.
            new UiListener(ctx, promoter, no, promoterInfo.position, req).show();
        } else {
            // The window style is looked up by name in the host app's resources; getIdentifier
            // returns 0 if it is not found.
            int wd_resid = ctx.getResources().getIdentifier("exchange_dialog_download_window",
                    "style", ctx.getPackageName());
            new ExchangeDialog(ctx, promoter, no, promoterInfo.position, req, wd_resid).show();
        }
    }

    /**
     * Reports action 2 at place 3, then shows the promoter's url in a WebDialog.
     */
    private static void showWebView(Context ctx, AdRequest req, int no, Promoter promoter) {
        ReportTask rTask = (new ReportTaskBuilder(ctx))
                .setActionType(2)
                .setStatus(0)
                .setAdPlace(3)
                .setPosition(no)
                .setPromoter(promoter)
                .setSlotId(req.slotId)
                .setSessionId(req.sessionId)
                .build();
        if (rTask != null) {
            rTask.start();
        }
        new WebDialog(ctx, promoter.url).show();
    }

    /**
     * Reports action 5 at place 0, unlike the place 3 the other handlers use.
     */
    private static void handlePackageAction(Context ctx, AdRequest req, int no, Promoter promoter) {
        ReportTask rTask = (new ReportTaskBuilder(ctx))
                .setActionType(5)
                .setStatus(0)
                .setAdPlace(0)
                .setPosition(no)
                .setPromoter(promoter)
                .setSlotId(req.slotId)
                .setSessionId(req.sessionId)
                .build();
        if (rTask != null) {
            rTask.start();
        }

        // A non-empty intent uri is launched in preference to the package name.
        if (!AppUtils.isEmpty(promoter.intentUri)) {
            AppUtils.startByUri(ctx, promoter.intentUri);
        } else {
            AppUtils.startByPackage(ctx, promoter.packageName);
        }
    }

}
