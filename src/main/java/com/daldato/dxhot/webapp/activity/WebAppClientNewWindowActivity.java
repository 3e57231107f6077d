/*
 * Declares a separate activity class that inherits all behavior from WebAppClientActivity.
 */
package com.daldato.dxhot.webapp.activity;

public class WebAppClientNewWindowActivity extends WebAppClientActivity {

}
