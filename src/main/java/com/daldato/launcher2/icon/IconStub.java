/*
 * Empty package-private class; it declares no fields, methods or constructors.
 */
package com.daldato.launcher2.icon;

class IconStub {
}
