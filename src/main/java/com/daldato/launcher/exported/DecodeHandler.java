package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.launcher.qrcode.view.QRCodeReaderView;

/** Takes the preview frames that the reader queues and hands them to its decoder. */
public class DecodeHandler extends Handler {

    private final QRCodeReaderView readerView;

    public DecodeHandler(QRCodeReaderView readerView) {
        super(Looper.getMainLooper());
        this.readerView = readerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            QRCodeReaderView.decodeFrame(readerView, (byte[]) msg.obj);
        }
    }
}
