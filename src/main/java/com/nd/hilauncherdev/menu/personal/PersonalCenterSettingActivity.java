/*
 * Shows the personal center settings as one list of nine items in three sections: three, two and
 * four titles. Only the first item of each section has a second string, given by a numeric
 * resource id. SettingItemClickListener handles taps on list items, and a separate listener
 * handles the back button.
 */
package com.nd.hilauncherdev.menu.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.basecontent.HiActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心设置
 * 
 */
public class PersonalCenterSettingActivity extends HiActivity implements View.OnClickListener {

    /**
     * Set to this activity; the list adapter is built with it.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.personal_center_setting);

        findViewById(R.id.back).setOnClickListener(new SettingBackClickListener(this));

        ListView listView = (ListView)findViewById(R.id.setting_list);

        List<SettingItem> settingdataList = new ArrayList<SettingItem>();

        String[] firstSectionTitle = {
            getString(R.string.theme_setting),
            getString(R.string.wallpaper_setting),
            getString(R.string.desktop_setting)
        };

        // i counts positions so only the first title in the section gets the second string; later
        // titles use the one-argument SettingItem.
        int i = 0;
        for (String title : firstSectionTitle) {
            if (0 == i)
                settingdataList.add(new SettingItem(title, getString(2131429342)));
            else
                settingdataList.add(new SettingItem(title));
            i++;
        }

        String[] secondSectionTitle = {
            getString(R.string.feedback_mails),
            getString(R.string.homeshell_setting)
        };

        // Reset so the second section's first title again gets the extra string.
        i = 0;
        for (String title : secondSectionTitle) {
            if (0 == i)
                settingdataList.add(new SettingItem(title, getString(2131429348)));
            else
                settingdataList.add(new SettingItem(title));
            i++;
        }

        String[] thirdSectionTitle = {
                getString(R.string.version_info),
                getString(R.string.user_feedback),
                getString(R.string.rating),
                getString(R.string.about)
        };

        // Reset for the third section, whose first item gets the extra string.
        i = 0;
        for (String title : thirdSectionTitle) {
            if (0 == i)// 版本信息
                settingdataList.add(new SettingItem(title, getString(2131429352)));
            else
                settingdataList.add(new SettingItem(title));
            i++;
        }

        // The adapter shows the items in the order they were added: the first, second and third
        // sections.
        listView.setAdapter(new SettingListAdapter(context, settingdataList));

        listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    /**
     * Has no body; item taps go through SettingItemClickListener.
     */
    @Override
    public void onClick(View v) {

    }

}
