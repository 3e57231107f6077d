/*
 * Handles install result messages; for code 1 with arg2 equal to 1 it reads the apply flag
 * recorded for the install id carried in arg1.
 */
package com.daldato.launcher2.service;

import android.os.Handler;
import android.os.Message;

class InstallResultHandler extends Handler {
	final DXInstallService service;
	InstallResultHandler(DXInstallService service) {
		this.service = service;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            int installId = msg.arg1;
            int installRet = msg.arg2;
            if (installRet == 1)
            {
                // Unboxing throws if no flag is recorded, so one must exist for each install id
                // before its result message arrives.
                boolean needApply = (Boolean) DXInstallService.getApplyResults().get(installId);
                if (needApply) {
                }
            }
            break;
        default:
            break;
        }
        
    }

}
