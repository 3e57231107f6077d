/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daldato.launcher2.widget.netcounter;

class NetCounterPlaceholder {}
