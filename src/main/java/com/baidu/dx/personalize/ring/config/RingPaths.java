package com.baidu.dx.personalize.ring.config;

/** The results a ring list load hands to its handler (the folders are in model.RingConfig). */
public class RingPaths {
	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;
}
