package com.daldato.launcher.exported;

/** Holds a workspace's page-transition state. */
public class PageTransitionHelper {
}
