/*
 * Drives Your_VideoView_Activity under Robolectric against a real video file. setUp writes the
 * source video and points the static AppConfig at it, and player() builds the activity and runs
 * Fixtures.idle. Each test then checks the temp.mkv copy in external storage, what the VideoView
 * plays, the share intent, or the delete and back paths. AppConfig fields are static and outlive a
 * test, so setUp resets videoPath and playDirectly, and the delete test sets launchMode itself
 * before each step.
 */
package world.media.convert.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import world.media.convert.video.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class YourVideoViewActivityTest {
    /**
     * The Uri the scanner shadow reports; the share test expects exactly this as EXTRA_STREAM, so
     * the shared Uri must come from the scan callback and not from the file path.
     */
    private static final Uri SCANNED = Uri.parse("content://media/external/video/media/7");

    /** The phone's media scanner, which answers a scan with the file's media Uri. */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // Answers at once on the caller's thread, and only for the first path, so the activity
            // gets its callback before scanFile returns.
            callback.onScanCompleted(paths[0], SCANNED);
        }
    }

    private File video;

    @Before
    public void setUp() throws Exception {
        Fixtures.runTasksAtOnce();
        FfmpegLoader.initFfmpeg(RuntimeEnvironment.getApplication());
        video = Fixtures.video(new File(Fixtures.outputFolder(), "1700000000000.mp4"));
        AppConfig.videoPath = video.getPath();
        // With playDirectly false, the tests expect the activity to copy the source into temp.mkv
        // and play that copy.
        AppConfig.playDirectly = false;
    }

    private static Your_VideoView_Activity player() {
        // setup() takes the activity through create, start and resume, and Fixtures.idle runs
        // before it is returned, so tests assert on the state after that.
        Your_VideoView_Activity player = Robolectric.buildActivity(Your_VideoView_Activity.class).setup().get();
        Fixtures.idle();
        return player;
    }

    @Test
    @Config(shadows = AnsweringScanner.class)
    public void copiesIntoTempMkvAndPlaysItThenSharesTheScannedVideo() throws Exception {
        Your_VideoView_Activity player = player();
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.mkv");
        assertEquals("video,audio", Fixtures.streams(temp));
        assertEquals(temp.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());

        player.onClickShare(null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(SCANNED, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aVideoWhoseFfmpegLogOutgrowsThePipeStillPlays() throws Exception {
        // By the test's name, ffmpeg's log for this source outgrows the pipe; the copy must still
        // finish with both streams and be played.
        AppConfig.videoPath = Fixtures.video(new File(Fixtures.outputFolder(), "talk.mkv"), 1000).getPath();
        Your_VideoView_Activity player = player();
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.mkv");
        assertEquals("video,audio", Fixtures.streams(temp));
        assertEquals(temp.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void aFailedCopyStillEndsTheWaitAndPlaysTheTempPath() throws Exception {
        // Text in place of video makes the copy fail: no temp.mkv is written, yet the progress bar
        // must still be hidden and the VideoView still set to the temp path.
        Files.writeString(video.toPath(), "not a video");
        Your_VideoView_Activity player = player();
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.mkv");
        assertFalse(temp.exists());
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(temp.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void deleteAskedAndBackLeaveByLaunchMode() throws Exception {
        // With launchMode 1, a confirmed delete removes the file and finishes, starting nothing;
        // with launchMode 0 it starts Select_VideoActivity instead, and back presses follow the
        // same split.
        AppConfig.launchMode = 1;
        Your_VideoView_Activity player = player();
        player.onClickDelete(null);
        // The delete happens only once the dialog's positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        assertNull(shadowOf(player).getNextStartedActivity());

        AppConfig.launchMode = 0;
        // Writes the source again, since the first step deleted it.
        Fixtures.video(video);
        player = player();
        player.onClickDelete(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle();
        assertFalse(video.exists());
        Fixtures.started(Select_VideoActivity.class);

        player = player();
        player.onBackPressed();
        Fixtures.started(Select_VideoActivity.class);
        AppConfig.launchMode = 1;
        player = player();
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertNull(shadowOf(player).getNextStartedActivity());
    }
}
