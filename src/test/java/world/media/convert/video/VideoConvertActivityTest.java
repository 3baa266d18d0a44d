/*
 * Tests the conversion screen with a real one-second video made by the machine's ffmpeg and with
 * background tasks run on the calling thread. Before each test the picker is set up as in the app,
 * the source path is put in AppConfig.videoPath, and FfmpegLoader's static instance is cleared, so
 * each screen installs ffmpeg again. On setup the screen copies the source without sound into
 * boom1.mp4, and a combine then converts into the output folder and opens the player, unless the
 * copy fails. Further tests cover the format buttons' stored extension and highlights, play and
 * pause on the video, and a picked audio file in the trimmer: its range seekbar, its play button,
 * the release of earlier players and the clock stopping when the screen is destroyed.
 */
package world.media.convert.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import world.media.convert.video.audiovideoHelper.PreferenceStore;
import world.media.convert.video.config.AppConfig;
import world.media.convert.video.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

@RunWith(RobolectricTestRunner.class)
public class VideoConvertActivityTest {
    /**
     * A fresh one-second video with sound at Movies/in.mp4 on external storage, made again before
     * each test.
     */
    private File source;

    @Before
    public void setUp() throws Exception {
        Fixtures.runTasksAtOnce();
        // the picker comes first, as in the app
        Robolectric.buildActivity(Select_VideoActivity.class).setup();
        source = Fixtures.video(new File(Environment.getExternalStorageDirectory(), "Movies/in.mp4"));
        AppConfig.videoPath = source.getPath();
        // a fresh install: FfmpegLoader has not installed ffmpeg yet
        Field loaded = FfmpegLoader.class.getDeclaredField("instance");
        loaded.setAccessible(true);
        // The field is static, so the receiver is null; setting it to null leaves the loader unset
        // as after an install.
        loaded.set(null, null);
    }

    /**
     * Because tasks ran on the calling thread during setup, idling afterwards delivers their
     * posted results, such as the finished copy.
     */
    private static Video_Convert_Activity converter() {
        Video_Convert_Activity converter = Robolectric.buildActivity(Video_Convert_Activity.class).setup().get();
        Fixtures.idle();
        return converter;
    }

    @Test
    public void installsFfmpegCopiesWithoutSoundThenConvertsIntoTheOutputFolderAndPlaysTheResult() throws Exception {
        Video_Convert_Activity converter = converter();
        // The copy made on setup holds only a video stream: the source's sound is dropped.
        assertEquals("video", Fixtures.streams(new File(Environment.getExternalStorageDirectory(), "boom1.mp4")));
        // The screen's VideoView plays the source path.
        assertEquals(source.getPath(), shadowOf((VideoView) converter.findViewById(R.id.videoView)).getVideoURIString());

        // The AVI button selects ".avi", then combine converts; idling lets the result start the
        // player.
        converter.findViewById(R.id.exAvi).performClick();
        converter.onClickCombine(null);
        Fixtures.idle();
        Fixtures.started(Your_VideoView_Activity.class);
        File result = new File(AppConfig.videoPath);
        assertEquals(Fixtures.outputFolder(), result.getParentFile());
        // The output name is 13 digits plus the chosen extension, for example "1700000000000.avi".
        assertTrue(result.getName(), result.getName().matches("\\d{13}\\.avi"));
        // The converted file has both video and audio streams again.
        assertEquals("video,audio", Fixtures.streams(result));
    }

    @Test
    public void aVideoWhoseFfmpegLogOutgrowsThePipeStillCopiesAndConverts() throws Exception {
        // One thousand one-millisecond chapters make ffmpeg's log of the copy some 100 kB; the
        // test checks that the copy and the conversion still finish with both streams.
        AppConfig.videoPath = Fixtures.video(new File(source.getParentFile(), "talk.mkv"), 1000).getPath();
        Video_Convert_Activity converter = converter();
        // The copy already exists right after setup.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "boom1.mp4").exists());
        // onClickMkv selects ".mkv" before the combine.
        converter.onClickMkv(null);
        converter.onClickCombine(null);
        Fixtures.idle();
        Fixtures.started(Your_VideoView_Activity.class);
        assertEquals("video,audio", Fixtures.streams(new File(AppConfig.videoPath)));
    }

