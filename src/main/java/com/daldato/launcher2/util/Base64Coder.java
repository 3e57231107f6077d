/*
 * Abstract holder of shared coder state: a public output array and op.
 */
package com.daldato.launcher2.util;

abstract class Base64Coder {
    public byte[] output;
    public int op;
}
