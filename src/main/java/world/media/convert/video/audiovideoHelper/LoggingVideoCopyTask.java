/*
 * Runs the bundled ffmpeg binary off the UI thread to copy a file's video stream with its audio
 * dropped, printing progress lines through AppUtils. The progress bar is shown in onPreExecute and
 * hidden in onPostExecute whatever the result. The Boolean result is true only when ffmpeg exits
 * with status 0.
 */
package world.media.convert.video.audiovideoHelper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;

public class LoggingVideoCopyTask extends AsyncTask<Void,Void,Boolean>
{
    Context context;
    ProgressBar progressBar;

    String sourcePath;
    String outputPath;
    private AppUtils logger;

    public LoggingVideoCopyTask(Context context, String sourcePath, String outputPath, ProgressBar progressBar){
        this.context = context;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.progressBar = progressBar;
        this.logger = new AppUtils(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
        logger.log("Ravi ", "in Pre");
    }

    protected Boolean doInBackground(Void... arr) {
        logger.log("Ravi ", "in Background");

        // Copy the video stream without audio, overwriting the output file
        String[] command = new String[]{getFfmpegPath(context), "-y","-i" , sourcePath,  "-vcodec", "copy","-an", outputPath};

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            // As in VideoCopyTask, ffmpeg's log is read to the end so that a full pipe cannot
            // block it.
            byte[] log = new byte[4096];
            while (process.getErrorStream().read(log) != -1) {
            }
            // The wait spins without sleeping until exitValue no longer throws.
            while (!isProcessFinished(process)) {

            }
            return process.exitValue() == 0;
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is logged, and the task returns false below.
            logger.log("Ravi ","Exception "+e.toString());
        } finally {
            // The finally block runs both after the return and after an IOException, so the
            // process is destroyed on either path.
            destroyProcess(process);
            logger.log("Ravi ","Process Destroy");
        }

        return false;
    }

    protected void onPostExecute(Boolean value) {
        super.onPostExecute(value);
        progressBar.setVisibility(View.GONE);
    }

    public String getFfmpegPath(Context c) {
        // Expects the ffmpeg executable directly in the app's private files directory, for example
        // filesDir/ffmpeg.
        return getFilesDirectory(c).getAbsolutePath() + File.separator + "ffmpeg";
    }

    public File getFilesDirectory(Context c) {
        return c.getFilesDir();
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still running, so a normal
     * return means it has ended; a null process counts as finished.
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

    public void destroyProcess(Process p) {
        if (p != null) p.destroy();
    }

}
