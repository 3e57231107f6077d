package com.nd.hilauncherdev.framework.view.prompt;

/**
 * The prompt table's statements. Values go in as parameters: QUERY takes the key; UPDATE takes
 * type, version, state, minVersion, time, key (PromptDao.savePrompt's order).
 */
final class PromptKeyCodec {

    /** Columns in the order PromptDao.queryPrompt reads them. */
    static final String QUERY = "SELECT key, type, version, state, minVersion, time FROM prompt WHERE key = ?";

    static final String UPDATE = "UPDATE prompt SET type = ?, version = ?, state = ?, minVersion = ?, time = ? WHERE key = ?";

    private PromptKeyCodec() {
    }
}
