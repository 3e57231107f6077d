package com.daldato.launcher.exported;

import java.io.Serializable;

/**
 * Base of the game centre's request parameters (client to server).
 */
public class C2sBaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
