/*
 * Runs with an update-check result and installs a fresh strategy in the shared SmartUpdateManager.
 * It then forwards the result to the checker's notifyUpdate, either directly or after the strategy
 * loads extra info through an UpdateInfoCallback.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.content.Context;

import com.nd.hilauncherdev.webconnect.versionupdate.smart.DefaultUpdateStrategy;
import com.nd.hilauncherdev.webconnect.versionupdate.smart.SmartUpdateManager;

/**
 * 主线程中进行结果处理，是通知UI变化的方法
 * 
 *
 */
class UpdateCheckTask implements Runnable{
	private final UpdateChecker.UpdateResult info;
	private final Context context;  
    final UpdateChecker outer;
    UpdateCheckTask(UpdateChecker outer, UpdateChecker.UpdateResult info, Context context){
    	 this.outer = outer;
    	 this.info = info;
    	 this.context = context;
    }
    
    @Override
    public void run() {
    	// Every smartUpdateType value, including unknown ones, ends with a new
    	// DefaultUpdateStrategy replacing the manager's current one.
    	switch (info.smartUpdateType){
		    case 1:
		    	SmartUpdateManager.getInstance().setStrategy(new DefaultUpdateStrategy());
		    	break;
		    case 2:
		    	SmartUpdateManager.getInstance().setStrategy(new DefaultUpdateStrategy());
		    	break;
		    default:
		    	SmartUpdateManager.getInstance().setStrategy(new DefaultUpdateStrategy());
		    	break;
    	}
    	if(SmartUpdateManager.getInstance().getStrategy().isAvailable(context.getApplicationContext())) {
    		SmartUpdateManager.getInstance().getStrategy().loadInfo(context, new UpdateInfoCallback(this, context, info));
    	} else {
    		// When the strategy is unavailable, notifyUpdate gets null in place of smart info.
    		outer.notifyUpdate(context, info, null);
    	}
    }
}
