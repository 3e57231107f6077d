/*
 * Declares a package-private class with no members.
 */
package com.nd.hilauncherdev.app.view;

class EmptyHolder {}
