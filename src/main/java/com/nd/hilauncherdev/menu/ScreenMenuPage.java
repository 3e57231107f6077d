/*
 * Runs the launcher's bottom popup menu page. showMenu toggles the popup, throttled by
 * scheduleOnce and the shared handler, and updates the default-home bar above the grid each time
 * the popup opens. Taps on the grid reach onMenuItemClick, which picks an action by cell position,
 * reports it to StatisticsReporter and closes the menu. Taps on the bar text reach onClick, which
 * either asks to become the default home or posts a delayed runnable.
 */
package com.nd.hilauncherdev.menu;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.PersonalizeActivityGroup;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.daldato.dxhome.R;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.features.DeviceFeatureHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.LauncherUtil;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.DefaultLauncherHelper;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherAnimationHelp;
import com.nd.hilauncherdev.launcher.Workspace;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.defhome.DefaultHomeResolver;
import com.nd.hilauncherdev.launcher.screens.LauncherScreenPage;
import com.nd.hilauncherdev.settings.HomeSettingsActivity;

public class ScreenMenuPage extends LauncherScreenPage implements View.OnClickListener, MenuGridView.MenuItemClickListener {

    private  RelativeLayout defaultHomeLayout;
    private TextView defaultHomeTextView;
    private MenuGridAdapter adapter;
    private boolean firstShow = true;
    private ResolveInfo resolveInfo;
    private DefaultHomeResolver defaultHomeResolver;
    
	public ScreenMenuPage(Launcher launcher) {
		super(launcher);
	}

    /**
     * Shared by scheduleOnce, the SDK < 14 add-screen path and onClick to post delayed runnables
     * on the thread that creates this page.
     */
    Handler handler = new Handler();
    boolean canShow = true;

    /**
     * Returns the old canShow value. When that is true it clears the flag and posts a
     * ShowFlagResetRunnable after duration ms, so calls made while the flag is false return false.
     * For example, if showMenu runs twice within 500 ms, the second call does nothing.
     */
    final boolean scheduleOnce(int duration){
        boolean tmp = canShow;
        if(canShow) {
            canShow = false;
            handler.postDelayed(new ShowFlagResetRunnable(this), duration);
        }
        return tmp;
    }

	@Override
	public void onHide() {
	    LauncherAnimationHelp.blankAnimation(ThemeDataManager.getLauncher(), true, false);
	}

	@Override
	public void onShow() {
	    LauncherAnimationHelp.displayAnimation(ThemeDataManager.getLauncher(), true, false);
	}

	@Override
	public void onReset() {
		//DO NOTHING		
	}

	@Override
	public void setupView() {

        // The popup grows by the bottom bar height, and the grid gets the same bottom margin. With
        // a 48 px bar, the popup is 48 px taller and the grid sits 48 px above its bottom edge.
        int bottomHeight = ScreenUtil.getBottomBarHeight(launcher);
        
		popupWindow.setHeight(popupWindow.getHeight()+bottomHeight); //重新定义弹出框的大小
		
        defaultHomeLayout = (RelativeLayout)contentView.findViewById(R.id.defaultHomeLayout);
        defaultHomeTextView = (TextView)contentView.findViewById(R.id.defaultHomeTv);
        defaultHomeTextView.setOnClickListener(this);
        // The whole bar and its text view have separate listeners; onClick only handles the text
        // view.
        defaultHomeLayout.setOnClickListener(new DefaultHomeLayoutClickListener(this));

        // Gives the popup a non-null background drawable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(launcher.getResources()));

        MenuGridView menuGridView = (MenuGridView) contentView.findViewById(R.id.dataView);
        menuGridView.setOnMenuItemClickListener(this);
        
        menuGridView.setBackgroundDrawable(launcher.getResources().getDrawable(R.drawable.drawer_menu_bottom_bg));
        
        RelativeLayout.LayoutParams menuLp = (RelativeLayout.LayoutParams) menuGridView.getLayoutParams();
        menuLp.bottomMargin= bottomHeight;
        menuGridView.setLayoutParams(menuLp);
	}

