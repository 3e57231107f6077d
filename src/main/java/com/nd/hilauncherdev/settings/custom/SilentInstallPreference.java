/*
 * Checkbox preference that mirrors and toggles the silent-install flag kept by ApkInstaller. The
 * checkbox is resynced from that flag whenever its view is bound. A click flips the checkbox only
 * when toggleSilentInstall actually changed the flag.
 */
package com.nd.hilauncherdev.settings.custom;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ApkInstaller;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.RootUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

/**
 * 设置界面-静默安装设置
 */
public class SilentInstallPreference extends CheckBoxPreference {

    public SilentInstallPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SilentInstallPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentInstallPreference(Context context) {
        super(context);
    }

    /**
     * Sets the state before super binds, so the drawn checkbox reflects the stored flag rather
     * than the preference's own saved value.
     */
    @Override
    protected void onBindView(View view) {
        // 根据原设置恢复选择项
        setChecked(ApkInstaller.isSilentInstallEnabled(getContext()));
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        // super.onClick flips the checked state, so skipping it on failure leaves the box
        // unchanged.
        if (toggleSilentInstall()) {
            super.onClick();
        }
    }

    /**
     * Turning on needs a rooted device and a successful root grant; either failure shows a toast
     * and returns false. Turning off always succeeds and returns true.
     */
    private boolean toggleSilentInstall() {
        boolean hasChanged = false;
        Context context = getContext();

        if (!ApkInstaller.isSilentInstallEnabled(context)) {
            if (BuildUtils.isRooted()) {
                if (RootUtils.obtainRoot(context)) {
                    ApkInstaller.setSilentInstallEnabled(context, true);
                    hasChanged = true;
                } else {
                    ToastUtil.show(context, (CharSequence) context.getString(com.baidu.dx.notify.R.string.settings_advanced_silent_install_open_failed));
                }
            } else {
                // 没有Root的
                ToastUtil.show(context, (CharSequence) context.getString(R.string.settings_advanced_silent_install_no_root));
            }

        } else {
            ApkInstaller.setSilentInstallEnabled(context, false);
            hasChanged = true;
        }

        return hasChanged;
    }

}
