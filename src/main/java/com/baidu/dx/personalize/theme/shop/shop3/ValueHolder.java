/*
 * Contract for an object that exposes a single string value that can be read and replaced.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

public interface ValueHolder {
    String getValue();
    void setValue(String val);
}
