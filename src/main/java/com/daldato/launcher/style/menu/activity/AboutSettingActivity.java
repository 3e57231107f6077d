/*
 * Builds the about screen. initViews inflates the layout, fills in the icons and summaries of the
 * help, feedback and three account items, and routes every item's clicks to onClick on this
 * activity. onClick then does one of four things: it starts another screen, opens a web address,
 * launches an installed external app, or only records the click. Each handled item also reports a
 * stats event under the "workspace" category. The feedback item's new-mark is recomputed from the
 * unread count every time initViews runs, and here that happens only from onCreate.
 */
package com.daldato.launcher.style.menu.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldato.common.preference.activity.BaseSettingActivity;
import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.dxhome.feedback.FeedbackActivity;
import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.AppStateManager;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.MarkNewManager;
import com.daldato.launcher2.helper.DXLauncherHelperActivity;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.ToastUtils;

public class AboutSettingActivity extends BaseSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.settings_about);
        setTitleText(getResources().getString(R.string.settings_item_about_dxhome));
        final DxPreference aboutHelp = (DxPreference) findViewById(R.id.pref_about_help);
        aboutHelp.setOnClickListener(this);
        final DxPreference aboutFeedback = (DxPreference) findViewById(R.id.pref_about_feedback);
        aboutFeedback.setOnClickListener(this);
        final DxPreference aboutSinaweibo = (DxPreference) findViewById(R.id.pref_about_sina_weibo);
        // The view with id more is looked up inside this preference row, not in the activity, so
        // each row's own image slot receives the account icon.
        ImageView image = (ImageView) aboutSinaweibo.findViewById(R.id.more);
        image.setImageResource(R.drawable.menu_about_setting_sina_weibo);
        // The summary shows a display string, while a click opens a separate redirect string in
        // onClick, so the shown text and the opened address can differ.
        aboutSinaweibo.setSummary(R.string.help_sina_weibo_address_for_show);
        aboutSinaweibo.setOnClickListener(this);
        final DxPreference aboutQQ = (DxPreference) findViewById(R.id.pref_about_qq);
        // Only a summary is set for this item; its click case in onClick starts nothing and only
        // reports a stats event.
        aboutQQ.setSummary(R.string.help_qq_number);
        aboutQQ.setOnClickListener(this);
        final DxPreference aboutWeixin = (DxPreference) findViewById(R.id.pref_about_weixin);
        ImageView imageWeixin = (ImageView) aboutWeixin.findViewById(R.id.more);
        imageWeixin.setImageResource(R.drawable.menu_about_setting_weixin);
        aboutWeixin.setSummary(R.string.help_weixin_name);
        aboutWeixin.setOnClickListener(this);

        // Mark the feedback item while there is something new to show
        if (AppStateManager.getInstance().getUnreadCount() > 0) {
            MarkNewManager.getInstance().setNew("pref_about_feedback", true);
        } else {
            // Clearing the mark explicitly when the count is zero or below removes a mark left
            // over from an earlier visit.
            MarkNewManager.getInstance().setNew("pref_about_feedback", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The switch then dispatches on the clicked view's
        // id, and ids it does not list reach default and do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pref_about_help: {
                Intent intent = new Intent(this, DXLauncherHelperActivity.class);
                // Help and feedback are started through ActivityLauncher, the web item through
                // AppContext, and the external app through this activity's own startActivity.
                ActivityLauncher.start(this, intent);
                StatsReporter.report("workspace", "160100");
            }
                break;
            case R.id.pref_about_feedback: {
                Intent intent = new Intent(this, FeedbackActivity.class);
                ActivityLauncher.start(this, intent);
                StatsReporter.report("workspace", "160200");
            }
                break;
            case R.id.pref_about_qq:
                StatsReporter.report("workspace", "160600");
                break;
            case R.id.pref_about_sina_weibo:
                // The redirect string is opened, not the summary string. It is handed to whichever
                // app handles ACTION_VIEW for that URI.
                openWebsite(getString(R.string.help_sina_weibo_address_for_redirect));
                StatsReporter.report("workspace", "160300");
                break;
            case R.id.pref_about_weixin:
                launchWeixin();
                StatsReporter.report("workspace", "160500");
                break;
            default:
                break;
        }

    }

    /**
     * Checks by package name that the app is installed before building an explicit intent to its
     * launcher activity. If the package is missing, a short toast is shown instead and no activity
     * is started.
     */
    private void launchWeixin() {
        String str = "com.tencent.mm";
        if (PackageUtils.isInstalled(getApplicationContext(), str)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(str, "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI_From_Biz_Shortcut", true);
            intent.setAction("dx_home");
            // NEW_TASK makes the external app open in its own task rather than on top of this
            // settings task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ToastUtils.show(R.string.settings_about_without_weixin, Toast.LENGTH_SHORT);
        }
    }

    private void openWebsite(String url) {
        // No target component is set, so the system picks the handler from the URI. The intent is
        // started through AppContext rather than through this activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        AppContext.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
