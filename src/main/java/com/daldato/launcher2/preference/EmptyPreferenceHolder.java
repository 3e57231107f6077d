/*
 * Declares a public class holding no state, with only a no-argument constructor.
 */
package com.daldato.launcher2.preference;

public class EmptyPreferenceHolder {
    public EmptyPreferenceHolder() {}
}
