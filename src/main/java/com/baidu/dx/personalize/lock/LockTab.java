/*
 * Tab indices for the lock screens: BEST is 0 and LOCAL is 1, matching LockMainView's page order.
 */
package com.baidu.dx.personalize.lock;

public enum LockTab {
    BEST,
    LOCAL,
}
