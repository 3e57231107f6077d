/*
 * Declares no members, so it behaves exactly like WebAppClientActivity under a separate class
 * name.
 */
package com.daldato.launcher2.webapp;

public class WebAppClientNewWindowActivity extends WebAppClientActivity {
}
