/*
 * Handles packet-reader errors: it marks the owning Connection disconnected and unauthorized,
 * calls finishInit, and then maps the code to an error, login-failure or auth-error notification;
 * unknown codes throw after the state has already been reset.
 */
package com.daldato.dc2dm.net;

class ReaderErrorHandler implements ErrorCallback {
    final Connection owner;

    ReaderErrorHandler(Connection owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode) {
        owner.setConnected(false);
        owner.setAuthorized(false);
        owner.finishInit();
        switch (errorCode) {
            case 393217:
                Connection.logger.warning("Packet reader IO error");
                owner.notifyError("IO error from packet reader");
                break;
            case 458753:
                owner.notifyLoginFailed("Internal error from packet reader");
                break;
            case 8388609:
                owner.notifyAuthError("Server error from packet reader");
                break;
            default:
                throw new IllegalStateException("Unknown error code for packet reader callback:" + errorCode);
        }
    }

}