    @Test
    public void aCopyThatFailsOpensNoPlayer() throws Exception {
        Video_Convert_Activity converter = converter();
        // ffmpeg exits with an error on a file that is no video, and exec fails once ffmpeg is gone
        Files.writeString(source.toPath(), "not a video");
        // First run: ffmpeg exits with an error because the source is no longer a video.
        converter.onClickCombine(null);
        Fixtures.idle();
        // Deleting the installed binary from the app's files folder makes the second run's exec
        // fail.
        new File(converter.getFilesDir(), "ffmpeg").delete();
        converter.onClickCombine(null);
        Fixtures.idle();
        // Neither failure starts the player, and AppConfig.videoPath still names the source.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(source.getPath(), AppConfig.videoPath);
    }

    @Test
    public void eachFormatStoresItsExtensionAndHighlightsItsIconAlone() {
        Video_Convert_Activity converter = converter();
        // Parallel arrays: index i pairs a button with its plain drawable, its lit drawable and
        // its extension, for example exMv with ".m4v", exMfa with ".m4a" and exF4v with the ffv
        // drawables.
        int[] icons = {R.id.exAvi, R.id.exMv, R.id.exMp, R.id.exMkv, R.id.exWav, R.id.exAsf, R.id.exWmv, R.id.exMov, R.id.exF4v, R.id.exRm, R.id.exMfa, R.id.exVob, R.id.exFlv};
        int[] plain = {R.drawable.avi, R.drawable.mv, R.drawable.mp, R.drawable.mkv, R.drawable.wav, R.drawable.asf, R.drawable.wmv, R.drawable.mov, R.drawable.ffv, R.drawable.rm, R.drawable.mfa, R.drawable.vob, R.drawable.flv};
        int[] lit = {R.drawable.avi_hower, R.drawable.mv_h, R.drawable.mp_hower, R.drawable.mkv_h, R.drawable.wav_ho, R.drawable.asf_h, R.drawable.wmv_h, R.drawable.mov_h, R.drawable.ffv_h, R.drawable.rm_h, R.drawable.maf_h, R.drawable.vob_h, R.drawable.flv_h};
        String[] extensions = {".avi", ".m4v", ".mp4", ".mkv", ".wav", ".asf", ".wmv", ".mov", ".f4v", ".rm", ".m4a", ".vob", ".flv"};
        PreferenceStore preferences = new PreferenceStore(converter);
        // After each tap, "Ext" holds that button's extension and, of all 13 buttons, only the
        // tapped one shows its lit drawable; the message "extension j" names the failing pair.
        for (int i = 0; i < icons.length; i++) {
            converter.findViewById(icons[i]).performClick();
            assertEquals(extensions[i], preferences.getStringPreference("Ext", null));
            for (int j = 0; j < icons.length; j++) {
                assertEquals(extensions[i] + " " + j, i == j ? lit[j] : plain[j], Fixtures.image(converter.findViewById(icons[j])));
            }
        }
        // the 3gp control stores its extension and leaves the icons as they are
        converter.onClick3gp(null);
        // After the loop FLV is the last one lit, and the 3gp control leaves it lit.
        assertEquals(".3gp", preferences.getStringPreference("Ext", null));
        assertEquals(R.drawable.flv_h, Fixtures.image(converter.findViewById(R.id.exFlv)));
    }

    @Test
    public void tappingTheVideoShowsOrHidesPlayWhichPlaysAndPauses() {
        Video_Convert_Activity converter = converter();
        VideoView video = converter.findViewById(R.id.videoView);
        ImageView play = converter.findViewById(R.id.playVideo);
        // The play button starts visible, so the first tap on the video hides it and the second
        // shows it again.
        video.performClick();
        assertEquals(View.GONE, play.getVisibility());
        video.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Play starts the video and shows the pause icon; a second tap pauses and shows the play
        // icon.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(R.drawable.pause, Fixtures.image(play));
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
        assertEquals(R.drawable.play, Fixtures.image(play));
    }

