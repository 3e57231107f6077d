package com.nd.hilauncherdev.framework.network.state;

/** The state of a server-side switch as last fetched, stored by its value. */
public enum SwitchState {
    SWITCH_NONE(0), SWITCH_ON(1), SWITCH_OFF(2), SWITCH_DONE(3), NETWORK_ERROR(-1), PARSE_ERROR(-2);

    private final int value;

    SwitchState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
