/*
 * Holds mobile country and network codes and an operator name; -1 marks a code that was never
 * filled in.
 */
package com.daldato.launcher2;

class CellInfo {
    public int mobileCountryCode = -1;
    public int mobileNetworkCode = -1;
    public String operator;
}
