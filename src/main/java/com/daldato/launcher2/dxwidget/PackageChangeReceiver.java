package com.daldato.launcher2.dxwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Locale;

/**
 * AppWidgetService's package watch: an app added, replaced or removed (or apps on external storage
 * coming and going) adds, updates or drops its widget providers, and the state is saved; a new
 * locale reloads every provider's info.
 */
class PackageChangeReceiver extends BroadcastReceiver {
    final AppWidgetService service;

    PackageChangeReceiver(AppWidgetService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            Locale current = context.getResources().getConfiguration().locale;
            if (service.locale == null || !service.locale.equals(current)) {
                service.locale = current;
                synchronized (service.instances) {
                    ArrayList<String> packages = new ArrayList<String>();
                    for (ProviderRecord p : service.providers) {
                        String pkg = p.info.provider.getPackageName();
                        if (!packages.contains(pkg)) {
                            packages.add(pkg);
                        }
                    }
                    for (String pkg : packages) {
                        service.updateProvidersOfPackage(pkg);
                    }
                    service.saveState();
                }
            }
            return;
        }
        boolean added;
        String[] packages;
        if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            added = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action);
            packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
        } else {
            added = Intent.ACTION_PACKAGE_ADDED.equals(action);
            if (!added && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return; // the ADDED of the replacement follows
            }
            Uri uri = intent.getData();
            packages = uri == null ? null : new String[] { uri.getSchemeSpecificPart() };
        }
        if (packages == null) {
            return;
        }
        synchronized (service.instances) {
            for (String pkg : packages) {
                if (!added) {
                    service.removeProvidersOfPackage(pkg);
                } else if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    service.updateProvidersOfPackage(pkg);
                } else {
                    service.addProvidersOfPackage(pkg);
                }
            }
            service.saveState();
        }
    }
}
