/*
 * Keeps one process-wide session to the push server and ties it to Android system services.
 * checkNetwork and init choose direct or proxy transport from the active network, hold a partial
 * wake lock and start a ConnectThread on a Connection built from this object's ConnectionConfig.
 * Registration and unregistration packets are tracked in two pending maps, and results are
 * broadcast to the owning package. Reconnects, network and message checks and device info are
 * scheduled as AlarmManager alarms that start CheckConnectivityService. The session id is stored
 * encrypted in the default SharedPreferences, and status lines go to a shared Tracker.
 */
package com.daldato.dc2dm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.daldato.dc2dm.crypto.CryptoBase;
import com.daldato.dc2dm.crypto.DefaultCipher;
import com.daldato.dc2dm.protocol.DeviceInfoPacket;
import com.daldato.dc2dm.protocol.PublishPacket;
import com.daldato.dc2dm.protocol.UnRegisterPacket;
import com.daldato.dc2dm.d.RegistrationInfo;
import com.daldato.dc2dm.base64.Tracker;
import com.daldato.dc2dm.net.Connection;
import com.daldato.dc2dm.net.ConnectionConfig;
import com.daldato.dc2dm.net.ConnectionListener;
import com.daldato.dc2dm.net.proxy.ProxyInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SessionManager {
    static final Logger LOG = Logger.getLogger(SessionManager.class.getName());

    Connection connection;
    /**
     * Connection is built from this same object, so setNetworkType and setProxy here change what
     * the connection uses.
     */
    ConnectionConfig connectionState;

    // pending registrations: package name -> api key
    Map pendingRegistrations = new HashMap();

    // pending unregistrations: packet id -> package name
    Map pendingUnregistrations = new HashMap();

    private ConnectionListener connectionListener;

    int attempts = 0;
    /**
     * Only numbers ConnectThread names; it is incremented before use, so the first thread is
     * "Connection work thread 1".
     */
    private int threadCount = 0;
    /**
     * Counts acquisitions over the object's lifetime and is never decremented; it only appears in
     * status lines.
     */
    private int wakeLockCount = 0;
    
    /**
     * Created by the first getInstance call, which also supplies the Context kept for the life of
     * the process.
     */
    private static SessionManager instance;

    boolean initialized;
    boolean reconnecting;
    protected boolean paused = false;
    byte[] sessionId;
    private Context mContext;
    private PowerManager.WakeLock mWakeLock;

    RegistrationInfoManager registry;
    private CryptoBase cipher;
    /**
     * Static and shared; getInstance creates it again after shutdownTracker has cleared it.
     */
    private static Tracker tracker;

    /**
     * The ServiceEventHandler is created here but is only attached to the connection in init.
     */
    private SessionManager(Context context) {
        super();

        this.mContext = context;
        connectionListener = new ServiceEventHandler(this);
        connectionState = new ConnectionConfig();
        connection = new Connection(connectionState);
        registry = RegistrationInfoManager.getInstance(mContext);
        cipher = DefaultCipher.getInstance();
    }
    
    /**
     * Later calls return the existing instance, and their Context is used only to create the
     * tracker if it is missing.
     */
    public static SessionManager getInstance(Context context) {
        if(instance == null) {
            instance = new SessionManager(context);
        }
        initTracker(context);
        return instance;
    }
    
    public static void initTracker(Context context){
        if(tracker == null) {
            tracker = Tracker.getInstance(context);
            tracker.init();
        }
    }
    /**
     * A second call only logs a warning, because the first one set tracker to null.
     */
    public static void shutdownTracker() {
        if(tracker == null) {
            LOG.warning("Tracker has been shutdown");
        } else {
            tracker.finish();
            tracker = null;
        }
    }

    /**
     * Goes on to init only when the background data setting is on; otherwise it only logs.
     */
    public void checkNetwork() {
        ConnectivityManager conn = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        LOG.info("Checking network");
        logStatus("Checking network");
        if (conn.getBackgroundDataSetting()) {
            init();
        } else {
            LOG.warning("Background data disabled");
            logStatus("Background data disabled");
        }
    }

    /**
     * While paused it neither sends nor schedules. If the connection is not yet connected and
     * authorized, an alarm after the connect timeout retries.
     */
    public void sendDeviceInfo() {
        if (paused) {
            return;
        }
        if (connection.isConnected() && connection.isAuthorized()) {
            DeviceInfoPacket packet = collectDeviceInfo();
            connection.sendDeviceInfo(packet);
            logStatus("Device info packet sent");
        } else {
            scheduleDeviceInfo();
            logStatus("Device info send scheduled");
        }
    }

    /**
     * With no active network it returns false and leaves the config alone. A mobile network with a
     * proxy host and a port above zero uses an HTTP proxy and network type 2, so PacketWriter
     * wraps each frame in a POST. Any other case, such as Wi-Fi with a proxy set, connects
     * directly with type 1.
     */
    private boolean configureProxy() {
        boolean connAvaliable = false;
        ConnectivityManager conn = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        if (netInfo != null) {
            int type = netInfo.getType();
            String proxyHost = android.net.Proxy.getHost(mContext);
            int port = android.net.Proxy.getPort(mContext);
            if (type == ConnectivityManager.TYPE_MOBILE && proxyHost != null
                    && port > 0) {
                LOG.warning("connect via proxy, proxy host:" + proxyHost
                        + ", port:" + port);
                setProxy(ProxyInfo.http(proxyHost, port, null, null));
                setNetworkType(2);
            } else {
                LOG.warning("connect without proxy");
                setProxy(ProxyInfo.none());
                setNetworkType(1);
            }
            connAvaliable = true;
        }
        return connAvaliable;
    }

    /**
     * Does nothing while the connection is authorized or still initializing, or when no network is
     * active. Otherwise it resets the reconnecting and initialized flags and starts a new
     * ConnectThread. The wake lock taken here is released by releaseWakeLock, which shutdown
     * calls.
     */
    public synchronized void init() {
        if(connection.isAuthorized() || connection.isInitializing()) {
            LOG.info("Connection has been inited");
            logStatus("Connection has been inited, no need to re-init");
            return;
        }
        
        if(!configureProxy()) {
            LOG.info("No available connection, init aborted");
            logStatus("No available connection, init aborted");
            return;
        }
        
        connection.addListener(connectionListener);
        LOG.info("Connecting to DC2DM server");
        acquireWakeLock();
        reconnecting = false;
        initialized = false;
        ConnectThread thread = new ConnectThread(this, connection, "Connection work thread " + (++threadCount));
        thread.start();
        logStatus("Connection init started");
    }

    /**
     * A non-null mWakeLock means a lock is already held, so repeated init calls do not stack
     * locks. A partial wake lock keeps the CPU running with the screen off.
     */
    final synchronized void acquireWakeLock() {
        if (mWakeLock == null) { // maybe there is already a lock
            PowerManager pMgr = (PowerManager) mContext
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = pMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "DC2DM lock");
            wakeLockCount ++;
            mWakeLock.acquire();
            logStatus("Wakelock acquired :" + wakeLockCount);
        }
    }

    /**
     * The null check keeps a second call from releasing twice, which a reference-counted WakeLock
     * would reject with an exception.
     */
    final synchronized void releaseWakeLock() {
        if (mWakeLock != null) { // maybe it's already released
            mWakeLock.release();
            mWakeLock = null;
            logStatus("Wakelock released");
        }
    }

    /**
     * Resets the retry state that scheduleReconnect advances on each call.
     */
    public void reset() {
        connectionState.resetRetry();
    }

    /**
     * The handler is detached before the connection shuts down, and the wake lock is released
     * last.
     */
    public void shutdown() {
        LOG.info("SessionManager shuting down");
        connection.removeListener(connectionListener);
        connection.shutdown();
        releaseWakeLock();
    }

    /**
     * An already-registered package gets result 100 at once, and init still runs to bring the
     * connection up. Otherwise the package is recorded with its API key, so a repeat call replaces
     * the key, and the PublishPacket is handed to the connection after init, even if init returned
     * early.
     */
    public void register(String apiKey, String packageName,
            Map rawMetadata) {
        PublishPacket register = new PublishPacket();
        register.apiKey = apiKey;
        register.appId = packageName;
        register.extras = rawMetadata;
        if (registry.isRegistered(packageName)) {
            // already registered
            sendRegistrationResult(packageName, 100);
            init();
            LOG.info("Reg exists for pkg:" + packageName);
        } else {
            pendingRegistrations.put(packageName, apiKey);
            init();
            connection.send(register);
            LOG.info("Reg queued");
        }
    }

    /**
     * The local entry is invalidated before connectivity is checked, so an offline call still
     * drops the registration locally; unregisterAll later sends one packet for each entry
     * getInvalidRegistrations returns. pendingUnregistrations is keyed by packet id, so a reply
     * can be matched back to its package.
     */
    public void unregister(String packageName) {
        if (packageName == null) {
            return;
        }
        RegistrationInfo info = registry.invalidate(packageName);
        if (!connection.isConnected() || !connection.isAuthorized()) {
            LOG.info("Cannot send unregister pkg to server dut to broken connectivity");
            logStatus("Unreg for pkg:" + packageName + " scheduled");
            return;
        }
        if (info == null) {
            return;
        }
        UnRegisterPacket unregPacket = new UnRegisterPacket();
        unregPacket.apiKey = info.apiKey;
        unregPacket.appId = info.pkgName;
        pendingUnregistrations.put(unregPacket.id, unregPacket.appId);
        connection.send(unregPacket);
        LOG.info("Unregister for pkg:" + packageName + ", packet id:"
                + unregPacket.id);
        logStatus("Unreg for pkg:" + packageName);
    }

    /**
     * Goes only to the given package, with the result under "errorCode".
     */
    final void sendRegistrationResult(String packageName, int result) {
        Intent intent = new Intent("com.daldato.dc2dm.intent.REGISTRATION");
        intent.setPackage(packageName);
        intent.putExtra("errorCode", result);
        mContext.sendBroadcast(intent);
    }

    /**
     * Like the registration result, the broadcast is limited to the one package and carries the
     * text under "message".
     */
    final void sendMessageBroadcast(String packageName, String content) {
        Intent intent = new Intent("com.daldato.dc2dm.intent.RECEIVE");
        intent.putExtra("message", content);
        intent.setPackage(packageName);
        mContext.sendBroadcast(intent);
    }

    /**
     * Each pending package gets the error code broadcast. The iterator removes entries while
     * looping, which avoids ConcurrentModificationException.
     */
    final void failPendingRegistrations(int errorCode) {
        LOG.info("poping registrations");
        Iterator it = pendingRegistrations.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            sendRegistrationResult(key, errorCode);
            it.remove();
        }
        pendingRegistrations.clear();
    }

    /**
     * Only network type 2 pulls; type 1 does nothing here. Each authorized pull schedules the next
     * check, so polling goes on as a chain of alarms, and an unauthorized pull ends the chain.
     */
    public synchronized void pullMessages() {
        // app level message pull
        if (connectionState.getNetworkType() == 2) {
            LOG.info("Checking new messages");
            logStatus("Checking new messages by pull");
            if (!connection.isAuthorized()) {
                LOG.warning("Connection not authorized");
                logStatus("Connection not authorized");
            } else {
                connection.requestMessages();
                logStatus("Check message request sent");
                scheduleMessageCheck();
            }
        }
    }

    /**
     * The reconnect delay is reused as the poll interval. The logged seconds use integer division,
     * so 300000 ms shows 300 and 1500 ms shows 1.
     */
    final void scheduleMessageCheck() {
        long delayTimeMillis = connectionState.getReconnectDelay();
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.daldato.dc2dm.action.CHECK_NEW_MESSAGE");
        intent.setClass(mContext, CheckConnectivityService.class);
        // Each scheduler uses its own action, so their PendingIntents differ. Scheduling the same
        // action again replaces that action's earlier alarm rather than adding a second one.
        PendingIntent pi = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delayTimeMillis, pi);
        LOG.info("New message check scheduled in "
                + delayTimeMillis / 1000 + " seconds");
        logStatus("Check new message schedule in " + delayTimeMillis / 1000
                + " seconds");
    }

    /**
     * The interval is read before advanceRetry, so this alarm uses the current interval and the
     * next call gets the advanced one.
     */
    final void scheduleReconnect() {
        long delay = connectionState.getRetryInterval();
        connectionState.advanceRetry();
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(
                "com.daldato.dc2dm.action.RECONNECT");
        intent.setClass(mContext, CheckConnectivityService.class);
        PendingIntent pi = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
        LOG.info("Reconnect scheduled in " + delay / 1000
                + " seconds");
        logStatus("Reconnect scheduled in " + delay / 1000
                + " seconds");
    }

    /**
     * Uses the heartbeat interval from the config as the delay.
     */
    final void scheduleNetworkCheck() {
        long delay = connectionState.getHeartbeatInterval();
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.daldato.dc2dm.action.CHECK_NETWORK");
        intent.setClass(mContext, CheckConnectivityService.class);
        PendingIntent pi = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
        LOG.info("Network check scheduled in " + delay / 1000
                + " seconds");
        logStatus("Network check scheduled in " + delay / 1000
                + " seconds");
    }

    /**
     * Waits one connect timeout, giving the connection time to become authorized before
     * sendDeviceInfo runs again.
     */
    private void scheduleDeviceInfo() {
        long delay = connectionState.getConnectTimeout();
        AlarmManager am = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(
                "com.daldato.dc2dm.action.CHECK_DEVICE_INFO");
        intent.setClass(mContext, CheckConnectivityService.class);
        PendingIntent pi = PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, delay + System.currentTimeMillis(), pi);
        LOG.info("Device info sending scheduled");
    }

    /**
     * The broadcast sets no package, so it reaches every matching receiver.
     */
    final void notifyReregistration() {
        Intent intent = new Intent("com.daldato.dc2dm.intent.REREGISTRATION");
        mContext.sendBroadcast(intent);
        LOG.info("Notify apps to re-send reg request");
    }

    /**
     * Sends one UnRegisterPacket for each invalid registration, records each packet id in
     * pendingUnregistrations, and returns how many were sent; with no invalid entries it returns
     * 0.
     */
    final synchronized int unregisterAll() {
        int count = 0;
        List regs = registry.getInvalidRegistrations();
        for (Iterator it = regs.iterator(); it.hasNext();) {
            RegistrationInfo info = (RegistrationInfo) it
                    .next();
            UnRegisterPacket unregPacket = new UnRegisterPacket();
            unregPacket.apiKey = info.apiKey;
            unregPacket.appId = info.pkgName;
            pendingUnregistrations.put(unregPacket.id, unregPacket.appId);
            connection.send(unregPacket, true);
            count++;
            LOG.info("Unreg packet sent, pkg:" + unregPacket.appId
                    + ", packet id:" + unregPacket.id);
        }
        return count;
    }

    /**
     * If encryption fails, null is stored under session_id, and loadSessionId then returns null.
     */
    public void saveSessionId(byte[] sessionId) {
        String encodedId = null;
        try {
            encodedId = cipher.encryptBytes(sessionId);
        } catch (Exception ex) {
            // encode failed, store no session id
        }
        putPref("session_id", encodedId);
    }

    /**
     * Returns null when nothing is stored or decryption fails, so callers cannot tell the two
     * apart.
     */
    public byte[] loadSessionId() {
        String encodedId = getPref("session_id");
        byte[] sessionId = null;
        if (encodedId != null) {
            try {
                sessionId = cipher.decryptToBytes(encodedId);
            } catch (Exception ex) {
                // decode failed, no session id
            }
        }
        return sessionId;
    }

    public void setNetworkType(int networkType) {
        connectionState.setNetworkType(networkType);
    }

    public void setProxy(ProxyInfo proxyInfo) {
        connectionState.setProxyInfo(proxyInfo);
    }

    private void putPref(String key, String value) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // commit writes synchronously and returns only after the change is saved.
        edit.commit();
    }

    private String getPref(String key) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return prefs.getString(key, null);
    }

    /**
     * Without a TelephonyManager the telephony fields keep their defaults; buildId is always set.
     */
    public DeviceInfoPacket collectDeviceInfo() {
        LOG.info("Collecting device info");
        DeviceInfoPacket deviceInfo = new DeviceInfoPacket();
        TelephonyManager mTelME = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelME != null) {
            deviceInfo.deviceId = mTelME.getDeviceId();
            deviceInfo.imsi = mTelME.getSubscriberId();
            deviceInfo.phoneType = mTelME.getPhoneType();

            deviceInfo.networkType = mTelME.getNetworkType();
            deviceInfo.softwareVersion = mTelME.getDeviceSoftwareVersion();
        } else {
            LOG.warning("Cannot get telephony manager");

        }
        deviceInfo.buildId = Build.ID;

        LOG.info("Device info collected, model:" + Build.MODEL);
        logDeviceInfo(deviceInfo);
        return deviceInfo;
    }

    public void logDeviceInfo(DeviceInfoPacket packet) {
        Class<?> clazz = packet.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            int mod = f.getModifiers();
            // Compares the whole modifier set, so only fields that are plain public pass; public
            // static or public final fields are skipped. Inherited fields are skipped too, because
            // getDeclaredFields returns only this class's own fields.
            if (mod == Modifier.PUBLIC) {
                try {
                    Object v = f.get(packet);
                    LOG.info(f.getName() + ":" + v);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires the tracker to exist, as getInstance ensures.
     */
    final void logStatus(String message) {
        tracker.enqueue(message);
    }
    
    /**
     * Each byte becomes two lowercase hex digits, for example -1 gives "ff" and 5 gives "05". Null
     * gives "<empty>" and an empty array gives "".
     */
    public String toHex(byte[] buf) {
        if (buf == null) {
            return "<empty>";
        }
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i <buf.length; i++) {
            String ele = Integer.toHexString(buf[i] & 0xff);
            if(ele.length() == 1) {
                ele = "0" + ele;
            }
            builder.append(ele);
        }
        return builder.toString();
    }
    
}
