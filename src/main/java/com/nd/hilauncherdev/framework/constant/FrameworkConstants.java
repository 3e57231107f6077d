package com.nd.hilauncherdev.framework.constant;

/**
 * Constants shared by the launcher's framework code.
 */
public final class FrameworkConstants {

	/** The exception a launcher database throws when it is opened by an older version than wrote it. */
	public static final String DOWNGRADE_EXCEPTION = "SQLiteDowngradeException";

	private FrameworkConstants() {
	}
}
