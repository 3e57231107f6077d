package com.daldato.dxhome;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: opens one component that the manifest declares as Android would, under the manifest's
 * Application, and prints what it shows. mvn -q test -Dtest=Start -Dcomponent=CLASS [-Dextras=k=v,...] [-Dserver=URL]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String HOME = "com.nd.hilauncherdev.launcher.Launcher";

    @Test
    public void start() throws Exception {
        String name = System.getProperty("component", "");
        if (name.isEmpty() || name.startsWith("${")) name = HOME;
        Context context = RuntimeEnvironment.getApplication();
        String server = System.getProperty("server", "");
        if (!server.isEmpty() && !server.startsWith("${")) com.nd.hilauncherdev.net.ServerRequest.setServerUrl(context, server);
        ComponentName cn = new ComponentName(context.getPackageName(), name);
        Intent intent = new Intent().setComponent(cn);
        String extras = System.getProperty("extras", "");
        if (!extras.startsWith("${")) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                String k = pair.substring(0, eq), v = pair.substring(eq + 1);
                if (k.equals("action")) intent.setAction(v);
                else if (v.length() > 1 && (v.charAt(0) == '\'' || v.charAt(0) == '"') && v.charAt(v.length() - 1) == v.charAt(0)) intent.putExtra(k, v.substring(1, v.length() - 1));
                else if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
                else if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
                else if (v.startsWith("[") && v.endsWith("]")) intent.putStringArrayListExtra(k, new java.util.ArrayList<String>(
                        v.length() == 2 ? java.util.Collections.<String>emptyList() : java.util.Arrays.asList(v.substring(1, v.length() - 1).split(";"))));
                else intent.putExtra(k, v);
            }
        }
        PackageManager pm = context.getPackageManager();
        Class<?> cls = Class.forName(name);
        System.out.println("Application: " + context.getClass().getName());
        if (Activity.class.isAssignableFrom(cls)) {
            pm.getActivityInfo(cn, 0);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).create();
            // as on Android, an activity that finishes in onCreate is not started or resumed
            if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
            else System.out.println("finished in onCreate");
            Activity activity = controller.get();
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            print(root, "");
            screenshot(root, cls.getSimpleName());
        } else if (Service.class.isAssignableFrom(cls)) {
            pm.getServiceInfo(cn, 0);
            Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            ShadowLooper.idleMainLooper();
            System.out.println("service started: " + service);
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            pm.getReceiverInfo(cn, 0);
            if (intent.getAction() == null) intent.setAction(firstAction(name));
            BroadcastReceiver receiver = (BroadcastReceiver) cls.getDeclaredConstructor().newInstance();
            receiver.onReceive(context, intent);
            ShadowLooper.idleMainLooper();
            System.out.println("receiver ran: " + intent);
        } else if (ContentProvider.class.isAssignableFrom(cls)) {
            ProviderInfo info = pm.getProviderInfo(cn, 0);
            ContentProvider provider = Robolectric.setupContentProvider(cls.asSubclass(ContentProvider.class), info.authority);
            System.out.println("provider started: " + info.authority + " " + provider);
        } else {
            throw new IllegalArgumentException(name + " is no activity, service, receiver or provider");
        }
    }

    /** The first action of the receiver's intent filter in the manifest, as the system would send it. */
    static String firstAction(String receiver) throws Exception {
        String m = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        int at = m.indexOf("android:name=\"" + receiver + "\"");
        int end = m.indexOf("</receiver>", at);
        Matcher a = Pattern.compile("<action\\s+android:name=\"([^\"]+)\"").matcher(m);
        return at >= 0 && end > at && a.find(at) && a.start() < end ? a.group(1) : null;
    }

    static void print(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(v.getId());
            }
        }
        if (v.getVisibility() != View.VISIBLE) line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    static void screenshot(View root, String name) throws Exception {
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
