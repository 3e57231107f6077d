/*
 * Routes four broadcast actions to the running Launcher. It reads a package name, several int view
 * ids and a long mid from the extras, then matches the action string and calls the matching
 * Launcher method. Each branch is skipped when Launcher.instance is null, so broadcasts that
 * arrive while no launcher exists are dropped.
 */
package com.daldato.launcher2.qqweibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.launcher2.Launcher;

public class AcceptRemoteViewReceiver extends BroadcastReceiver{


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String pkg = intent.getStringExtra("pkg");
		// Missing int extras default to 0. Every extra is read before the action check, even when
		// the chosen branch ignores it.
		int writeFeelingId = intent.getIntExtra("writeFeelingId", 0);
		int showFeelingId = intent.getIntExtra("showFeelingId",0);
		int editid = intent.getIntExtra("editid", 0);
		int addpicid = intent.getIntExtra("addpicid",0);
		int picremindid = intent.getIntExtra("picremindid",0);
		int wordRemindId = intent.getIntExtra("wordRemindId",0);
		long mid = intent.getLongExtra("mid", 0);
		if("com.daldato.launcher.action.SEND_REMOTEVIEWS".equals(action)){
			if(Launcher.instance != null){
				Launcher.instance.setRemoteViews(pkg, editid, writeFeelingId, showFeelingId,wordRemindId);
			}
		}else if("com.daldato.launcher.action.BACK_SHOWFEELING".equals(action)){
			if(Launcher.instance != null){
				Launcher.instance.setPreviewView(pkg, writeFeelingId, showFeelingId, editid);
			}
		}else if("com.daldato.launcher.action.GET_FEELINGTEXT".equals(action)){
			if(Launcher.instance != null){
				// The returned intent is retargeted by overwriting its action, then sent back out
				// as a broadcast.
				Intent pAction = Launcher.instance.getWordbackPendingAction(pkg, editid);
				pAction.setAction("com.daldato.qqweatherwidget.action.RELEASE");
				context.sendBroadcast(pAction);
			}
		}else if("com.daldato.qqweatherwidget.action.CHOOSE_PIC".equals(action)){
			
			if(Launcher.instance != null){
				Launcher.instance.startChoosePic(pkg, addpicid, picremindid, mid, editid);
			}
			
		}
	}
}
