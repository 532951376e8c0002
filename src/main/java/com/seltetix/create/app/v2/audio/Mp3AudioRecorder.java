/*
 * Records microphone audio into one m4a file in the external storage root, plays it back, and
 * shares it through an ACTION_SEND chooser. The record button first passes a permission check
 * under request code 106. Once that succeeds, doStartStopRecordingFunctioning alternates between
 * record() and stopRecording(), steered by mStartRecording. If permission must be requested,
 * onRequestPermissionsResult runs the same toggle when it is granted. The play button alternates
 * play() and stopPlaying() through mStartPlaying. The isRecording and isPlaying flags are shared
 * by the listeners, the level timer, the completion callback and onDestroy, and they decide which
 * teardown steps run.
 */
package com.seltetix.create.app.v2.audio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.create.app.v2.guozhen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Mp3AudioRecorder extends ModuleBaseActivity {
    Button startRecordingButton;
    Button startPlaybackButton;
    Button share_button;
    /**
     * Filled only when sharing, from audiofile.
     */
    public Uri mFileUri = null;
    ProgressBar progress_bar;
    ImageView mic;
    /**
     * A single fixed path used by recording, playback and sharing, so each new recording
     * overwrites the last.
     */
    File audiofile = null;
    Timer timer;
    /**
     * True from a successful recorder.start() until stopRecording or onDestroy; it guards the
     * level timer and onDestroy's teardown.
     */
    boolean isRecording = false;
    boolean isPlaying = false;
    /**
     * True means the next record tap starts a recording; false means it stops one.
     */
    boolean mStartRecording = true;
    /**
     * True means the next play tap starts playback; play() clears it and stopPlaying() sets it
     * again.
     */
    boolean mStartPlaying = true;
    MediaPlayer mediaPlayer;
    MediaRecorder recorder;

    View.OnClickListener start_recording_listener = new View.OnClickListener() {
        public void onClick(View v) {
            // If the check returns false, nothing happens here; the same request code 106 is
            // matched in onRequestPermissionsResult, which runs the toggle once permission is
            // granted.
            if (Utility.checkPermissionsInActivity(106, Mp3AudioRecorder.this)) {
                doStartStopRecordingFunctioning();
            }
        }

    };

    View.OnClickListener start_playing_listener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mStartPlaying) {
                play();
            } else {
                stopPlaying();
            }
        }

    };

    View.OnClickListener share_voice_listener = new View.OnClickListener() {
        public void onClick(View v) {
            // Playback is stopped before the file is handed to another app.
            stopPlaying();
            mFileUri = Uri.fromFile(audiofile);
            Intent sendIntent = new Intent(
                    Intent.ACTION_SEND);
            sendIntent.setType("audio/m4a");
            sendIntent
                    .putExtra(Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name));
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT, getString(R.string.check_out_msg) + " " + getString(R.string.app_name) + " ." + getString(R.string.like_question));
            sendIntent.putExtra(Intent.EXTRA_STREAM, mFileUri);
            // The chooser lets the user pick the receiving app; "Email:" is only its title.
            startActivity(Intent.createChooser(sendIntent, "Email:"));
        }
    };

    private void doStartStopRecordingFunctioning() {
        // The flag flips before record() runs, and back when the recorder failed to start.
        if (mStartRecording) {
            mStartRecording = false;
            record();
            if (!isRecording) {
                mStartRecording = true;
                return;
            }
            startRecordingButton
                    .setBackgroundResource(R.drawable.record_start);
            // record() enabled playback and share on success; they are disabled again here so the
            // file cannot be played or sent while it is still being written.
            startPlaybackButton.setEnabled(false);
            share_button.setEnabled(false);
        } else {
            // Releases the recorder and resets the level bar; the lines below re-enable playback
            // and share for the finished file.
            stopRecording();
            mStartRecording = true;

            startRecordingButton
                    .setBackgroundResource(R.drawable.record_stop);
            startPlaybackButton.setEnabled(true);
            startPlaybackButton
                    .setBackgroundResource(R.drawable.play);
            share_button.setEnabled(true);
            startRecordingButton.setEnabled(true);
            startPlaybackButton.setEnabled(true);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_alt_audio_recorder, "");
        startRecordingButton = findViewById(R.id.StartRecordingButton);
        startPlaybackButton = findViewById(R.id.StartPlaybackButton);
        share_button = findViewById(R.id.button_send);
        progress_bar = findViewById(R.id.progress_bar);

        startRecordingButton.setOnClickListener(start_recording_listener);
        startPlaybackButton.setOnClickListener(start_playing_listener);
        // Playback and share stay disabled until a recording has been made.
        startPlaybackButton.setEnabled(false);
        share_button.setOnClickListener(share_voice_listener);
        share_button.setEnabled(false);
        mic = findViewById(R.id.galleryIconImageView);
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) mic.getLayoutParams();
        // The mic image is sized from the device height only: a deviceHeight of 2000 gives a
        // height of 900 and a width of (int) 519.3 = 519.
        imageViewParams.width = (int) (deviceHeight * 0.45F * 0.577F);
        imageViewParams.height = (int) (deviceHeight * 0.45F);
        mic.setLayoutParams(imageViewParams);
        LinearLayout previewRecordLayout = findViewById(R.id.linearLayout1);
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) previewRecordLayout.getLayoutParams();
        // The preview/record row spans 92% of the width, with its height and top margin taken from
        // the device height.
        linearLayoutParams.width = (int) (deviceWidth * 0.92F);
        linearLayoutParams.topMargin = (int) (deviceHeight * 0.02F);
        linearLayoutParams.height = (int) (deviceHeight * 0.15F);
        previewRecordLayout.setLayoutParams(linearLayoutParams);


        LinearLayout.LayoutParams progressBarParams = (LinearLayout.LayoutParams) progress_bar.getLayoutParams();
        progressBarParams.width = (int) (deviceWidth * 0.8F);
        progressBarParams.height = (int) (deviceHeight * 0.03F);
        progress_bar.setLayoutParams(progressBarParams);

        RelativeLayout recordingLayout = findViewById(R.id.relativeLayout1);
        RelativeLayout.LayoutParams recordingLayoutParams = (RelativeLayout.LayoutParams) recordingLayout.getLayoutParams();
        recordingLayoutParams.height = (int) (deviceHeight * 0.14F);
        recordingLayout.setLayoutParams(recordingLayoutParams);
        RelativeLayout.LayoutParams startButtonParams = (RelativeLayout.LayoutParams) startRecordingButton.getLayoutParams();
        // Each of the three buttons is a square whose side is 10% of the device height, e.g. 200
        // px when deviceHeight is 2000.
        startButtonParams.height = (int) (deviceHeight * 0.1F);
        startButtonParams.width = (int) (deviceHeight * 0.1F);
        startButtonParams.leftMargin = (int) (deviceWidth * 0.02F);
        startButtonParams.rightMargin = (int) (deviceWidth * 0.02F);
        startRecordingButton.setLayoutParams(startButtonParams);
        RelativeLayout.LayoutParams startPlaybackParams = (RelativeLayout.LayoutParams) startPlaybackButton.getLayoutParams();
        startPlaybackParams.height = (int) (deviceHeight * 0.1F);
        startPlaybackParams.width = (int) (deviceHeight * 0.1F);
        startPlaybackButton.setLayoutParams(startPlaybackParams);
        RelativeLayout.LayoutParams shareButtonParams = (RelativeLayout.LayoutParams) share_button.getLayoutParams();
        shareButtonParams.height = (int) (deviceHeight * 0.1F);
        shareButtonParams.width = (int) (deviceHeight * 0.1F);
        share_button.setLayoutParams(shareButtonParams);
    }

    /**
     * The file path is resolved once, when the activity instance is created, and is not changed
     * afterwards.
     */
    public Mp3AudioRecorder() {
        audiofile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "recordingFile.m4a");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is still passed to super after finish().
        if (keyCode == KeyEvent.KEYCODE_HOME)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Clears the image loader's memory cache before leaving, and closes with the reverse of
        // the slide-in animation.
        ImageLoader.getInstance().clearMemoryCache();
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlaying does nothing unless playback is active, so it can be called here
        // unconditionally.
        stopPlaying();
        // isRecording is set only after record() got past start(), and record() creates the timer
        // in that same call, so timer and recorder are set whenever this branch runs.
        if (isRecording) {
            timer.cancel();
            isRecording = false;

            progress_bar.setProgress(0);
            mStartRecording = true;
            if (recorder != null) {
                recorder.stop();
                recorder.release();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionDenied = false;
        // A single denied result marks the whole request as denied; an empty results array leaves
        // permissionDenied false.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                permissionDenied = true;
                break;
            }
        }

        if (requestCode == 106) {
            if (!permissionDenied) {
                // Runs the toggle that the original button tap could not run.
                doStartStopRecordingFunctioning();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this, getString(R.string.record_audio_permission), new DialogUtils.SuccessAndCancelCallBack() {
                    @Override
                    public void onClickOk() {
                        Intent intent = new Intent();
                        // Opens this app's details page in system settings, where the permissions
                        // can be granted by hand; cancel just closes the dialog.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            }
        }
    }

    /**
     * Guarded by isPlaying, so the repeated calls from completion, share, a second tap and
     * onDestroy release the player only once.
     */
    public void stopPlaying() {
        if (isPlaying) {
            startPlaybackButton
                    .setBackgroundResource(R.drawable.play);
            mStartPlaying = true;
            isPlaying = false;
            if (mediaPlayer != null) {
                // stop() is called only on a player that is actually playing; release() runs
                // either way.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        }
    }

    /**
     * The flags are set before the player is prepared. If setDataSource or prepare throws
     * IOException, only the stack trace is printed, and the flags stay set, so the next tap goes
     * through stopPlaying and releases the player.
     */
    public void play() {
        isPlaying = true;
        mStartPlaying = false;
        startPlaybackButton
                .setBackgroundResource(R.drawable.pause);
        startPlaybackButton.setEnabled(true);
        share_button.setEnabled(true);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Finishing the file resets the button and flags the same way a manual stop does.
                stopPlaying();
            }
        });
        try {
            mediaPlayer.setDataSource(audiofile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        progress_bar.setProgress(0);


    }

    public void record() {
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, all before prepare().
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audiofile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // On prepare failure the recorder is released and isRecording stays false;
            // doStartStopRecordingFunctioning uses that to restore mStartRecording.
            e.printStackTrace();
            recorder.release();
            return;
        }
        recorder.start();
        isRecording = true;
        startPlaybackButton.setEnabled(true);
        share_button.setEnabled(true);
        // Shows the input level on the progress bar every half second.
        timer = new Timer();
        // The first tick comes after 500 ms, then one every 500 ms until stopRecording or
        // onDestroy cancels the timer.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the progress bar update is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getMaxAmplitude returns the peak since the previous call, from 0 to
                        // 32767; its square root lies between 0 and about 181, e.g. 10000 becomes
                        // 100, and ProgressBar clamps the value to its own range.
                        if (isRecording)
                            progress_bar.setProgress((int) Math
                                    .sqrt(recorder.getMaxAmplitude()));

                    }
                });
            }
        }, 500, 500);
    }

    public void stopRecording() {
        // The timer is cancelled before the recorder is released; a tick already queued then sees
        // isRecording false and reads nothing.
        timer.cancel();
        isRecording = false;
        // A stopped recorder is not reused: record() builds a new MediaRecorder for the next take.
        recorder.stop();
        recorder.release();
        // Clears the level display so it does not show the last reading after the recording ends.
        progress_bar.setProgress(0);
    }
}
