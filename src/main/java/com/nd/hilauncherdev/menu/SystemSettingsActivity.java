/*
 * Shows a list of shortcuts into system settings pages along with basic device info. Each button's
 * listener calls one open* method, which starts a platform settings intent. Some methods try
 * several component names in order and stop at the first one that starts. On failure, a method
 * formats sys_settings_error_msg with the item's name and passes it to showToast, which skips
 * null. showDeviceInfo fills the info rows and starts a background thread. A back press stops that
 * thread and finishes the activity. Request code 1 links openScreenLockSettings with
 * onActivityResult.
 */
package com.nd.hilauncherdev.menu;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.view.commonview.MyphoneContainer;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.ActivityStyleUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

public class SystemSettingsActivity extends HiActivity {
    private View layoutView;
    /**
     * Set by startInfoThread; cleared by stopInfoThread only when the thread was still alive.
     */
    private Thread infoThread;
    /**
     * InfoHandler is built around this activity.
     */
    Handler handler = new InfoHandler(this);
    private MyphoneContainer container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivityStyleUtil.applyStyle(this);
        container = new MyphoneContainer(this);
        setContentView(container);

        layoutView = this.getLayoutInflater().inflate(
                R.layout.launcher_menu_system_settings_activity, null);
        container.initContainer(getString(R.string.menu_fir_six_text), layoutView, 0);
        container.setContainerListener(new ContainerListener(this));
        // One top-bar button labelled "more settings"; -1 is passed as its entry in the int array.
        container.setTopMenuButtons(new String[] { getString(R.string.sys_settings_more_settings) },
                new int[] { -1 },
                new View.OnClickListener[] { new MoreSettingsClickListener(this) });

        // 调整第一行字体的位置
        adjustTextPadding();

        //加入手机基本设置信息
        showDeviceInfo();
        //联想A208t关闭滚动边缘渐变
        if("Lenovo A208t".equalsIgnoreCase(BuildUtils.getModel())){
            // Only for one device model: the scroll view's vertical fading edge is turned off.
            ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
            scrollView.setVerticalFadingEdgeEnabled(false);
        }
        
        findViewById(R.id.wifiButton).setOnClickListener(new WifiClickListener(this));
        findViewById(R.id.mobidataButton).setOnClickListener(new MobileDataClickListener(this));
        findViewById(R.id.wirelessButton).setOnClickListener(new WirelessClickListener(this));
        findViewById(R.id.bluetoothButton).setOnClickListener(new BluetoothClickListener(this));
        findViewById(R.id.securityButton).setOnClickListener(new SecurityClickListener(this));
        findViewById(R.id.brightnessButton).setOnClickListener(new BrightnessClickListener(this));
        findViewById(R.id.ringtoneButton).setOnClickListener(new RingtoneClickListener(this));
        findViewById(R.id.inputButton).setOnClickListener(new InputClickListener(this));
        findViewById(R.id.appsButton).setOnClickListener(new AppsClickListener(this));
        findViewById(R.id.storageButton).setOnClickListener(new StorageClickListener(this));
        findViewById(R.id.batteryButton).setOnClickListener(new BatteryClickListener(this));
        findViewById(R.id.usbDebugButton).setOnClickListener(new UsbDebugClickListener(this));
        
