/*
 * An abstract IntentService base that queues intents in mPendingIntents and dispatches them one at
 * a time. Each goes to a subclass handler chosen by its "action_type" extra: 1 to 4 get their own
 * handler, and anything else goes to handleDefaultAction. bindWidgetService binds the widget
 * service in the app's own package when no proxy is held, and processes the next queued intent
 * directly when one is. After each dispatch, message code 2 is sent to mHandler.
 */
package com.daldato.launcher2.dxwidget;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;

import java.util.LinkedList;

public abstract class WidgetClientService extends IntentService {
    
    protected WidgetProxy mService = null;
    /**
     * This raw list works as a FIFO of Intents, and processNextIntent takes from the front.
     */
    LinkedList mPendingIntents = new LinkedList();
    Handler mHandler  = new WidgetServiceHandler(this);
    ServiceConnection mServiceConnection = new ClientConnection(this);
    
    public WidgetClientService() {
        super("WidgetClientService");
        
        if(ServerEnvironment.debugEnabled){
            Log.i("WidgetClientService", "WidgetClientService()");
        }
    }    

    public abstract void handleAction1(Intent intent);
    public abstract void handleAction2(Intent intent);
    public abstract void handleAction3(Intent intent);
    public abstract void handleAction4(Intent intent);
    public abstract void handleDefaultAction(Intent intent);

    
    final void processNextIntent() {
        if(!mPendingIntents.isEmpty()){
            Intent intent = null;
            try{
                // If the removal or cast fails, the method returns without dispatching and without
                // sending the handler message.
                intent = (Intent) mPendingIntents.removeFirst();
            }
            catch(Exception e){
                return;
            }
            
            // A missing extra defaults to 0, which falls to handleDefaultAction.
            int actionType = intent.getIntExtra("action_type", 0 );
            switch(actionType){
                case 1 :
                    handleAction1(intent);
                    break;
                case 2 :
                    handleAction2(intent);
                    break;
                case 3 :
                    handleAction3(intent);
                    break;
                case 4 :
                    handleAction4(intent);
                    break;
                default:
                    handleDefaultAction(intent);
                    break;
            }
            
            // This is sent only after a handler returns. An empty queue sends nothing.
            Message msg = mHandler.obtainMessage(2 );
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Binds the launcher's widget service (action WIDGET_SERVICE in this package); once bound, the
     * queued intents are handled one by one.
     */
    final void bindWidgetService() {
        // With a proxy already held no bind is needed, so the queue advances at once.
        if (mService != null) {
            processNextIntent();
            return;
        }
        Intent intent = new Intent("com.daldato.launcher2.dxwidget.WIDGET_SERVICE");
        // setPackage limits the bind to a service inside this app's own package.
        intent.setPackage(getPackageName());
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
}
