/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package com.nd.hilauncherdev.readme;

public interface ReadMeListener {

}
