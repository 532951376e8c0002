/*
 * Robolectric tests of the Mp3AudioRecorder screen, driven through its record, play and share
 * buttons and inspected through its recorder, mediaPlayer and progress_bar fields. Recording is
 * expected to ask for both permissions under request code 106 and then write MIC audio as AAC in
 * MPEG-4 to recordingFile.m4a on external storage. Playback and sharing use that same file. Each
 * test gets a fresh screen from @Before with no permissions until grant() runs.
 */
package com.seltetix.create.app.v2.audio;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;

import com.create.app.v2.guozhen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Mp3AudioRecorderTest {
    /**
     * Where the screen is expected to write the recording and later read it back; recordOnce
     * registers this path with the shadow media player.
     */
    private final String path = new File(Environment.getExternalStorageDirectory(), "recordingFile.m4a").getAbsolutePath();
    private ActivityController<Mp3AudioRecorder> controller;
    private Mp3AudioRecorder activity;
    private Button record;
    private Button play;
    private Button share;

    @Before
    public void startScreen() {
        controller = Robolectric.buildActivity(Mp3AudioRecorder.class).setup();
        activity = controller.get();
        record = activity.findViewById(R.id.StartRecordingButton);
        play = activity.findViewById(R.id.StartPlaybackButton);
        share = activity.findViewById(R.id.button_send);
    }

    private void grant() {
        // Robolectric denies runtime permissions until they are granted here, so tests that skip
        // this take the permission-request path.
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
    }

    private void recordOnce() {
        grant();
        // Two clicks: the first starts recording and the second stops it, leaving a finished file
        // behind.
        record.performClick();
        record.performClick();
        // Registers the recording path with the shadow player as 1000 ms long with no preparation
        // delay, so playback can prepare and later complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static int background(Button button) {
        // Buttons are compared by the drawable resource their background was created from; this is
        // how the tests read which icon is shown.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void recordsMicAudioToTheFile() throws InterruptedException {
        grant();
        record.performClick();
        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.getAudioEncoder());
        assertEquals(path, recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(R.drawable.record_start, background(record));
        assertFalse(play.isEnabled() || share.isEnabled());
        // The level timer writes what it reads from the recorder (0 under Robolectric).
        activity.progress_bar.setProgress(50);
        // A real-time wait gives the level timer time to fire; idle() then runs anything it posted
        // to the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.progress_bar.getProgress());

        record.performClick();
        // Stopping is expected to release the recorder, not just stop it, and to enable play and
        // share again.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(R.drawable.record_stop, background(record));
        assertEquals(R.drawable.play, background(play));
        assertTrue(play.isEnabled() && share.isEnabled());
        assertEquals(0, activity.progress_bar.getProgress());
    }

    @Test
    public void asksForPermissionsThenRecordsOrOffersSettings() {
        record.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No permission is granted yet, so the click asks for both under request code 106 and
        // creates no recorder.
        assertEquals(106, request.requestCode);
        assertArrayEquals(new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(activity.recorder);
        shadowOf(activity).getNextStartedActivity(); // the permission request itself

        // Denial is expected to show a dialog with the record_audio_permission message; its
        // positive button opens this app's details page in system settings.
        activity.onRequestPermissionsResult(106, request.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.record_audio_permission), shadowOf(dialog).getMessage().toString());
        // The dialog's button handling passes through the main looper, so idle() must run before
        // the started settings activity can be read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());

        grant();
        // Granting first and then reporting success for request 106 must start recording with no
        // further tap.
        activity.onRequestPermissionsResult(106, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(activity.recorder).getState());
    }

    @Test
    public void playsTheRecordingUntilTappedOrEnded() {
        recordOnce();
        play.performClick();
        // The first tap plays and shows the pause icon; the second tap stops, shows play again and
        // releases the player, which puts it in state END.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, background(play));
        play.performClick();
        assertEquals(R.drawable.play, background(play));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());

        play.performClick();
        // Advancing the looper two seconds passes the 1000 ms length set in recordOnce, so
        // completion alone must bring back the play icon and release the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.play, background(play));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void sharesTheRecordingThroughAChooser() {
        recordOnce();
        share.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Email:", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/m4a", send.getType());
        String appName = activity.getString(R.string.app_name);
        assertEquals(appName, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is check_out_msg, a space, the app name, then a space and a full stop joined
        // directly to like_question.
        assertEquals(activity.getString(R.string.check_out_msg) + " " + appName + " ." + activity.getString(R.string.like_question),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a file URI of the recording path.
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backClearsImageCacheAndDestroyReleasesTheRecorder() {
        grant();
        record.performClick();
        // Puts one bitmap in the shared image memory cache, so an empty cache afterwards shows
        // that the back key cleared it.
        ImageLoader.getInstance().getMemoryCache().put("image", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
        assertTrue(activity.isFinishing());
        // Leaving is expected to use the reverse of the slide that the outlet list uses when it
        // opens a detail screen.
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        // Walks the rest of the lifecycle; the recorder started at the top must be released by
        // destroy even though recording was never stopped.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(activity.recorder).getState());
    }
}
