/*
 * Defines a checked exception that carries only a caller-supplied message.
 */
package com.daldato.dc2dm;

public class InvalidDC2DMStream extends Exception {
    public InvalidDC2DMStream(String string) {
        super(string);
    }
}