        // 关于手机的长按监听
        findViewById(R.id.launcher_menu_system_settings_about_phone)
                .setOnLongClickListener(new AboutPhoneLongClickListener(this));

    }

    /**
     * A failure here is ignored with no toast.
     */
    final void openSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) { 
        }
    }

    final void openWifiSettings() {
        // Stays null when the intent starts, so showToast shows nothing. It gets the formatted
        // message only if startActivity throws.
        String errorMsg = null;
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_wifi));
            
        }
        showToast(errorMsg);
    }

    /**
     * Static so it can be called with any Context. It tries up to four targets in order: the phone
     * app's Settings, its MobileNetworkSettings, NetworkChoosePreferenceActivity, and then the
     * plain data-roaming action. flag turns true after the first start that succeeds, and that
     * skips every later attempt.
     */
    public static void openPhoneSettings(Context context) {
        boolean flag = false;
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.android.phone",
                    "com.android.phone.Settings");
            intent.setComponent(componentName);
            context.startActivity(intent);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!flag) {
            try {
                // When no SIM is present, a toast says so. On one manufacturer the method then
                // returns, skipping the remaining attempts.
                if(!SystemToggler.hasSimCard(context)){
                    Toast.makeText(context, context.getResources().getString(R.string.sys_sim_not_exist), Toast.LENGTH_LONG).show();
                    if ("Xiaomi".equalsIgnoreCase(BuildUtils.getManufacturer())) {
                        return;
                    }
                }
                // The explicit component decides which activity opens; the data-roaming action
                // only travels with it.
                Intent i = new Intent(
                        Settings.ACTION_DATA_ROAMING_SETTINGS);
                ComponentName component = new ComponentName("com.android.phone",
                        "com.android.phone.MobileNetworkSettings");
                i.setComponent(component);
                context.startActivity(i);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(!flag)
        {
            try
            {
                Intent i = new Intent();
                ComponentName componentName = new ComponentName("com.android.phone",
                        "com.android.phone.NetworkChoosePreferenceActivity");
                i.setComponent(componentName);
                context.startActivity(i);
                flag = true;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (!flag) {
            try {
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                context.startActivity(intent);
                flag = true;
            } catch (Exception e) {
                // Only this last failure shows an error toast; earlier failures only print their
                // stack traces.
                e.printStackTrace();
                String errorMsg =  String.format(context.getResources().getString(R.string.sys_settings_error_msg),
                        context.getResources().getString(R.string.sys_settings_mobiledata));
                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    final void openWirelessSettings() {
        String errorMsg = null;
        try {
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_settings_wireless));
        }
        showToast(errorMsg);
    }

    final void openBluetoothSettings() {
        String errorMsg = null;
        try {
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_bluetooth));
        }
        showToast(errorMsg);
    }

    /**
     * Three attempts: ChooseLockGeneric at its first known path, then at its lockscreen package
     * path, then the device-policy set-password action. The first start that does not throw ends
     * the chain, and the error toast appears only if all three fail.
     */
    final void openScreenLockSettings() { 
        boolean goToLockScreenPrefs = false;
        
        try {
            Intent i = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.ChooseLockGeneric");
            i.setComponent(component);
            startActivity(i);
            goToLockScreenPrefs = true;
        } catch (Exception e) {
            
        }

        if (!goToLockScreenPrefs) {
            try {
                Intent i = new Intent();
                ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.lockscreen.ChooseLockGeneric");
                i.setComponent(component);
                startActivity(i);
                goToLockScreenPrefs = true;
            } catch (Exception e) {
                
            }
        }

        if (!goToLockScreenPrefs) {
            try {
                Intent i = new Intent();
                i.setAction(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                // Started for result with request code 1; onActivityResult reopens this screen
                // after RESULT_OK.
                startActivityForResult(i,1);
                goToLockScreenPrefs = true;
            }catch (Exception e) {

            }
        }

        if (!goToLockScreenPrefs) {
            String errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_settings_screen_safe));
            showToast(errorMsg);
        }

    }

    final void openDisplaySettings() {
        String errorMsg = null;
        try {
            startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_settings_display));
        }
        showToast(errorMsg);
    }
    
    final void openSoundSettings() {
        String errorMsg = null;
        try {
            startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_settings_sound));            
        }
        showToast(errorMsg);
    }
    
    final void openInputSettings() {
        String errorMsg = null;
        try {
            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_settings_input));            
        }
        showToast(errorMsg);
    }
    
    final void openAppsSettings() {
        String errorMsg = null;
        try {
            startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_settings_apps));            
        }
        showToast(errorMsg);
    }
    
    /**
     * Internal storage settings come first. Memory card settings are tried only if that throws,
     * and the error message is set only if both fail.
     */
    final void openStorageSettings() {
        String errorMsg = null;
        try {
            startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
        } catch (Exception e) {
            try{
                startActivity(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS));           
            }catch (Exception e1) {
                errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                        getResources().getString(R.string.sys_settings_storage));            
            }
        }
        showToast(errorMsg);
    }
 
    /**
     * The inner try picks a component by ROM check. Its catch tries BatteryInfo instead. The outer
     * catch sets the error message when that fallback also throws.
     */
    final void openBatterySettings() {
        String errorMsg = null;
        try {
            try {
                Intent intent = new Intent();
                ComponentName componentName;
                //部分机型使用OPPO的电量管理页面
                boolean isOppo = BuildUtils.isColorOs()
                        || com.nd.hilauncherdev.kitset.features.DeviceFeatureHelper.isPowerSaverSupported();
                if(isOppo){
                    componentName = new ComponentName("com.oppo.powermanager", "com.oppo.powermanager.PowerMgrFragment");
                    // The power-manager component goes with the POWER_SETTINGS action; the stock
                    // PowerUsageSummary component goes with ACTION_VIEW.
                    intent.setAction("android.settings.POWER_SETTINGS");
                } else {
                    componentName = new ComponentName("com.android.settings",
                    "com.android.settings.fuelgauge.PowerUsageSummary");
                    intent.setAction(Intent.ACTION_VIEW);
                }
                intent.setComponent(componentName);
                startActivity(intent);
            } catch(Exception e) {
                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                ComponentName componentName = new ComponentName("com.android.settings",
                        "com.android.settings.BatteryInfo");
                intent.setComponent(componentName);
                // This replaces the ACTION_POWER_USAGE_SUMMARY action given to the constructor, so
                // the fallback intent is sent with ACTION_VIEW.
                intent.setAction(Intent.ACTION_VIEW);
                startActivity(intent);
            }
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_settings_battery));            
        }
        showToast(errorMsg);
    }

    private void showDeviceInfo(){
        String machineName = BuildUtils.getModel();

        // Three device codes get fixed display names in place of the model string; any other
        // device shows BuildUtils.getModel().
        if ("HM2013022".equalsIgnoreCase(Build.DEVICE) 
               || "HM2013021".equalsIgnoreCase(Build.DEVICE)) {
            machineName = "HM 1";
        } else if ("HM2013023".equalsIgnoreCase(Build.DEVICE)) {
            machineName = "HM 1W";
        }
        
        ((TextView) findViewById(R.id.machineName)).setText(getResources().getText(R.string.sys_settings_machine_name)+": "+machineName);
        
        ((TextView) findViewById(R.id.firmWare)).setText(getResources().getText(R.string.sys_settings_firmware)+": "+Build.VERSION.RELEASE);
        
        ((TextView) findViewById(R.id.isRoot)).setText(getResources().getText(R.string.sys_settings_root_option)+": "
                +getResources().getText(R.string.sys_settings_root_fetching));
        
        startInfoThread();

        ((TextView) findViewById(R.id.screenResolution)).setText(getResources().getText(R.string.sys_settings_screen_resolution)+": "+ BuildUtils.getResolution(this));
    }
    
    private void startInfoThread() {
        // Each call creates and starts a new thread and overwrites the previous reference.
        infoThread = new Thread(new InfoRunnable(this));
        infoThread.start();

    }
    
    /**
     * Opens DevelopmentSettings by explicit component; the toast appears only if starting it
     * throws.
     */
    final void openUsbDebugSettings() {
        String errorMsg = null;
        try {
            Intent i = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.DevelopmentSettings");
            i.setComponent(component);
            startActivity(i);
        } catch (Exception e) {
            errorMsg = String.format(getResources().getString(R.string.sys_settings_error_msg),
                    getResources().getString(R.string.sys_settings_usb_debug));
        }
        showToast(errorMsg);
    }

    /**
     * A null message means success and shows nothing.
     */
    private void showToast(String content) {
        if (content != null) {
            Toast.makeText(this, content, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops the info thread only if it is still alive. Both Exception and Error from Thread.stop
     * are swallowed so that finish is still reached. finish runs in every case, even when no
     * thread was started.
     */
    private void stopInfoThread() {
        if (infoThread != null) {
            if (infoThread.isAlive()) {
                try {
                    infoThread.stop();
                } catch (Exception e) {

                } catch (Error e) {

                }
                infoThread = null;
            }
        }
        finish();
    }

    /**
     * 调整文本的字体位置
     */
    private void adjustTextPadding() {
        // Padding is cleared on three rows only when the launcher feature flag is off; otherwise
        // the layout's padding stays.
        if (!ThemeDataManager.isLauncherFeatureEnabled()) {
            View mobileTextView = findViewById(R.id.mobileTextView);
            mobileTextView.setPadding(0, 0, 0, 0);

            View wirelessTextView = findViewById(R.id.wirelessTextView);
            wirelessTextView.setPadding(0, 0, 0, 0);

            View screenLockTextView = findViewById(R.id.screenLockTextView);
            screenLockTextView.setPadding(0, 0, 0, 0);
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the thread is stopped and finish is called even
        // though super has already handled the press.
        stopInfoThread();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the set-password request (code 1) that returns RESULT_OK reopens the lock settings,
        // which begin again with the first ChooseLockGeneric path.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 重新打开锁屏设置
            openScreenLockSettings();
        }
    }

    
}
