/*
 * Declares an empty package-private class with no members.
 */
package com.nd.hilauncherdev.myphone.appmanager;

class AppManagerEmpty {
}
