package com.daldato.launcher.exported;

import android.os.Handler;

import com.daldato.launcher.qrcode.view.QRCodeReaderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Decodes one preview frame off the main thread and tells the reader's listener the outcome. */
public class DecodeTask implements Runnable {

    private final QRCodeReaderView readerView;
    private final byte[] frame;

    public DecodeTask(QRCodeReaderView readerView, byte[] frame) {
        this.readerView = readerView;
        this.frame = frame;
    }

    @Override
    public void run() {
        QRCodeReader decoder = QRCodeReaderView.getDecoderOf(readerView);
        int width = QRCodeReaderView.getPreviewWidthOf(readerView);
        int height = QRCodeReaderView.getPreviewHeightOf(readerView);
        final OnQRCodeReadListener listener = QRCodeReaderView.getReadListenerOf(readerView);
        if (decoder == null || listener == null || width <= 0 || height <= 0) {
            return;
        }
        Handler handler = QRCodeReaderView.getHandlerOf(readerView);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0,
                    width, height, false);
            final Result result = decoder.decode(new BinaryBitmap(new HybridBinarizer(source)));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onQRCodeRead(result.getText());
                }
            });
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDecodeFailed();
                }
            });
        } finally {
            decoder.reset();
        }
    }
}
