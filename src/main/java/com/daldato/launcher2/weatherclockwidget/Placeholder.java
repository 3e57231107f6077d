/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.daldato.launcher2.weatherclockwidget;

class Placeholder {
}
