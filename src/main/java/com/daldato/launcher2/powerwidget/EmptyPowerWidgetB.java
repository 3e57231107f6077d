/*
 * Declares a package-private class with no members at all.
 */
package com.daldato.launcher2.powerwidget;

class EmptyPowerWidgetB {
    
}
