/*
 * Runnable that passes its three stored strings, in their stored order, to
 * launcher.startComponent. The middle string is the class name.
 */
package com.daldato.launcher2;

class LaunchRunnable implements Runnable {
    final Launcher launcher;
    final String firstArg;
    final String className;
    final String thirdArg;

    LaunchRunnable(Launcher _launcher, String _firstArg, String _className, String _thirdArg) {
        launcher = _launcher;
        firstArg = _firstArg;
        className = _className;
        thirdArg = _thirdArg;
    }

    @Override
    public void run() {
        launcher.startComponent(firstArg, className, thirdArg);
    }
}
