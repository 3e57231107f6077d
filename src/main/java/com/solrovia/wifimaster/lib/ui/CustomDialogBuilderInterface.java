package com.solrovia.wifimaster.lib.ui;

/**
 * Marks the builder of a WiFi master dialog.
 */
public interface CustomDialogBuilderInterface {
}
