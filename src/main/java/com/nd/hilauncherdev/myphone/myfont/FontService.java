/*
 * Bound service that hands the same FontBinder, built with this service when the instance is
 * constructed, to every onBind call; onCreate stores the service itself in context.
 */
package com.nd.hilauncherdev.myphone.myfont;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FontService extends Service {
    Context context;
    private FontBinderBase binder = new FontBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
    }

}
