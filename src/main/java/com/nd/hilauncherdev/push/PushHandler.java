package com.nd.hilauncherdev.push;

/** The launcher's receiver of push messages; PushManager holds the registered one. */
public class PushHandler {
}
