/*
 * Annotation holding one required string value, with no retention or target declared.
 */
package com.solrovia.wifimaster.lib.requestor;

public @interface Default {
	public String value();
}
