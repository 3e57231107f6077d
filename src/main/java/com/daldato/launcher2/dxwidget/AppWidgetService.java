/*
 * Keeps a launcher-side registry of widget providers and widget instances: installed receivers are
 * scanned for provider metadata, widget ids are handed out and bound to providers, and bindings
 * are saved to and restored from an XML file in the app's files directory. Each WidgetInfo is held
 * both in the shared instances list and in its ProviderRecord's own instances list, and every
 * change keeps the two in step. Binding, deleting and package changes send enabled, update,
 * deleted and disabled broadcasts to the provider. Repeating alarms request periodic updates.
 * Views that providers push back are stored per instance and forwarded to the WidgetHost.
 */
package com.daldato.launcher2.dxwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Binder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.widget.RemoteViews;

import com.android.internal.util.FastXmlSerializer;
import com.daldato.launcher2.config.ServerEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AppWidgetService extends WidgetServiceBase {
    private static final String TAG = "DXWidgetService";

    Locale locale;
    Context mContext;
    PackageManager mPackageManager;
    AlarmManager alarmManager;
    WidgetHost host;

    /**
     * All widget state
     */
    final ArrayList<WidgetInfo> instances = new ArrayList<WidgetInfo>();
    /**
     * Providers found by loadProviders or added after package changes. The instances list above is
     * the lock object that most public methods synchronize on, and it holds every allocated id,
     * bound or not.
     */
    ArrayList<ProviderRecord> providers = new ArrayList<ProviderRecord>();

    /**
     * Ids are handed out in increasing order starting at 1. readStateFile raises this past the
     * highest id it reads, so restored ids are never handed out again.
     */
    int nextAppWidgetId = 1;

    /**
     * One receiver object is registered three times by registerReceivers, once for each filter.
     */
    BroadcastReceiver changeReceiver = new PackageChangeReceiver(this);

    /**
     * Nothing is loaded here; registerReceivers must be called before providers or saved instances
     * exist.
     */
    public AppWidgetService(Context context, WidgetHost host) {
        mContext = context;
        this.host = host;
        mPackageManager = mContext.getPackageManager();
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Logs nothing unless the debug flag is on. A null record is accepted and only logged.
     */
    static void dumpProvider(ProviderRecord p) {
        if (!ServerEnvironment.debugEnabled) {
            return;
        }
        if (p == null) {
            Log.i(TAG, "printProvider p=" + p);
            return;
        }
        Log.i(TAG, "Provider uid=" + p.uid + "-----tag="
                + p.tag + ",broadcast=" + p.broadcast + ",info=" + p.info);
        Log.i(TAG, "p.instances.size()=" + p.instances.size());
        for (int i = 0; i < p.instances.size(); i++) {
            Log.i(TAG, "i=" + i + ",appWidgetId="
                    + p.instances.get(i).widgetId + ",provider="
                    + p.instances.get(i).providerInfo + ",views="
                    + p.instances.get(i).remoteViews);
        }
        Log.i(TAG, "--end-Provider-------------------");
    }

    /**
     * Providers must be loaded before state: readStateFile resolves each saved component through
     * findProvider against the providers list. If that list were empty, every bound instance in
     * the file would be skipped.
     */
    public void registerReceivers() {
        loadProviders();
        loadState();
        mContext.registerReceiver(changeReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED), null, null);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry package: data, so without this scheme the
        // filter would not match them.
        packageFilter.addDataScheme("package");
        mContext.registerReceiver(changeReceiver, packageFilter);
        IntentFilter sdFilter = new IntentFilter();
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        mContext.registerReceiver(changeReceiver, sdFilter);
    }

    /**
     * Returns all allocated appWidgetIds and fills the given list with their current views.
     */
    public int[] getAppWidgetIdsAndViews(List others) {
        // Clears the caller's list and refills it in step with the returned array, so
        // others.get(i) is the view for appWidgetIds[i]. Entries can be null for ids that are
        // unbound or have no views yet.
        synchronized (instances) {
            others.clear();
            final ArrayList<WidgetInfo> installed = instances;
            final int N = installed.size();
            final int[] appWidgetIds = new int[N];
            for (int i = 0; i < N; i++) {
                final WidgetInfo ii = installed.get(i);
                appWidgetIds[i] = ii.widgetId;
                others.add(ii.remoteViews);
            }
            return appWidgetIds;
        }
    }

    /**
     * Sends update intents and schedules updates for every provider that has instances.
     */
    public void sendInitialBroadcasts() {
        // For each provider with at least one instance, sends one update naming all its ids and
        // arms the periodic alarm. No enabled broadcast is sent here.
        synchronized (instances) {
            final int N = providers.size();
            for (int i = 0; i < N; i++) {
                ProviderRecord p = providers.get(i);
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG,
                            "DXWidgetService sendInitialBroadcasts...provider = "
                                    + p.info.label
                                    + "   p.instances.size() = "
                                    + p.instances.size());
                }
                if (p.instances.size() > 0) {
                    int[] appWidgetIds = getInstanceIds(p);
                    if (ServerEnvironment.debugEnabled) {
                        Log.i(TAG,
                                "DXWidgetService sendInitialBroadcasts...sendUpdateIntent  appWidgetIds = "
                                        + appWidgetIds.toString());
                    }
                    sendUpdateIntent(p, appWidgetIds);

                    if (ServerEnvironment.debugEnabled) {
                        Log.i(TAG,
                                "DXWidgetService sendInitialBroadcasts...registerForBroadcasts  appWidgetIds = "
                                        + appWidgetIds.toString());
                    }
                    registerForBroadcasts(p, appWidgetIds);
                }
            }
        }
    }

    /**
     * Preconditions, each enforced with IllegalArgumentException: the id was allocated, it is not
     * bound yet, and the component matches a known provider directly or through its old class
     * name.
     */
    public void bindAppWidgetId(int appWidgetId, ComponentName provider) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "bindAppWidgetId,appWidgetId=" + appWidgetId
                    + ",provider=" + provider);
        }
        synchronized (instances) {

            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "DXWidgetService bindAppWidgetId appWidgetId = "
                    + appWidgetId);
            }
            WidgetInfo id = lookupAppWidgetIdLocked(appWidgetId);
            if (id == null) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "DXWidgetService bindAppWidgetId bad appWidgetId id = " + id);
                }
                throw new IllegalArgumentException("bad appWidgetId");
            }
            if (id.providerInfo != null) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "DXWidgetService bindAppWidgetId appWidgetId "
                        + appWidgetId + " already bound to " + id.providerInfo.info.provider);
                }
                throw new IllegalArgumentException("appWidgetId " + appWidgetId
                        + " already bound to " + id.providerInfo.info.provider);
            }
            ProviderRecord p = findProvider(provider, providers);
            if (p == null) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "DXWidgetService bindAppWidgetId not a appwidget provider : " + provider);
                }
                throw new IllegalArgumentException("not a appwidget provider: " + provider);
            }

            // Links both sides of the binding. The provider sees enabled only when this is its
            // first instance; binding a second widget gives size 2, which skips the enabled
            // broadcast.
            id.providerInfo = p;
            p.instances.add(id);
            final int instancesSize = p.instances.size();
            dumpProvider(p);
            if (instancesSize == 1) {
                // tell the provider that it's ready
                sendEnableIntent(p);
            }

            // send an update now
            sendUpdateIntent(p, new int[] { appWidgetId });
            // Passes all of the provider's ids, not only the new one, so the pending intent is
            // rebuilt to include it. The alarm itself is scheduled only if none exists yet.
            registerForBroadcasts(p, getInstanceIds(p));
            // Saving after each bind means a restart restores the binding.
            saveState();
        }
    }

    public RemoteViews getAppWidgetViews(int appWidgetId) {
        synchronized (instances) {
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "DXWidgetService getAppWidgetViews appWidgetId = "
                        + appWidgetId);
            }
            WidgetInfo id = lookupAppWidgetIdLocked(appWidgetId);
            if (id != null) {
                if (ServerEnvironment.debugEnabled) {
                    Log.i(TAG, "DXWidgetService getAppWidgetViews id.views = "
                            + id.remoteViews);
                }
                return id.remoteViews;
            }
            return null;
        }
    }

    /**
     * The new id starts unbound (null providerInfo) and is saved right away; writeStateFile stores
     * it as a g entry without a p attribute.
     */
    public int allocateAppWidgetId() {
        synchronized (instances) {
            int appWidgetId = nextAppWidgetId++;
            WidgetInfo id = new WidgetInfo();
            id.widgetId = appWidgetId;
            instances.add(id);
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG,
                        "DXWidgetService allocateAppWidgetId current widgetId = " + id.widgetId);
            }
            saveState();
            return appWidgetId;
        }
    }

    /**
     * Unknown ids are ignored, and no file write happens for them.
     */
    public void deleteAppWidgetId(int appWidgetId) {// remove instance
        synchronized (instances) {
            WidgetInfo id = lookupAppWidgetIdLocked(appWidgetId);
            if (id != null) {
                deleteInstanceLocked(id);
                saveState();
            }
        }
    }

    /**
     * Caller must hold the instances lock. An unbound instance is only removed from the list, and
     * no broadcast is sent for it.
     */
    private void deleteInstanceLocked(WidgetInfo id) {
        instances.remove(id);
        ProviderRecord p = id.providerInfo;
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "begin deleteAppWidgetLocked id=" + id);
        }
        dumpProvider(p);
        if (p != null) {
            p.instances.remove(id);
            final Intent intent;
            // Version 2 providers get the dxwidget action prefix; every other version gets the
            // appwidget prefix. The enable, update and disabled senders make the same choice.
            if (p.version == 2) {
                intent = new Intent("android.dxwidget.action.DXAPPWIDGET_DELETED");
            } else {
                intent = new Intent("android.appwidget.action.DXAPPWIDGET_DELETED");
            }

            intent.setComponent(p.info.provider);
            // The deleted, disabled, enabled and update broadcasts in this class all carry the
            // launcher's package name under this key.
            intent.putExtra("host_home_pkg", mContext.getPackageName());
            intent.putExtra("appWidgetId", id.widgetId);
            mContext.sendBroadcast(intent);
            // Only when the last instance goes are the alarm cancelled and the disabled broadcast
            // sent, after the deleted broadcast for that id.
            if (p.instances.size() == 0) {
                // cancel the future updates
                cancelUpdates(p);

                // no more instances, let them know
                final Intent intents;
                if (p.version == 2) {
                    intents = new Intent("android.dxwidget.action.DXAPPWIDGET_DISABLED");
                } else {
                    intents = new Intent("android.appwidget.action.DXAPPWIDGET_DISABLED");
                }
                intents.setComponent(p.info.provider);
                
                intents.putExtra("host_home_pkg", mContext.getPackageName());
                mContext.sendBroadcast(intents);
            }
        }
    }

    /**
     * Linear scan by id; returns null when the id is unknown. Callers hold the instances lock.
     */
    private WidgetInfo lookupAppWidgetIdLocked(int appWidgetId) {
        final int instanceSize = instances.size();
        for (int i = 0; i < instanceSize; i++) {
            WidgetInfo widget = instances.get(i);
            if (widget.widgetId == appWidgetId) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Loads the widget state from the saved file, falling back to the temporary file.
     */
    private void loadState() {
        // restore all configured data
        File worksiteFile = getTmpStateFile();
        File oldPredictionFile = getStateFile();

        // saveState writes the temp file and then renames it over the main file. If the main file
        // exists it is read, and a temp file left by an interrupted save is discarded. Otherwise
        // the temp file is the only copy, so it is read and then renamed to become the main file.
        if (oldPredictionFile.exists()) {
            readStateFile(oldPredictionFile);
            if (worksiteFile.exists()) {
                worksiteFile.delete();
            }
            return;
        }
        if (worksiteFile.exists()) {
            readStateFile(worksiteFile);
            worksiteFile.renameTo(oldPredictionFile);
        }
    }

    /**
     * Expects p entries before g entries, which is the order writeStateFile uses. Positions of p
     * entries are the keys that g entries refer to. Any caught parse or I/O failure discards
     * everything loaded.
     */
    private void readStateFile(File file) {
        FileInputStream stream = null;
        boolean success = false;
        try {
            stream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            int type;
            int providerIndex = 0;
            HashMap<Integer, ProviderRecord> loadedProviders = new HashMap<Integer, ProviderRecord>();
            do {
                type = parser.next();
                if (type == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("p".equals(tag)) {
                        String pkg = parser.getAttributeValue(null, "pkg");
                        String cl = parser.getAttributeValue(null, "cl");

                        final PackageManager packageManager = mContext.getPackageManager();

                        try {
                            // A missing component may belong to a package whose name changed. The
                            // canonical name returned replaces pkg, and findProvider below can
                            // then match it or still find nothing.
                            packageManager.getReceiverInfo(new ComponentName(pkg, cl), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // The package may have been renamed; use its canonical name.
                            String[] pkgNames = packageManager.currentToCanonicalPackageNames(new String[] { pkg });
                            pkg = pkgNames[0];

                        }

                        ProviderRecord p = findProvider(new ComponentName(pkg, cl), providers);
                        if (p != null) {
                            loadedProviders.put(providerIndex, p);
                        }
                        // Counts every p entry, even ones that resolve to no provider, so later
                        // indices still line up. With p0 uninstalled and p1 installed, a g entry
                        // with p="1" still gets the second saved provider.
                        providerIndex++;
                    } else if ("g".equals(tag)) {
                        WidgetInfo id = new WidgetInfo();
                        // Ids are stored in hex: "1a" reads as 26, and nextAppWidgetId becomes 27
                        // if it was lower.
                        id.widgetId = Integer.parseInt(parser.getAttributeValue(null, "id"), 16);
                        if (id.widgetId >= nextAppWidgetId) {
                            nextAppWidgetId = id.widgetId + 1;
                        }

                        final String providerString = parser.getAttributeValue(null, "p");
                        if (providerString != null) {
                            // there's no provider if it hasn't been bound yet.
                            id.providerInfo = loadedProviders.get(Integer.parseInt(providerString,
                                    16));
                            // This instance is added to neither list, but its id has already
                            // raised nextAppWidgetId above.
                            if (id.providerInfo == null) {
                                // This provider is gone. We just let the host figure out that this
                                // happened when it fails to load it.
                                continue;
                            }
                        }
                        // Unbound instances (no p attribute) go only into the shared list.
                        if (id.providerInfo != null) {
                            id.providerInfo.instances.add(id);
                        }
                        instances.add(id);
                    }
                }
            } while (type != XmlPullParser.END_DOCUMENT);
            success = true;
        } catch (NullPointerException e) {
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "failed parsing " + file, e);
            }
        } catch (NumberFormatException e) {
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "failed parsing " + file, e);
            }
        } catch (XmlPullParserException e) {
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "failed parsing " + file, e);
            }
        } catch (IOException e) {
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "failed parsing " + file, e);
            }
        } catch (IndexOutOfBoundsException e) {
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "failed parsing " + file, e);
            }
        }
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }

        // Failure leaves no partial state: the shared list and each provider's list are cleared.
        // nextAppWidgetId is not reset.
        if (!success) {
            instances.clear();
            final int N = providers.size();
            for (int i = 0; i < N; i++) {
                providers.get(i).instances.clear();
            }
        }
    }

    /**
     * Returns the first match in list order. A record matches on the full component, or when the
     * given class name equals the record's oldName meta-data value, ignoring the package; a null
     * oldName never matches.
     */
    public static ProviderRecord findProvider(ComponentName provider, ArrayList<ProviderRecord> list) {
        final String givenClass = provider.getClassName();
        final int N = list.size();
        for (int i = 0; i < N; i++) {
            ProviderRecord p = list.get(i);
            // match on the component, or on the provider's old class name
            if (p.info.provider.equals(provider) || givenClass.equals(p.info.oldName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Main state file, in the app's private files directory.
     */
    private File getStateFile() {
        return new File(mContext.getFilesDir(), "dxwidgets.xml");
    }

    /**
     * Staging file written by saveState and read by loadState only when the main file is absent.
     */
    private File getTmpStateFile() {
        return new File(mContext.getFilesDir(), "dxwidgets.xml.tmp");
    }

    /**
     * Receivers of the DXAPPWIDGET_UPDATE action become version 1 providers, and receivers of
     * com.daldato.dxwidget_v1.1 become version 2. A null query result counts as empty.
     */
    private void loadProviders() {
        // Appends to providers without clearing it. Receivers whose metadata cannot be parsed are
        // skipped by addProvider.
        PackageManager pm = mPackageManager;
        final Intent intent = new Intent("android.appwidget.action.DXAPPWIDGET_UPDATE");
        final List<ResolveInfo> broadcastReceivers = pm.queryBroadcastReceivers(intent,
                PackageManager.GET_META_DATA);
        final int receiversNumber = broadcastReceivers == null ? 0 : broadcastReceivers.size();

        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG,
                    "DXWidgetService loadAppWidgetList receivers size = " + receiversNumber);
        }
        for (int i = 0; i < receiversNumber; i++) {
            ResolveInfo info = broadcastReceivers.get(i);
            addProvider(info, 1);
        }

        final Intent legacyIntent = new Intent("com.daldato.dxwidget_v1.1");
        final List<ResolveInfo> legacyBroadcastReceivers = pm.queryBroadcastReceivers(legacyIntent,
                PackageManager.GET_META_DATA);
        final int legacyReceiversNumber = legacyBroadcastReceivers == null ? 0
                : legacyBroadcastReceivers.size();
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG,
                    "DXWidgetService loadAppWidgetList 1.1 receivers size = " + legacyReceiversNumber);
        }
        for (int i = 0; i < legacyReceiversNumber; i++) {
            ResolveInfo info = legacyBroadcastReceivers.get(i);
            addProvider(info, 2);
        }
    }

    /**
     * Loads the provider described by the receiver and adds it to the provider list.
     */
    private boolean addProvider(ResolveInfo broadcastReceivers, int version) {
        // Returns true only when loadProviderInfo produced a record, which is then appended to
        // providers.
        boolean success = false;
        // add this widget to the list of widgets we know about
        ProviderRecord p = loadProviderInfo(mContext, new ComponentName(broadcastReceivers.activityInfo.packageName,
                broadcastReceivers.activityInfo.name), broadcastReceivers, version);
        if (p != null) {
            providers.add(p);
            success = true;
        }
        return success;
    }

    /**
     * A new list, but it holds the same info objects the records use, so changes made later to a
     * record's info field replace what the service uses without touching this list.
     */
    public List getInstalledProviders() {
        synchronized (instances) {
            final int N = providers.size();
            ArrayList<DXWidgetProviderInfo> list = new ArrayList<DXWidgetProviderInfo>(N);
            for (int i = 0; i < N; i++) {
                ProviderRecord p = providers.get(i);
                list.add(p.info);
            }
            return list;
        }
    }

    /**
     * Walks backwards so removing index i does not shift the entries still to be checked. For [A,
     * B] both in the package, index 1 goes first, then index 0.
     */
    final boolean removeProvidersOfPackage(String pkgName) {
        boolean changed = false;
        for (int i = providers.size() - 1; i >= 0; i--) {
            ProviderRecord pi = providers.get(i);
            if (pkgName.equals(pi.info.provider.getPackageName())) {
                removeProviderAt(i, pi);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Adds providers for the version 1 action and then the legacy action. Receivers of other
     * packages, or whose app is flagged as on external storage, are skipped.
     */
    final void addProvidersOfPackage(String pkgName) {
        if (!hasUpdateReceivers(pkgName, mContext)) {
            return;
        }

        List<ResolveInfo> list = queryUpdateReceivers(pkgName);
        final int n = list == null ? 0 : list.size();

        for (int i = 0; i < n; i++) {
            ResolveInfo ri = list.get(i);
            ActivityInfo ai = ri.activityInfo;
            if ((ai.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0
                    && pkgName.equals(ai.packageName)) {
                addProvider(ri, 1);
            }
        }
        list = queryLegacyReceivers(pkgName);
        final int legacyCount = list == null ? 0 : list.size();
        for (int i = 0; i < legacyCount; i++) {
            ResolveInfo ri = list.get(i);
            ActivityInfo ai = ri.activityInfo;
            if ((ai.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0
                    && pkgName.equals(ai.packageName)) {
                addProvider(ri, 2);
            }
        }
    }

    /**
     * Returns true when the package has a receiver for either action; the legacy action is queried
     * only when the update action finds none.
     */
    public static boolean hasUpdateReceivers(String packageName, Context context) {
        Intent intent = new Intent("android.appwidget.action.DXAPPWIDGET_UPDATE");
        intent.setPackage(packageName);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent,
                PackageManager.GET_META_DATA);
        if (receivers != null && !receivers.isEmpty()) {
            return true;
        } else {
            // legacy version
            intent = new Intent("com.daldato.dxwidget_v1.1");
            intent.setPackage(packageName);
            receivers = context.getPackageManager().queryBroadcastReceivers(intent,
                    PackageManager.GET_META_DATA);
            return receivers != null && !receivers.isEmpty();
        }
    }

    /**
     * Locks this object, while writeStateFile locks the instances list. The main file is replaced
     * only after the temp file is written in full; when writing fails the old main file stays as
     * it was. An empty main file is created when none exists.
     */
    final synchronized void saveState() {
        final File tmpFile = getTmpStateFile();
        final File file = getStateFile();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        if (!writeStateFile(tmpFile)) {
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG, "Failed to persist new settings");
            }
        } else {
            file.delete();
            tmpFile.renameTo(file);
        }
    }

    /**
     * Writes one p entry per provider that has instances and sets its tag to its position in that
     * output; g entries then refer to that tag in hex. For providers [A with 0, B with 2, C with
     * 1] instances, B gets tag 0 and C tag 1, and C's instance writes p="1". Tags must be assigned
     * before the g loop.
     */
    private boolean writeStateFile(File file) {
        synchronized (instances) {
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file, false);
                XmlSerializer out = new FastXmlSerializer();
                out.setOutput(stream, "utf-8");
                out.startDocument(null, true);
                out.startTag(null, "gs");
                int providerIndex = 0;
                final int N = providers.size();
                for (int i = 0; i < N; i++) {
                    ProviderRecord p = providers.get(i);
                    if (p.instances.size() > 0) {
                        out.startTag(null, "p");
                        out.attribute(null, "pkg", p.info.provider.getPackageName());
                        out.attribute(null, "cl", p.info.provider.getClassName());
                        out.endTag(null, "p");
                        p.tag = providerIndex;
                        providerIndex++;
                    }
                }

                final int M = instances.size();
                for (int i = 0; i < M; i++) {
                    WidgetInfo id = instances.get(i);
                    out.startTag(null, "g");
                    out.attribute(null, "id", Integer.toHexString(id.widgetId));
                    if (id.providerInfo != null) {
                        // Only bound instances reach here, and their provider has instances, so
                        // its tag was set just above.
                        out.attribute(null, "p", Integer.toHexString(id.providerInfo.tag));
                    }
                    out.endTag(null, "g");
                }

                out.endTag(null, "gs");
                out.endDocument();
                // True is returned only after the stream closes without error.
                stream.close();
                return true;
            } catch (IOException e) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ex) {
                    }
                }
                // A partly written file is deleted, so saveState will not rename it over the main
                // file.
                if (file.exists()) {
                    file.delete();
                }
            }
            return false;
        }
    }

    /**
     * Refreshes or adds providers for both actions, collecting the receiver class names that
     * loaded. Any remaining provider of this package whose class name was not collected is removed
     * together with its instances.
     */
    final void updateProvidersOfPackage(String pkgName) {
        final HashSet<String> keep = new HashSet<String>();
        List<ResolveInfo> broadcastList = queryUpdateReceivers(pkgName);
        refreshProviders(keep, pkgName, broadcastList, 1);

        // Then refresh the legacy broadcast receivers.
        List<ResolveInfo> legacyBroadcastList = queryLegacyReceivers(pkgName);
        refreshProviders(keep, pkgName, legacyBroadcastList, 2);

        // Remove any providers belonging to this package that weren't listed
        final ArrayList<ProviderRecord> installedProviders = providers;

        for (int i = installedProviders.size() - 1; i >= 0; i--) {
            ProviderRecord p = installedProviders.get(i);
            String pn = p.info.provider.getPackageName();
            if (pkgName.equals(pn)) {
                if (!keep.contains(p.info.provider.getClassName())) {
                    removeProviderAt(i, p);
                }
            }
        }
    }

    /**
     * New receivers are added as new records. For a known one the metadata is reloaded and only
     * the info is replaced, so the record, its instances, alarm state and tag survive. Receivers
     * flagged as on external storage are skipped and so end up removed by the caller.
     */
    private void refreshProviders(HashSet<String> keep, String pkgName,
                                  List<ResolveInfo> broadcastList, int version) {
        final int n = broadcastList == null ? 0 : broadcastList.size();
        for (int i = 0; i < n; i++) {
            ResolveInfo ri = broadcastList.get(i);
            ActivityInfo ai = ri.activityInfo;
            if ((ai.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                continue;
            }
            if (pkgName.equals(ai.packageName)) {
                ComponentName component = new ComponentName(ai.packageName, ai.name);

                ProviderRecord p = findProvider(component, providers);
                if (p == null) {
                    if (addProvider(ri, version)) {
                        keep.add(ai.name);
                    }
                } else {
                    ProviderRecord pr = loadProviderInfo(mContext, component, ri, version);
                    if (pr != null) {
                        keep.add(ai.name);
                        p.info = pr.info;

                        // If it's enabled
                        final int M = p.instances.size();
                        if (M > 0) {
                            // cancelUpdates clears the broadcast first, so registerForBroadcasts
                            // sees no alarm and schedules a new one with the reloaded period.
                            int[] instanceIds = getInstanceIds(p);

                            // Stop the updates
                            cancelUpdates(p);

                            // Schedule the updates
                            registerForBroadcasts(p, instanceIds);

                            // Reset the views and tell the host about the new provider info
                            for (int j = 0; j < M; j++) {
                                WidgetInfo widget = p.instances.get(j);
                                widget.remoteViews = null;
                                host.onProviderChanged(widget.widgetId, p.info);
                            }
                            // Ask the provider for fresh views
                            sendUpdateIntent(p, instanceIds);
                        }
                    }
                }
            }
        }
    }

    /**
     * Limited to one package; may return null, which callers treat as empty.
     */
    private List queryUpdateReceivers(String pkgName) {
        Intent updateIntent = new Intent("android.appwidget.action.DXAPPWIDGET_UPDATE");
        updateIntent.setPackage(pkgName);
        List<ResolveInfo> broadcastList = mPackageManager.queryBroadcastReceivers(updateIntent, PackageManager.GET_META_DATA);
        return broadcastList;
    }

    /**
     * Same query for the legacy action, with the same null handling.
     */
    private List queryLegacyReceivers(String pkgName) {
        Intent legacyIntent = new Intent("com.daldato.dxwidget_v1.1");
        legacyIntent.setPackage(pkgName);
        List<ResolveInfo> legacyReceivers = mPackageManager.queryBroadcastReceivers(legacyIntent, PackageManager.GET_META_DATA);
        return legacyReceivers;
    }

    /**
     * Each instance gets null views pushed to the host and is removed from the shared list as
     * well, so its id no longer exists after this. index must be p's position in providers; both
     * callers pass the loop index.
     */
    private void removeProviderAt(int index, ProviderRecord p) {
        int N = p.instances.size();
        for (int j = 0; j < N; j++) {
            WidgetInfo ci = p.instances.get(j);
            // Must run before providerInfo is cleared, because updateInstanceViews ignores unbound
            // instances.
            updateInstanceViews(ci, null);
            cancelUpdates(p);

            instances.remove(ci);
            ci.providerInfo = null;
        }
        p.instances.clear();
        // remove this package from the set of installed providers
        providers.remove(index);

        // be sure we clear the updates
        cancelUpdates(p);
    }

    /**
     * Ignores a null or unbound instance, so views for a deleted or not yet bound id are dropped.
     */
    private void updateInstanceViews(WidgetInfo id, RemoteViews views) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "updateAppWidgetInstanceLocked,id=" + id + ",views=" + views);
        }
        if (id != null && id.providerInfo != null) {
            id.remoteViews = views;
            host.updateAppWidget(id.widgetId, views);
        }
    }


    /**
     * Same path as updateAppWidgetIds, including its null and empty handling.
     */
    public void updateAppWidget(int[] appWidgetIds, RemoteViews views) {
        updateAppWidgetIds(appWidgetIds, views);
    }

    @Override
    public void updateAppWidget(int appWidgetId, RemoteViews views) {
        updateAppWidget(new int[] { appWidgetId }, views);
    }
    
    @Override
    public void updateAppWidgetProvider(ComponentName provider, RemoteViews views) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "updateAppWidgetProvider,provider=" + provider + ",views=" + views);
        }
        // Matches only the exact component, not the old-name match findProvider allows. The
        // matching list is a snapshot taken under the lock; the update below locks again.
        ArrayList<WidgetInfo> instances = getInstancesForProvider(provider);
        final int N = instances.size();

        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "updateAppWidgetProvider,N=" + N);
        }
        if (N > 0) {
            int[] appWidgetIds = new int[N];
            for (int i = 0; i < N; i++) {
                appWidgetIds[i] = instances.get(i).widgetId;
            }
            updateAppWidget(appWidgetIds, views);
        }
    }
    
    private ArrayList<WidgetInfo> getInstancesForProvider(ComponentName provider) {
        ArrayList<WidgetInfo> result;
        result = new ArrayList<WidgetInfo>();
        synchronized (instances) {
            final int N = instances.size();
            for (int i = 0; i < N; i++) {
                WidgetInfo appWidgetId = instances.get(i);
                if (appWidgetId.providerInfo != null && appWidgetId.providerInfo.info != null
                        && appWidgetId.providerInfo.info.provider != null
                        && appWidgetId.providerInfo.info.provider.equals(provider)) {
                    result.add(appWidgetId);
                }
            }
        }
        return result;
    }
    
    
    /**
     * A null or empty array does nothing, and ids that are unknown or unbound are skipped one by
     * one.
     */
    public void updateAppWidgetIds(int[] appWidgetIds, RemoteViews views) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        final int N = appWidgetIds.length;
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "updateAppWidgetIds,N=" + N + ",views=" + views);
        }
        synchronized (instances) {
            for (int i = 0; i < N; i++) {

                updateInstanceViews(lookupAppWidgetIdLocked(appWidgetIds[i]), views);
            }
        }
    }

    /**
     * Sent to the provider component only, when its first instance is bound.
     */
    private void sendEnableIntent(ProviderRecord p) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "DXWidgetService sendEnableIntentLocked...  provider = "
                    + p.info.provider.getPackageName() + "/" + p.info.provider.getClassName());
        }
        Intent intent;
        if (p.version == 2) {
            intent = new Intent("android.dxwidget.action.DXAPPWIDGET_ENABLED");
        } else {
            intent = new Intent("android.appwidget.action.DXAPPWIDGET_ENABLED");
        }
        intent.setComponent(p.info.provider);
        intent.putExtra("host_home_pkg", mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * A null or empty id array sends nothing.
     */
    private void sendUpdateIntent(ProviderRecord p, int[] appWidgetIds) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG, "DXWidgetService sendUpdateIntentLocked...provider = "
                    + p.info.provider.getPackageName() + "     widgetId = " + appWidgetIds);
        }
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            final Intent intent;
            if (p.version == 2) {
                intent = new Intent("android.dxwidget.action.DXAPPWIDGET_UPDATE");
            } else {
                intent = new Intent("android.appwidget.action.DXAPPWIDGET_UPDATE");
            }
            intent.putExtra("appWidgetIds", appWidgetIds);
            intent.setComponent(p.info.provider);
            intent.putExtra("host_home_pkg", mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * A period of zero or less schedules no alarm. The PendingIntent is matched by action,
     * component and request code 1, not by extras, so FLAG_UPDATE_CURRENT reuses this provider's
     * existing one and replaces its id list.
     */
    private void registerForBroadcasts(ProviderRecord p, int[] appWidgetIds) {
        if (ServerEnvironment.debugEnabled) {
            Log.i(TAG,
                    "DXWidgetService registerForBroadcastsLocked...provider = "
                            + p.info.provider.getPackageName() + "     widgetId = "
                            + appWidgetIds + "   p.info.updatePeriodMillis = "
                            + p.info.updatePeriodMillis);
        }
        if (p.info.updatePeriodMillis > 0) {
            boolean already = p.broadcast != null;
            // The pending intent carries the current appWidgetIds, so it is refreshed
            // every time; the alarm is only scheduled once.
            final Intent intent;
            // Version 2 alarms use the com.daldato.dxwidget_v1.1 action, while sendUpdateIntent
            // uses the dxwidget UPDATE action for the same version.
            if (p.version == 2) {
                intent = new Intent("com.daldato.dxwidget_v1.1");
            } else {
                intent = new Intent("android.appwidget.action.DXAPPWIDGET_UPDATE");
            }
            intent.putExtra("appWidgetIds", appWidgetIds);
            intent.setComponent(p.info.provider);

            // Clearing the calling identity makes the PendingIntent belong to this process rather
            // than to any binder caller.
            long ident = Binder.clearCallingIdentity();
            try {
                p.broadcast = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } finally {
                Binder.restoreCallingIdentity(ident);
            }

            if (!already) {
                long period = p.info.updatePeriodMillis;
                // Periods below 1800000 ms (30 minutes) are raised: a provider asking for 60000 ms
                // gets a first alarm 1800000 ms from now and then about every 1800000 ms.
                if (period < 1800000L) {
                    period = 1800000L;
                }
                long first = period + SystemClock.elapsedRealtime();
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, first, period, p.broadcast);
            }
        }
    }

    /**
     * Null when the id is unknown or not bound.
     */
    public DXWidgetProviderInfo getAppWidgetInfo(int appWidgetId) {
        synchronized (instances) {
            if (ServerEnvironment.debugEnabled) {
                Log.i(TAG,
                        "DXWidgetService getAppWidgetInfo appWidgetId = " + appWidgetId);
            }
            WidgetInfo info = lookupAppWidgetIdLocked(appWidgetId);
            if (info != null && info.providerInfo != null) {
                return info.providerInfo.info;
            }
            return null;
        }
    }

    /**
     * Ids follow the order of the provider's instances list.
     */
    static int[] getInstanceIds(ProviderRecord p) {
        ArrayList<WidgetInfo> instances = p.instances;
        final int N = instances.size();
        int[] appWidgetIds = new int[N];
        for (int i = 0; i < N; i++) {
            appWidgetIds[i] = instances.get(i).widgetId;
        }
        return appWidgetIds;
    }

    /**
     * Cancels the alarm, then the PendingIntent, and clears the field so the next
     * registerForBroadcasts schedules a new alarm.
     */
    void cancelUpdates(ProviderRecord p) {
        if (p.broadcast != null) {
            alarmManager.cancel(p.broadcast);
            final long ident = Binder.clearCallingIdentity();
            try {
                p.broadcast.cancel();
            } finally {
                Binder.restoreCallingIdentity(ident);
            }
            p.broadcast = null;
        }
    }

    /**
     * Reads the receiver's XML metadata and returns a new record, or null when there is no
     * metadata, the root tag is wrong or any exception occurs. Dimensions are converted to pixels
     * with this context's display metrics, and the parser is closed on every path.
     */
    static private ProviderRecord loadProviderInfo(Context context,
                                                    ComponentName providerDf, ResolveInfo ap, int version) {
        PackageManager pm = context.getPackageManager();
        XmlResourceParser parser = null;
        try {
            ProviderRecord p = null;
            parser = ap.activityInfo.loadXmlMetaData(pm,
                    "android.dxappwidget.provider");
            if (parser == null) {
                return null;
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            // Skips the prolog and whitespace until the first start tag or the end of the
            // document.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && type != XmlPullParser.START_TAG) {
            }

            if (!"dxappwidget-provider".equals(parser.getName())) {
                if (ServerEnvironment.debugEnabled) {
                    Log.e(TAG,
                            "Meta-data does not start with dxappwidget-provider tag for AppWidget provider '"
                                    + providerDf + "'");
                }
                return null;
            }
            p = new ProviderRecord();
            p.version = version;// Indicates the version
            DXWidgetProviderInfo info = new DXWidgetProviderInfo();
            p.info = info;
            // Null when the receiver's meta-data has no old name, in which case findProvider
            // matches only on the component.
            info.oldName = ap.activityInfo.metaData.getString("android.appwidget.oldName");
            info.provider = providerDf;// Provider ComponentName
            p.uid = ap.activityInfo.applicationInfo.uid;
            Resources r = pm.getResourcesForApplication(ap.activityInfo.applicationInfo);
           
            TypedArray sa = r.obtainAttributes(attrs, com.android.internal.R.styleable.AppWidgetProviderInfo);

            // attribute indices: 0 minWidth, 1 minHeight, 2 updatePeriodMillis,
            // 3 initialLayout, 4 configure
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            TypedValue value = sa.peekValue(0);
            // A missing minWidth or minHeight becomes 0.
            info.minWidth = value != null ? 
                    TypedValue.complexToDimensionPixelSize(value.data, metrics) : 0;
            value = sa.peekValue(1);
            info.minHeight = value != null ? 
                    TypedValue.complexToDimensionPixelSize(value.data, metrics) : 0;
            // A default of 0 means registerForBroadcasts schedules no alarm for this provider.
            info.updatePeriodMillis = sa.getInt(2, 0);
            info.initialLayout = sa.getResourceId(3, 0);
            String className = sa.getString(4);
            if (className != null) {
                // The configure class is resolved within the provider's own package.
                info.configure = new ComponentName(providerDf.getPackageName(), className);
            }
            info.label = ap.activityInfo.loadLabel(pm).toString();
            info.icon = ap.getIconResource();
            // Recycled after the last attribute read.
            sa.recycle();
            return p;
        } catch (Exception e) {
            if (ServerEnvironment.debugEnabled) {
                Log.e(TAG, "XML parsing failed for AppWidget provider '"
                        + providerDf + "'", e);
            }
            return null;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and anything they change
     * affects the service.
     */
    public ArrayList getProviders() {
        return providers;
    }
}