    @Test
    public void pickedAudioPlaysInTheTrimmerWhoseRangeSeeksAndWhoseButtonToggles() {
        Video_Convert_Activity converter = converter();
        File audio = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        // MediaInfo(95500, 0) gives the file a duration of 95 500 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(95500, 0));
        Intent picked = new Intent().setData(Uri.fromFile(audio));
        // A cancelled pick is ignored, so the trimmer panel stays GONE.
        shadowOf(converter).callOnActivityResult(AppConfig.audioPickRequestCode, Activity.RESULT_CANCELED, picked);
        assertEquals(View.GONE, converter.findViewById(R.id.audioCutterPanel).getVisibility());
        shadowOf(converter).callOnActivityResult(AppConfig.audioPickRequestCode, Activity.RESULT_OK, picked);
        assertEquals(View.VISIBLE, converter.findViewById(R.id.audioCutterPanel).getVisibility());
        assertTrue(converter.mediaPlayer.isPlaying());
        TextView min = converter.findViewById(R.id.minText);
        assertEquals("0", min.getText().toString());
        // The 95 500 ms duration is shown in whole seconds as "95".
        assertEquals("95", ((TextView) converter.findViewById(R.id.maxText)).getText().toString());

        // drag the start thumb to 40% of the bar: 38 of 0..95 s
        CrystalRangeSeekbar range = converter.findViewById(R.id.musicCutter);
        // Measuring and laying out the bar at 1000 by 40 px gives the thumbs positions the touch
        // events can hit.
        range.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        range.layout(0, 0, 1000, 40);
        // The thumb radius is 10 dp in pixels and the track runs from radius to 1000 minus radius;
        // at density 1 this gives x = 10 + 0.4 × 980 = 402.
        float radius = 10 * converter.getResources().getDisplayMetrics().density, x = radius + 0.4f * (1000 - 2 * radius);
        long now = SystemClock.uptimeMillis();
        // The press lands on the start thumb, which rests at x = radius, at the bar's vertical
        // middle, y = 20.
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, radius, 20, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 20, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, 20, 0));
        // 40% of 95 s is 38 s, stored as 38 000 ms.
        assertEquals(38000, converter.seekPosition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms the player has sought to 38 s and keeps playing, so its position is at
        // least 38 000.
        assertTrue(converter.mediaPlayer.getCurrentPosition() >= 38000);
        // The clock shows minutes and seconds with a trailing space, here "0:38 ".
        assertEquals("0:38 ", ((TextView) converter.findViewById(R.id.currentLocationAudio)).getText().toString());

        ImageView button = converter.findViewById(R.id.playPuase);
        // The button pauses the playing audio and shows the play icon, and a second tap resumes it
        // with the pause icon.
        button.performClick();
        assertFalse(converter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, Fixtures.image(button));
        button.performClick();
        assertTrue(converter.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, Fixtures.image(button));
    }

    /**
     * Delivers a successful pick of the file's URI, as the audio picker would.
     */
    private static void pick(Video_Convert_Activity converter, File audio) {
        shadowOf(converter).callOnActivityResult(AppConfig.audioPickRequestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));
    }

    @Test
    public void anUnreadablePickLeavesTheScreenUpAnotherPickReleasesTheLastPlayerAndLeavingStopsTheClock() {
        // The controller is kept so the test can drive the lifecycle down to destroy.
        ActivityController<Video_Convert_Activity> controller = Robolectric.buildActivity(Video_Convert_Activity.class).setup();
        Video_Convert_Activity converter = controller.get();
        File broken = new File(Environment.getExternalStorageDirectory(), "Music/broken.mp3");
        // Setting this file as a data source throws an IOException; the screen must stay up after
        // the pick.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unreadable"));
        pick(converter, broken);
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(95500, 0));
        pick(converter, song);
        MediaPlayer first = converter.mediaPlayer;
        pick(converter, song);
        // The second pick of the song releases the first player, which is then in the END state,
        // while the new one plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(converter.mediaPlayer.isPlaying());

        controller.pause().stop().destroy();
        TextView clock = converter.findViewById(R.id.currentLocationAudio);
        // After destroy the clock is cleared by hand; if it were still running, the next second of
        // looper time would refill it.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", clock.getText().toString());
    }
}
