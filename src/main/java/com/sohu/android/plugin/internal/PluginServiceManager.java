/*
 * Acts as the delegate of the host's proxy service and runs plugin services inside it. Start,
 * rebind and unbind intents go through dispatchToPlugin, which picks a plugin name, has the plugin
 * initialised, and hands the resolved intent and its ServiceRecord to a small callback. Records
 * live in components, keyed by component name, and are created on first use. Binds reach them
 * through the BinderStub returned from onBind. Releasing a component posts a destroy task and then
 * a stop-self task, so the proxy stops once no records remain.
 */
package com.sohu.android.plugin.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;
import android.text.TextUtils;

import com.sohu.android.plugin.app.PluginService;
import com.sohu.android.plugin.app.ProxyService;
import com.sohu.android.plugin.app.ServiceDelegate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

final public class PluginServiceManager implements ServiceDelegate {

    static private PluginServiceManager instance;

    /**
     * Lazily created singleton. The context is read only on the first call, and later arguments
     * are ignored.
     */
    static public PluginServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginServiceManager.class) {
                if (instance == null) {
                    instance = new PluginServiceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Maps each caller's ServiceConnection to its wrapper so that unbindPluginService can find it.
     * Weak keys let unreferenced connections drop out.
     */
    private Map connections = new WeakHashMap();
    Context context;
    /**
     * One ServiceRecord per plugin service ComponentName. An empty map is what lets the proxy stop
     * or be dropped.
     */
    Map components = new HashMap();
    boolean legacyTarget;
    private ProxyService proxyService;

    private PluginServiceManager(Context context) {
        this.context = context.getApplicationContext();
        legacyTarget = this.context.getApplicationInfo().targetSdkVersion < 5;
    }

    public void setProxy(ProxyService service) {
        proxyService = service;
    }

    public boolean releaseComponent(ComponentName name) {
        ServiceRecord record = (ServiceRecord) components.get(name);
        // The two tasks are posted in this order on the main handler, so the stop-self check runs
        // after the destroy task may have emptied the map.
        if (record != null) PluginHandlerThread.mainHandler().post(new DestroyTask(this, name));
        PluginHandlerThread.mainHandler().post(new StopSelfTask(this));
        return record != null;
    }

    public void onCreate() {
        Iterator iterator = components.values().iterator();
        while (iterator.hasNext())
            ((ServiceRecord) iterator.next()).service.setProxy(getProxy());
    }

    /**
     * Creates a record on first lookup: it instantiates the plugin class by name, registers it,
     * then sets the proxy and base context before onCreate. Any failure is rethrown unchecked.
     */
    ServiceRecord getOrCreateRecord(Intent intent) {
        ComponentName component = intent.getComponent();
        ServiceRecord record = (ServiceRecord) components.get(component);
        if (record == null) {
            record = new ServiceRecord(this);
            SHPluginLoader loader = SHPluginMananger.sharedInstance(context).loadPlugin(component.getPackageName());
            try {
                record.service = ((PluginService) loader.newComponent(component.getClassName()));
                components.put(component, record);
                record.service.setProxy(getProxy());
                record.service.attachBaseContext(loader.getPluginBaseContext());
                record.service.onCreate();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return record;
    }

    public void onStart(Intent intent, int startId) {
        onStartCommand(intent, 0, startId);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        ResultHolder resultHolder = new ResultHolder();
        // apps targeting below API level 5 get START_STICKY_COMPATIBILITY, others START_STICKY
        resultHolder.value = this.legacyTarget ? 0 : 1;
        // Null intents skip dispatch and return the default. The plugin's value is returned only
        // if the callback has already run when dispatch returns.
        if (intent != null) {
            dispatchToPlugin(intent, new StartCommandCallback(this, resultHolder, flags, startId));
        }
        return ((Integer) resultHolder.value).intValue();
    }

    private void dispatchToPlugin(Intent intent, ServiceIntentCallback callback) {
        // The plugin name is chosen in this order: the pluginName extra, then the package of the
        // pluginIntent extra's component, then the proxy's default for this intent. For example,
        // an empty extra with a pluginIntent for com.example/.Svc gives com.example.
        String pkg = "";
        Intent baseIntent = null;
        try {
            pkg = intent.getStringExtra("pluginName");
            baseIntent = (Intent) intent.getParcelableExtra("pluginIntent");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(pkg)) {
            if (baseIntent != null) {
                ComponentName cn = baseIntent.getComponent();
                if (cn != null)
                    pkg = cn.getPackageName();
                else
                    pkg = getProxy().getDefaultPluginName(intent);
            } else {
                pkg = getProxy().getDefaultPluginName(intent);
            }
        }
        SHPluginMananger.sharedInstance(context).initPluginInBackground(pkg,
                new PluginLoadCallback(this, baseIntent, intent,
                        callback));

    }

    public void onConfigurationChanged(Configuration config) {
        Iterator iterator = components.values().iterator();
        while (iterator.hasNext())
            ((ServiceRecord) iterator.next()).service.onConfigurationChanged(config);
    }

    public void onDestroy() {
        // While plugin services remain, the proxy service is started again explicitly; otherwise
        // the proxy reference is dropped.
        if (!components.isEmpty()) {
            ProxyService srv = getProxy();
            Intent intent = new Intent(context, srv.getClass());
            context.startService(intent);
        } else {
            proxyService = null;
        }
    }

    public void onLowMemory() {
        Iterator iterator = components.values().iterator();
        while (iterator.hasNext())
            ((ServiceRecord) iterator.next()).service.onLowMemory();
    }

    public boolean bindPluginService(Intent intent, ServiceConnection connection, int flags) {
        // The pluginIntent extra names the plugin service that the wrapper will ask the remote
        // stub to bind.
        ProxyServiceConnection proxyConnection = new ProxyServiceConnection(this, connection, (Intent) intent.getParcelableExtra("pluginIntent"));
        connections.put(connection, proxyConnection);
        return context.bindService(intent, proxyConnection, flags);
    }

    public void unbindPluginService(ServiceConnection connection) {
        ProxyServiceConnection proxyConnection = (ProxyServiceConnection) connections.remove(connection);
        // A wrapped connection is unbound from the proxy and its plugin binding is released. An
        // unknown connection is passed straight to the platform.
        if (proxyConnection != null) {
            context.unbindService(proxyConnection);
            proxyConnection.releaseRemote();
            return;
        }
        context.unbindService(connection);
    }

    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh stub, and per-plugin binding happens later through its bind
        // calls.
        return new BinderStub(this);
    }

    public void onRebind(Intent intent) {
        if ((intent == null) || (intent.getComponent() == null))
            return;
        dispatchToPlugin(intent, new RebindCallback(this));
    }

    public void onTaskRemoved(Intent rootIntent) {
        for (Object obj : components.values()) {
            ((ServiceRecord) obj).service.onTaskRemoved(rootIntent);
        }
    }

    public void onTrimMemory(int level) {
        for (Object obj : components.values()) {
            ((ServiceRecord) obj).service.onTrimMemory(level);
        }
    }

    public boolean onUnbind(Intent intent) {
        ResultHolder resultHolder = new ResultHolder();
        // The answer stays false unless the plugin's onUnbind result is stored before dispatch
        // returns.
        resultHolder.value = Boolean.valueOf(false);
        if ((intent != null) && (intent.getComponent() != null)) {
            dispatchToPlugin(intent, new UnbindCallback(this, resultHolder));
        }
        return ((Boolean) resultHolder.value).booleanValue();
    }

    public ProxyService getProxy() {
        return proxyService;
    }

}
