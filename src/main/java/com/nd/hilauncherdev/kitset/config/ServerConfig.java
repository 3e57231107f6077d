package com.nd.hilauncherdev.kitset.config;

/**
 * Addresses of the launcher's configuration server.
 */
public class ServerConfig {

    /** The client configuration that names the updater to use; %d is the version of the config held. */
    public static final String CONFIG_URL_FORMAT =
            "http://config.example/commonuse/clientconfig.ashx?cname=DxLauncherUpdater&ver=%d";
}
