/*
 * QR scanning screen. onCreate registers this activity for decode callbacks, starts the scanning
 * animation and keeps the screen on. onResume reattaches the preview callback, starts the camera
 * preview and prepares a quiet beep when the ringer mode is normal, and any exception during this
 * shows the camera error dialog. On a decoded result it stops the preview, beeps, stops the
 * animation and opens ResultActivity with the text in the "result" extra. onPause stops the
 * preview, and onDestroy releases the beep player.
 */
package com.daldato.launcher.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CameraErrorCancelListener;
import com.daldato.launcher.exported.ExitClickListener;
import com.daldato.launcher.exported.BeepCompletionListener;
import com.daldato.launcher.exported.AnalyticsTracker;
import com.daldato.launcher.exported.OnQRCodeReadListener;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.qrcode.view.QRCodeReaderView;
import com.daldato.launcher.qrcode.view.ScaningView;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

public class CaptureActivity extends Activity implements OnQRCodeReadListener {

    private QRCodeReaderView readerView;

    private TextView debugMessage;

    private ScaningView scanningView;

    /**
     * Recomputed on each onResume from the ringer mode.
     */
    private boolean beepEnabled;

    private boolean vibrateEnabled;

    /**
     * Created lazily by startBeep and released and cleared in onDestroy.
     */
    private MediaPlayer beepPlayer;

    private final MediaPlayer.OnCompletionListener completionListener = new BeepCompletionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_camera);

        // The reader view.
        readerView = (QRCodeReaderView)findViewById(R.id.qrdecoderview);
        readerView.setOnQRCodeReadListener(this);

        // Debug message, used to show the decoded result.
        if (DebugConfig.DEBUG) {
            debugMessage = (TextView)findViewById(R.id.debugMessage);
            debugMessage.setVisibility(View.VISIBLE);
        }

        // Scanning view
        scanningView = (ScaningView)findViewById(R.id.scaningview);
        scanningView.setupFraming(this);
        scanningView.setScaning(true);

        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AnalyticsTracker.recordLaunch();
    }

    // Called when the QR code is decoded.
    @Override
    public void onQRCodeRead(final String qrcode) {
        if (DebugConfig.DEBUG) {
            debugMessage.setText(qrcode);
        }

        // Stopping the preview before opening the result means the camera stops supplying frames
        // to the reader.
        readerView.getCameraManager().stopPreview();
        beepAndVibrate();
        scanningView.setScaning(false);
        Intent intent = new Intent(CaptureActivity.this, ResultActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, a ResultActivity already at the top of the task receives
        // the intent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("result", qrcode);
        startActivity(intent);
    }

    // Called when the camera cannot be used.
    @Override
    public void cameraNotFound() {
        // The exit button and dialog cancellation are handled by listeners that are given this
        // activity.
        ChoiceDialog dialog = new ChoiceDialog(this, getString(R.string.qrcode_dialog_exception_camera));
        dialog.setTitle(R.string.qrcode_dialog_exception_title);
        dialog.setPositiveButton(R.string.qrcode_dialog_exception_exit, new ExitClickListener(this), true);
        dialog.setOnCancelListener(new CameraErrorCancelListener(this));
        dialog.show();

    }

    @Override
    public void onDecodeFailed() {
    }

    protected void onResume() {
        super.onResume();
        try {
            // These null checks guard only the callback; the next startPreview call dereferences
            // the camera manager again, so a null manager throws and reaches the catch block,
            // which shows the error dialog.
            if (readerView != null) {
                // Reattach the preview callback to the camera.
                if (readerView.getCameraManager() != null) {
                    if (readerView.getCameraManager().getCamera() != null) {
                        readerView.getCameraManager().getCamera().setPreviewCallback(readerView);
                    }
                }
            }

            readerView.getCameraManager().startPreview();
            scanningView.setScaning(true);

            // Set up the beep tone.
            beepEnabled = true;
            AudioManager audioService = (AudioManager)getSystemService(AUDIO_SERVICE);
            // Silent and vibrate ringer modes turn the beep off; startBeep then creates a player
            // only if beeping is on and none exists yet.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                beepEnabled = false;
            }
            startBeep();
            vibrateEnabled = false;
        } catch (Exception ex) {
            cameraNotFound();
        }

    }

    protected void onPause() {
        super.onPause();
        readerView.getCameraManager().stopPreview();
        // Passes along whether the activity is finishing, so the reader knows this pause is final.
        readerView.setFinishedStatus(this.isFinishing());
    }

    protected void onDestroy() {
        super.onDestroy();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    private void startBeep() {
        if (beepEnabled && beepPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = MediaPlayer.create(LauncherConfig.getContext(), R.raw.beep);
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            // Plays at 0.10 volume on both the left and right channels.
            beepPlayer.setVolume(0.10f, 0.10f);
        }
    }

    private void beepAndVibrate() {
        if (beepEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }
}
