/*
 * Declares no methods, so it acts only as a type marker.
 */
package com.daldato.stat;

public interface StatCallback {
}
