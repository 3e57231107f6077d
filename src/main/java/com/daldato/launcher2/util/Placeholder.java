/*
 * Empty package-private class with no members or behaviour.
 */
package com.daldato.launcher2.util;

class Placeholder {
}
