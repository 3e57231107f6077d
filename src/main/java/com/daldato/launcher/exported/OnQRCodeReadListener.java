package com.daldato.launcher.exported;

/** Hears what the QR code reader finds. */
public interface OnQRCodeReadListener {

    /** A code was read; called on the main thread with its text. */
    void onQRCodeRead(String text);

    /** The camera can't be opened or used. */
    void cameraNotFound();

    /** A frame held no readable code. */
    void onDecodeFailed();
}
