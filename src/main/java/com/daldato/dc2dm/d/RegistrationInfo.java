/*
 * Holds one registration's API key, package name and validity flag, which starts out valid.
 */
package com.daldato.dc2dm.d;

/**
 * 注册信息的封装
 */
public final class RegistrationInfo {
    public String apiKey;
    public String pkgName;
    public boolean valid = true;
}
