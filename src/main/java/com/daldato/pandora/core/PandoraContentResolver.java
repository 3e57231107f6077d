/*
 * Creates and caches ContentProvider instances from loaded plugin APKs, matching a requested
 * authority against the providers each package declares. Each instance is reference-counted and
 * indexed twice, by authority for acquireProvider and by the binder of its IContentProvider for
 * releaseProvider, so both maps must change together. All three public methods are synchronized on
 * the resolver.
 */
package com.daldato.pandora.core;

import android.content.ContentProvider;
import android.content.Context;
import android.content.IContentProvider;
import android.content.pm.ProviderInfo;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

public class PandoraContentResolver {

    private static class ProviderData {
        public String name;
        public ApkInfo apkInfo;
        public ProviderInfo providerInfo;
        public ContentProvider provider;

        public int refCount;
    }

    HashMap mProvidersByName;
    HashMap mProvidersByTransportBinder;

    public PandoraContentResolver() {
        mProvidersByName = new HashMap();
        mProvidersByTransportBinder = new HashMap();
    }

    public synchronized IContentProvider acquireProvider(Context context, String name) {
        ProviderData data = null;
        if (mProvidersByName.containsKey(name)) {
            data = (ProviderData) mProvidersByName.get(name);
        }

        // A cached provider is shared: each acquire adds one reference and returns the same
        // IContentProvider.
        if (data != null && data.provider != null) {
            data.refCount++;
            return data.provider.getIContentProvider();
        }

        ArrayList allApks = PandoraHub.peekInstance().getAllApkInfo(1);

        ApkInfo apk = null;
        ProviderInfo provider = null;

        // The first package declaring the authority stops the search, leaving apk pointing at that
        // package.
        for (int i = 0; i < allApks.size(); i++) {
            apk = (ApkInfo) allApks.get(i);

            if (apk.pkgInfo.providers != null) {
                // the last matching provider of the package wins
                for (ProviderInfo pi : apk.pkgInfo.providers) {
                    if (pi.authority.equals(name)) {
                        provider = pi;
                    }
                }
            }

            if (provider != null)
                break;
        }

        // No plugin declares this authority, so null is returned.
        if (provider == null)
            return null;

        data = new ProviderData();
        data.name = name;
        data.providerInfo = provider;
        data.apkInfo = apk;

        try {
            // Loaded through the plugin's class loader and attached to its base context; any
            // failure returns null and caches nothing.
            data.provider = (ContentProvider) data.apkInfo.classLoader.loadClass(
                    data.providerInfo.name).newInstance();

            data.provider.attachInfo(data.apkInfo.baseContext, data.providerInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        data.refCount = 1;

        mProvidersByName.put(data.name, data);
        mProvidersByTransportBinder.put(data.provider.getIContentProvider().asBinder(), data);

        return data.provider.getIContentProvider();
    }

    public synchronized boolean releaseProvider(IContentProvider provider) {
        ProviderData data = null;

        IBinder binder = provider.asBinder();

        if (mProvidersByTransportBinder.containsKey(binder)) {
            data = (ProviderData) mProvidersByTransportBinder.get(binder);
        }

        if (data == null || data.provider == null)
            return false;

        // Two acquires give a count of 2; one release leaves it cached at 1, the next drops it to
        // 0 and removes it from both maps.
        data.refCount--;

        if (data.refCount <= 0) {
            mProvidersByName.remove(data.name);
            mProvidersByTransportBinder.remove(binder);
        }

        return true;
    }

    public synchronized boolean unstableProviderDied(IContentProvider provider) {
        // A dead provider only drops one reference.
        return releaseProvider(provider);
    }
}
