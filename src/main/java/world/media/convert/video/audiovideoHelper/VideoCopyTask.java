package world.media.convert.video.audiovideoHelper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;

import world.media.convert.video.Select_VideoActivity;
import world.media.convert.video.Your_VideoView_Activity;
import world.media.convert.video.config.AppConfig;

/**
 * Runs the bundled ffmpeg binary off the UI thread to copy a video. When ffmpeg succeeds it then
 * publishes the output path as AppConfig.videoPath, which the player screen that it opens plays.
 */
public class VideoCopyTask extends AsyncTask<Void, Void, Boolean> {

    Context context;
    AppUtils appUtils;
    ProgressBar progressBar;

    String sourcePath;
    String outputPath;

    public VideoCopyTask(Context context, String sourcePath, String outputPath, ProgressBar progressBar){
        this.context = context;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.appUtils = new AppUtils(context);
        this.progressBar = progressBar;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        progressBar.setVisibility(View.VISIBLE);
    }



    protected Boolean doInBackground(Void... arr) {

        // Copy the video stream into the output file with ffmpeg
        String[] command = new String[]{getFfmpegPath(context), "-i", sourcePath, "-vcodec", "copy", outputPath};

        Process p = null;
        try {
            // Each argument is a separate array element, so paths containing spaces need no
            // quoting.
            p = Runtime.getRuntime().exec(command);
            // ffmpeg writes its log to stderr; reading it to the end keeps the pipe from filling
            // and blocking ffmpeg.
            byte[] log = new byte[4096];
            while (p.getErrorStream().read(log) != -1) {
            }

            // Polls until ffmpeg exits, keeping the background thread busy until then.
            while (!isProcessFinished(p)) {
            }
            return p.exitValue() == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when exec throws, when p is still null and nothing is destroyed.
            destroyProcess(p);
        }

        return false;
    }

    protected void onPostExecute(Boolean value) {
        super.onPostExecute(value);
        progressBar.setVisibility(View.GONE);

        // Only a copy that ffmpeg finished cleanly is published and played.
        if (value) {
            // Set before the player activity is started.
            AppConfig.videoPath = outputPath;
            context.startActivity(new Intent(context, Your_VideoView_Activity.class));
        }
        Select_VideoActivity.showInterstitial();
    }

    /**
     * The executable is expected directly in the app's private files directory, e.g.
     * <filesDir>/ffmpeg.
     */
    public String getFfmpegPath(Context c) {
        return getFilesDirectory(c).getAbsolutePath() + File.separator + "ffmpeg";
    }

    public File getFilesDirectory(Context c) {
        return c.getFilesDir();
    }

    public static void destroyProcess(Process p) {
        if (p != null) p.destroy();
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still running. A normal
     * return means it has ended, and null counts as finished.
     */
    public boolean isProcessFinished(Process p) {
        if (p == null)
            return true;
        try {
            p.exitValue();

            return true;
        } catch (IllegalThreadStateException e) {
        }

        return false;
    }
}