    @Override
    public void onMenuItemClick(View view, int position) {
        // Statistic labels follow the position: cell n reports label n+1 under event 14070302.
        switch (position) {
        case 0:
            // No screen is added and nothing is reported when the workspace cannot take another
            // screen.
            if(LauncherConfig.canAddScreen(launcher)){
                if(Build.VERSION.SDK_INT < 14){
                    // Below API 14 the add is posted after 500 ms through AddScreenRunnable, and
                    // no statistic is sent here.
                    handler.postDelayed(new AddScreenRunnable(this), 500);
                }else{
                    ((Workspace)launcher.workspace).refreshScreen("add");
                    StatisticsReporter.submitEventLabel(launcher, 14070302, "1");
                }
            }
            break;

        case 1:
            StatisticsReporter.submitEventLabel(launcher, 14070302, "2");
            launcher.getMenuController().show(0);
            break;
      
        case 2:
            try {
                Intent intent = new Intent();
                if(ThemeShopV3LauncherExAPI.isShopReady(launcher)){
                    intent.setClass(launcher, PersonalizeActivityGroup.class);
                }else{
                    intent.setClass(launcher, ThemeShopMainActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.startActivity(intent);
            } catch (Exception e) {
                ApkInstaller2.install(launcher, "com.nd.hilauncherdev.shop3", launcher.getResources().getString(R.string.theme_online));
            }
            StatisticsReporter.submitEventLabel(launcher, 14070302, "3");
            break;

        case 3:
            // Opens the download manager by custom action; SHOW_TYPE 0 is passed through
            // unchanged.
            Intent lIntent = new Intent("com.daldato.dxhome.downloadmanager.SHOW");
            lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lIntent.putExtra("SHOW_TYPE", 0);
            launcher.startActivity(lIntent);
            StatisticsReporter.submitEventLabel(launcher, 14070302, "4");
            break;

        case 4:
            Intent hlintent = new Intent();
            hlintent.setClass(launcher, HomeSettingsActivity.class);
            launcher.startActivity(hlintent);
            StatisticsReporter.submitEventLabel(launcher, 14070302, "5");
            break;

        case 5:
            Intent intent = new Intent(launcher, SystemSettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.startActivity(intent);
            StatisticsReporter.submitEventLabel(launcher, 14070302, "6");
            break;
        default:
            break;
        }
        
        //关闭菜单
        closeMenu();
    }

	@Override
	public void showMenu() {
	    // The current home is resolved again on every call, even when the throttle then rejects
	    // the call.
	    defaultHomeResolver = new DefaultHomeResolver(launcher);
        resolveInfo = defaultHomeResolver.getCurrentHome();
        if(scheduleOnce(500)){
        
    		if (!popupWindow.isShowing()) {
    
    			// Reached only when the popup is not showing, so the bar and visibility state are
    			// set before it is shown again.
    			popupWindow.dismiss();
    			// Default launcher with no recorded new version: the bar is hidden. Default
    			// launcher with a pending version: the bar shows the update title. Not the default
    			// launcher: the bar shows the set-default prompt.
    			if(DefaultLauncherHelper.isDefaultLauncher(launcher)){
    			    if(StringUtil.isEmpty((CharSequence) LauncherPrefs.getInstance().getNewVersion())){
    			        defaultHomeLayout.setVisibility(View.INVISIBLE);
    			    }else{
    			        defaultHomeLayout.setVisibility(View.VISIBLE);
    			        defaultHomeTextView.setText(R.string.soft_update_big_notify_title);
    			    }
    			}else{
    			    defaultHomeLayout.setVisibility(View.VISIBLE);
    	             //提示设为默认桌面
                    defaultHomeTextView.setText(R.string.settings_set_default_launcher);
                }

    			popupWindow.showAtLocation(launcher.getRootLayout(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    			
                // onShow runs only if showAtLocation actually left the popup showing.
                if(popupWindow.isShowing()){
                    onShow();
                }
    			// The key listener is attached once, on the first successful open.
    			if(firstShow){
    			    firstShow = false;
    	            contentView.setOnKeyListener(new MenuKeyListener(this));
    			}
    		}else{
    			// A call while the popup is open closes it, so showMenu acts as a toggle.
    			popupWindow.dismiss(); //如果窗口已经打开，则把他关闭
    		}
        }
	}
	
   /**
    * Closes the menu first, then clears the current default home. The device-specific setter is
    * tried next, and the generic request runs only if that setter returns false.
    */
   private void setAsDefaultHome() {
        
        StatisticsReporter.submitEventLabel(launcher, 14071507, "1");
        closeMenu();
        
        LauncherUtil.clearDefaultHome(launcher);
        if (!DeviceFeatureHelper.trySetDefaultHome(launcher)) {
            DefaultLauncherHelper.requestDefaultLauncher(launcher);
        }
    }

  //刷新适配器
    @Override
    public void refreshAdapter(){
        // Does nothing while adapter is null.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == defaultHomeTextView){
            // When this launcher is already the default, the menu closes and a DefaultHomeRunnable
            // runs 1 s later.
            if(!DefaultLauncherHelper.isDefaultLauncher(launcher)){
                setAsDefaultHome();
            }else{
                closeMenu();
                handler.postDelayed(new DefaultHomeRunnable(this), 1000);
            }
        }
    }
    
    
}
