package com.daldato.launcher.exported;

/** The launcher screen's controller that views handed it keep to start drags and reach the launcher. */
public class LauncherController {
}
