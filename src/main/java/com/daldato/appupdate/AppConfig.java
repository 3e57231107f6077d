package com.daldato.appupdate;

/** Which servers the update module talks to: 0 production (the default), 2 the test servers. */
class AppConfig {
    static int mode = 0;

    static int getMode() {
        return mode;
    }
}
