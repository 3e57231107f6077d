package com.daldato.dc2dm.base64;

/**
 * Base-class for Base64 coders.
 *
 */
abstract class Base64Coder {

    /**
     * The output array.
     */
    public byte[] output;

    /**
     * The number of valid bytes in the output.
     */
    public int op;
}
