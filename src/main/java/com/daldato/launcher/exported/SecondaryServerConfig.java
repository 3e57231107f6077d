package com.daldato.launcher.exported;

/** The environment of the secondary backend: "test" picks the test servers, anything else production. */
public class SecondaryServerConfig {
    public static boolean testEnvironment;

    public static void setEnvironment(String env) {
        testEnvironment = "test".equals(env);
    }
}
