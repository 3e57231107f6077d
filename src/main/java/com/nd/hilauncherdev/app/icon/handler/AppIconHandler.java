package com.nd.hilauncherdev.app.icon.handler;

import com.nd.hilauncherdev.launcher.view.icon.ui.handler.IconHandlerRegistry;

/** The icon handler of app and shortcut icons. */
public class AppIconHandler implements IconHandlerRegistry.IconHandler {
}
