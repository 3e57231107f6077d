package com.baidu.dynamicloader.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.dynamicloader.b.PluginHolder;
import com.baidu.dynamicloader.exception.PluginLoadException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Runs a plug-in screen inside its proxy screen: makes the plug-in's Application, attaches the
 * plug-in Activity to the proxy's window with the plug-in's Context, and calls the plug-in's
 * lifecycle methods as the proxy's run.
 */
public class PluginLifecycleDispatcher {

    /** The plug-in's Application, attached to the plug-in's Context and created. */
    public Object createApplication(ClassLoader classLoader, String className, Context base) {
        try {
            Application application = (Application) classLoader.loadClass(className).newInstance();
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(application, base);
            application.onCreate();
            return application;
        } catch (Exception e) {
            throw new PluginLoadException("can't create the plug-in's application " + className, e);
        }
    }

    /** The plug-in Activity works on the proxy's window, with the plug-in's Context and Application. */
    public void attach(Activity host, Class<?> pluginClass, Object plugin, Application application, Context base,
            String packageName) {
        try {
            Method attachBase = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBase.setAccessible(true);
            attachBase.invoke(plugin, base);
            setField(plugin, "mWindow", host.getWindow());
            setField(plugin, "mWindowManager", host.getWindowManager());
            setField(plugin, "mApplication", application != null ? application : host.getApplication());
            setField(plugin, "mParent", host);
        } catch (Exception e) {
            throw new PluginLoadException("can't attach " + pluginClass.getName() + " of " + packageName, e);
        }
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = Activity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static Object call(PluginHolder holder, String name, Class<?>[] types, Object... args) {
        if (holder.getPluginInstance() == null) {
            return null;
        }
        try {
            Method method = Activity.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(holder.getPluginInstance(), args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void dispatchCreate(PluginHolder holder, Bundle savedInstanceState) {
        call(holder, "onCreate", new Class<?>[] {Bundle.class}, savedInstanceState);
    }

    public void dispatchPostCreate(PluginHolder holder, Bundle savedInstanceState) {
        call(holder, "onPostCreate", new Class<?>[] {Bundle.class}, savedInstanceState);
    }

    public void dispatchStart(PluginHolder holder) {
        call(holder, "onStart", new Class<?>[0]);
    }

    public void dispatchRestart(PluginHolder holder) {
        call(holder, "onRestart", new Class<?>[0]);
    }

    public void dispatchResume(PluginHolder holder) {
        call(holder, "onResume", new Class<?>[0]);
    }

    public void dispatchPause(PluginHolder holder) {
        call(holder, "onPause", new Class<?>[0]);
    }

    public void dispatchStop(PluginHolder holder) {
        call(holder, "onStop", new Class<?>[0]);
    }

    public void dispatchDestroy(PluginHolder holder) {
        call(holder, "onDestroy", new Class<?>[0]);
    }

    public void dispatchNewIntent(PluginHolder holder, Intent intent) {
        call(holder, "onNewIntent", new Class<?>[] {Intent.class}, intent);
    }

    public void dispatchActivityResult(PluginHolder holder, int requestCode, int resultCode, Intent data) {
        call(holder, "onActivityResult", new Class<?>[] {int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public void dispatchSaveInstanceState(PluginHolder holder, Bundle outState) {
        call(holder, "onSaveInstanceState", new Class<?>[] {Bundle.class}, outState);
    }

    public void dispatchRestoreInstanceState(PluginHolder holder, Bundle savedInstanceState) {
        call(holder, "onRestoreInstanceState", new Class<?>[] {Bundle.class}, savedInstanceState);
    }

    public void dispatchWindowFocusChanged(PluginHolder holder, boolean hasFocus) {
        call(holder, "onWindowFocusChanged", new Class<?>[] {boolean.class}, hasFocus);
    }

    /** Whether the plug-in handled the key. */
    public boolean dispatchKeyDown(PluginHolder holder, int keyCode, KeyEvent event) {
        return Boolean.TRUE.equals(call(holder, "onKeyDown", new Class<?>[] {int.class, KeyEvent.class}, keyCode, event));
    }
}
