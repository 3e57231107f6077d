// Stand-in for the account sign-in service (not rebuilt): always signed out, no orders.
package com.nd.hilauncherdev.account.login;

import java.util.Collections;
import java.util.List;

public class AccountSession {

    /** The signed-in session's id; empty while signed out. */
    public static String getSessionId() {
        return "";
    }

    /** The signed-in user's paid orders; none while signed out. */
    public static List getOrders() {
        return Collections.EMPTY_LIST;
    }
}
