/*
 * Shows an about and contact screen whose rows and icons each start something: a feedback flow,
 * one of three messaging or social apps, a shopping web page, an express screen, or one of two
 * other web pages. onCreate points every clickable view at this activity. onClick then switches on
 * the view id, runs the action and reports a statistics event that carries a fixed event id and a
 * label from "1" to "8" for the view. Each of the three share helpers first copies a contact
 * string to the clipboard and shows a toast, then tries to launch the target app.
 * startActivitySafely turns a failed launch into a toast instead of a crash.
 */
package com.nd.hilauncherdev.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.launcher.navigation.util.NavigationOpener;
import com.nd.hilauncherdev.settings.assit.DefaultAppAssit;
import com.nd.hilauncherdev.settings.express.ExpressActivity;
import com.nd.hilauncherdev.webapp.util.InstalledAppFinder;

public class AboutSettingsActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used for toasts, statistics events and starting
     * activities.
     */
    private Context context;
    private HeaderView headerView;

    /**
     * Opened by the imgTelphone icon through DefaultAppAssit rather than NavigationOpener.
     */
    private final String taobaoUrl = "http://zc.m.taobao.com/?v=1&pid=YOUR_PID&ttid=YOUR_TTID&refpid=YOUR_PID";
    private final String constellationUrl = "http://3g.d1xz.net/yunshi/";
    private final String foodUrl = "http://home.meishichina.com/wap.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.dianxinxiaomi_layout);

        // The header id and the not-found string come from a different R class than the layout and
        // this screen's other ids.
        headerView = (HeaderView) findViewById(com.baidu.dx.notify.R.id.headerView);
        headerView.setTitle(getString(R.string.xiaomi));
        headerView.setGoBackListener(new AboutBackClickListener(this));
        // INVISIBLE rather than GONE hides the header menu but keeps the space it takes up.
        headerView.setMenuVisibility(View.INVISIBLE);

        // Each view registered here needs a matching case in onClick, because an unmatched id
        // falls to the default case and does nothing.
        findViewById(R.id.bug_layout).setOnClickListener(this);
        findViewById(R.id.qq_layout).setOnClickListener(this);
        findViewById(R.id.weibo_layout).setOnClickListener(this);
        findViewById(R.id.weixin_layout).setOnClickListener(this);
        findViewById(R.id.imgTelphone).setOnClickListener(this);
        findViewById(R.id.imgExpress).setOnClickListener(this);
        findViewById(R.id.imgConstellation).setOnClickListener(this);
        findViewById(R.id.imgFood).setOnClickListener(this);
    }


    /**
     * The text is copied and the toast shown before the package check, so the user still has the
     * copied text when the app is missing, and a second not-found toast follows.
     */
    private void shareViaQq(String message) {
        copyToClipboard(message);
        Toast.makeText(context, R.string.settings_about_copy_clipboard_success, Toast.LENGTH_SHORT).show();

        // A null package means the app was not found. A package with no launcher activity gets a
        // null launch intent, which startActivitySafely ignores without any message.
        String packageName = InstalledAppFinder.findPackage("com.tencent.mobileqq");
        if (null != packageName) {
            startActivitySafely(getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            Toast.makeText(context, com.baidu.dx.notify.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    private void copyToClipboard(String text) {
        // Uses the deprecated android.text.ClipboardManager, which is why the warning is
        // suppressed. The service is looked up through ThemeDataManager's context rather than this
        // activity.
        ClipboardManager clipboard = (ClipboardManager) ThemeDataManager.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * A null intent is ignored silently. FLAG_ACTIVITY_NEW_TASK is added so the target opens in
     * its own task. A missing activity and a permission refusal are both caught and get the same
     * not-found toast.
     */
    public void startActivitySafely(Intent it) {
        if (null != it) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(it);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, com.baidu.dx.notify.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                Toast.makeText(context, com.baidu.dx.notify.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shareViaWeixin(String message) {
        copyToClipboard(message);
        Toast.makeText(context, R.string.settings_about_copy_clipboard_weixin_success, Toast.LENGTH_SHORT).show();

        String packageName = InstalledAppFinder.findPackage("com.tencent.mm");
        if (null != packageName) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            // A data URI and a subject extra are put on the launch intent, and the target app
            // decides what to do with them.
            intent.setData(Uri.parse("http://weixin.qq.com/r/ExampleCode"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            // setFlags replaces any flags the launch intent already had with NEW_TASK alone;
            // startActivitySafely then adds the same flag again, which changes nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(intent);
        } else {
            Toast.makeText(context, com.baidu.dx.notify.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private void shareViaWeibo(String message) {
        copyToClipboard(message);
        Toast.makeText(context, R.string.settings_about_copy_clipboard_weibo_success, Toast.LENGTH_SHORT).show();

        String packageName = InstalledAppFinder.findPackage("com.sina.weibo");
        if (null != packageName) {
            startActivitySafely(getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            // When the app is not installed, this helper opens a web page instead of showing the
            // not-found toast that the other two helpers show.
            NavigationOpener.openUrl("http://m.weibo.cn/u/1000000000");
        }
    }

    @Override
    public void onClick(View v) {
        // Each case runs its action and then submits event 14112002 with its own label. The event
        // is reported even when the action ends only in a not-found toast.
        switch (v.getId()) {
            case R.id.bug_layout:
                LauncherUtil.sendFeedback(context);
                StatisticsReporter.submitEventLabel(context, 14112002, "1");
                break;

            case R.id.weixin_layout:
                shareViaWeixin("example_wechat");
                StatisticsReporter.submitEventLabel(context, 14112002, "4");
                break;

            case R.id.weibo_layout:
                shareViaWeibo("示例账号");
                StatisticsReporter.submitEventLabel(context, 14112002, "3");
                break;

            case R.id.qq_layout:
                shareViaQq("123456789");
                StatisticsReporter.submitEventLabel(context, 14112002, "2");
                break;

            case R.id.imgTelphone:
                // Opened through DefaultAppAssit with the "from_nav" tag, unlike the food and
                // constellation pages, which go through NavigationOpener.
                DefaultAppAssit.startBrowserActivity(ThemeDataManager.getContext(), taobaoUrl, "from_nav");
                StatisticsReporter.submitEventLabel(context, 14112002, "5");
                break;

            case R.id.imgExpress:
                Intent expressIntent = new Intent();
                expressIntent.setClass(this, ExpressActivity.class);
                // Started through ActivityHelper.startActivitySafely, not through this class's
                // method of the same name.
                ActivityHelper.startActivitySafely(context, expressIntent);
                StatisticsReporter.submitEventLabel(context, 14112002, "6");
                break;

            case R.id.imgFood:
                NavigationOpener.openUrl(foodUrl);
                StatisticsReporter.submitEventLabel(context, 14112002, "7");
                break;

            case R.id.imgConstellation:
                NavigationOpener.openUrl(constellationUrl);
                StatisticsReporter.submitEventLabel(context, 14112002, "8");
                break;
            default:
                break;
        }
    }
}
