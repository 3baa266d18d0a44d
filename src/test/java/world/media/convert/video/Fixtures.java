package world.media.convert.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import appserver.AppListServer;

/** What the tests share: tasks run at once, the app-list server with data of their own, videos made by ffmpeg. */
final class Fixtures {
    private Fixtures() {
    }

    /** AsyncTasks run on the calling thread, so a screen has its results once the main looper is idle. */
    static void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of a child of the parent. */
    static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Answers Yes to the question whether to open the app in the store, and gives the link that opens. */
    static String yesToTheStore(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to open " + name + " in Google Play Store?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    /** The drawable resource that an image view shows. */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The app's output folder, <external storage>/_<app name>. */
    static File outputFolder() {
        return new File(Environment.getExternalStorageDirectory(), "_Video Converter");
    }

    /** The server answers with the named apps, whose packages are name.pkg, and with this app itself. */
    static AppListServer appServer(String... names) throws Exception {
        StringBuilder data = new StringBuilder("{\"data\":[{\"AppName\":\"Self\",\"PkgName\":\"world.media.convert.video\",\"AppIcon\":\"x\"}");
        for (String name : names) {
            data.append(",{\"AppName\":\"").append(name).append("\",\"PkgName\":\"").append(name).append(".pkg\",\"AppIcon\":\"x\"}");
        }
        File file = File.createTempFile("apps", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.append("]}"));
        return new AppListServer(0, file);
    }

    /** The activity that the app started last, checked against the expected class. */
    static Intent started(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** A one-second video with sound, made by the machine's ffmpeg. */
    static File video(File file) throws Exception {
        return video(file, 0);
    }

    /** The same video with chapters of a millisecond each; a thousand make ffmpeg's log of a copy some 100 kB. */
    static File video(File file, int chapters) throws Exception {
        StringBuilder metadata = new StringBuilder(";FFMETADATA1\n");
        for (int i = 0; i < chapters; i++) {
            metadata.append("[CHAPTER]\nTIMEBASE=1/1000\nSTART=").append(i).append("\nEND=").append(i + 1).append('\n');
        }
        File chapterFile = File.createTempFile("chapters", ".txt");
        chapterFile.deleteOnExit();
        Files.writeString(chapterFile.toPath(), metadata);
        file.getParentFile().mkdirs();
        ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=duration=1:size=64x48:rate=10", "-f", "lavfi", "-i", "sine=duration=1",
                "-i", chapterFile.getPath(), "-map_chapters", "2", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    /** The codec types of a file's streams, such as "video,audio", read by ffprobe. */
    static String streams(File file) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", file.getPath())
                .redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim().replace('\n', ',');
        process.waitFor();
        return out;
    }

    private static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 3];
        command[0] = "ffmpeg";
        command[1] = "-v";
        command[2] = "error";
        System.arraycopy(args, 0, command, 3, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
    }
}
