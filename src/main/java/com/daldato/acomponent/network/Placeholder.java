/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.daldato.acomponent.network;

class Placeholder {
}
